package zenvizo.adt.web;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.server.deploy.AuthConstraint;
import zenvizo.server.deploy.EjbRef;
import zenvizo.server.deploy.EnvEntry;
import zenvizo.server.deploy.SecurityConstraint;
import zenvizo.server.deploy.SecurityRole;
import zenvizo.server.deploy.Web;
import zenvizo.server.deploy.WebApp;
import zenvizo.server.deploy.WebResourceCollection;

/**
 * Model of a web module (WEB-INF/web.xml and its module entry of application.xml).
 */
public class WebAppModel extends ObjectModel {

	WebApp webApp;
	Web web;
	File workingDirectory;
	File webFile;
	ArrayList webAppContent;
	ArrayList webAppClassList;

	public WebAppModel() {
		this(null);
	}

	public WebAppModel(ApplicationModel appModel) {
		super(appModel);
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
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDisplayName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getWebUri() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setWebUri(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setContextRoot(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLoginConfigAuth(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLoginConfigRealm(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLoginConfigFormLogin(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLoginConfigFormErr(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SecurityRole[] getSecurityRole() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSecurityRole(SecurityRole[] roles) {
		throw new UnsupportedOperationException("not written yet");
	}

	public EjbRef[] getEjbRef() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEjbRef(EjbRef[] refs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public EnvEntry[] getEnvEntry() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEnvEntry(EnvEntry[] entries) {
		throw new UnsupportedOperationException("not written yet");
	}

	public WebResourceCollection[] getWebResourceCollection() {
		throw new UnsupportedOperationException("not written yet");
	}

	public AuthConstraint getAuthConstraint() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSecurityConstraint(SecurityConstraint[] sc) {
		throw new UnsupportedOperationException("not written yet");
	}
}
