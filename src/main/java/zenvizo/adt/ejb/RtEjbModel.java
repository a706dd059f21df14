package zenvizo.adt.ejb;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.server.deploy.EnvEntry;
import zenvizo.server.deploy.runtime.RtEjb;
import zenvizo.server.deploy.runtime.RtEjbRef;
import zenvizo.server.deploy.runtime.RtMessageDriven;
import zenvizo.server.deploy.runtime.RtResourceEnvRef;
import zenvizo.server.deploy.runtime.RtResourceRef;
import zenvizo.server.deploy.runtime.RtServerObject;
import zenvizo.ui.util.UIConstant;

/**
 * Model of a runtime EJB (RtEjb or RtMessageDriven), child of a runtime EJB jar and linked to
 * its EjbModel.
 */
public class RtEjbModel extends ObjectModel {

	RtServerObject rtServerObject;
	EjbModel ejbModel;
	ConnectionFactoryModel rtIraModel;

	public RtEjbModel(RtEjbJarModel parent, EjbModel ejb) {
		this(parent, ejb, ejb.getEjbType() == 2 ? (RtServerObject) new RtMessageDriven() : new RtEjb());
	}

	public RtEjbModel(RtEjbJarModel parent, EjbModel ejb, RtServerObject bean) {
		super(parent);
		ejbModel = ejb;
		rtServerObject = bean;
	}

	public String getAdtName() {
		return getEjbName();
	}

	public Object getObject() {
		return rtServerObject;
	}

	public int getType() {
		return 21;
	}

	public RtServerObject getRtServerObject() {
		return rtServerObject;
	}

	public EjbModel getEjbModel() {
		return ejbModel;
	}

	public void setRtIraModel(ConnectionFactoryModel model) {
		rtIraModel = model;
	}

	public String getResourceAdapter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getEjbName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEjbName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getJndiName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setJndiName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getProtocol() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setProtocol(String[] protocols) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPersistence(int n) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMaxInstances(int n) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setInactivityTimeout(int n) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setWaitTimeout(int n) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTraceLevel(int n) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTrace(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLogData(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRecoverable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStartOnBoot(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDestination(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setConnectionFactory(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setResourcePrincipalUser(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setResourcePrincipalPassword(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setServiceLocation(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public EnvEntry[] getEnvEntry() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEnvEntry(EnvEntry[] entries) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtEjbRef[] getRtEjbRef() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRtEjbRef(RtEjbRef[] refs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRtEjbRef(RtEjbRef ref, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRtResourceRef(RtResourceRef[] refs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRtResourceEnvRef(RtResourceEnvRef[] refs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getResourceString(String nm) {
		return UIConstant.ADTResLoader.getResourceString("RtEjbProperties." + nm);
	}
}
