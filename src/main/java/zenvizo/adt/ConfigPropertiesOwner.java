package zenvizo.adt;

import zenvizo.server.deploy.ConfigProperty;

/**
 * Interface implemented by the objects that contain Config Properties.
 */
public interface ConfigPropertiesOwner {

	/**
	 * Properties are exchanged as a whole array, together with the column names used to show them.
	 */
	void setConfigProperty(ConfigProperty[] configProp);	
	ConfigProperty[] getConfigProperty();
	String[] getConfigPropertiesColumnName();
}
