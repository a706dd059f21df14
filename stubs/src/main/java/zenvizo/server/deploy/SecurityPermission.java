// Replacement written for this project for the maker's deployment descriptor library: the security-permission element.
package zenvizo.server.deploy;

public class SecurityPermission extends DeployDescriptor {
	String description, securityPermissionSpec;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getSecurityPermissionSpec() { return securityPermissionSpec; }
	public void setSecurityPermissionSpec(String v) { securityPermissionSpec = v; }
}
