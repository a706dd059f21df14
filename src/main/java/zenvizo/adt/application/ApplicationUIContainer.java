/*
 * Builds the two panels shown for an application model, its description and then its directory
 * content, each registered under its key in that display order.
 */
package zenvizo.adt.application;

import javax.swing.JComponent;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.ModelContentPanel;

/**
 * View of an application: its description (application.xml) and the content of its directory.
 */
public class ApplicationUIContainer extends AbstractUIContainer
{
	public static final String generalAppl = "generalAppl";
	public static final String contentAppl = "contentAppl";

	ApplicationModel applModel;

	public ApplicationUIContainer(ApplicationModel model) {
		applModel = model;
		add(generalAppl, new DescriptionPanel(model));
		add(contentAppl, new ModelContentPanel(model));
	}

	/**
	 * The key is used three ways: as the map key, to look up the tab name in the application
	 * resources, and as the help topic "topic." + key.
	 */
	void add(String key, JComponent pane) {
		addComponent(key, ApplicationModel.getResourceString(key), pane);
	}
}
