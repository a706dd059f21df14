package zenvizo.adt.ejb;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.RtService;

/**
 * Model of a runtime service, child of a runtime service jar and linked to its ServiceModel.
 */
public class RtServiceModel extends ObjectModel {

	RtService rtService;
	ServiceModel serviceModel;

	public RtServiceModel(RtServiceJarModel parent, ServiceModel service, RtService bean) {
		super(parent);
		serviceModel = service;
		rtService = bean;
	}

	public String getAdtName() {
		return rtService.getServiceName();
	}

	public Object getObject() {
		return rtService;
	}

	public int getType() {
		return 35;
	}

	public RtService getRtService() {
		return rtService;
	}

	public String getJndiName() {
		return rtService.getJndiName();
	}
}
