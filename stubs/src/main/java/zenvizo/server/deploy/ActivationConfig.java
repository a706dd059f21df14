// Replacement written for this project for the maker's deployment descriptor library: the activation-config element.
package zenvizo.server.deploy;

public class ActivationConfig extends DeployDescriptor {
	String description;
	ActivationConfigProperty[] activationConfigProperty;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public ActivationConfigProperty[] getActivationConfigProperty() { return activationConfigProperty; }
	public void setActivationConfigProperty(ActivationConfigProperty[] v) { activationConfigProperty = v; }
}
