/*
 * Shows a service jar as two registered components, its description and its directory content,
 * both built from the same ServiceJarModel.
 */
package zenvizo.adt.ejb;

import javax.swing.JComponent;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.ModelContentPanel;
import zenvizo.adt.application.ApplicationModel;

/**
 * View of a service jar: its description (service-jar.xml) and the content of its directory.
 */
public class ServiceJarUIContainer extends AbstractUIContainer
{
	public static final String generalSrvJar = "generalSrvJar";
	public static final String contentSrvJar = "contentSrvJar";

	ServiceJarModel srvJarModel;

	public ServiceJarUIContainer(ServiceJarModel model) {
		srvJarModel = model;
		add(generalSrvJar, new DescriptionPanel(model));
		add(contentSrvJar, new ModelContentPanel(model));
	}

	void add(String key, JComponent pane) {
		// The key is used twice: as the component key and as the ApplicationModel resource key for
		// the title.
		addComponent(key, ApplicationModel.getResourceString(key), pane);
	}
}
