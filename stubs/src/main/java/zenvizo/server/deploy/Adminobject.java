// Replacement written for this project for the maker's deployment descriptor library: the adminobject element.
package zenvizo.server.deploy;

public class Adminobject extends DeployDescriptor {
	String adminobjectInterface, adminobjectClass;
	ConfigProperty[] configProperty;

	public String getAdminobjectInterface() { return adminobjectInterface; }
	public void setAdminobjectInterface(String v) { adminobjectInterface = v; }
	public String getAdminobjectClass() { return adminobjectClass; }
	public void setAdminobjectClass(String v) { adminobjectClass = v; }
	public ConfigProperty[] getConfigProperty() { return configProperty; }
	public void setConfigProperty(ConfigProperty[] v) { configProperty = v; }
}
