package zenvizo.adt.jeefs;

import zenvizo.adt.ObjectModel;
import zenvizo.jms.server.conf.JmsServer;

/**
 * Model of the Jeefs JMS server configuration (conf/jeefs.xml, or META-INF/jeefs.xml of a process).
 */
public class JeefsModel extends ObjectModel {

	JmsServer jmsServer;

	public JeefsModel(JmsServer bean) {
		super(null);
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
		firePropertyChange("jeefsSrv", old, bean);
	}

	public void setHttpPort(int n) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLicenseJndiName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLicenseCategory(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMaxInactivity(int n) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStandalone(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Sets the principals file (the name is the one the callers use).
	 */
	public void getPrincipalsFile(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
