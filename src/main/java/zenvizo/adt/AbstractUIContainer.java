package zenvizo.adt;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

import zenvizo.ui.UIContainer;

/**
 * The panels of an object, each found by its key in the map and in display order in the list.
 */
public abstract class AbstractUIContainer implements UIContainer
{
	protected HashMap namedComponents = new HashMap();
	protected ArrayList ncList = new ArrayList();

	/**
	 * Adds the panel under its key and name, with the help topic of the key when help is there.
	 */
	protected void addComponent(String key, String name, JComponent comp) {
		PanelUtility.AddComponent(namedComponents, ncList, key, name, comp);
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
