// Replacement written for this project for the maker's deployment descriptor library: the context-param and init-param elements.
package zenvizo.server.deploy;

// Used for context-param and init-param.
public class ParamValue extends DeployDescriptor {
	String paramName, paramValue, description;

	public String getParamName() { return paramName; }
	public void setParamName(String v) { paramName = v; }
	public String getParamValue() { return paramValue; }
	public void setParamValue(String v) { paramValue = v; }
	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
}
