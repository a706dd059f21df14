package zenvizo.adt.ejb;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Panel of a runtime EJB jar: name, display name, description, version and auto enable.
 */
public class RtEjbJarUIContainer implements UIContainer
{
	public static final String generalRtEjbJar = "generalRtEjbJar";

	HashMap namedComponents = new HashMap();
	ArrayList ncList = new ArrayList();

	public RtEjbJarUIContainer(RtEjbJarModel model) {
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label101"), model.getName(), null, null);
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label102"), model.getDisplayName(), model, "rtEjbJarDispName");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label103"), model.getDescription(), model, "rtEjbJarDesc");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label104"), model.getVersion(), model, "rtEjbJarVersion");
		EjbTypePanel.AddButton(pane, RtEjbModel.getResourceString("label105"), UIFactory.CreateCheckBox("", model.getAutoEnable()),
				model, "rtEjbJarAutoEnable", "rtEjbJarAutoEnable");
		pane.addGlue(3, 1);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(pane, BorderLayout.NORTH);
		EjbUIContainer.Add(namedComponents, ncList, generalRtEjbJar, panel);
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
