package zenvizo.adt.resources;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.ServiceResource;

/**
 * Model of a web-service resource.
 */
public class WSRModel extends ObjectModel {

	ServiceResource serviceResource;
	String jarPath;
	boolean doGenerate;

	public WSRModel(ServiceResource bean, ResourcesModel parent) {
		super(parent);
		serviceResource = bean;
	}

	public String getAdtName() {
		return serviceResource.getName();
	}

	public Object getObject() {
		return serviceResource;
	}

	public int getType() {
		return 41;
	}

	public ServiceResource getServiceResource() {
		return serviceResource;
	}

	public String getJarPath() {
		return jarPath;
	}

	public void setJarPath(String s) {
		jarPath = s;
	}

	public boolean getDoGenerate() {
		return doGenerate;
	}

	public void setDoGenerate(boolean b) {
		doGenerate = b;
	}

	public String getName() {
		return serviceResource.getName();
	}

	public void setName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getJndiName() {
		return serviceResource.getJndiName();
	}

	public void setJndiName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setWsdlUrl(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The service-ref data (port component ref, service interface) is held by the resource itself.
	 */
	public ServiceResource getServiceRef() {
		return serviceResource;
	}
}
