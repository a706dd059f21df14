// Replacement written for this project for the maker's deployment descriptor library: the cmr-field element.
package zenvizo.server.deploy;

public class CmrField extends DeployDescriptor {
	String description, cmrFieldName, cmrFieldType;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getCmrFieldName() { return cmrFieldName; }
	public void setCmrFieldName(String v) { cmrFieldName = v; }
	public String getCmrFieldType() { return cmrFieldType; }
	public void setCmrFieldType(String v) { cmrFieldType = v; }
}
