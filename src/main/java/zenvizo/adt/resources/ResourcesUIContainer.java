package zenvizo.adt.resources;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JTextArea;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.PanelUtility;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * The one container shown for every resources node: it holds no model.
 */
public class ResourcesUIContainer extends AbstractUIContainer
{
	public static final String generalResources = "generalResources";

	public ResourcesUIContainer() {
		JTextArea txt = UIFactory.CreateTextArea(ResourcesModel.getResourceString("text001"), 6, 40);
		txt.setEditable(false);
		txt.setOpaque(false);
		txt.setLineWrap(true);
		txt.setWrapStyleWord(true);
		txt.setBorder(UIConstant.emptyBorder5);
		NamedComponent nObj = new NamedComponent(ResourcesModel.getResourceString(generalResources),
			PanelUtility.CreateTitledPanel(ResourcesModel.getResourceString("title001"), txt));
		namedComponents.put(generalResources, nObj);
		ncList.add(nObj);
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	/**
	 * A copy: ADT clears the list it gets back when one resources node goes away, and the
	 * other nodes still use this container.
	 */
	public ArrayList getNamedComponentsList() {
		return new ArrayList(ncList);
	}
}
