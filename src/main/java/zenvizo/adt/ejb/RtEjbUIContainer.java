/*
 * Builds three panels for one runtime EJB and registers them under generalRtEjb, rtEjbRef and
 * rtEnvEntry. The general grid reads its start values from the RtEjbModel. Each editable row gets
 * the model and the key its matching setter fires. Which rows appear depends on the linked
 * EjbModel's EJB type and on whether the bean is an RtMessageDriven.
 */
package zenvizo.adt.ejb;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.EnvEntryPanel;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.RtEjbRefPanel;
import zenvizo.server.deploy.runtime.RtMessageDriven;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * Panels of a runtime EJB: its settings, runtime EJB references and environment entries.
 */
public class RtEjbUIContainer extends AbstractUIContainer
{
	public static final String generalRtEjb = "generalRtEjb";
	public static final String rtEjbRef = "rtEjbRef";
	public static final String rtEnvEntry = "rtEnvEntry";

	/**
	 * The protocol check boxes are built from this array, in this order.
	 */
	static final String[] protocols = { "jrmp", "acp", "iiop" };

	public RtEjbUIContainer(RtEjbModel model) {
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label106"), model.getEjbName(), null, null);
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label011") + ":", model.getJndiName(), model, "rtEjbJndiName");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label103"), model.getDescription(), model, "rtEjbDesc");
		// A null protocol array counts as empty, so every box starts unchecked. Otherwise a box is
		// checked when its name is in the array; for example {"iiop"} checks only the third box.
		ArrayList proto = new ArrayList(model.getProtocol() == null ? new ArrayList() : Arrays.asList(model.getProtocol()));
		// Only the first box carries the row label, so it appears once for all three boxes. Each
		// box gets the shared key rtProtocol plus its own protocol name.
		for (int i = 0; i < protocols.length; i++)
			EjbTypePanel.AddButton(pane, i == 0 ? RtEjbModel.getResourceString("label107") : "",
					UIFactory.CreateCheckBox(protocols[i], proto.contains(protocols[i])), model, "rtProtocol", protocols[i]);
		// The persistence row is added only when the linked EjbModel has EJB type 1.
		if (model.getEjbModel().getEjbType() == 1)
			EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label108"), "" + model.getPersistence(), model, "rtEjbPersistence");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label109"), "" + model.getMaxInstances(), model, "rtEjbMaxInst");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label110"), "" + model.getInactivityTimeout(), model, "rtInactivityTO");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label111"), "" + model.getWaitTimeout(), model, "rtEjbWaitTO");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label112"), "" + model.getTraceLevel(), model, "rtEjbTraceLevel");
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label113"), model.getTrace(), model, "rtEjbTrace");
		EjbTypePanel.AddButton(pane, RtEjbModel.getResourceString("label114"), UIFactory.CreateCheckBox("", model.getLogData()),
				model, "rtLogData", "rtLogData");
		EjbTypePanel.AddButton(pane, RtEjbModel.getResourceString("label115"), UIFactory.CreateCheckBox("", model.getRecoverable()),
				model, "rtRecoverable", "rtRecoverable");
		EjbTypePanel.AddButton(pane, RtEjbModel.getResourceString("label116"), UIFactory.CreateCheckBox("", model.getStartOnBoot()),
				model, "rtStartOnBoot", "rtStartOnBoot");
		// The destination, connection factory and resource principal rows are added only for a
		// message-driven bean.
		if (model.getRtServerObject() instanceof RtMessageDriven) {
			EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label117"), model.getDestination(), model, "rtDestination");
			EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label118"), model.getConnectionFactory(), model, "rtCf");
			EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label119"), model.getResourcePrincipalUser(), model, "rtRPName");
			EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label120"), model.getResourcePrincipalPassword(), model, "rtRPPwd");
		}
		EjbTypePanel.AddField(pane, RtEjbModel.getResourceString("label121"), model.getServiceLocation(), model, "rtServiceLocation");
		pane.addGlue(3, 1);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(pane, BorderLayout.NORTH);
		EjbUIContainer.Add(namedComponents, ncList, generalRtEjb, panel);
		// Both panels receive the whole model, not just the reference or entry arrays.
		EjbUIContainer.Add(namedComponents, ncList, rtEjbRef, new RtEjbRefPanel(model));
		EjbUIContainer.Add(namedComponents, ncList, rtEnvEntry, new EnvEntryPanel(model));
	}
}
