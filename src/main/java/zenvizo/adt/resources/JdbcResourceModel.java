package zenvizo.adt.resources;

import java.util.ArrayList;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.server.deploy.runtime.JdbcXaResource;
import zenvizo.ui.util.UIConstant;

/**
 * Model of a JDBC resource (type 25) or JDBC XA resource (type 26), parent of its data sources.
 */
public class JdbcResourceModel extends ObjectModel {

	public static final String NAME = "jdbcName";
	public static final String DRIVER = "driver";

	JdbcResource jdbcResource;

	public JdbcResourceModel(JdbcResource bean, ResourcesModel parent) {
		super(parent);
		jdbcResource = bean;
		// The children are added without events, so a loaded resource is not marked modified.
		JdbcSource[] src = bean.getJdbcSource();
		for (int i = 0; src != null && i < src.length; i++)
			childrenModel.add(new JdbcDataSourceModel(src[i], this));
	}

	public String getAdtName() {
		return jdbcResource.getName();
	}

	public Object getObject() {
		return jdbcResource;
	}

	public int getType() {
		return jdbcResource instanceof JdbcXaResource ? 26 : 25;
	}

	public void setName(String s) {
		String old = jdbcResource.getName();
		jdbcResource.setName(s);
		firePropertyChange(NAME, old, s);
	}

	public String getDriver() {
		return jdbcResource.getDriver();
	}

	public void setDriver(String s) {
		String old = jdbcResource.getDriver();
		jdbcResource.setDriver(s);
		firePropertyChange(DRIVER, old, s);
	}

	public ObjectModel addChildModel(ObjectModel model) {
		ObjectModel m = super.addChildModel(model);
		updateJdbcSource();
		return m;
	}

	public boolean removeChildModel(ObjectModel model) {
		boolean b = super.removeChildModel(model);
		updateJdbcSource();
		return b;
	}

	// The bean's array follows the children, as resources.xml is written from the bean.
	void updateJdbcSource() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < childrenModel.size(); i++)
			list.add(((ObjectModel) childrenModel.get(i)).getObject());
		jdbcResource.setJdbcSource((JdbcSource[]) list.toArray(new JdbcSource[list.size()]));
	}

	public static String getResourceString(String nm) {
		return UIConstant.ADTResLoader.getResourceString("JdbcProperties." + nm);
	}
}
