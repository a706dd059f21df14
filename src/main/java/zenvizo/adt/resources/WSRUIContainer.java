package zenvizo.adt.resources;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;

/**
 * Panels of a web-service resource: the general panel first, then its handlers.
 */
public class WSRUIContainer implements UIContainer
{
	public static final String generalWSR = "generalWSR";
	public static final String handlerWSR = "handlerWSR";

	HashMap namedComponents;
	ArrayList ncList;
	WSRGeneralPanel generalPanel;

	public WSRUIContainer(WSRModel model) {
		namedComponents = new HashMap();
		ncList = new ArrayList();
		generalPanel = new WSRGeneralPanel(model);
		NamedComponent nObj = new NamedComponent(ResourcesModel.getResourceString(generalWSR), generalPanel);
		namedComponents.put(generalWSR, nObj);
		ncList.add(nObj);
		nObj = new NamedComponent(ResourcesModel.getResourceString(handlerWSR), new HandlerPanel(model));
		namedComponents.put(handlerWSR, nObj);
		ncList.add(nObj);
	}

	public WSRGeneralPanel getWSRGeneralPanel() {
		return generalPanel;
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
