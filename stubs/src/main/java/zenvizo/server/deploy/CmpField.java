// Replacement written for this project for the maker's deployment descriptor library: the cmp-field element.
package zenvizo.server.deploy;

public class CmpField extends DeployDescriptor {
	String description, fieldName;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getFieldName() { return fieldName; }
	public void setFieldName(String v) { fieldName = v; }
}
