/*
 * Builds the one general panel of an enterprise application entry: two text fields and an
 * auto-enable check box. Each is tied to the EAModel through a TextFieldAdapter under the model's
 * property key, and the whole is framed in a titled panel.
 */
package zenvizo.adt.application;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * View of an enterprise application entry of zenvizo-ea.xml: name, description, auto enable.
 */
public class EAUIContainer extends AbstractUIContainer
{
	public static final String generalEA = "generalEA";

	EAModel eaModel;

	public EAUIContainer(EAModel model) {
		eaModel = model;
		addComponent(generalEA,
				ApplicationModel.getResourceString(generalEA), createGeneralPanel());
	}

	JComponent createGeneralPanel() {
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();

		// The key given here is the name the adapter uses to pass edits to the model, matching the
		// name EAModel fires.
		addRow(pane, "label001", UIFactory.CreateTextField(eaModel.getApplicationName(), 30), "eaName");
		addRow(pane, "label002", UIFactory.CreateTextField(eaModel.getDescription(), 30), "eaDesc");

		// An empty label fills the label column, so the check box lines up with the fields.
		pane.add(new JLabel(""));
		JCheckBox cb = UIFactory.CreateCheckBox(ApplicationModel.getResourceString("label003"), eaModel.getAutoEnable());
		// The action command is the same property key given to the adapter.
		cb.setActionCommand("eaAutoEnable");
		cb.addActionListener(new TextFieldAdapter(eaModel, "eaAutoEnable"));
		pane.add(cb, true);
		pane.terminate();

		JPanel p = new JPanel(new BorderLayout());
		p.add(PanelUtility.CreateTitledPanel(ApplicationModel.getResourceString("title001"), pane), BorderLayout.CENTER);
		return p;
	}

	/**
	 * Label keys are looked up in the ApplicationProperties resources; the fields stay editable
	 * because a key is always given.
	 */
	void addRow(JBGridLayoutPanel pane, String labelKey, JTextField fld, String key) {
		PanelUtility.AddField(pane, ApplicationModel.getResourceString(labelKey), fld, eaModel, key);
	}
}
