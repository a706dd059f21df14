// Replacement written for this project for the maker's deployment descriptor library: the messageadapter element.
package zenvizo.server.deploy;

public class Messageadapter extends DeployDescriptor {
	Messagelistener[] messagelistener;

	public Messagelistener[] getMessagelistener() { return messagelistener; }
	public void setMessagelistener(Messagelistener[] v) { messagelistener = v; }
}
