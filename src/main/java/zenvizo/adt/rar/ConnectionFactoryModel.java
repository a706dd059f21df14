/*
 * Edits a connection factory by writing straight through to its RtConnector and firing a property
 * change per edit. Its data directory is derived from the parent connector's work directory plus
 * the "repository" config property, and is null when there is none. The content, operations and
 * credentials files and the create, execute, cleanup and destroy lists are all read from that
 * directory. Config properties are updated in place or appended to the bean's array.
 */
package zenvizo.adt.rar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import zenvizo.adt.ConfigPropertiesOwner;
import zenvizo.connector.manager.AbstractResourceSecurity;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.RtConnector;
import zenvizo.util.FileUtility;
import zenvizo.util.Utility;

/**
 * Model of a connection factory (an RtConnector of zenvizo-ra.xml), child of its connector.
 */
public class ConnectionFactoryModel extends AbstractRarModel implements ConfigPropertiesOwner {

	/**
	 * Event name fired when the whole config-property array is replaced.
	 */
	public static final String JBRAR_CONF_PROP = "jbrarConfProp";

	RtConnector rtConnector;
	/**
	 * Only stored and returned here, like rsNeedSaving.
	 */
	boolean removeDirOnCancel;
	boolean rsNeedSaving;
	/**
	 * All five lists are null until initDataLists runs; rarContent then starts empty and is never
	 * filled here.
	 */
	ArrayList rarContent, createList, executeList, cleanupList, destroyList;

	public ConnectionFactoryModel(ConnectorModel parent) {
		this(parent, new RtConnector());
		// a new factory starts with the connector's properties and their defaults
		rtConnector.setConfigProperty(ConfigProperty.arrayClone(RarUtility.getConfigPropertiesModel(parent)));
	}

	/**
	 * Takes rtc as is, with whatever properties it already holds.
	 */
	public ConnectionFactoryModel(ConnectorModel parent, RtConnector rtc) {
		super(parent);
		rtConnector = rtc;
	}

	public String getAdtName() {
		return getDisplayName();
	}

	public Object getObject() {
		return rtConnector;
	}

	public int getType() {
		return 15;
	}

	public RtConnector getRtConnector() {
		return rtConnector;
	}

	public ConnectorModel getConnectorModel() {
		return (ConnectorModel) getParentModel();
	}

	public boolean getRemoveDirOnCancel() {
		return removeDirOnCancel;
	}

	public void setRemoveDirOnCancel(boolean b) {
		removeDirOnCancel = b;
	}

	public boolean isRSNeedSaving() {
		return rsNeedSaving;
	}

	public void setRSNeedSaving(boolean b) {
		rsNeedSaving = b;
	}

	public int getPersistence() {
		return rtConnector.getPersistence();
	}

	public void setPersistence(int n) {
		int old = rtConnector.getPersistence();
		rtConnector.setPersistence(n);
		firePropertyChange("cfPersistence", new Integer(old), new Integer(n));
	}

	public String getDisplayName() {
		return rtConnector.getName();
	}

	public void setDisplayName(String s) {
		String old = rtConnector.getName();
		rtConnector.setName(s);
		// Fires the connector's display-name event name, so listeners see factory renames under
		// the same key.
		firePropertyChange(ConnectorModel.RAR_DISP_NAME, old, s);
	}

	public String getJndiName() {
		return rtConnector.getJndiName();
	}

	public void setJndiName(String s) {
		String old = rtConnector.getJndiName();
		rtConnector.setJndiName(s);
		firePropertyChange("cfJndiName", old, s);
	}

	public String getManagedconnectionfactoryClass() {
		return getConnectorModel().getManagedconnectionfactoryClass();
	}

	public String getRepositoryName() {
		// toString lets non-String repository values work too.
		Object o = getConfigProperty("repository");
		return o == null ? null : o.toString();
	}

	/** The connector directory plus the repository, or null when the factories keep no data. */
	public File getDataDirectory() {
		// A work directory "wrk" and repository "repo" give wrk/repo; a null or empty repository,
		// or a connector whose factories keep no data, gives null.
		if (!RarUtility.cfHasRepository(getConnectorModel()) || getRepositoryName() == null || getRepositoryName().length() == 0)
			return null;
		return new File(getConnectorModel().getConnectorWrkDirectory(), getRepositoryName());
	}

	public File getContentFile() {
		// A null data directory propagates as a null file, here and in getOperationsFile.
		return getDataDirectory() == null ? null : new File(getDataDirectory(), "content.properties");
	}

	public File getOperationsFile() {
		return getDataDirectory() == null ? null : new File(getDataDirectory(), "operations.properties");
	}

	/** Each screen qualifier of operations.properties with the list of its operations (comma separated). */
	public HashMap getOperations() {
		HashMap map = new HashMap();
		// load returns empty Properties for a null or absent file, so the map is then empty.
		Properties prop = load(getOperationsFile());
		Iterator iter = prop.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// Splits on commas with surrounding spaces: " a , b,c" gives [a, b, c], wrapped in a
			// new ArrayList the caller may modify.
			map.put(key, new ArrayList(Arrays.asList(prop.getProperty(key).trim().split("\\s*,\\s*"))));
		}
		return map;
	}

	/** The credentials of credentials.properties, when the data directory has them. */
	public AbstractResourceSecurity getResourceSecurity() {
		// Null when there is no data directory or no credentials file in it.
		if (getDataDirectory() == null || !new File(getDataDirectory(), "credentials.properties").isFile())
			return null;
		final File file = new File(getDataDirectory(), "credentials.properties");
		// Read once; commit writes prop's current contents back to the same file, while cleanup
		// only empties the in-memory copy.
		final Properties prop = load(file);
		return new AbstractResourceSecurity() {
			public void commit() throws javax.resource.spi.SecurityException {
				try {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						prop.store(fos, "");
					} finally {
						fos.close();
					}
				} catch (Exception ex) {
					// Any write failure is rethrown as a resource SecurityException carrying only
					// the message.
					throw new javax.resource.spi.SecurityException(ex.getMessage());
				}
			}
			public void cleanup() {
				prop.clear();
			}
		};
	}

	/**
	 * Errors are printed and the empty or partly filled Properties are returned, never thrown.
	 */
	static Properties load(File file) {
		Properties prop = new Properties();
		if (file != null && file.isFile()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				try {
					prop.load(fis);
				} finally {
					// The stream is closed even when load fails.
					fis.close();
				}
			} catch (Exception ex) {
				Utility.PrintException(ex);
			}
		}
		return prop;
	}

	/** The screen-qualifier files of data/create, execute, cleanup and destroy, sorted by name. */
	public void initDataLists() {
		// Each call rebuilds every list.
		rarContent = new ArrayList();
		createList = list("create");
		executeList = list("execute");
		cleanupList = list("cleanup");
		destroyList = list("destroy");
	}

	ArrayList list(String dir) {
		ArrayList l = new ArrayList();
		if (getDataDirectory() != null) {
			// Only regular files are kept; subdirectories are dropped.
			File[] files = FileUtility.SortedListFiles(new File(getDataDirectory(), dir));
			for (int i = 0; i < files.length; i++)
				if (files[i].isFile())
					l.add(files[i]);
		}
		return l;
	}

	public ArrayList getRarContent() {
		return rarContent;
	}

	public ArrayList getRarCreateList() {
		return createList;
	}

	public ArrayList getRarExecuteList() {
		return executeList;
	}

	public ArrayList getRarCleanupList() {
		return cleanupList;
	}

	public ArrayList getRarDestroyList() {
		return destroyList;
	}

	public Object getConfigProperty(String name) {
		return rtConnector.getConfigPropertyValue(name);
	}

	public void setConfigProperty(String name, Object value) {
		// The type is taken from the value's class, e.g. an Integer gives "java.lang.Integer", and
		// a null value gives "java.lang.String".
		setConfigProperty(name, value, value == null ? "java.lang.String" : value.getClass().getName());
	}

	/** Updates the property of that name in place, or appends it; the value follows the type. */
	public void setConfigProperty(String name, Object value, String type) {
		ConfigProperty[] cpArray = getConfigProperty();
		int len = cpArray == null ? 0 : cpArray.length;
		ConfigProperty cp = null;
		// Stops at the first property with that name.
		for (int i = 0; i < len && cp == null; i++)
			if (name.equals(cpArray[i].getConfigPropertyName()))
				cp = cpArray[i];
		// The old value is read before the change, for the event.
		Object old = cp == null ? null : cp.getConfigPropertyValue();
		// A null value is stored as "".
		if (value == null)
			value = "";
		if (cp == null) {
			cp = new ConfigProperty();
			cp.setConfigPropertyName(name);
			// With 2 properties, a new one is copied into a length-3 array at index 2;
			// setConfigProperty then fires JBRAR_CONF_PROP before the name event below.
			ConfigProperty[] cpArray2 = new ConfigProperty[len + 1];
			if (len > 0)
				System.arraycopy(cpArray, 0, cpArray2, 0, len);
			cpArray2[len] = cp;
			cp.setConfigPropertyType(type);
			cp.setConfigPropertyValue(value);
			setConfigProperty(cpArray2);
		} else {
			cp.setConfigPropertyType(type);
			cp.setConfigPropertyValue(value);
		}
		// Fired under the property's own name, whether it was added or updated.
		firePropertyChange(name, old, cp.getConfigPropertyValue());
	}

	// ConfigPropertiesOwner
	public void setConfigProperty(ConfigProperty[] cp) {
		ConfigProperty[] old = rtConnector.getConfigProperty();
		rtConnector.setConfigProperty(cp);
		firePropertyChange(JBRAR_CONF_PROP, old, cp);
	}

	public ConfigProperty[] getConfigProperty() {
		return rtConnector.getConfigProperty();
	}

	public String[] getConfigPropertiesColumnName() {
		return null;
	}
}
