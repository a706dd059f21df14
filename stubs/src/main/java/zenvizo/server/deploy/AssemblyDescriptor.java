// Replacement written for this project for the maker's deployment descriptor library: the assembly-descriptor element.
package zenvizo.server.deploy;

public class AssemblyDescriptor extends DeployDescriptor {
	SecurityRole[] securityRole;
	MethodPermission[] methodPermission;
	ContainerTransaction[] containerTransaction;
	ExcludeList excludeList;

	public SecurityRole[] getSecurityRole() { return securityRole; }
	public void setSecurityRole(SecurityRole[] v) { securityRole = v; }
	public MethodPermission[] getMethodPermission() { return methodPermission; }
	public void setMethodPermission(MethodPermission[] v) { methodPermission = v; }
	public ContainerTransaction[] getContainerTransaction() { return containerTransaction; }
	public void setContainerTransaction(ContainerTransaction[] v) { containerTransaction = v; }
	public ExcludeList getExcludeList() { return excludeList; }
	public void setExcludeList(ExcludeList v) { excludeList = v; }
}
