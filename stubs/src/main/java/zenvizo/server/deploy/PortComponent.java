// Replacement written for this project for the maker's deployment descriptor library: the port-component element.
package zenvizo.server.deploy;

public class PortComponent extends DeployDescriptor {
	String description, displayName;
	Icon icon;
	String portComponentName, wsdlPort, serviceEndpointInterface;
	ServiceImplBean serviceImplBean;
	Handler[] handler;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public Icon getIcon() { return icon; }
	public void setIcon(Icon v) { icon = v; }
	public String getPortComponentName() { return portComponentName; }
	public void setPortComponentName(String v) { portComponentName = v; }
	public String getWsdlPort() { return wsdlPort; }
	public void setWsdlPort(String v) { wsdlPort = v; }
	public String getServiceEndpointInterface() { return serviceEndpointInterface; }
	public void setServiceEndpointInterface(String v) { serviceEndpointInterface = v; }
	public ServiceImplBean getServiceImplBean() { return serviceImplBean; }
	public void setServiceImplBean(ServiceImplBean v) { serviceImplBean = v; }
	public Handler[] getHandler() { return handler; }
	public void setHandler(Handler[] v) { handler = v; }
}
