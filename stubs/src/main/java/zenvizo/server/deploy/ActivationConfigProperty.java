// Replacement written for this project for the maker's deployment descriptor library: the activation-config-property element.
package zenvizo.server.deploy;

public class ActivationConfigProperty extends DeployDescriptor {
	String activationConfigPropertyName, activationConfigPropertyValue;

	public String getActivationConfigPropertyName() { return activationConfigPropertyName; }
	public void setActivationConfigPropertyName(String v) { activationConfigPropertyName = v; }
	public String getActivationConfigPropertyValue() { return activationConfigPropertyValue; }
	public void setActivationConfigPropertyValue(String v) { activationConfigPropertyValue = v; }
}
