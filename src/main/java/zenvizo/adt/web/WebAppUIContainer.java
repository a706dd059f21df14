/*
 * Assembles the tabs of a web module in a fixed order: general, login, environment entries, EJB
 * references, security roles and directory content, each built on the same WebAppModel. Only the
 * login tab is built here. It is a titled panel of four fields whose keys are the property names
 * that WebAppModel fires from its login setters.
 */
package zenvizo.adt.web;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.EjbRefPanel;
import zenvizo.adt.EnvEntryPanel;
import zenvizo.adt.ModelContentPanel;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.SecurityRolePanel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.server.deploy.LoginConfig;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * View of a web module: general panel (key "generalWebApp"), login configuration, environment
 * entries, EJB references, security roles and the content of its directory.
 */
public class WebAppUIContainer extends AbstractUIContainer
{
	public static final String generalWebApp = "generalWebApp";
	public static final String loginWebApp = "loginWebApp";
	public static final String envEntryWebApp = "envEntryWebApp";
	public static final String ejbRefWebApp = "ejbRefWebApp";
	public static final String secRoleWebApp = "secRoleWebApp";
	public static final String contentWebApp = "contentWebApp";

	WebAppModel webAppModel;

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
		// Read straight from the WebApp rather than through WebAppModel.getLoginConfig, which
		// would attach an empty login configuration to the module just by opening its view.
		LoginConfig lc = webAppModel.getWebApp().getLoginConfig();
		// The form page fields take values only when both the login and form configurations exist;
		// otherwise they start from null.
		boolean form = (lc != null) && (lc.getFormLoginConfig() != null);
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		addRow(pane, "label006", (lc == null) ? null : lc.getAuthMethod(), "webAppLogConfAuth");
		addRow(pane, "label007", (lc == null) ? null : lc.getRealmName(), "webAppLogConfRealm");
		addRow(pane, "label008", form ? lc.getFormLoginConfig().getFormLoginPage() : null, "webAppLogConfFormLogin");
		addRow(pane, "label009", form ? lc.getFormLoginConfig().getFormErrorPage() : null, "webAppLogConfFormErr");
		pane.terminate();

		JPanel p = new JPanel(new BorderLayout());
		p.add(PanelUtility.CreateTitledPanel(ApplicationModel.getResourceString("title003"), pane), BorderLayout.CENTER);
		return p;
	}

	void addRow(JBGridLayoutPanel pane, String labelKey, String text, String key) {
		PanelUtility.AddField(pane, ApplicationModel.getResourceString(labelKey), UIFactory.CreateTextField(text, 30), webAppModel, key);
	}

	/**
	 * The key names the tab and is also the resource key of its title.
	 */
	void add(String key, JComponent pane) {
		addComponent(key, ApplicationModel.getResourceString(key), pane);
	}
}
