/*
 * Pairs a server model with a flag saying whether its configuration is loaded from the server.
 * Both values can be replaced through the setters, and null is not rejected.
 */
package zenvizo.adt.common;

import zenvizo.adt.ADTServerModel;

public class LoadServerConfig {
	
	private ADTServerModel asModel;
	private boolean loadFromServer;
	
	public LoadServerConfig(ADTServerModel asModel, boolean loadFromServer) {
		this.asModel = asModel;
		this.loadFromServer = loadFromServer;
	}
	
	public ADTServerModel getADTServerModel() {
		return asModel;
	}
	
	public void setADTServerModel(ADTServerModel asModel) {
		this.asModel = asModel;
	}
	
	public boolean getLoadFromServer() {
		return loadFromServer;
	}
	
	public void setLoadFromServer(boolean loadFromServer) {
		this.loadFromServer = loadFromServer;
	}

}
