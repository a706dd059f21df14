package zenvizo.adt.web;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import zenvizo.adt.ADT;
import zenvizo.adt.RtEjbRefPanel;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * View of the runtime descriptor of a web module: name, context root, description and runtime
 * EJB references.
 */
public class RtWarUIContainer implements UIContainer
{
	public static final String generalRtWar = "generalRtWar";
	public static final String rtEjbRefRtWar = "rtEjbRefRtWar";

	RtWarModel rtWarModel;

	HashMap namedComponents = new HashMap();
	ArrayList ncList = new ArrayList();

	public RtWarUIContainer(RtWarModel model) {
		rtWarModel = model;
		add(generalRtWar, createGeneralPanel());
		add(rtEjbRefRtWar, new RtEjbRefPanel(model));
	}

	JComponent createGeneralPanel() {
		JBTitledPanel tPane = PanelFactory.CreateTitledPanel(ApplicationModel.getResourceString("title004"));
		tPane.setLabelPosition(2);
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		addRow(pane, "label010", rtWarModel.getAdtName(), "rtWarName");
		addRow(pane, "label005", rtWarModel.getContextRoot(), "rtWarContext");
		addRow(pane, "label002", rtWarModel.getDescription(), "rtWarDesc");
		pane.terminate();
		tPane.setMainComponent(pane);

		JPanel p = new JPanel(new BorderLayout());
		p.add(tPane, BorderLayout.CENTER);
		return p;
	}

	void addRow(JBGridLayoutPanel pane, String labelKey, String text, String key) {
		JLabel lab = UIFactory.CreateLabel(ApplicationModel.getResourceString(labelKey));
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
		pane.setFill(GridBagConstraints.HORIZONTAL);
		pane.add(lab);
		JTextField fld = UIFactory.CreateTextField(text, 30);
		fld.getDocument().addDocumentListener(new TextFieldAdapter(rtWarModel, key));
		pane.setFill(GridBagConstraints.NONE);
		pane.add(fld, 2, 1, true);
		pane.changeLine();
	}

	void add(String key, JComponent pane) {
		HelpBroker hb = ((ADT.GetInstance() != null) ?
				ADT.GetInstance().getHelpBroker() : null);
		if (hb != null) {
			hb.enableHelpKey(pane, "topic." + key, null);
		}
		NamedComponent nObj = new NamedComponent(ApplicationModel.getResourceString(key), pane);
		namedComponents.put(key, nObj);
		ncList.add(nObj);
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
