/*
 * Builds one grid panel for a runtime EJB jar and registers it under generalRtEjbJar. Each
 * editable row gets the model and the key that the matching RtEjbJarModel setter fires, for
 * example rtEjbJarDispName for the display name.
 */
package zenvizo.adt.ejb;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.PanelUtility;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * Panel of a runtime EJB jar: name, display name, description, version and auto enable.
 */
public class RtEjbJarUIContainer extends AbstractUIContainer
{
	public static final String generalRtEjbJar = "generalRtEjbJar";

	public RtEjbJarUIContainer(RtEjbJarModel model) {
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		// The name row is given no model and no key, unlike the rows below it.
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label101"), model.getName(), null, null);
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label102"), model.getDisplayName(), model, "rtEjbJarDispName");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label103"), model.getDescription(), model, "rtEjbJarDesc");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label104"), model.getVersion(), model, "rtEjbJarVersion");
		EjbTypePanel.AddButton(pane, RtEjbModel.getResourceString("label105"), UIFactory.CreateCheckBox("", model.getAutoEnable()),
				model, "rtEjbJarAutoEnable", "rtEjbJarAutoEnable");
		pane.addGlue(3, 1);
		// In the NORTH slot of a BorderLayout the grid keeps its preferred height instead of
		// stretching down.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(pane, BorderLayout.NORTH);
		EjbUIContainer.Add(namedComponents, ncList, generalRtEjbJar, panel);
	}
}
