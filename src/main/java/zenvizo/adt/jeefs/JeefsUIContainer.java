package zenvizo.adt.jeefs;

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
import zenvizo.jms.server.conf.JmsServer;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * View of the Jeefs JMS server configuration (conf/jeefs.xml).
 */
public class JeefsUIContainer implements UIContainer
{
	public static final String generalJeefs = "generalJeefs";

	JeefsModel jeefsModel;

	HashMap namedComponents;
	ArrayList ncList;

	public JeefsUIContainer(JeefsModel model) {
		if (model == null) {
			throw new IllegalArgumentException(JeefsModel.getResourceString("error001"));
		}
		jeefsModel = model;
		initialize();
	}

	void initialize() {
		HelpBroker hb = ((ADT.GetInstance() != null) ?
				ADT.GetInstance().getHelpBroker() : null);

		namedComponents = new HashMap();
		ncList = new ArrayList();
		JComponent pane = createGeneralPanel();
		if (hb != null) {
			hb.enableHelpKey(pane, "topic." + generalJeefs, null);
		}
		NamedComponent nObj = new NamedComponent(JeefsModel.getResourceString(generalJeefs), pane);
		namedComponents.put(generalJeefs, nObj);
		ncList.add(nObj);
	}

	JComponent createGeneralPanel() {
		JmsServer js = jeefsModel.getJmsServer();
		JBTitledPanel tPane = PanelFactory.CreateTitledPanel(JeefsModel.getResourceString("title001"));
		tPane.setLabelPosition(2);
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);

		addRow(pane, "label001", UIFactory.CreateNumberField(js.getHttpPort(), 8, 0, 65534), "jeefsHttpPort");
		addRow(pane, "label002", UIFactory.CreateNumberField(js.getMaxInactivity(), 8, 0, Integer.MAX_VALUE), "jeefsMaxinactivity");
		addRow(pane, "label003", UIFactory.CreateTextField(js.getLicenseJndiName(), 30), "jeefsLicJndi");
		addRow(pane, "label004", UIFactory.CreateTextField(js.getLicenseCategory(), 30), "jeefsLicCat");
		addRow(pane, "label005", UIFactory.CreateTextField(js.getPrincipalsFile(), 30), "jeefsPrincipals");

		pane.add(new JLabel(""));
		JCheckBox cb = UIFactory.CreateCheckBox(JeefsModel.getResourceString("label006"), js.getStandalone());
		cb.setActionCommand("jeefsStandalone");
		cb.addActionListener(new TextFieldAdapter(jeefsModel, "jeefsStandalone"));
		pane.add(cb, true);
		pane.terminate();
		tPane.setMainComponent(pane);

		JPanel p = new JPanel(new BorderLayout());
		p.add(tPane, BorderLayout.CENTER);
		return p;
	}

	void addRow(JBGridLayoutPanel pane, String labelKey, JTextField fld, String key) {
		JLabel lab = UIFactory.CreateLabel(JeefsModel.getResourceString(labelKey));
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
		pane.setFill(GridBagConstraints.HORIZONTAL);
		pane.add(lab);
		fld.getDocument().addDocumentListener(new TextFieldAdapter(jeefsModel, key));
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
