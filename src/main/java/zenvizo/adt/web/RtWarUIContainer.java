/*
 * Assembles two tabs for an RtWarModel: a titled general panel of three text fields, and an
 * RtEjbRefPanel for the runtime EJB references. Each field is passed to PanelUtility.AddField with
 * the model and with a key equal to the property name that RtWarModel fires for that value.
 */
package zenvizo.adt.web;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.RtEjbRefPanel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * View of the runtime descriptor of a web module: name, context root, description and runtime
 * EJB references.
 */
public class RtWarUIContainer extends AbstractUIContainer
{
	public static final String generalRtWar = "generalRtWar";
	public static final String rtEjbRefRtWar = "rtEjbRefRtWar";

	RtWarModel rtWarModel;

	public RtWarUIContainer(RtWarModel model) {
		rtWarModel = model;
		add(generalRtWar, createGeneralPanel());
		add(rtEjbRefRtWar, new RtEjbRefPanel(model));
	}

	JComponent createGeneralPanel() {
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		addRow(pane, "label010", rtWarModel.getAdtName(), "rtWarName");
		addRow(pane, "label005", rtWarModel.getContextRoot(), "rtWarContext");
		addRow(pane, "label002", rtWarModel.getDescription(), "rtWarDesc");
		pane.terminate();

		JPanel p = new JPanel(new BorderLayout());
		p.add(PanelUtility.CreateTitledPanel(ApplicationModel.getResourceString("title004"), pane), BorderLayout.CENTER);
		return p;
	}

	/**
	 * Fields are 30 columns wide and start with the model's current value; the label text comes
	 * from the ApplicationModel resources.
	 */
	void addRow(JBGridLayoutPanel pane, String labelKey, String text, String key) {
		PanelUtility.AddField(pane, ApplicationModel.getResourceString(labelKey), UIFactory.CreateTextField(text, 30), rtWarModel, key);
	}

	/**
	 * The key is both the tab's identifier and the resource key of its title.
	 */
	void add(String key, JComponent pane) {
		addComponent(key, ApplicationModel.getResourceString(key), pane);
	}
}
