package zenvizo.adt.application;

import java.util.ArrayList;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JComponent;

import zenvizo.adt.ADT;
import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.ModelContentPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;

/**
 * View of an application: its description (application.xml) and the content of its directory.
 */
public class ApplicationUIContainer implements UIContainer
{
	public static final String generalAppl = "generalAppl";
	public static final String contentAppl = "contentAppl";

	ApplicationModel applModel;

	HashMap namedComponents = new HashMap();
	ArrayList ncList = new ArrayList();

	public ApplicationUIContainer(ApplicationModel model) {
		applModel = model;
		add(generalAppl, new DescriptionPanel(model));
		add(contentAppl, new ModelContentPanel(model));
	}

	void add(String key, JComponent pane) {
		HelpBroker hb = ((ADT.GetInstance() != null) ?
				ADT.GetInstance().getHelpBroker() : null);
		if (hb != null) {
			hb.enableHelpKey(pane, "topic." + key, null);
		}
		NamedComponent nObj = new NamedComponent(ApplicationModel.getResourceString(key), pane);
		namedComponents.put(key, nObj);
		ncList.add(nObj);
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
