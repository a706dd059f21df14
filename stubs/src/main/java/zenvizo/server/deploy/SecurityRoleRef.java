// Replacement written for this project for the maker's deployment descriptor library: the security-role-ref element.
package zenvizo.server.deploy;

public class SecurityRoleRef extends DeployDescriptor {
	String description, roleName, roleLink;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String v) { roleName = v; }
	public String getRoleLink() { return roleLink; }
	public void setRoleLink(String v) { roleLink = v; }
}
