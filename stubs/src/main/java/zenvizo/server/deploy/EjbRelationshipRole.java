// Replacement written for this project for the maker's deployment descriptor library: the ejb-relationship-role element.
package zenvizo.server.deploy;

// An empty cascade-delete element reads as "".
public class EjbRelationshipRole extends DeployDescriptor {
	String description, ejbRelationshipRoleName, multiplicity, cascadeDelete;
	RelationshipRoleSource relationshipRoleSource;
	CmrField cmrField;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getEjbRelationshipRoleName() { return ejbRelationshipRoleName; }
	public void setEjbRelationshipRoleName(String v) { ejbRelationshipRoleName = v; }
	public String getMultiplicity() { return multiplicity; }
	public void setMultiplicity(String v) { multiplicity = v; }
	public String getCascadeDelete() { return cascadeDelete; }
	public void setCascadeDelete(String v) { cascadeDelete = v; }
	public RelationshipRoleSource getRelationshipRoleSource() { return relationshipRoleSource; }
	public void setRelationshipRoleSource(RelationshipRoleSource v) { relationshipRoleSource = v; }
	public CmrField getCmrField() { return cmrField; }
	public void setCmrField(CmrField v) { cmrField = v; }
}
