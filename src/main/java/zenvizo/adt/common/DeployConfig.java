/*
 * Mutable holder for the choices of one deployment run: three deploy flags, the target server,
 * selected applications, connections and libraries as maps, and selected principals and web
 * service resources as lists. It also carries the process model and the ManagerContainer to use.
 * Each setter stores the reference it is given, so later changes the caller makes to a passed map
 * or list are seen through the getters. The fields are package-private and can also be read
 * directly from this package. Nothing is validated, so any member may still be null when read.
 */
package zenvizo.adt.common;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.procdes.ProcessModel;

public class DeployConfig {
	
	boolean deployConfig;
	boolean deployJeefs;
	boolean deployResources;
	ADTServerModel targetServer;
	/**
	 * These maps are raw types, so their key and value types are set only by the code that fills
	 * them.
	 */
	HashMap selectedApplications;
	HashMap selectedConnections;
	HashMap selectedLibs;
	
	ArrayList selectedPrincipals;
	ArrayList selectedWebServiceResources;
	ProcessModel processModel;
	/**
	 * Gives deployment code access to the per-server managers and data engine connections.
	 */
	ManagerContainer mgrContainer;
	
	public ProcessModel getProcessModel() {
		return processModel;
	}
	
	public void setProcessModel(ProcessModel processModel) {
		this.processModel = processModel;
	}
	
	public ManagerContainer getManagerContainer() {
		return mgrContainer;
	}
	
	public void setManagerContainer(ManagerContainer mgrContainer) {
		this.mgrContainer = mgrContainer;
	}

	public HashMap getSelectedApplications() {
		return selectedApplications;
	}

	public void setSelectedApplications(HashMap selectedApplications) {
		this.selectedApplications = selectedApplications;
	}

	public HashMap getSelectedConnections() {
		return selectedConnections;
	}

	public void setSelectedConnections(HashMap selectedConnections) {
		this.selectedConnections = selectedConnections;
	}

	public HashMap getSelectedLibs() {
		return selectedLibs;
	}

	public void setSelectedLibs(HashMap selectedLibs) {
		this.selectedLibs = selectedLibs;
	}

	public ArrayList getSelectedPrincipals() {
		return selectedPrincipals;
	}

	public void setSelectedPrincipals(ArrayList selectedPrincipals) {
		this.selectedPrincipals = selectedPrincipals;
	}

	public ArrayList getSelectedWebServiceResources() {
		return selectedWebServiceResources;
	}

	public void setSelectedWebServiceResources(ArrayList slectedWebServiceResources) {
		this.selectedWebServiceResources = slectedWebServiceResources;
	}

	public ADTServerModel getTargetServer() {
		return targetServer;
	}

	public void setTargetServer(ADTServerModel targetServer) {
		this.targetServer = targetServer;
	}

	public void setDeployConfig(boolean b) {
		deployConfig = b;
	}

	public boolean getDeployConfig() {
		return deployConfig;
	}

	public void setDeployJeefs(boolean b) {
		deployJeefs = b;
	}

	public boolean getDeployJeefs() {
		return deployJeefs;
	}

	public void setDeployResources(boolean b) {
		deployResources = b;
	}

	public boolean getDeployResources() {
		return deployResources;
	}
	
}
