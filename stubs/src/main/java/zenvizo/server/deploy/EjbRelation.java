// Replacement written for this project for the maker's deployment descriptor library: the ejb-relation element.
package zenvizo.server.deploy;

// Two relationship roles.
public class EjbRelation extends DeployDescriptor {
	String description, ejbRelationName;
	EjbRelationshipRole[] ejbRelationshipRole;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getEjbRelationName() { return ejbRelationName; }
	public void setEjbRelationName(String v) { ejbRelationName = v; }
	public EjbRelationshipRole[] getEjbRelationshipRole() { return ejbRelationshipRole; }
	public void setEjbRelationshipRole(EjbRelationshipRole[] v) { ejbRelationshipRole = v; }
}
