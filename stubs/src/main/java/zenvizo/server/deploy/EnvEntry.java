// Replacement written for this project for the maker's deployment descriptor library: the env-entry element.
package zenvizo.server.deploy;

// The value follows the type: a String set with type java.lang.Boolean is kept as a Boolean, and so on.
public class EnvEntry extends DeployDescriptor {
	String description, envEntryName, envEntryType;
	Object envEntryValue;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getEnvEntryName() { return envEntryName; }
	public void setEnvEntryName(String v) { envEntryName = v; }
	public String getEnvEntryType() { return envEntryType; }
	public void setEnvEntryType(String v) { envEntryType = v; envEntryValue = typed(envEntryValue, v); }
	public Object getEnvEntryValue() { return envEntryValue; }
	public void setEnvEntryValue(Object v) { envEntryValue = typed(v, envEntryType); }
}
