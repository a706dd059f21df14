// Replacement written for this project for the maker's deployment descriptor library: the icon element.
package zenvizo.server.deploy;

public class Icon extends DeployDescriptor {
	String smallIcon, largeIcon;

	public String getSmallIcon() { return smallIcon; }
	public void setSmallIcon(String v) { smallIcon = v; }
	public String getLargeIcon() { return largeIcon; }
	public void setLargeIcon(String v) { largeIcon = v; }
}
