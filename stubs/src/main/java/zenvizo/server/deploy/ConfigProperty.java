// Replacement written for this project for the maker's deployment descriptor library: the config-property element.
package zenvizo.server.deploy;

// The value follows the type: a String set with type java.lang.Integer is kept as an Integer, and so on.
public class ConfigProperty extends DeployDescriptor {
	String description, configPropertyName, configPropertyType;
	Object configPropertyValue;

	public static ConfigProperty[] arrayClone(ConfigProperty[] a) {
		if (a == null)
			return null;
		ConfigProperty[] c = new ConfigProperty[a.length];
		for (int i = 0; i < a.length; i++)
			c[i] = (ConfigProperty) a[i].clone();
		return c;
	}

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getConfigPropertyName() { return configPropertyName; }
	public void setConfigPropertyName(String v) { configPropertyName = v; }
	public String getConfigPropertyType() { return configPropertyType; }
	public void setConfigPropertyType(String v) { configPropertyType = v; configPropertyValue = typed(configPropertyValue, v); }
	public Object getConfigPropertyValue() { return configPropertyValue; }
	public void setConfigPropertyValue(Object v) { configPropertyValue = typed(v, configPropertyType); }
}
