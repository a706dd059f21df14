// Replacement written for this project for the maker's deployment descriptor library: the activationspec element.
package zenvizo.server.deploy;

// A required-config-property holds description and name only.
public class Activationspec extends DeployDescriptor {
	String activationspecClass;
	ConfigProperty[] requiredConfigProperty;

	public String getActivationspecClass() { return activationspecClass; }
	public void setActivationspecClass(String v) { activationspecClass = v; }
	public ConfigProperty[] getRequiredConfigProperty() { return requiredConfigProperty; }
	public void setRequiredConfigProperty(ConfigProperty[] v) { requiredConfigProperty = v; }
}
