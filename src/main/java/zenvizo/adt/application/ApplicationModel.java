package zenvizo.adt.application;

import java.io.File;
import java.net.URLClassLoader;
import java.util.ArrayList;

import zenvizo.adt.DescriptionOwner;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.Module;
import zenvizo.server.deploy.runtime.ZenvizoEa;

/**
 * Model of an application (META-INF/application.xml) and parent of its modules.
 */
public class ApplicationModel extends ObjectModel implements DescriptionOwner {

	Application application;
	ArrayList applicationContent;
	File workingDirectory;
	File applicationFile;
	ZenvizoEa zenvizoEa;
	ProcessModel processModel;
	int applicationVersion;

	public ApplicationModel() {
		super(null);
	}

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		return application;
	}

	public int getType() {
		return 2;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application app) {
		application = app;
	}

	public Module[] getModule() {
		throw new UnsupportedOperationException("not written yet");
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

	public int getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(int version) {
		applicationVersion = version;
	}

	public String getNamePrefix() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getEnterpriseApplicationsList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEnterpriseApplicationsModels(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void loadProcessFromFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ObjectModel isNewChildValid(String name, int type, File dir) {
		throw new UnsupportedOperationException("not written yet");
	}

	public URLClassLoader getURLClassLoader(boolean classes, boolean libs, boolean modules, boolean useURI) {
		throw new UnsupportedOperationException("not written yet");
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
