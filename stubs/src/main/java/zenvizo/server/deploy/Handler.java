// Replacement written for this project for the maker's deployment descriptor library: the handler element.
package zenvizo.server.deploy;

public class Handler extends DeployDescriptor {
	String description, displayName;
	Icon icon;
	String handlerName, handlerClass;
	ParamValue[] initParam;
	String[] soapHeader, soapRole;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public Icon getIcon() { return icon; }
	public void setIcon(Icon v) { icon = v; }
	public String getHandlerName() { return handlerName; }
	public void setHandlerName(String v) { handlerName = v; }
	public String getHandlerClass() { return handlerClass; }
	public void setHandlerClass(String v) { handlerClass = v; }
	public ParamValue[] getInitParam() { return initParam; }
	public void setInitParam(ParamValue[] v) { initParam = v; }
	public String[] getSoapHeader() { return soapHeader; }
	public void setSoapHeader(String[] v) { soapHeader = v; }
	public String[] getSoapRole() { return soapRole; }
	public void setSoapRole(String[] v) { soapRole = v; }
}
