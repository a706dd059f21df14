package zenvizo.adt.ejb;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.EjbRefPanel;
import zenvizo.adt.EnvEntryPanel;
import zenvizo.adt.PanelUtility;

/**
 * Panels of an EJB: description, type, EJB references and environment entries.
 */
public class EjbUIContainer extends AbstractUIContainer
{
	public static final String generalEjb = "generalEjb";
	public static final String typeEjb = "typeEjb";
	public static final String ejbRef = "ejbRef";
	public static final String envEntry = "envEntry";

	EjbTypePanel typePanel;

	public EjbUIContainer(EjbModel model) {
		typePanel = new EjbTypePanel(model);
		Add(namedComponents, ncList, generalEjb, new DescriptionPanel(model));
		Add(namedComponents, ncList, typeEjb, typePanel);
		Add(namedComponents, ncList, ejbRef, new EjbRefPanel(model));
		Add(namedComponents, ncList, envEntry, new EnvEntryPanel(model));
	}

	public EjbTypePanel getTypePanel() {
		return typePanel;
	}

	/**
	 * Puts the panel in the map under its key and at the end of the list, named by the resource
	 * of the key, with the help topic of the key when help is there.
	 */
	static void Add(HashMap map, ArrayList list, String key, JComponent panel) {
		PanelUtility.AddComponent(map, list, key, EjbModel.getResourceString(key), panel);
	}
}
