// Replacement written for this project for the maker's deployment descriptor library: the filter-mapping element.
package zenvizo.server.deploy;

// A url-pattern or a servlet-name.
public class FilterMapping extends DeployDescriptor {
	String filterName, urlPattern, servletName;

	public String getFilterName() { return filterName; }
	public void setFilterName(String v) { filterName = v; }
	public String getUrlPattern() { return urlPattern; }
	public void setUrlPattern(String v) { urlPattern = v; }
	public String getServletName() { return servletName; }
	public void setServletName(String v) { servletName = v; }
}
