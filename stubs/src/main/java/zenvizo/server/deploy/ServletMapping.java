// Replacement written for this project for the maker's deployment descriptor library: the servlet-mapping element.
package zenvizo.server.deploy;

public class ServletMapping extends DeployDescriptor {
	String servletName, urlPattern;

	public String getServletName() { return servletName; }
	public void setServletName(String v) { servletName = v; }
	public String getUrlPattern() { return urlPattern; }
	public void setUrlPattern(String v) { urlPattern = v; }
}
