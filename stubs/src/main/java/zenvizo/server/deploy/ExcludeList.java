// Replacement written for this project for the maker's deployment descriptor library: the exclude-list element.
package zenvizo.server.deploy;

public class ExcludeList extends DeployDescriptor {
	String description;
	EjbMethod[] method;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public EjbMethod[] getMethod() { return method; }
	public void setMethod(EjbMethod[] v) { method = v; }
}
