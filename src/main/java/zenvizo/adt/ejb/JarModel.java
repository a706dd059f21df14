package zenvizo.adt.ejb;

import java.io.File;
import java.net.URLClassLoader;

import zenvizo.adt.DescriptionOwner;
import zenvizo.adt.ObjectModel;

/**
 * Common state of the EJB jar and service jar models.
 */
public abstract class JarModel extends ObjectModel implements DescriptionOwner {

	File workingDirectory;
	URLClassLoader urlClassLoader;

	public JarModel(ObjectModel parent) {
		super(parent);
	}

	public File getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(File dir) {
		workingDirectory = dir;
	}

	public void setURLClassLoader(URLClassLoader loader) {
		urlClassLoader = loader;
	}

	// DescriptionOwner
	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDisplayName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDisplayName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLargeIconFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getLargeIconFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLargeIcon(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getLargeIcon() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSmallIconFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getSmallIconFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSmallIcon(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSmallIcon() {
		throw new UnsupportedOperationException("not written yet");
	}
}
