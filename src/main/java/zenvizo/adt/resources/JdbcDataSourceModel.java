package zenvizo.adt.resources;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.JdbcSource;

/**
 * Model of a JDBC data source (type 36, or 37 under an XA resource).
 */
public class JdbcDataSourceModel extends ObjectModel {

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
		return getParentModel() != null && getParentModel().getType() == 26 ? 37 : 36;
	}

	public void setJndiName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAutoEnable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
