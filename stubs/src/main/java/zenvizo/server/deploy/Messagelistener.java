// Replacement written for this project for the maker's deployment descriptor library: the messagelistener element.
package zenvizo.server.deploy;

public class Messagelistener extends DeployDescriptor {
	String messagelistenerType;
	Activationspec activationspec;

	public String getMessagelistenerType() { return messagelistenerType; }
	public void setMessagelistenerType(String v) { messagelistenerType = v; }
	public Activationspec getActivationspec() { return activationspec; }
	public void setActivationspec(Activationspec v) { activationspec = v; }
}
