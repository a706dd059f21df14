// Replacement written for this project for the maker's deployment descriptor library: the license element.
package zenvizo.server.deploy;

public class License extends DeployDescriptor {
	String description, licenseRequired;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getLicenseRequired() { return licenseRequired; }
	public void setLicenseRequired(String v) { licenseRequired = v; }
}
