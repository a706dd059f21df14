// Replacement written for this project for the maker's deployment descriptor library: the application.xml bean.
package zenvizo.server.deploy;

public class Application extends DeployDescriptor {
	Icon icon;
	String displayName, description;
	Module[] module;
	SecurityRole[] securityRole;

	public Icon getIcon() { return icon; }
	public void setIcon(Icon v) { icon = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public Module[] getModule() { return module; }
	public void setModule(Module[] v) { module = v; }
	public SecurityRole[] getSecurityRole() { return securityRole; }
	public void setSecurityRole(SecurityRole[] v) { securityRole = v; }
}
