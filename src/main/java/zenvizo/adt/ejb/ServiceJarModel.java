package zenvizo.adt.ejb;

import java.io.File;
import java.util.ArrayList;

import zenvizo.server.deploy.Service;
import zenvizo.server.deploy.ServiceJar;

/**
 * Model of a service jar (META-INF/service-jar.xml), parent of its services and runtime jars.
 */
public class ServiceJarModel extends JarModel {

	ServiceJar serviceJar;
	ArrayList serviceJarContent;

	public ServiceJarModel() {
		super(null);
	}

	public String getAdtName() {
		return getDisplayName();
	}

	public Object getObject() {
		return serviceJar;
	}

	public int getType() {
		return 5;
	}

	public ServiceJar getServiceJar() {
		return serviceJar;
	}

	public void setServiceJar(ServiceJar jar) {
		serviceJar = jar;
	}

	public ArrayList getServiceJarContent() {
		return serviceJarContent;
	}

	public void setServiceJarContent(ArrayList list) {
		serviceJarContent = list;
	}

	public void setServiceJarFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Service[] getService() {
		throw new UnsupportedOperationException("not written yet");
	}
}
