/*
 * Wraps one JdbcSource so that edits of its JNDI name, description, auto-enable flag and config
 * properties reach the bean and are announced as property changes. Each setter reads the old
 * value, writes the new one, then fires with a constant key that the editing widgets also use.
 */
package zenvizo.adt.resources;

import zenvizo.adt.ConfigPropertiesOwner;
import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.JdbcSource;

/**
 * Model of a JDBC data source (type 36, or 37 under an XA resource). Its connection settings
 * (url, user, password...) are the config properties of the JdbcSource.
 */
public class JdbcDataSourceModel extends ObjectModel implements ConfigPropertiesOwner {

	public static final String DATASRC_JNDI_NAME = "dataSrcJndiName";
	public static final String DATASRC_DESC = "dataSrcDesc";
	public static final String DATASRC_AUTO_ENABLE = "dataSrcAutoEnable";
	public static final String DATASRC_CONF_PROP = "dataSrcConfProp";

	/**
	 * This is the bean that getObject returns, and its config properties are the data source's
	 * connection settings.
	 */
	JdbcSource jdbcSource;

	public JdbcDataSourceModel(JdbcSource bean, JdbcResourceModel parent) {
		super(parent);
		jdbcSource = bean;
	}

	public String getAdtName() {
		return jdbcSource.getJndiName();
	}

	public Object getObject() {
		return jdbcSource;
	}

	public int getType() {
		// Example: under a parent whose type is 26 this returns 37, and under a type-25 parent or
		// with no parent it returns 36.
		return getParentModel() != null && getParentModel().getType() == 26 ? 37 : 36;
	}

	public void setJndiName(String s) {
		String old = jdbcSource.getJndiName();
		jdbcSource.setJndiName(s);
		firePropertyChange(DATASRC_JNDI_NAME, old, s);
	}

	public void setDescription(String s) {
		String old = jdbcSource.getDescription();
		jdbcSource.setDescription(s);
		firePropertyChange(DATASRC_DESC, old, s);
	}

	public void setAutoEnable(boolean b) {
		boolean old = jdbcSource.getAutoEnable();
		jdbcSource.setAutoEnable(b);
		firePropertyChange(DATASRC_AUTO_ENABLE, old, b);
	}

	public ConfigProperty[] getConfigProperty() {
		return jdbcSource.getConfigProperty();
	}

	public void setConfigProperty(ConfigProperty[] cps) {
		ConfigProperty[] old = jdbcSource.getConfigProperty();
		jdbcSource.setConfigProperty(cps);
		firePropertyChange(DATASRC_CONF_PROP, old, cps);
	}

	public String[] getConfigPropertiesColumnName() {
		return null;
	}
}
