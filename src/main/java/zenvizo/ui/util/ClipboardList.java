package zenvizo.ui.util;

import java.util.ArrayList;

/**
 * The components selected on a grid layer.
 */
public class ClipboardList extends ArrayList {
}
