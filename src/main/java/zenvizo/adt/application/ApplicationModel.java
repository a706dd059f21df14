/*
 * Wraps an Application descriptor and an application's working directory, and keeps the
 * descriptor's module list in step with the child models. addChildModel and removeChildModel call
 * the ObjectModel versions, then add or drop the Module entry that findModule matches by web uri
 * or by the directory name against the archive name. Description, display name and icons write
 * through to the descriptor and fire property changes under the APPL_ names. It also loads
 * enterprise application entries as EAModel children and an attached process, derives a version
 * and a name prefix from the name, and builds a class loader over the application's directories.
 */
package zenvizo.adt.application;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import zenvizo.adt.DescriptionOwner;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ejb.JarModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.process.bpel.Process;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.Icon;
import zenvizo.server.deploy.Module;
import zenvizo.server.deploy.runtime.EnterpriseApplication;
import zenvizo.server.deploy.runtime.ZenvizoEa;
import zenvizo.ui.util.UIConstant;
import zenvizo.util.FileUtility;

/**
 * Model of an application (META-INF/application.xml) and parent of its modules.
 */
public class ApplicationModel extends ObjectModel implements DescriptionOwner {

	/**
	 * Property names that the setters below fire when the descriptor changes.
	 */
	public static final String APPL_DISPLAY_NAME = "applDisplayName";
	public static final String APPL_DESC = "applDesc";
	public static final String APPL_LARGE_ICON = "applLargeIcn";
	public static final String APPL_SMALL_ICON = "applSmallIcn";

	Application application;
	/**
	 * The content list read and replaced by the content tab.
	 */
	ArrayList applicationContent;
	File workingDirectory;
	File applicationFile;
	ZenvizoEa zenvizoEa;
	ProcessModel processModel;
	/**
	 * Zero means unset, and getApplicationVersion then derives the version from the name.
	 */
	int applicationVersion;

	public ApplicationModel() {
		// An application has no parent model.
		super(null);
		application = new Application();
	}

	public String getAdtName() {
		return getDisplayName();
	}

	public Object getObject() {
		return application;
	}

	public int getType() {
		// Code 2, which ModelContentPanel maps to ApplicationModel.
		return 2;
	}

	public static String getResourceString(String nm) {
		// Keys are prefixed, so "label001" is looked up as "ApplicationProperties.label001".
		return UIConstant.ADTResLoader.getResourceString("ApplicationProperties." + nm);
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application app) {
		application = app;
	}

	public Module[] getModule() {
		return application.getModule();
	}

	/**
	 * Module children are kept in application.xml: a web, ejb/service or connector child gets
	 * its module entry when added and loses it when removed.
	 */
	public ObjectModel addChildModel(ObjectModel model) {
		// The ObjectModel version runs first; a null result means it refused the child.
		ObjectModel res = super.addChildModel(model);
		// A module entry is added only when the child was accepted and has none yet, so adding a
		// child again does not duplicate its entry.
		if (res != null && findModule(model) == null) {
			Module mod = new Module();
			// Example: a jar child in directory "orders" gets ejb "orders.jar", and a connector
			// child in "mail" gets connector "mail.rar"; any other child, such as an EAModel, gets
			// no entry and res is returned at once.
			if (model instanceof WebAppModel)
				mod.setWeb(((WebAppModel) model).getWeb());
			else if (model instanceof JarModel && ((JarModel) model).getWorkingDirectory() != null)
				mod.setEjb(((JarModel) model).getWorkingDirectory().getName() + ".jar");
			else if (model instanceof ConnectorModel && ((ConnectorModel) model).getConnectorWrkDirectory() != null)
				mod.setConnector(((ConnectorModel) model).getConnectorWrkDirectory().getName() + ".rar");
			else
				return res;
			// Module[] has a fixed length, so the array is copied into a list, extended and copied
			// back; a null module array counts as empty.
			ArrayList list = new ArrayList();
			if (getModule() != null)
				list.addAll(java.util.Arrays.asList(getModule()));
			list.add(mod);
			application.setModule((Module[]) list.toArray(new Module[list.size()]));
		}
		return res;
	}

	public boolean removeChildModel(ObjectModel model) {
		// findModule depends only on the child's own fields and the module array, so it still
		// works after the child has been removed.
		boolean res = super.removeChildModel(model);
		Module mod = findModule(model);
		// The entry is dropped only when the child was really removed and an entry matched.
		if (res && mod != null) {
			// getModule cannot be null here, since findModule returns non-null only when the array
			// exists.
			ArrayList list = new ArrayList(java.util.Arrays.asList(getModule()));
			list.remove(mod);
			application.setModule((Module[]) list.toArray(new Module[list.size()]));
		}
		return res;
	}

	// the module entry of a child, matched by web uri or by archive name without extension
	Module findModule(ObjectModel model) {
		Module[] mods = getModule();
		String name = null;
		if (model instanceof WebAppModel)
			name = ((WebAppModel) model).getWebUri();
		else if (model instanceof JarModel && ((JarModel) model).getWorkingDirectory() != null)
			name = ((JarModel) model).getWorkingDirectory().getName();
		else if (model instanceof ConnectorModel && ((ConnectorModel) model).getConnectorWrkDirectory() != null)
			name = ((ConnectorModel) model).getConnectorWrkDirectory().getName();
		// A child that is not web, jar or connector, or that has no directory, has no name and
		// therefore no entry.
		if (mods == null || name == null)
			return null;
		// Example: a jar child in directory "orders" matches uri "orders" exactly, or "ORDERS.jar"
		// through the case-blind prefix "ORDERS."; "orders-old.jar" does not match.
		for (int i = 0; i < mods.length; i++) {
			// Non-web entries are compared by their ejb uri, or by their connector uri when there
			// is no ejb.
			String uri = mods[i].getEjb() != null ? mods[i].getEjb() : mods[i].getConnector();
			if (model instanceof WebAppModel) {
				if (mods[i].getWeb() != null && name.equals(mods[i].getWeb().getWebUri()))
					return mods[i];
			}
			else if (uri != null && (uri.equals(name) || uri.toUpperCase().startsWith(name.toUpperCase() + ".")))
				return mods[i];
		}
		return null;
	}

	public ArrayList getApplicationContent() {
		return applicationContent;
	}

	public void setApplicationContent(ArrayList list) {
		applicationContent = list;
	}

	public File getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(File dir) {
		workingDirectory = dir;
	}

	public void setApplicationFile(File file) {
		applicationFile = file;
	}

	public ZenvizoEa getZenvizoEa() {
		return zenvizoEa;
	}

	public void setZenvizoEa(ZenvizoEa ea) {
		zenvizoEa = ea;
	}

	public ProcessModel getProcessModel() {
		return processModel;
	}

	public void setProcessModel(ProcessModel model) {
		processModel = model;
	}

	public boolean isProcess() {
		return processModel != null;
	}

	/**
	 * The version is the number after the last "_" of the name ("shop_007" is 7) unless set.
	 */
	public int getApplicationVersion() {
		// A version set to a positive number takes precedence over the name.
		if (applicationVersion > 0)
			return applicationVersion;
		String name = getAdtName();
		// Example: "shop_007" gives idx 4, substring "007" and 7. "shop" gives idx -1, and parsing
		// the whole name fails, so the result is 1. A null name throws inside the try, which also
		// gives 1.
		int idx = (name == null) ? -1 : name.lastIndexOf('_');
		try {
			return Integer.parseInt(name.substring(idx + 1));
		}
		catch (Exception ex) {
			return 1;
		}
	}

	public void setApplicationVersion(int version) {
		applicationVersion = version;
	}

	public String getNamePrefix() {
		String name = getAdtName();
		// Example: "shop_007" gives "shop"; "shop_v2" stays whole because "v2" is not all digits;
		// "_7" stays whole because idx is 0.
		int idx = name.lastIndexOf('_');
		if (idx > 0 && name.substring(idx + 1).matches("[0-9]+"))
			return name.substring(0, idx);
		return name;
	}

	public ArrayList getEnterpriseApplicationsList() {
		ArrayList list = new ArrayList();
		// Keeps only EAModel children, in child order.
		for (int i = 0; i < getChildrenModel().size(); i++)
			if (getChildrenModel().get(i) instanceof EAModel)
				list.add(getChildrenModel().get(i));
		return list;
	}

	public void setEnterpriseApplicationsModels(File file) {
		try {
			// A failed read, or a root object that is not a ZenvizoEa (the cast throws), leaves
			// zenvizoEa null, and no children are added.
			zenvizoEa = (ZenvizoEa) FileUtility.ReadFromXml(file);
		}
		catch (Exception ex) {
			zenvizoEa = null;
		}
		if (zenvizoEa == null || zenvizoEa.getEnterpriseApplication() == null)
			return;
		EnterpriseApplication[] ea = zenvizoEa.getEnterpriseApplication();
		for (int i = 0; i < ea.length; i++) {
			EAModel eaModel = new EAModel(this, ea[i]);
			// addChildModel adds no module entry here, because findModule and the module switch
			// know no EAModel.
			addChildModel(eaModel);
			// Cleared after adding, so freshly loaded entries start out unmodified.
			eaModel.setModified(false);
		}
	}

	public void loadProcessFromFile(File file) {
		try {
			// The process is linked back to this application and its file; any failure clears
			// processModel, so isProcess turns false.
			ProcessModel procModel = new ProcessModel((Process) FileUtility.ReadFromXml(file));
			procModel.setApplication(this);
			procModel.setProcessFile(file);
			processModel = procModel;
		}
		catch (Exception ex) {
			processModel = null;
		}
	}

	/**
	 * Returns the child of the given name or directory, or null when the name is free.
	 */
	public ObjectModel isNewChildValid(String name, int type, File dir) {
		// A child matches by name, compared case-blind, or by the same working directory.
		for (int i = 0; i < getChildrenModel().size(); i++) {
			ObjectModel model = (ObjectModel) getChildrenModel().get(i);
			File wrk = null;
			if (model instanceof JarModel)
				wrk = ((JarModel) model).getWorkingDirectory();
			else if (model instanceof WebAppModel)
				wrk = ((WebAppModel) model).getWorkingDirectory();
			else if (model instanceof ConnectorModel)
				wrk = ((ConnectorModel) model).getConnectorWrkDirectory();
			// Children other than jar, web and connector can match only by name, since wrk stays
			// null for them.
			if (name.equalsIgnoreCase(model.getAdtName()) || (wrk != null && wrk.equals(dir)))
				return model;
		}
		// With no matching child, an existing directory on disk returns this application, so any
		// non-null result means the name or directory is taken.
		if (dir != null && dir.exists())
			return this;
		return null;
	}

	/**
	 * Class path of the application: classes/ and lib/*.jar, then the module directories
	 * (WEB-INF/classes for a web module).
	 */
	public URLClassLoader getURLClassLoader(boolean classes, boolean libs, boolean modules, boolean useURI) {
		// Class path order: classes, then the lib jars in listing order, then the module
		// directories.
		ArrayList files = new ArrayList();
		if (classes)
			files.add(new File(workingDirectory, "classes"));
		if (libs) {
			// listFiles returns null when lib is missing or is not a directory, and the loop guard
			// then skips it.
			File[] jars = new File(workingDirectory, "lib").listFiles();
			for (int i = 0; jars != null && i < jars.length; i++)
				if (jars[i].getName().toLowerCase().endsWith(".jar"))
					files.add(jars[i]);
		}
		if (modules)
			for (int i = 0; i < getChildrenModel().size(); i++) {
				Object model = getChildrenModel().get(i);
				// Jar children add their working directory itself, and web children add
				// WEB-INF/classes under it.
				if (model instanceof JarModel)
					files.add(((JarModel) model).getWorkingDirectory());
				else if (model instanceof WebAppModel)
					files.add(new File(((WebAppModel) model).getWorkingDirectory(), "WEB-INF/classes"));
			}
		URL[] urls = new URL[files.size()];
		try {
			for (int i = 0; i < urls.length; i++)
				urls[i] = useURI ? ((File) files.get(i)).toURI().toURL() : ((File) files.get(i)).toURL();
		}
		catch (Exception ex) {
			// A failed conversion is rethrown unchecked, carrying only the text of the cause.
			throw new IllegalArgumentException(ex.toString());
		}
		// Classes not found in these URLs are looked up through the loader of this class.
		return new URLClassLoader(urls, getClass().getClassLoader());
	}

	// DescriptionOwner
	public void setDescription(String s) {
		// The old value is read before the write, so listeners get both values.
		String old = application.getDescription();
		application.setDescription(s);
		firePropertyChange(APPL_DESC, old, s);
	}

	public String getDescription() {
		return application.getDescription();
	}

	public void setDisplayName(String s) {
		String old = application.getDisplayName();
		application.setDisplayName(s);
		firePropertyChange(APPL_DISPLAY_NAME, old, s);
	}

	public String getDisplayName() {
		return application.getDisplayName();
	}

	public void setLargeIconFile(File file) {
		// The file is copied into the working directory first, then its name is stored.
		setLargeIcon(copyIcon(file));
	}

	public File getLargeIconFile() {
		// Icon names are relative to the working directory.
		return (getLargeIcon() == null) ? null : new File(workingDirectory, getLargeIcon());
	}

	public void setLargeIcon(String s) {
		String old = getLargeIcon();
		// The Icon is created on the first set, so the getters must allow a null Icon.
		if (application.getIcon() == null)
			application.setIcon(new Icon());
		application.getIcon().setLargeIcon(s);
		firePropertyChange(APPL_LARGE_ICON, old, s);
	}

	public String getLargeIcon() {
		return (application.getIcon() == null) ? null : application.getIcon().getLargeIcon();
	}

	public void setSmallIconFile(File file) {
		setSmallIcon(copyIcon(file));
	}

	public File getSmallIconFile() {
		return (getSmallIcon() == null) ? null : new File(workingDirectory, getSmallIcon());
	}

	public void setSmallIcon(String s) {
		String old = getSmallIcon();
		if (application.getIcon() == null)
			application.setIcon(new Icon());
		application.getIcon().setSmallIcon(s);
		firePropertyChange(APPL_SMALL_ICON, old, s);
	}

	public String getSmallIcon() {
		return (application.getIcon() == null) ? null : application.getIcon().getSmallIcon();
	}

	// an icon chosen outside the application is copied into its directory
	String copyIcon(File file) {
		try {
			// The copy is skipped when the file already sits in the working directory. Any
			// failure, including a file with no parent, returns null and so clears the icon name.
			if (!file.getParentFile().equals(workingDirectory))
				FileUtility.CopyFile(file, workingDirectory);
		}
		catch (Exception ex) {
			return null;
		}
		return file.getName();
	}
}
