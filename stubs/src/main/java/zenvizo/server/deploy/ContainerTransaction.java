// Replacement written for this project for the maker's deployment descriptor library: the container-transaction element.
package zenvizo.server.deploy;

public class ContainerTransaction extends DeployDescriptor {
	String description;
	EjbMethod[] method;
	String transAttribute;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public EjbMethod[] getMethod() { return method; }
	public void setMethod(EjbMethod[] v) { method = v; }
	public String getTransAttribute() { return transAttribute; }
	public void setTransAttribute(String v) { transAttribute = v; }
}
