package zenvizo.adt.resources;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.JdbcXaResource;

/**
 * Model of a JDBC resource (type 25) or JDBC XA resource (type 26), parent of its data sources.
 */
public class JdbcResourceModel extends ObjectModel {

	JdbcResource jdbcResource;

	public JdbcResourceModel(JdbcResource bean, ResourcesModel parent) {
		super(parent);
		jdbcResource = bean;
	}

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		return jdbcResource;
	}

	public int getType() {
		return jdbcResource instanceof JdbcXaResource ? 26 : 25;
	}

	public void setDriver(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
