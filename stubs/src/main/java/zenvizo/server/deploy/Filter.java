// Replacement written for this project for the maker's deployment descriptor library: the filter element.
package zenvizo.server.deploy;

public class Filter extends DeployDescriptor {
	Icon icon;
	String filterName, displayName, description, filterClass;
	ParamValue[] initParam;

	public Icon getIcon() { return icon; }
	public void setIcon(Icon v) { icon = v; }
	public String getFilterName() { return filterName; }
	public void setFilterName(String v) { filterName = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getFilterClass() { return filterClass; }
	public void setFilterClass(String v) { filterClass = v; }
	public ParamValue[] getInitParam() { return initParam; }
	public void setInitParam(ParamValue[] v) { initParam = v; }
}
