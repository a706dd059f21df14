// Replacement written for this project for the maker's deployment descriptor library: the user-data-constraint element.
package zenvizo.server.deploy;

public class UserDataConstraint extends DeployDescriptor {
	String description, transportGuarantee;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getTransportGuarantee() { return transportGuarantee; }
	public void setTransportGuarantee(String v) { transportGuarantee = v; }
}
