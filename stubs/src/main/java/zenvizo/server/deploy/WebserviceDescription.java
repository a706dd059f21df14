// Replacement written for this project for the maker's deployment descriptor library: the webservice-description element.
package zenvizo.server.deploy;

public class WebserviceDescription extends DeployDescriptor {
	String description, displayName;
	Icon icon;
	String webserviceDescriptionName, wsdlFile, jaxrpcMappingFile;
	PortComponent[] portComponent;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public Icon getIcon() { return icon; }
	public void setIcon(Icon v) { icon = v; }
	public String getWebserviceDescriptionName() { return webserviceDescriptionName; }
	public void setWebserviceDescriptionName(String v) { webserviceDescriptionName = v; }
	public String getWsdlFile() { return wsdlFile; }
	public void setWsdlFile(String v) { wsdlFile = v; }
	public String getJaxrpcMappingFile() { return jaxrpcMappingFile; }
	public void setJaxrpcMappingFile(String v) { jaxrpcMappingFile = v; }
	public PortComponent[] getPortComponent() { return portComponent; }
	public void setPortComponent(PortComponent[] v) { portComponent = v; }
}
