package zenvizo.adt.rar;

import java.net.URLClassLoader;

import zenvizo.adt.ObjectModel;

/**
 * Common state of the connector and connection factory models.
 */
public abstract class AbstractRarModel extends ObjectModel {

	URLClassLoader urlClassLoader;

	public AbstractRarModel(ObjectModel parent) {
		super(parent);
	}

	public void setURLClassLoader(URLClassLoader loader) {
		urlClassLoader = loader;
	}

	/** The connector itself, or the connector holding the factory. */
	public abstract ConnectorModel getConnectorModel();

	public abstract String getManagedconnectionfactoryClass();
}
