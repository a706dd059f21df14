// Replacement written for this project for the maker's deployment descriptor library: the relationships element.
package zenvizo.server.deploy;

public class Relationships extends DeployDescriptor {
	String description;
	EjbRelation[] ejbRelation;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public EjbRelation[] getEjbRelation() { return ejbRelation; }
	public void setEjbRelation(EjbRelation[] v) { ejbRelation = v; }
}
