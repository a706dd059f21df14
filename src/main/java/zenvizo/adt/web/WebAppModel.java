/*
 * Holds the two beans that describe a web module: the WebApp of its web.xml and the Web entry of
 * application.xml, along with a working directory and content lists. Descriptor setters read the
 * old value, write the bean and fire a property change. setWebApp, setWeb and the file and list
 * setters just replace the field and fire nothing. The icon, login configuration and form login
 * configuration are created on first use. The security constraint getters read only the first
 * constraint.
 */
package zenvizo.adt.web;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.DescriptionOwner;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.server.deploy.AuthConstraint;
import zenvizo.server.deploy.EjbRef;
import zenvizo.server.deploy.EnvEntry;
import zenvizo.server.deploy.FormLoginConfig;
import zenvizo.server.deploy.Icon;
import zenvizo.server.deploy.LoginConfig;
import zenvizo.server.deploy.SecurityConstraint;
import zenvizo.server.deploy.SecurityRole;
import zenvizo.server.deploy.Web;
import zenvizo.server.deploy.WebApp;
import zenvizo.server.deploy.WebResourceCollection;

/**
 * Model of a web module (WEB-INF/web.xml and its module entry of application.xml).
 */
public class WebAppModel extends ObjectModel implements DescriptionOwner {

	WebApp webApp;
	Web web;
	/**
	 * The directory that getLargeIconFile and getSmallIconFile resolve icon names against; when it
	 * is null, the name alone is used as a relative path.
	 */
	File workingDirectory;
	File webFile;
	ArrayList webAppContent;
	ArrayList webAppClassList;

	public WebAppModel() {
		this(null);
	}

	/**
	 * Both beans start new, so a fresh module has a WebApp and a Web to edit before setWebApp or
	 * setWeb replaces them.
	 */
	public WebAppModel(ApplicationModel appModel) {
		super(appModel);
		webApp = new WebApp();
		web = new Web();
	}

	public String getAdtName() {
		return getDisplayName();
	}

	public Object getObject() {
		return webApp;
	}

	public int getType() {
		return 32;
	}

	public WebApp getWebApp() {
		return webApp;
	}

	public void setWebApp(WebApp app) {
		webApp = app;
	}

	public Web getWeb() {
		return web;
	}

	public void setWeb(Web w) {
		web = w;
	}

	public File getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(File dir) {
		workingDirectory = dir;
	}

	public void setWebFile(File file) {
		webFile = file;
	}

	public ArrayList getWebAppContent() {
		return webAppContent;
	}

	public void setWebAppContent(ArrayList list) {
		webAppContent = list;
	}

	public ArrayList getWebAppClassList() {
		return webAppClassList;
	}

	public void setWebAppClassList(ArrayList list) {
		webAppClassList = list;
	}

	public String getDisplayName() {
		return webApp.getDisplayName();
	}

	public void setDisplayName(String s) {
		String old = webApp.getDisplayName();
		webApp.setDisplayName(s);
		firePropertyChange("jarDisplayName", old, s);
	}

	public String getDescription() {
		return webApp.getDescription();
	}

	public void setDescription(String s) {
		String old = webApp.getDescription();
		webApp.setDescription(s);
		firePropertyChange("jarDesc", old, s);
	}

	public String getLargeIcon() {
		return (webApp.getIcon() == null) ? null : webApp.getIcon().getLargeIcon();
	}

	public void setLargeIcon(String s) {
		String old = getLargeIcon();
		// old is read before the Icon element is created, so it is null for a module that had no
		// icon.
		if (webApp.getIcon() == null)
			webApp.setIcon(new Icon());
		webApp.getIcon().setLargeIcon(s);
		firePropertyChange("jarLargeIcn", old, s);
	}

	public File getLargeIconFile() {
		// Resolves the stored name against workingDirectory; for example, logo.gif with the
		// working directory /work/app gives /work/app/logo.gif.
		return (getLargeIcon() == null) ? null : new File(workingDirectory, getLargeIcon());
	}

	public void setLargeIconFile(File file) {
		// Only the file's last name is kept, so a file chosen elsewhere is later resolved inside
		// the working directory; /tmp/img/logo.gif is stored as logo.gif.
		setLargeIcon(file.getName());
	}

	public String getSmallIcon() {
		return (webApp.getIcon() == null) ? null : webApp.getIcon().getSmallIcon();
	}

	public void setSmallIcon(String s) {
		String old = getSmallIcon();
		if (webApp.getIcon() == null)
			webApp.setIcon(new Icon());
		webApp.getIcon().setSmallIcon(s);
		firePropertyChange("jarSmallIcn", old, s);
	}

	public File getSmallIconFile() {
		return (getSmallIcon() == null) ? null : new File(workingDirectory, getSmallIcon());
	}

	public void setSmallIconFile(File file) {
		setSmallIcon(file.getName());
	}

	public String getWebUri() {
		return web.getWebUri();
	}

	public void setWebUri(String s) {
		String old = web.getWebUri();
		web.setWebUri(s);
		firePropertyChange("webAppWebUri", old, s);
	}

	public String getContextRoot() {
		return web.getContextRoot();
	}

	public void setContextRoot(String s) {
		String old = web.getContextRoot();
		web.setContextRoot(s);
		firePropertyChange("webAppContextRoot", old, s);
	}

	LoginConfig getLoginConfig() {
		// Creates and attaches an empty LoginConfig when web.xml has none, so every login setter
		// below works on a non-null element; even a plain read through this method adds one.
		if (webApp.getLoginConfig() == null)
			webApp.setLoginConfig(new LoginConfig());
		return webApp.getLoginConfig();
	}

	FormLoginConfig getFormLoginConfig() {
		// Builds on getLoginConfig, so asking for the form configuration also creates the login
		// configuration when it is missing.
		if (getLoginConfig().getFormLoginConfig() == null)
			getLoginConfig().setFormLoginConfig(new FormLoginConfig());
		return getLoginConfig().getFormLoginConfig();
	}

	public void setLoginConfigAuth(String s) {
		// old is read after getLoginConfig may have created the element, so it is null for a
		// module that had no login configuration.
		String old = getLoginConfig().getAuthMethod();
		getLoginConfig().setAuthMethod(s);
		firePropertyChange("webAppLogConfAuth", old, s);
	}

	public void setLoginConfigRealm(String s) {
		String old = getLoginConfig().getRealmName();
		getLoginConfig().setRealmName(s);
		firePropertyChange("webAppLogConfRealm", old, s);
	}

	public void setLoginConfigFormLogin(String s) {
		String old = getFormLoginConfig().getFormLoginPage();
		getFormLoginConfig().setFormLoginPage(s);
		firePropertyChange("webAppLogConfFormLogin", old, s);
	}

	public void setLoginConfigFormErr(String s) {
		String old = getFormLoginConfig().getFormErrorPage();
		getFormLoginConfig().setFormErrorPage(s);
		firePropertyChange("webAppLogConfFormErr", old, s);
	}

	public SecurityRole[] getSecurityRole() {
		return webApp.getSecurityRole();
	}

	public void setSecurityRole(SecurityRole[] roles) {
		SecurityRole[] old = webApp.getSecurityRole();
		webApp.setSecurityRole(roles);
		firePropertyChange("webAppSecRole", old, roles);
	}

	public EjbRef[] getEjbRef() {
		return webApp.getEjbRef();
	}

	public void setEjbRef(EjbRef[] refs) {
		EjbRef[] old = webApp.getEjbRef();
		webApp.setEjbRef(refs);
		firePropertyChange("webAppEjbRef", old, refs);
	}

	public EnvEntry[] getEnvEntry() {
		return webApp.getEnvEntry();
	}

	public void setEnvEntry(EnvEntry[] entries) {
		EnvEntry[] old = webApp.getEnvEntry();
		webApp.setEnvEntry(entries);
		firePropertyChange("webAppEnvEntry", old, entries);
	}

	// the security constraint shown is the first one of web.xml
	SecurityConstraint getSecurityConstraint() {
		SecurityConstraint[] sc = webApp.getSecurityConstraint();
		// Null for a missing or empty constraint array; later constraints are neither shown nor
		// edited through these getters.
		return (sc == null || sc.length == 0) ? null : sc[0];
	}

	public WebResourceCollection[] getWebResourceCollection() {
		// Null when there is no security constraint, and also when the first constraint has no
		// collections.
		return (getSecurityConstraint() == null) ? null : getSecurityConstraint().getWebResourceCollection();
	}

	public AuthConstraint getAuthConstraint() {
		return (getSecurityConstraint() == null) ? null : getSecurityConstraint().getAuthConstraint();
	}

	public void setSecurityConstraint(SecurityConstraint[] sc) {
		// Replaces the whole array, so every constraint is set here, not only the first one read
		// above.
		SecurityConstraint[] old = webApp.getSecurityConstraint();
		webApp.setSecurityConstraint(sc);
		firePropertyChange("webAppSecConstraint", old, sc);
	}
}
