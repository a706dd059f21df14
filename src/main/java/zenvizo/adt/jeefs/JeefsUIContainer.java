/*
 * Builds one titled panel that edits the JmsServer of a JeefsModel and registers it under
 * generalJeefs. Start values are read from the bean when the panel is built. Each field and the
 * check box gets the model and the key that the matching JeefsModel setter fires.
 */
package zenvizo.adt.jeefs;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.jms.server.conf.JmsServer;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * View of the Jeefs JMS server configuration (conf/jeefs.xml).
 */
public class JeefsUIContainer extends AbstractUIContainer
{
	public static final String generalJeefs = "generalJeefs";

	JeefsModel jeefsModel;

	public JeefsUIContainer(JeefsModel model) {
		if (model == null) {
			// A null model is refused at once, with a message taken from the JeefsProperties
			// resources.
			throw new IllegalArgumentException(JeefsModel.getResourceString("error001"));
		}
		jeefsModel = model;
		initialize();
	}

	void initialize() {
		addComponent(generalJeefs,
				JeefsModel.getResourceString(generalJeefs), createGeneralPanel());
	}

	JComponent createGeneralPanel() {
		JmsServer js = jeefsModel.getJmsServer();
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();

		// 0 and 65535 are passed as the field's limits, which match the span of TCP port numbers.
		addRow(pane, "label001", UIFactory.CreateNumberField(js.getHttpPort(), 8, 0, 65535), "jeefsHttpPort");
		addRow(pane, "label002", UIFactory.CreateNumberField(js.getMaxInactivity(), 8, 0, Integer.MAX_VALUE), "jeefsMaxinactivity");
		addRow(pane, "label003", UIFactory.CreateTextField(js.getLicenseJndiName(), 30), "jeefsLicJndi");
		addRow(pane, "label004", UIFactory.CreateTextField(js.getLicenseCategory(), 30), "jeefsLicCat");
		addRow(pane, "label005", UIFactory.CreateTextField(js.getPrincipalsFile(), 30), "jeefsPrincipals");

		// An empty label fills the label column, so the check box sits in the field column.
		pane.add(new JLabel(""));
		JCheckBox cb = UIFactory.CreateCheckBox(JeefsModel.getResourceString("label006"), js.getStandalone());
		// Both the action command and the adapter carry jeefsStandalone, the key that
		// setStandalone fires.
		cb.setActionCommand("jeefsStandalone");
		cb.addActionListener(new TextFieldAdapter(jeefsModel, "jeefsStandalone"));
		pane.add(cb, true);
		pane.terminate();

		JPanel p = new JPanel(new BorderLayout());
		p.add(PanelUtility.CreateTitledPanel(JeefsModel.getResourceString("title001"), pane), BorderLayout.CENTER);
		return p;
	}

	void addRow(JBGridLayoutPanel pane, String labelKey, JTextField fld, String key) {
		// labelKey is looked up with the JeefsProperties prefix, so "label001" reads
		// "JeefsProperties.label001".
		PanelUtility.AddField(pane, JeefsModel.getResourceString(labelKey), fld, jeefsModel, key);
	}
}
