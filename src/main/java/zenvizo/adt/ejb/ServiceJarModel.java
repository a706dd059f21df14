/*
 * Holds a ServiceJar descriptor as a root model, together with the jar content and jar file that
 * callers set. The description, display name and icon setters store into the descriptor, then call
 * firePropertyChange with a jar-prefixed key. Icons are kept as bare file names and resolved under
 * workingDirectory when read back as files.
 */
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
	/**
	 * Null until setServiceJarContent is called.
	 */
	ArrayList serviceJarContent;
	File serviceJarFile;

	public ServiceJarModel() {
		// There is no parent, and the descriptor starts as a new ServiceJar.
		super(null);
		serviceJar = new ServiceJar();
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
		serviceJarFile = file;
	}

	public Service[] getService() {
		return serviceJar.getService();
	}

	// DescriptionOwner
	public void setDescription(String s) {
		String old = serviceJar.getDescription();
		serviceJar.setDescription(s);
		firePropertyChange("jarDesc", old, s);
	}

	public String getDescription() {
		return serviceJar.getDescription();
	}

	public void setDisplayName(String s) {
		String old = serviceJar.getDisplayName();
		serviceJar.setDisplayName(s);
		firePropertyChange("jarDisplayName", old, s);
	}

	public String getDisplayName() {
		return serviceJar.getDisplayName();
	}

	public void setLargeIconFile(File file) {
		// Only the file's last name component is kept: /tmp/img/big.gif stores "big.gif". A null
		// file throws NullPointerException.
		setLargeIcon(file.getName());
	}

	public File getLargeIconFile() {
		// With no icon name the result is null. Otherwise the name is resolved under
		// workingDirectory, so "big.gif" becomes workingDirectory/big.gif.
		return (getLargeIcon() == null) ? null : new File(workingDirectory, getLargeIcon());
	}

	public void setLargeIcon(String s) {
		String old = serviceJar.getLargeIcon();
		serviceJar.setLargeIcon(s);
		firePropertyChange("jarLargeIcn", old, s);
	}

	public String getLargeIcon() {
		return serviceJar.getLargeIcon();
	}

	public void setSmallIconFile(File file) {
		setSmallIcon(file.getName());
	}

	public File getSmallIconFile() {
		return (getSmallIcon() == null) ? null : new File(workingDirectory, getSmallIcon());
	}

	public void setSmallIcon(String s) {
		String old = serviceJar.getSmallIcon();
		serviceJar.setSmallIcon(s);
		firePropertyChange("jarSmallIcn", old, s);
	}

	public String getSmallIcon() {
		return serviceJar.getSmallIcon();
	}
}
