/*
 * Wraps one Jms bean, creating an empty one when given null, and turns each edit of its name,
 * description, admin class, auto-enable flag, connection factories and destinations into a
 * property change. Each setter keeps the old value, writes the bean, then fires with a fixed key
 * such as "jmsName". The JMS panel passes the same keys to its adapters.
 */
package zenvizo.adt.resources;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.Jms;
import zenvizo.server.deploy.runtime.JmsConnectionFactory;
import zenvizo.server.deploy.runtime.JmsDestination;

/**
 * Model of a JMS resource.
 */
public class JmsModel extends ObjectModel {

	/** Admin classes: [0] JeeFS, [1] MQSeries, [2] ActiveMQ. */
	public static final String[] adminClasses = { "zenvizo.jms.admin.JeefsAdmin", "zenvizo.jms.admin.MQSeriesAdmin", "zenvizo.jms.admin.ActiveMQAdmin" };
	/** Labels of the admin classes, in the same order. */
	public static final String[] adminLabels = { "JeeFS", "MQSeries", "ActiveMQ" };

	/**
	 * Set in the constructor to the given bean, or to a new Jms when none is given.
	 */
	Jms jms;

	public JmsModel(Jms bean, ResourcesModel parent) {
		super(parent);
		jms = bean == null ? new Jms() : bean;
	}

	public String getAdtName() {
		return jms.getName();
	}

	public Object getObject() {
		return jms;
	}

	/**
	 * ResourcesModel uses the fixed type 27 to file this bean in its Jms array.
	 */
	public int getType() {
		return 27;
	}

	public String getName() {
		return jms.getName();
	}

	public void setName(String s) {
		String old = jms.getName();
		jms.setName(s);
		firePropertyChange("jmsName", old, s);
	}

	public String getDescription() {
		return jms.getDescription();
	}

	public void setDescription(String s) {
		String old = jms.getDescription();
		jms.setDescription(s);
		firePropertyChange("jmsDesc", old, s);
	}

	public String getAdminClass() {
		return jms.getAdminClass();
	}

	public void setAdminClass(String s) {
		String old = jms.getAdminClass();
		jms.setAdminClass(s);
		firePropertyChange("jmsAdminClass", old, s);
	}

	public boolean getAutoEnable() {
		return jms.getAutoEnable();
	}

	public void setAutoEnable(boolean b) {
		boolean old = jms.getAutoEnable();
		jms.setAutoEnable(b);
		firePropertyChange("jmsAutoEnable", old, b);
	}

	public void setJmsConnectionFactory(JmsConnectionFactory[] cf) {
		JmsConnectionFactory[] old = jms.getJmsConnectionFactory();
		jms.setJmsConnectionFactory(cf);
		firePropertyChange("jmsConnectionFactory", old, cf);
	}

	public JmsDestination[] getJmsDestination() {
		return jms.getJmsDestination();
	}

	/**
	 * Replaces the whole destination array, and JmsUIContainer always passes an array with one
	 * element.
	 */
	public void setJmsDestination(JmsDestination[] dest) {
		JmsDestination[] old = jms.getJmsDestination();
		jms.setJmsDestination(dest);
		firePropertyChange("jmsDestination", old, dest);
	}
}
