// Replacement written for this project for the maker's deployment descriptor library: the resource-env-ref element.
package zenvizo.server.deploy;

public class ResourceEnvRef extends DeployDescriptor {
	public static String[] supportedTypes = { "javax.jms.Queue", "javax.jms.Topic" };

	String description, resourceEnvRefName, resourceEnvRefType;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getResourceEnvRefName() { return resourceEnvRefName; }
	public void setResourceEnvRefName(String v) { resourceEnvRefName = v; }
	public String getResourceEnvRefType() { return resourceEnvRefType; }
	public void setResourceEnvRefType(String v) { resourceEnvRefType = v; }
}
