/*
 * Wraps one Service of a service jar. The node is labelled with the service name, and the model
 * offers no setters.
 */
package zenvizo.adt.ejb;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.Service;

/**
 * Model of a service of a service jar.
 */
public class ServiceModel extends ObjectModel {

	Service service;

	public ServiceModel(Service bean, ServiceJarModel parent) {
		super(parent);
		service = bean;
	}

	public String getAdtName() {
		return getServiceName();
	}

	public Object getObject() {
		return service;
	}

	public int getType() {
		return 9;
	}

	public String getServiceName() {
		return service.getServiceName();
	}
}
