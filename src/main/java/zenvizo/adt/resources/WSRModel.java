/*
 * Wraps a ServiceResource bean for the editor. Each bean setter writes the bean first and then
 * fires a property change with the old and new value, under the names the general panel's adapters
 * use, such as "srvRsrcName". jarPath and doGenerate live only in this model, not in the bean, and
 * their setters fire nothing.
 */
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
		// A null bean is replaced by an empty ServiceResource, so every getter below can read the
		// bean without a null check.
		serviceResource = bean == null ? new ServiceResource() : bean;
	}

	public String getAdtName() {
		// Same value as getName; both read the bean's name.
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
		// The old name is read before the write so listeners receive both the old and the new
		// value.
		String old = serviceResource.getName();
		serviceResource.setName(s);
		firePropertyChange("srvRsrcName", old, s);
	}

	public String getJndiName() {
		return serviceResource.getJndiName();
	}

	public void setJndiName(String s) {
		String old = serviceResource.getJndiName();
		serviceResource.setJndiName(s);
		firePropertyChange("srvRsrcJndiName", old, s);
	}

	public void setDescription(String s) {
		String old = serviceResource.getDescription();
		serviceResource.setDescription(s);
		firePropertyChange("srvRsrcDesc", old, s);
	}

	public void setWsdlUrl(String s) {
		String old = serviceResource.getWsdlUrl();
		serviceResource.setWsdlUrl(s);
		firePropertyChange("srvRsrcUrl", old, s);
	}

	public String[] getHandler() {
		return serviceResource.getHandler();
	}

	public void setHandler(String[] handler) {
		// The old array is captured before setHandler so the event carries the previous handler
		// list.
		String[] old = serviceResource.getHandler();
		serviceResource.setHandler(handler);
		firePropertyChange("srvRsrcHandler", old, handler);
	}

	/**
	 * The service-ref data (port component ref, service interface) is held by the resource itself.
	 */
	public ServiceResource getServiceRef() {
		return serviceResource;
	}
}
