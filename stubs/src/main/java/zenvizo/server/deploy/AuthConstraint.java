// Replacement written for this project for the maker's deployment descriptor library: the auth-constraint element.
package zenvizo.server.deploy;

public class AuthConstraint extends DeployDescriptor {
	String description;
	String[] roleName;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String[] getRoleName() { return roleName; }
	public void setRoleName(String[] v) { roleName = v; }
}
