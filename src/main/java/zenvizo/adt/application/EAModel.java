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
		this(appModel, new EnterpriseApplication());
	}

	public EAModel(ApplicationModel appModel, EnterpriseApplication ea) {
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
		return 16;
	}

	public EnterpriseApplication getEnterpriseApplication() {
		return enterpriseApplication;
	}

	public String getApplicationName() {
		return enterpriseApplication.getApplicationName();
	}

	public void setApplicationName(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAutoEnable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtEjbJar[] getRtEjbJar() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRtEjbJar(RtEjbJar[] jars) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRtWar(RtWar[] wars) {
		throw new UnsupportedOperationException("not written yet");
	}
}
