package zenvizo.adt.application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import zenvizo.adt.ADT;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * View of an enterprise application entry of zenvizo-ea.xml: name, description, auto enable.
 */
public class EAUIContainer implements UIContainer
{
	public static final String generalEA = "generalEA";

	EAModel eaModel;

	HashMap namedComponents = new HashMap();
	ArrayList ncList = new ArrayList();

	public EAUIContainer(EAModel model) {
		eaModel = model;
		JComponent pane = createGeneralPanel();
		HelpBroker hb = ((ADT.GetInstance() != null) ?
				ADT.GetInstance().getHelpBroker() : null);
		if (hb != null) {
			hb.enableHelpKey(pane, "topic." + generalEA, null);
		}
		NamedComponent nObj = new NamedComponent(ApplicationModel.getResourceString(generalEA), pane);
		namedComponents.put(generalEA, nObj);
		ncList.add(nObj);
	}

	JComponent createGeneralPanel() {
		JBTitledPanel tPane = PanelFactory.CreateTitledPanel(ApplicationModel.getResourceString("title001"));
		tPane.setLabelPosition(2);
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);

		addRow(pane, "label001", UIFactory.CreateTextField(eaModel.getApplicationName(), 30), "eaName");
		addRow(pane, "label002", UIFactory.CreateTextField(eaModel.getDescription(), 30), "eaDesc");

		pane.add(new JLabel(""));
		JCheckBox cb = UIFactory.CreateCheckBox(ApplicationModel.getResourceString("label003"), eaModel.getAutoEnable());
		cb.setActionCommand("eaAutoEnable");
		cb.addActionListener(new TextFieldAdapter(eaModel, "eaAutoEnable"));
		pane.add(cb, true);
		pane.terminate();
		tPane.setMainComponent(pane);

		JPanel p = new JPanel(new BorderLayout());
		p.add(tPane, BorderLayout.CENTER);
		return p;
	}

	void addRow(JBGridLayoutPanel pane, String labelKey, JTextField fld, String key) {
		JLabel lab = UIFactory.CreateLabel(ApplicationModel.getResourceString(labelKey));
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
		pane.setFill(GridBagConstraints.HORIZONTAL);
		pane.add(lab);
		fld.getDocument().addDocumentListener(new TextFieldAdapter(eaModel, key));
		pane.setFill(GridBagConstraints.NONE);
		pane.add(fld, 2, 1, true);
		pane.changeLine();
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
