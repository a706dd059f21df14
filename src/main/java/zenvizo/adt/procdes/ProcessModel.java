/*
 * Wraps a Process bean and builds its child models once, at construction: ports first, then BI
 * reporters, each child pointing back to this model. Changes to the display name and version write
 * through to the bean and mark the model modified. The links to the application, resources model,
 * jeefs model and process file are plain references set by callers and do not touch the modified
 * flag.
 */
package zenvizo.adt.procdes;

import java.io.File;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.process.bpel.BiReporter;
import zenvizo.process.bpel.Port;
import zenvizo.process.bpel.Process;
import zenvizo.server.deploy.ConfigProperty;

/**
 * Model of a process (META-INF/process.xml) of a process application, parent of its components:
 * one PortModel per port, then one BiReporterModel per BI reporter.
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
		Port[] ports = process.getPort();
		// A null port or reporter array yields no children.
		for (int i = 0; ports != null && i < ports.length; i++)
			addChildModel(new PortModel(this, ports[i]));
		BiReporter[] reporters = process.getBiReporter();
		for (int i = 0; reporters != null && i < reporters.length; i++)
			addChildModel(new BiReporterModel(this, reporters[i]));
		// Reset after the children are added, so a freshly loaded process starts unmodified.
		setModified(false);
	}

	/**
	 * The process name, the base key of its messages and transformers.
	 */
	public String getAdtName() {
		return process.getName();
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

	public File getProcessFile() {
		return processFile;
	}

	public void setProcessFile(File file) {
		processFile = file;
	}

	/**
	 * The display name is the process name itself, so this renames the process in the bean.
	 */
	public void setDisplayName(String s) {
		process.setName(s);
		setModified(true);
	}

	public void setVersion(int version) {
		process.setVersion(version);
		setModified(true);
	}

	public ConfigProperty[] getConfigParameter() {
		return process.getConfigParameter();
	}
}
