// Replacement written for this project for the maker's deployment descriptor library: the security-identity element.
package zenvizo.server.deploy;

// An empty use-caller-identity element reads as "".
public class SecurityIdentity extends DeployDescriptor {
	String description, useCallerIdentity;
	SecurityRole runAs;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getUseCallerIdentity() { return useCallerIdentity; }
	public void setUseCallerIdentity(String v) { useCallerIdentity = v; }
	public SecurityRole getRunAs() { return runAs; }
	public void setRunAs(SecurityRole v) { runAs = v; }
}
