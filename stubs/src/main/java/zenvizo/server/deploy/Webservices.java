// Replacement written for this project for the maker's deployment descriptor library: the webservices.xml bean.
package zenvizo.server.deploy;

public class Webservices extends DeployDescriptor {
	String description, displayName;
	Icon icon;
	WebserviceDescription[] webserviceDescription;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public Icon getIcon() { return icon; }
	public void setIcon(Icon v) { icon = v; }
	public WebserviceDescription[] getWebserviceDescription() { return webserviceDescription; }
	public void setWebserviceDescription(WebserviceDescription[] v) { webserviceDescription = v; }
}
