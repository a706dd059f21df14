package zenvizo.adt.ejb;

import java.util.ArrayList;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JComponent;

import zenvizo.adt.ADT;
import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.ModelContentPanel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;

/**
 * View of a service jar: its description (service-jar.xml) and the content of its directory.
 */
public class ServiceJarUIContainer implements UIContainer
{
	public static final String generalSrvJar = "generalSrvJar";
	public static final String contentSrvJar = "contentSrvJar";

	ServiceJarModel srvJarModel;

	HashMap namedComponents = new HashMap();
	ArrayList ncList = new ArrayList();

	public ServiceJarUIContainer(ServiceJarModel model) {
		srvJarModel = model;
		add(generalSrvJar, new DescriptionPanel(model));
		add(contentSrvJar, new ModelContentPanel(model));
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
