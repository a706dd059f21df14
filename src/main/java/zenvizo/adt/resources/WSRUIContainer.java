/*
 * Builds the two named views of a web-service resource over one WSRModel. Each view is put into
 * namedComponents under its key and appended to ncList, whose order puts the general panel first
 * and the handlers second. The general panel is kept so callers can fill its interface fields or
 * lock it.
 */
package zenvizo.adt.resources;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.ui.NamedComponent;

/**
 * Panels of a web-service resource: the general panel first, then its handlers.
 */
public class WSRUIContainer extends AbstractUIContainer
{
	/**
	 * These keys also serve as the resource-string keys for the view titles.
	 */
	public static final String generalWSR = "generalWSR";
	public static final String handlerWSR = "handlerWSR";

	WSRGeneralPanel generalPanel;

	public WSRUIContainer(WSRModel model) {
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
}
