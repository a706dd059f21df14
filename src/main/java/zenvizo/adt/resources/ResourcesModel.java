package zenvizo.adt.resources;

import java.util.ArrayList;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.ServiceResource;

/**
 * Model of the resources of a server (conf/resources.xml) or of a process, parent of the
 * JDBC, JMS, SMTP and web-service resource models.
 */
public class ResourcesModel extends ObjectModel {

	Resources resources;

	public ResourcesModel(Resources rsrc) {
		super(null);
		throw new UnsupportedOperationException("not written yet");
	}

	public String getAdtName() {
		return "Resources";
	}

	public Object getObject() {
		return resources;
	}

	public int getType() {
		return 24;
	}

	public Resources getResources() {
		return resources;
	}

	public void setResources(Resources rsrc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getJmsModels() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ServiceResource[] getServiceResource() {
		throw new UnsupportedOperationException("not written yet");
	}
}
