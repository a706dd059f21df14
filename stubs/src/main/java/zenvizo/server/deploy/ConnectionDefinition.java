// Replacement written for this project for the maker's deployment descriptor library: the connection-definition element.
package zenvizo.server.deploy;

public class ConnectionDefinition extends DeployDescriptor {
	String managedconnectionfactoryClass;
	ConfigProperty[] configProperty;
	String connectionfactoryInterface, connectionfactoryImplClass, connectionInterface, connectionImplClass;

	public String getManagedconnectionfactoryClass() { return managedconnectionfactoryClass; }
	public void setManagedconnectionfactoryClass(String v) { managedconnectionfactoryClass = v; }
	public ConfigProperty[] getConfigProperty() { return configProperty; }
	public void setConfigProperty(ConfigProperty[] v) { configProperty = v; }
	public String getConnectionfactoryInterface() { return connectionfactoryInterface; }
	public void setConnectionfactoryInterface(String v) { connectionfactoryInterface = v; }
	public String getConnectionfactoryImplClass() { return connectionfactoryImplClass; }
	public void setConnectionfactoryImplClass(String v) { connectionfactoryImplClass = v; }
	public String getConnectionInterface() { return connectionInterface; }
	public void setConnectionInterface(String v) { connectionInterface = v; }
	public String getConnectionImplClass() { return connectionImplClass; }
	public void setConnectionImplClass(String v) { connectionImplClass = v; }
}
