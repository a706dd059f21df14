/*
 * Keeps an EJB jar's descriptor bean in step with its child EjbModels. addChildModel and
 * removeChildModel also edit the session, entity and message-driven arrays, while initChildModel
 * only attaches a child already read from the descriptor. Security roles and method permissions
 * live in an assembly descriptor that is created on first write. Removing a bean or setting roles
 * raises methodPermissionNeedUpdate, and buildMethodPermission prunes the permissions to the beans
 * and roles that remain. Other members read the runtime and generated descriptors from XML, list
 * the jar directory, and build a class path rooted at the working directory.
 */
package zenvizo.adt.ejb;

import java.io.File;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.server.deploy.AssemblyDescriptor;
import zenvizo.server.deploy.EjbJar;
import zenvizo.server.deploy.EjbMethod;
import zenvizo.server.deploy.EnterpriseBeans;
import zenvizo.server.deploy.Entity;
import zenvizo.server.deploy.MessageDriven;
import zenvizo.server.deploy.MethodPermission;
import zenvizo.server.deploy.SecurityRole;
import zenvizo.server.deploy.ServerObject;
import zenvizo.server.deploy.Session;
import zenvizo.server.deploy.Webservices;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.server.deploy.runtime.ZenvizoEjbJar;
import zenvizo.ui.JBFile;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;
import zenvizo.util.Utility;

/**
 * Model of an EJB jar (META-INF/ejb-jar.xml), parent of its EJBs and runtime jars.
 */
public class EjbJarModel extends JarModel {

	/**
	 * Loaded once when the class is initialised and shared by every instance.
	 */
	public static final ImageIcon generatedIcon = UIFactory.getImageIcon("generatedIcon");

	EjbJar ejbJar;
	File ejbJarFile;
	File ejbDescrFile;
	Object ejbDescr;
	ZenvizoEjbJar zenvizoEjbJar;
	File largeIconFile;
	File smallIconFile;
	ArrayList ejbJarContent;
	/**
	 * Set by removeChildModel and setSecurityRole; nothing in this class clears it.
	 */
	boolean methodPermissionNeedUpdate;
	Webservices webservices;

	public EjbJarModel() {
		this(null);
	}

	public EjbJarModel(ApplicationModel appModel) {
		super(appModel);
		// Starting from an empty EjbJar lets the bean getters below dereference ejbJar straight
		// away.
		ejbJar = new EjbJar();
	}

	public String getAdtName() {
		return getDisplayName();
	}

	public Object getObject() {
		return ejbJar;
	}

	public int getType() {
		return 4;
	}

	public EjbJar getEjbJar() {
		return ejbJar;
	}

	public void setEjbJar(EjbJar jar) {
		ejbJar = jar;
	}

	public ArrayList getEjbJarContent() {
		return ejbJarContent;
	}

	public void setEjbJarContent(ArrayList list) {
		ArrayList old = ejbJarContent;
		ejbJarContent = list;
		firePropertyChange("ejbJarContent", old, list);
	}

	public Webservices getWebservices() {
		return webservices;
	}

	public void setWebservices(Webservices ws) {
		webservices = ws;
	}

	public boolean getMethodPermissionNeedUpdate() {
		return methodPermissionNeedUpdate;
	}

	public void setMethodPermissionNeedUpdate(boolean b) {
		methodPermissionNeedUpdate = b;
	}

	public void setEjbJarFile(File file) {
		ejbJarFile = file;
	}

	public void setZenvizoEjbJarFile(File file) {
		try {
			// A read or cast failure is only printed, so zenvizoEjbJar keeps its previous value,
			// which may be null.
			zenvizoEjbJar = (ZenvizoEjbJar) FileUtility.ReadFromXml(file);
		} catch (Exception ex) {
			Utility.PrintException(ex);
		}
	}

	public RtEjbJar[] getRtEjbJars() {
		return zenvizoEjbJar == null ? null : zenvizoEjbJar.getRtEjbJar();
	}

	// generate.xml marks a generated jar; its bean is kept only when the binding knows it.
	public void setEjbDescrFile(File file) {
		// The file is kept even when parsing fails below, so isGenerated still reports true with a
		// null ejbDescr.
		ejbDescrFile = file;
		try {
			ejbDescr = FileUtility.ReadFromXml(file);
		} catch (Exception ex) {
			ejbDescr = null;
		}
	}

	public Object getEjbDescr() {
		return ejbDescr;
	}

	public boolean isGenerated() {
		return ejbDescrFile != null;
	}

	public Session[] getSession() {
		return ejbJar.getEnterpriseBeans() == null ? null : ejbJar.getEnterpriseBeans().getSession();
	}

	public Entity[] getEntity() {
		return ejbJar.getEnterpriseBeans() == null ? null : ejbJar.getEnterpriseBeans().getEntity();
	}

	public MessageDriven[] getMessageDriven() {
		return ejbJar.getEnterpriseBeans() == null ? null : ejbJar.getEnterpriseBeans().getMessageDriven();
	}

	/**
	 * Adds an EJB read from the bean: the EjbJar is left as it is.
	 */
	public void initChildModel(EjbModel model) {
		// Calls the superclass directly, skipping the override below, so the descriptor arrays are
		// not touched a second time for a bean that is already in them.
		super.addChildModel(model);
	}

	/**
	 * A new EJB also goes into the enterprise beans of the EjbJar.
	 */
	public ObjectModel addChildModel(ObjectModel model) {
		ObjectModel m = super.addChildModel(model);
		// The instanceof test also covers a null result from the superclass.
		if (m instanceof EjbModel)
			setBean(((EjbModel) m).getEjb(), true);
		return m;
	}

	public boolean removeChildModel(ObjectModel model) {
		boolean b = super.removeChildModel(model);
		// The descriptor is edited only when the child was actually removed.
		if (b && model instanceof EjbModel) {
			setBean(((EjbModel) model).getEjb(), false);
			methodPermissionNeedUpdate = true;
		}
		return b;
	}

	void setBean(ServerObject o, boolean add) {
		EnterpriseBeans eb = ejbJar.getEnterpriseBeans();
		if (eb == null)
			ejbJar.setEnterpriseBeans(eb = new EnterpriseBeans());
		// Any bean that is neither Session nor Entity is handled as message-driven.
		if (o instanceof Session)
			eb.setSession((Session[]) change(eb.getSession(), o, Session.class, add));
		else if (o instanceof Entity)
			eb.setEntity((Entity[]) change(eb.getEntity(), o, Entity.class, add));
		else
			eb.setMessageDriven((MessageDriven[]) change(eb.getMessageDriven(), o, MessageDriven.class, add));
	}

	/**
	 * The array with o appended (kept once) or taken out, compared by identity; empty gives null.
	 */
	static Object[] change(Object[] array, Object o, Class c, boolean add) {
		// Example: from [a, b], adding b returns the same array, adding c gives [a, b, c], and
		// removing a gives [b]. Removing b from [b] gives null. Objects that are equal but
		// distinct are both kept.
		ArrayList list = new ArrayList();
		for (int i = 0; array != null && i < array.length; i++)
			if (array[i] != o)
				list.add(array[i]);
			else if (add)
				return array;
		if (add)
			list.add(o);
		// Array.newInstance builds an array of the requested class, so callers can cast the result
		// to Session[], Entity[] or MethodPermission[].
		return list.isEmpty() ? null : list.toArray((Object[]) Array.newInstance(c, list.size()));
	}

	AssemblyDescriptor getAssemblyDescriptor() {
		// Only write paths create the assembly descriptor; the getters below return null when it
		// is absent.
		if (ejbJar.getAssemblyDescriptor() == null)
			ejbJar.setAssemblyDescriptor(new AssemblyDescriptor());
		return ejbJar.getAssemblyDescriptor();
	}

	public SecurityRole[] getSecurityRole() {
		return ejbJar.getAssemblyDescriptor() == null ? null : ejbJar.getAssemblyDescriptor().getSecurityRole();
	}

	public void setSecurityRole(SecurityRole[] roles) {
		SecurityRole[] old = getSecurityRole();
		getAssemblyDescriptor().setSecurityRole(roles);
		methodPermissionNeedUpdate = true;
		firePropertyChange("securityRole", old, roles);
	}

	public MethodPermission[] getMethodPermission() {
		return ejbJar.getAssemblyDescriptor() == null ? null : ejbJar.getAssemblyDescriptor().getMethodPermission();
	}

	public void setMethodPermission(MethodPermission[] mp) {
		MethodPermission[] old = getMethodPermission();
		getAssemblyDescriptor().setMethodPermission(mp);
		firePropertyChange("methodPermission", old, mp);
	}

	public void addMethodPermission(MethodPermission mp) {
		// The permission is appended unless this same instance is already present.
		setMethodPermission((MethodPermission[]) change(getMethodPermission(), mp, MethodPermission.class, true));
	}

	/**
	 * The permissions again, keeping only the methods of EJBs still in the jar and the roles still
	 * declared; a permission left with no method, or with no role unless unchecked, is dropped.
	 */
	public MethodPermission[] buildMethodPermission() {
		MethodPermission[] mp = getMethodPermission();
		ArrayList ejbs = new ArrayList();
		// Only EJB names of current EjbModel children count; permissions on any other bean lose
		// those methods.
		for (int i = 0; i < getChildrenModel().size(); i++)
			if (getChildrenModel().get(i) instanceof EjbModel)
				ejbs.add(((EjbModel) getChildrenModel().get(i)).getEjbName());
		ArrayList roles = new ArrayList();
		SecurityRole[] sr = getSecurityRole();
		for (int i = 0; sr != null && i < sr.length; i++)
			roles.add(sr[i].getRoleName());
		ArrayList list = new ArrayList();
		for (int i = 0; mp != null && i < mp.length; i++) {
			ArrayList methods = new ArrayList();
			for (int k = 0; mp[i].getMethod() != null && k < mp[i].getMethod().length; k++)
				if (ejbs.contains(mp[i].getMethod()[k].getEjbName()))
					methods.add(mp[i].getMethod()[k]);
			ArrayList names = new ArrayList();
			for (int k = 0; mp[i].getRoleName() != null && k < mp[i].getRoleName().length; k++)
				if (roles.contains(mp[i].getRoleName()[k]))
					names.add(mp[i].getRoleName()[k]);
			// Example: methods on beans A and X, where X was removed, with roles r1 and an
			// undeclared r9, become methods on A with role r1. A permission whose methods all name
			// X is dropped.
			if (methods.isEmpty() || (names.isEmpty() && mp[i].getUnchecked() == null))
				continue;
			// The kept MethodPermission objects are changed in place; the pruned array is only
			// returned, never stored by this method.
			mp[i].setMethod((EjbMethod[]) methods.toArray(new EjbMethod[methods.size()]));
			mp[i].setRoleName(names.isEmpty() ? null : (String[]) names.toArray(new String[names.size()]));
			list.add(mp[i]);
		}
		return list.isEmpty() ? null : (MethodPermission[]) list.toArray(new MethodPermission[list.size()]);
	}

	public URLClassLoader getURLClassLoader() {
		// Created once and cached in the inherited field, with this class's loader as parent.
		// After a MalformedURLException it stays null, so the next call tries again.
		if (urlClassLoader == null)
			try {
				urlClassLoader = new URLClassLoader(new URL[] { getWorkingDirectory().toURI().toURL() },
						EjbJarModel.class.getClassLoader());
			} catch (MalformedURLException ex) {
				Utility.PrintException(ex);
			}
		return urlClassLoader;
	}

	/**
	 * Files and directories of the jar directory, less META-INF and the descriptors in it.
	 */
	public static ArrayList parseContent(EjbJarModel model) {
		ArrayList list = new ArrayList();
		File meta = new File(model.getWorkingDirectory(), "META-INF");
		try {
			ArrayList files = FileUtility.GetFileListFromDir(model.getWorkingDirectory(), true);
			for (int i = 0; i < files.size(); i++) {
				File f = (File) files.get(i);
				String n = f.getName().toLowerCase();
				// META-INF itself is left out, and so is any entry directly in it whose lowercased
				// name is one of the four descriptors. Every other entry is wrapped as a JBFile.
				if (!f.equals(meta) && !(meta.equals(f.getParentFile()) && (n.equals("ejb-jar.xml")
						|| n.equals("zenvizo-ejb-jar.xml") || n.equals("generate.xml") || n.equals("ejb-jar-content.properties"))))
					list.add(new JBFile(f.getAbsolutePath()));
			}
		} catch (Exception ex) {
			// On failure, the entries collected so far are still returned.
			Utility.PrintException(ex);
		}
		return list;
	}

	public static String buildClassPath(EjbJarModel model) {
		// The working directory comes first, so its classes are found before those on the running
		// class path.
		return model.getWorkingDirectory().getAbsolutePath() + File.pathSeparator + System.getProperty("java.class.path");
	}

	File getIconFile(String name) {
		// The icon name is resolved relative to the working directory. It gives null when either
		// the name or the directory is missing.
		return name == null || getWorkingDirectory() == null ? null : new File(getWorkingDirectory(), name);
	}

	// DescriptionOwner
	public void setDescription(String s) {
		String old = ejbJar.getDescription();
		ejbJar.setDescription(s);
		firePropertyChange("jarDesc", old, s);
	}

	public String getDescription() {
		return ejbJar.getDescription();
	}

	public void setDisplayName(String s) {
		String old = ejbJar.getDisplayName();
		ejbJar.setDisplayName(s);
		firePropertyChange("jarDisplayName", old, s);
	}

	public String getDisplayName() {
		return ejbJar.getDisplayName();
	}

	public void setLargeIconFile(File file) {
		largeIconFile = file;
	}

	public File getLargeIconFile() {
		// A file set explicitly wins; otherwise the file is derived from the icon name in the
		// descriptor.
		return largeIconFile != null ? largeIconFile : getIconFile(getLargeIcon());
	}

	public void setLargeIcon(String s) {
		String old = ejbJar.getLargeIcon();
		ejbJar.setLargeIcon(s);
		firePropertyChange("jarLargeIcn", old, s);
	}

	public String getLargeIcon() {
		return ejbJar.getLargeIcon();
	}

	public void setSmallIconFile(File file) {
		smallIconFile = file;
	}

	public File getSmallIconFile() {
		return smallIconFile != null ? smallIconFile : getIconFile(getSmallIcon());
	}

	public void setSmallIcon(String s) {
		String old = ejbJar.getSmallIcon();
		ejbJar.setSmallIcon(s);
		firePropertyChange("jarSmallIcn", old, s);
	}

	public String getSmallIcon() {
		return ejbJar.getSmallIcon();
	}
}
