/*
 * Wraps a JmsServer configuration bean as a root model. Each setter reads the old value, stores
 * the new one in the bean, then calls firePropertyChange with its key, such as jeefsHttpPort.
 * JeefsUIContainer hands the same keys to its fields. Values are read through getJmsServer, since
 * there are no per-property getters.
 */
package zenvizo.adt.jeefs;

import zenvizo.adt.ObjectModel;
import zenvizo.jms.server.conf.JmsServer;
import zenvizo.ui.util.UIConstant;

/**
 * Model of the Jeefs JMS server configuration (conf/jeefs.xml, or META-INF/jeefs.xml of a process).
 */
public class JeefsModel extends ObjectModel {

	JmsServer jmsServer;

	public JeefsModel(JmsServer bean) {
		super(null);
		// A null bean is replaced by a new JmsServer. setJmsServer can still store null, after
		// which every property setter throws NullPointerException.
		jmsServer = bean == null ? new JmsServer() : bean;
	}

	public String getAdtName() {
		return "JeeFS";
	}

	public Object getObject() {
		return jmsServer;
	}

	public int getType() {
		return 42;
	}

	public JmsServer getJmsServer() {
		return jmsServer;
	}

	public void setJmsServer(JmsServer bean) {
		JmsServer old = jmsServer;
		jmsServer = bean;
		// Swapping the whole bean fires under jeefsSrv, apart from the per-property keys.
		firePropertyChange("jeefsSrv", old, bean);
	}

	public void setHttpPort(int n) {
		int old = jmsServer.getHttpPort();
		jmsServer.setHttpPort(n);
		firePropertyChange("jeefsHttpPort", old, n);
	}

	public void setLicenseJndiName(String s) {
		String old = jmsServer.getLicenseJndiName();
		jmsServer.setLicenseJndiName(s);
		firePropertyChange("jeefsLicJndi", old, s);
	}

	public void setLicenseCategory(String s) {
		String old = jmsServer.getLicenseCategory();
		jmsServer.setLicenseCategory(s);
		firePropertyChange("jeefsLicCat", old, s);
	}

	public void setMaxInactivity(int n) {
		int old = jmsServer.getMaxInactivity();
		jmsServer.setMaxInactivity(n);
		firePropertyChange("jeefsMaxinactivity", old, n);
	}

	public void setStandalone(boolean b) {
		boolean old = jmsServer.getStandalone();
		jmsServer.setStandalone(b);
		firePropertyChange("jeefsStandalone", old, b);
	}

	public void setPrincipalsFile(String s) {
		String old = jmsServer.getPrincipalsFile();
		jmsServer.setPrincipalsFile(s);
		firePropertyChange("jeefsPrincipals", old, s);
	}

	public static String getResourceString(String nm) {
		return UIConstant.ADTResLoader.getResourceString("JeefsProperties." + nm);
	}
}
