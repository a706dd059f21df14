package zenvizo.adt.procdes;

import java.io.File;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.process.bpel.Process;

/**
 * Model of a process (META-INF/process.xml) of a process application, parent of its components.
 */
public class ProcessModel extends ObjectModel {

	Process process;
	ApplicationModel application;
	ResourcesModel resourcesModel;
	JeefsModel jeefsModel;
	File processFile;

	public ProcessModel(Process bean) {
		super(null);
		process = bean;
	}

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		return process;
	}

	public int getType() {
		return ADTUtility.TYPE_PROCESS;
	}

	public Process getProcess() {
		return process;
	}

	public ApplicationModel getApplication() {
		return application;
	}

	public void setApplication(ApplicationModel appModel) {
		application = appModel;
	}

	public ResourcesModel getResourcesModel() {
		return resourcesModel;
	}

	public void setResourcesModel(ResourcesModel model) {
		resourcesModel = model;
	}

	public JeefsModel getJeefsModel() {
		return jeefsModel;
	}

	public void setJeefsModel(JeefsModel model) {
		jeefsModel = model;
	}

	public void setProcessFile(File file) {
		processFile = file;
	}

	public void setDisplayName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVersion(int version) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getConfigParameter() {
		throw new UnsupportedOperationException("not written yet");
	}
}
