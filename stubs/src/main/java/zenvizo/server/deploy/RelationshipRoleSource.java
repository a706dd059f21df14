// Replacement written for this project for the maker's deployment descriptor library: the relationship-role-source element.
package zenvizo.server.deploy;

public class RelationshipRoleSource extends DeployDescriptor {
	String description, ejbName;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getEjbName() { return ejbName; }
	public void setEjbName(String v) { ejbName = v; }
}
