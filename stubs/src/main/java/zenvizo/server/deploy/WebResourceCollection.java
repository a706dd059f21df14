// Replacement written for this project for the maker's deployment descriptor library: the web-resource-collection element.
package zenvizo.server.deploy;

public class WebResourceCollection extends DeployDescriptor {
	String webResourceName, description;
	String[] urlPattern, httpMethod;

	public String getWebResourceName() { return webResourceName; }
	public void setWebResourceName(String v) { webResourceName = v; }
	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String[] getUrlPattern() { return urlPattern; }
	public void setUrlPattern(String[] v) { urlPattern = v; }
	public String[] getHttpMethod() { return httpMethod; }
	public void setHttpMethod(String[] v) { httpMethod = v; }
}
