// Replacement written for this project for the maker's deployment descriptor library: the ra.xml bean.
package zenvizo.server.deploy;

// Connector 1.0, plus the resourceadapter-version of 1.5.
public class Connector extends DeployDescriptor {
	String displayName, description;
	Icon icon;
	String vendorName, specVersion, eisType, version, resourceadapterVersion;
	License license;
	Resourceadapter resourceadapter;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public Icon getIcon() { return icon; }
	public void setIcon(Icon v) { icon = v; }
	public String getVendorName() { return vendorName; }
	public void setVendorName(String v) { vendorName = v; }
	public String getSpecVersion() { return specVersion; }
	public void setSpecVersion(String v) { specVersion = v; }
	public String getEisType() { return eisType; }
	public void setEisType(String v) { eisType = v; }
	public String getVersion() { return version; }
	public void setVersion(String v) { version = v; }
	public String getResourceadapterVersion() { return resourceadapterVersion; }
	public void setResourceadapterVersion(String v) { resourceadapterVersion = v; }
	public License getLicense() { return license; }
	public void setLicense(License v) { license = v; }
	public Resourceadapter getResourceadapter() { return resourceadapter; }
	public void setResourceadapter(Resourceadapter v) { resourceadapter = v; }
}
