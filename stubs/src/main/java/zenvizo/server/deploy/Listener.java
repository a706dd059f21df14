// Replacement written for this project for the maker's deployment descriptor library: the listener element.
package zenvizo.server.deploy;

public class Listener extends DeployDescriptor {
	String listenerClass;

	public String getListenerClass() { return listenerClass; }
	public void setListenerClass(String v) { listenerClass = v; }
}
