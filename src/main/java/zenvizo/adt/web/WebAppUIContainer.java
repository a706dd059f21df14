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
import zenvizo.adt.EjbRefPanel;
import zenvizo.adt.EnvEntryPanel;
import zenvizo.adt.ModelContentPanel;
import zenvizo.adt.SecurityRolePanel;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.server.deploy.LoginConfig;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * View of a web module: general panel (key "generalWebApp"), login configuration, environment
 * entries, EJB references, security roles and the content of its directory.
 */
public class WebAppUIContainer implements UIContainer
{
	public static final String generalWebApp = "generalWebApp";
	public static final String loginWebApp = "loginWebApp";
	public static final String envEntryWebApp = "envEntryWebApp";
	public static final String ejbRefWebApp = "ejbRefWebApp";
	public static final String secRoleWebApp = "secRoleWebApp";
	public static final String contentWebApp = "contentWebApp";

	WebAppModel webAppModel;

	HashMap namedComponents = new HashMap();
	ArrayList ncList = new ArrayList();

	public WebAppUIContainer(WebAppModel model) {
		webAppModel = model;
		add(generalWebApp, new WebAppGeneralPanel(model));
		add(loginWebApp, createLoginPanel());
		add(envEntryWebApp, new EnvEntryPanel(model));
		add(ejbRefWebApp, new EjbRefPanel(model));
		add(secRoleWebApp, new SecurityRolePanel(model));
		add(contentWebApp, new ModelContentPanel(model));
	}

	JComponent createLoginPanel() {
		LoginConfig lc = webAppModel.getWebApp().getLoginConfig();
		boolean form = (lc != null) && (lc.getFormLoginConfig() != null);
		JBTitledPanel tPane = PanelFactory.CreateTitledPanel(ApplicationModel.getResourceString("title003"));
		tPane.setLabelPosition(2);
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		addRow(pane, "label006", (lc == null) ? null : lc.getAuthMethod(), "webAppLogConfAuth");
		addRow(pane, "label007", (lc == null) ? null : lc.getRealmName(), "webAppLogConfRealm");
		addRow(pane, "label008", form ? lc.getFormLoginConfig().getFormLoginPage() : null, "webAppLogConfFormLogin");
		addRow(pane, "label009", form ? lc.getFormLoginConfig().getFormErrorPage() : null, "webAppLogConfFormErr");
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
		fld.getDocument().addDocumentListener(new TextFieldAdapter((ObjectModel) webAppModel, key));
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
