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

	public int getType() {
		return 27;
	}

	public String getName() {
		return jms.getName();
	}

	public void setName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getAdminClass() {
		return jms.getAdminClass();
	}

	public void setAdminClass(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAutoEnable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setJmsConnectionFactory(JmsConnectionFactory[] cf) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JmsDestination[] getJmsDestination() {
		throw new UnsupportedOperationException("not written yet");
	}
}
