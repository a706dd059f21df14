/*
 * Wraps one runtime bean, an RtEjb or an RtMessageDriven, behind the common RtServerObject type,
 * together with the EjbModel it was made for. Each setter reads the old value, stores the new one
 * in the bean, then calls firePropertyChange with its own key, such as rtEjbJndiName or
 * rtProtocol. RtEjbUIContainer passes these same keys to its rows. The parent RtEjbJarModel adds
 * and removes this exact bean object in the jar's arrays when the model is added or removed as a
 * child.
 */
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

	/**
	 * The bean itself. getObject and getRtServerObject both return this same reference.
	 */
	RtServerObject rtServerObject;
	/**
	 * RtEjbUIContainer reads its EJB type to decide whether the persistence row is shown.
	 */
	EjbModel ejbModel;
	ConnectionFactoryModel rtIraModel;

	public RtEjbModel(RtEjbJarModel parent, EjbModel ejb) {
		// The bean class follows the EJB type: type 2 gets a new RtMessageDriven and any other
		// type a new RtEjb. The cast gives the conditional the single type RtServerObject. ejb
		// must not be null.
		this(parent, ejb, ejb.getEjbType() == 2 ? (RtServerObject) new RtMessageDriven() : new RtEjb());
	}

	public RtEjbModel(RtEjbJarModel parent, EjbModel ejb, RtServerObject bean) {
		super(parent);
		ejbModel = ejb;
		rtServerObject = bean;
	}

	public String getAdtName() {
		// The label comes from the bean's EJB name, not from the EjbModel.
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
		return rtServerObject.getResourceAdapter();
	}

	public String getEjbName() {
		return rtServerObject.getEjbName();
	}

	public void setEjbName(String v) {
		String old = rtServerObject.getEjbName();
		rtServerObject.setEjbName(v);
		firePropertyChange("rtEjbName", old, v);
	}

	public String getDescription() {
		return rtServerObject.getDescription();
	}

	public void setDescription(String v) {
		String old = rtServerObject.getDescription();
		rtServerObject.setDescription(v);
		firePropertyChange("rtEjbDesc", old, v);
	}

	public String getJndiName() {
		return rtServerObject.getJndiName();
	}

	public void setJndiName(String v) {
		String old = rtServerObject.getJndiName();
		rtServerObject.setJndiName(v);
		firePropertyChange("rtEjbJndiName", old, v);
	}

	public String[] getProtocol() {
		return rtServerObject.getProtocol();
	}

	public void setProtocol(String[] v) {
		// The old value is the bean's own array reference. A caller that edits that array in place
		// and passes it back gets old and new as the same object; setRtEjbRef(ref, i) avoids this
		// by cloning.
		String[] old = rtServerObject.getProtocol();
		rtServerObject.setProtocol(v);
		firePropertyChange("rtProtocol", old, v);
	}

	public int getPersistence() {
		return rtServerObject.getPersistence();
	}

	public void setPersistence(int v) {
		int old = rtServerObject.getPersistence();
		rtServerObject.setPersistence(v);
		firePropertyChange("rtEjbPersistence", old, v);
	}

	public int getMaxInstances() {
		return rtServerObject.getMaxInstances();
	}

	public void setMaxInstances(int v) {
		int old = rtServerObject.getMaxInstances();
		rtServerObject.setMaxInstances(v);
		firePropertyChange("rtEjbMaxInst", old, v);
	}

	public int getInactivityTimeout() {
		return rtServerObject.getInactivityTimeout();
	}

	public void setInactivityTimeout(int v) {
		int old = rtServerObject.getInactivityTimeout();
		rtServerObject.setInactivityTimeout(v);
		firePropertyChange("rtInactivityTO", old, v);
	}

	public int getWaitTimeout() {
		return rtServerObject.getWaitTimeout();
	}

	public void setWaitTimeout(int v) {
		int old = rtServerObject.getWaitTimeout();
		rtServerObject.setWaitTimeout(v);
		firePropertyChange("rtEjbWaitTO", old, v);
	}

	public int getTraceLevel() {
		return rtServerObject.getTraceLevel();
	}

	public void setTraceLevel(int v) {
		int old = rtServerObject.getTraceLevel();
		rtServerObject.setTraceLevel(v);
		firePropertyChange("rtEjbTraceLevel", old, v);
	}

	public String getTrace() {
		return rtServerObject.getTrace();
	}

	public void setTrace(String v) {
		String old = rtServerObject.getTrace();
		rtServerObject.setTrace(v);
		firePropertyChange("rtEjbTrace", old, v);
	}

	public boolean getLogData() {
		return rtServerObject.getLogData();
	}

	public void setLogData(boolean v) {
		boolean old = rtServerObject.getLogData();
		rtServerObject.setLogData(v);
		firePropertyChange("rtLogData", old, v);
	}

	public boolean getRecoverable() {
		return rtServerObject.getRecoverable();
	}

	public void setRecoverable(boolean v) {
		boolean old = rtServerObject.getRecoverable();
		rtServerObject.setRecoverable(v);
		firePropertyChange("rtRecoverable", old, v);
	}

	public boolean getStartOnBoot() {
		return rtServerObject.getStartOnBoot();
	}

	public void setStartOnBoot(boolean v) {
		boolean old = rtServerObject.getStartOnBoot();
		rtServerObject.setStartOnBoot(v);
		firePropertyChange("rtStartOnBoot", old, v);
	}

	public String getDestination() {
		return rtServerObject.getDestination();
	}

	public void setDestination(String v) {
		String old = rtServerObject.getDestination();
		rtServerObject.setDestination(v);
		firePropertyChange("rtDestination", old, v);
	}

	public String getConnectionFactory() {
		return rtServerObject.getConnectionFactory();
	}

	public void setConnectionFactory(String v) {
		String old = rtServerObject.getConnectionFactory();
		rtServerObject.setConnectionFactory(v);
		firePropertyChange("rtCf", old, v);
	}

	public String getResourcePrincipalUser() {
		return rtServerObject.getResourcePrincipalUser();
	}

	public void setResourcePrincipalUser(String v) {
		String old = rtServerObject.getResourcePrincipalUser();
		rtServerObject.setResourcePrincipalUser(v);
		firePropertyChange("rtRPName", old, v);
	}

	public String getResourcePrincipalPassword() {
		return rtServerObject.getResourcePrincipalPassword();
	}

	public void setResourcePrincipalPassword(String v) {
		String old = rtServerObject.getResourcePrincipalPassword();
		rtServerObject.setResourcePrincipalPassword(v);
		firePropertyChange("rtRPPwd", old, v);
	}

	public String getServiceLocation() {
		return rtServerObject.getServiceLocation();
	}

	public void setServiceLocation(String v) {
		String old = rtServerObject.getServiceLocation();
		rtServerObject.setServiceLocation(v);
		firePropertyChange("rtServiceLocation", old, v);
	}

	public EnvEntry[] getEnvEntry() {
		return rtServerObject.getEnvEntry();
	}

	public void setEnvEntry(EnvEntry[] v) {
		EnvEntry[] old = rtServerObject.getEnvEntry();
		rtServerObject.setEnvEntry(v);
		firePropertyChange("rtEjbEnvEntry", old, v);
	}

	public RtEjbRef[] getRtEjbRef() {
		return rtServerObject.getRtEjbRef();
	}

	public void setRtEjbRef(RtEjbRef[] v) {
		RtEjbRef[] old = rtServerObject.getRtEjbRef();
		rtServerObject.setRtEjbRef(v);
		firePropertyChange("rtEjbRef", old, v);
	}

	public void setRtEjbRef(RtEjbRef ref, int i) {
		// Clones before changing slot i, so the array reported as the old value stays unaltered
		// and is a different object from the new one. The current array must not be null and i
		// must lie between 0 and length minus 1, or an exception is thrown before anything is
		// stored. Example: with three references and i = 1, a three-element copy gets ref at index
		// 1 and replaces the whole array.
		RtEjbRef[] refs = rtServerObject.getRtEjbRef().clone();
		refs[i] = ref;
		setRtEjbRef(refs);
	}

	public void setRtResourceRef(RtResourceRef[] v) {
		RtResourceRef[] old = rtServerObject.getRtResourceRef();
		rtServerObject.setRtResourceRef(v);
		firePropertyChange("rtResourceRef", old, v);
	}

	public void setRtResourceEnvRef(RtResourceEnvRef[] v) {
		RtResourceEnvRef[] old = rtServerObject.getRtResourceEnvRef();
		rtServerObject.setRtResourceEnvRef(v);
		firePropertyChange("rtResourceEnvRef", old, v);
	}

	public static String getResourceString(String nm) {
		// Keys get the RtEjbProperties prefix, so "label101" reads "RtEjbProperties.label101".
		// Both runtime EJB panels take their labels through this method.
		return UIConstant.ADTResLoader.getResourceString("RtEjbProperties." + nm);
	}
}
