// Replacement written for this project for the maker's deployment descriptor library: the method-permission element.
package zenvizo.server.deploy;

// unchecked is an empty element: any value set is kept as "".
public class MethodPermission extends DeployDescriptor {
	String description;
	String[] roleName;
	String unchecked;
	EjbMethod[] method;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String[] getRoleName() { return roleName; }
	public void setRoleName(String[] v) { roleName = v; }
	public String getUnchecked() { return unchecked; }
	public void setUnchecked(String v) { unchecked = v == null ? null : ""; }
	public EjbMethod[] getMethod() { return method; }
	public void setMethod(EjbMethod[] v) { method = v; }
}
