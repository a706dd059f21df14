// Replacement written for this project for the maker's deployment descriptor library: the servlet element.
package zenvizo.server.deploy;

// A servlet-class or a jsp-file.
public class Servlet extends DeployDescriptor {
	Icon icon;
	String servletName, displayName, description, servletClass, jspFile;
	ParamValue[] initParam;
	String loadOnStartup;
	SecurityRole runAs;
	SecurityRoleRef[] securityRoleRef;

	public Icon getIcon() { return icon; }
	public void setIcon(Icon v) { icon = v; }
	public String getServletName() { return servletName; }
	public void setServletName(String v) { servletName = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getServletClass() { return servletClass; }
	public void setServletClass(String v) { servletClass = v; }
	public String getJspFile() { return jspFile; }
	public void setJspFile(String v) { jspFile = v; }
	public ParamValue[] getInitParam() { return initParam; }
	public void setInitParam(ParamValue[] v) { initParam = v; }
	public String getLoadOnStartup() { return loadOnStartup; }
	public void setLoadOnStartup(String v) { loadOnStartup = v; }
	public SecurityRole getRunAs() { return runAs; }
	public void setRunAs(SecurityRole v) { runAs = v; }
	public SecurityRoleRef[] getSecurityRoleRef() { return securityRoleRef; }
	public void setSecurityRoleRef(SecurityRoleRef[] v) { securityRoleRef = v; }
}
