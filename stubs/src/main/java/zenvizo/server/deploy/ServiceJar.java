// Replacement written for this project for the maker's deployment descriptor library: the service-jar.xml bean.
package zenvizo.server.deploy;

public class ServiceJar extends DeployDescriptor {
	String description, displayName, smallIcon, largeIcon;
	Service[] service;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public String getSmallIcon() { return smallIcon; }
	public void setSmallIcon(String v) { smallIcon = v; }
	public String getLargeIcon() { return largeIcon; }
	public void setLargeIcon(String v) { largeIcon = v; }
	public Service[] getService() { return service; }
	public void setService(Service[] v) { service = v; }
}
