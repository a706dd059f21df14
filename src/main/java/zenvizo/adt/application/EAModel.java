/*
 * Child model of an ApplicationModel that wraps one EnterpriseApplication entry. Each setter
 * writes through to the entry and fires a property change. The name, description and auto-enable
 * names match the keys EAUIContainer gives its fields and check box.
 */
package zenvizo.adt.application;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.EnterpriseApplication;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.server.deploy.runtime.RtWar;

/**
 * Model of an enterprise application entry of zenvizo-ea.xml.
 */
public class EAModel extends ObjectModel {

	EnterpriseApplication enterpriseApplication;

	public EAModel(ApplicationModel appModel) {
		// Starts from a new, empty entry.
		this(appModel, new EnterpriseApplication());
	}

	public EAModel(ApplicationModel appModel, EnterpriseApplication ea) {
		// The parent model is the owning application.
		super(appModel);
		enterpriseApplication = ea;
	}

	public String getAdtName() {
		return getApplicationName();
	}

	public Object getObject() {
		return enterpriseApplication;
	}

	public int getType() {
		// Type code 16.
		return 16;
	}

	public EnterpriseApplication getEnterpriseApplication() {
		return enterpriseApplication;
	}

	public String getApplicationName() {
		return enterpriseApplication.getApplicationName();
	}

	public void setApplicationName(String name) {
		String old = enterpriseApplication.getApplicationName();
		enterpriseApplication.setApplicationName(name);
		// The old value is read first, so listeners receive both values.
		firePropertyChange("eaName", old, name);
	}

	public String getDescription() {
		return enterpriseApplication.getDescription();
	}

	public void setDescription(String s) {
		String old = enterpriseApplication.getDescription();
		enterpriseApplication.setDescription(s);
		firePropertyChange("eaDesc", old, s);
	}

	public boolean getAutoEnable() {
		return enterpriseApplication.getAutoEnable();
	}

	public void setAutoEnable(boolean b) {
		boolean old = enterpriseApplication.getAutoEnable();
		enterpriseApplication.setAutoEnable(b);
		firePropertyChange("eaAutoEnable", old, b);
	}

	public RtEjbJar[] getRtEjbJar() {
		return enterpriseApplication.getRtEjbJar();
	}

	public void setRtEjbJar(RtEjbJar[] jars) {
		RtEjbJar[] old = enterpriseApplication.getRtEjbJar();
		enterpriseApplication.setRtEjbJar(jars);
		firePropertyChange("eaRtEjbJar", old, jars);
	}

	public void setRtWar(RtWar[] wars) {
		RtWar[] old = enterpriseApplication.getRtWar();
		enterpriseApplication.setRtWar(wars);
		firePropertyChange("eaRtWar", old, wars);
	}
}
