package zenvizo.ui;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describes the detail panels of a model: each one is a NamedComponent,
 * found by key in the map and in display order in the list.
 */
public interface UIContainer {

  public HashMap getNamedComponents();

  public ArrayList getNamedComponentsList();
}
