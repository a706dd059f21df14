// Replacement written for this project for the maker's deployment descriptor library: the security-role element.
package zenvizo.server.deploy;

// Also used for run-as.
public class SecurityRole extends DeployDescriptor {
	String description, roleName;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String v) { roleName = v; }
}
