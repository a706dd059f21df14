/*
 * Builds a form for a new data source of a JDBC resource. When OK is pressed, applyChange first
 * requires a non-empty JNDI name that no data source under any JDBC resource of the server has.
 * Only then does it build a JdbcSource with its url, user and password properties, wrap it in a
 * model and build that model's container. Errors appear in a message box, and both getters return
 * null until an OK has been accepted.
 */
package zenvizo.adt.wizard;

import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.resources.JdbcDSUIContainer;
import zenvizo.adt.resources.JdbcDataSourceModel;
import zenvizo.adt.resources.JdbcResourceModel;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Cipher;

/**
 * Modal dialog that defines a new data source of a JDBC resource: JNDI name, description and
 * the connection properties url, user and password. The JNDI name must be new on the server.
 */
public class JdbcDataSourceWizardDialog extends JBPrefs
{
	JdbcResourceModel rsrcModel;
	JdbcDataSourceModel model;
	JdbcDSUIContainer container;
	JTextField jndiFld, descFld, urlFld, userFld;
	JPasswordField pwdFld;

	/**
	 * The title depends on the resource: type 25 gets one key, any other type gets the other.
	 */
	public JdbcDataSourceWizardDialog(JFrame frame, JdbcResourceModel rsrcModel) {
		super(frame, JdbcResourceModel.getResourceString(rsrcModel.getType() == 25 ? "title003" : "title004"),
			true, OK | CANCEL);
		this.rsrcModel = rsrcModel;
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		pane.setFill(GridBagConstraints.NONE);
		jndiFld = addField(pane, "label003", UIFactory.CreateTextField("", 25));
		descFld = addField(pane, "label004", UIFactory.CreateTextField("", 25));
		urlFld = addField(pane, "label006", UIFactory.CreateTextField("", 25));
		userFld = addField(pane, "label007", UIFactory.CreateTextField("", 25));
		// The cast holds because addField returns the very field it is given.
		pwdFld = (JPasswordField) addField(pane, "label008", UIFactory.CreatePasswordField("", 25));
		setMainPanel(pane);
		UIFactory.CenterDialog(frame, this);
	}

	/**
	 * Adds a label read from the resource bundle by key, then the field, then ends the row.
	 */
	JTextField addField(JBGridLayoutPanel pane, String key, JTextField fld) {
		pane.addLabel(UIFactory.CreateLabel(JdbcResourceModel.getResourceString(key)));
		pane.add(fld, 2, 1, true);
		pane.changeLine();
		return fld;
	}

	public boolean applyChange() {
		String jndi = jndiFld.getText().trim();
		String err = null;
		// When the name is empty, err is already set, so the loops below do not run.
		if (jndi.length() == 0)
			err = JdbcResourceModel.getResourceString("error004");
		// JNDI names are unique on the server, whatever the resource.
		ArrayList list = rsrcModel.getParentModel().getChildrenModel();
		// Only children of types 25 and 26 of the resource's parent are searched, and names are
		// compared exactly, case included.
		for (int i = 0; err == null && i < list.size(); i++) {
			ObjectModel om = (ObjectModel) list.get(i);
			if (om.getType() != 25 && om.getType() != 26)
				continue;
			for (int j = 0; err == null && j < om.getChildrenModel().size(); j++)
				if (jndi.equals(((ObjectModel) om.getChildrenModel().get(j)).getAdtName()))
					err = UIFactory.ParamString(JdbcResourceModel.getResourceString("error005"), jndi);
		}
		if (err != null) {
			// This dialog has no status bar, so errors are shown in a separate message dialog.
			UIFactory.showError(this, err);
			return false;
		}
		JdbcSource src = new JdbcSource();
		src.setJndiName(jndi);
		src.setDescription(descFld.getText().trim());
		// The char array becomes a String. Below, an empty password is stored empty, and only a
		// non-empty one goes through Cipher.crypt.
		String pwd = new String(pwdFld.getPassword());
		// The password is kept crypted as the config-property table keeps it.
		src.setConfigProperty(new ConfigProperty[] {
			NewProperty("url", urlFld.getText().trim()),
			NewProperty("user", userFld.getText().trim()),
			NewProperty("password", pwd.length() == 0 ? pwd : Cipher.crypt("WL", "WL" + pwd)) });
		// The model and container are built only after every check has passed.
		model = new JdbcDataSourceModel(src, rsrcModel);
		container = new JdbcDSUIContainer(model);
		return true;
	}

	/**
	 * Each property is typed java.lang.String, whatever its value.
	 */
	static ConfigProperty NewProperty(String name, String value) {
		ConfigProperty cp = new ConfigProperty();
		cp.setConfigPropertyName(name);
		cp.setConfigPropertyType("java.lang.String");
		cp.setConfigPropertyValue(value);
		return cp;
	}

	public JdbcDataSourceModel getJdbcDataSourceModel() {
		return model;
	}

	public JdbcDSUIContainer getJdbcDSUIContainer() {
		return container;
	}
}
