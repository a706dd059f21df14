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

	// DescriptionOwner members come from the subclass, which holds the descriptor bean;
	// their names fire "jarDisplayName", "jarDesc", "jarLargeIcn" and "jarSmallIcn".
}
