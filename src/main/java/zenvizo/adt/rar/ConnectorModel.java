/*
 * Models a resource adapter around a Connector bean plus a work directory on disk. Setters fire
 * named property changes and create the resource adapter or icon element on demand, while getters
 * return null instead of creating them. Runtime connectors are read from a descriptor file or set
 * directly. A class loader over the work directory's jars is built on first use and then reused.
 */
package zenvizo.adt.rar;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import zenvizo.adt.ConfigPropertiesOwner;
import zenvizo.adt.DescriptionOwner;
import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.Connector;
import zenvizo.server.deploy.Icon;
import zenvizo.server.deploy.Resourceadapter;
import zenvizo.server.deploy.runtime.RtConnector;
import zenvizo.server.deploy.runtime.ZenvizoRa;
import zenvizo.util.FileUtility;
import zenvizo.util.Utility;

/**
 * Model of a resource adapter (META-INF/ra.xml), parent of its connection factories.
 */
public class ConnectorModel extends AbstractRarModel implements DescriptionOwner, ConfigPropertiesOwner {

	/**
	 * Event names fired by the setters; RAR_DISP_NAME is also fired by connection factories.
	 */
	public static final String RAR_CONF_PROP = "rarConfProp";
	public static final String RAR_DISP_NAME = "rarDisplayName";
	public static final String RAR_MCF_IMPL = "rarMcfImpl";

	/**
	 * The model's own name, returned as its ADT name; it is not written into the connector bean.
	 */
	String name;
	Connector connector;
	File connectorWrkDirectory;
	File raFile;
	ArrayList rarContent;
	boolean removeDirOnCancel;
	String containerAppName;
	/**
	 * Filled by setZenvizoRaFile or setRtConnectors.
	 */
	RtConnector[] rtConnectors;

	public ConnectorModel() {
		this(null);
	}

	public ConnectorModel(ObjectModel parent) {
		super(parent);
		connector = new Connector();
		// A new model starts with an empty resource adapter.
		connector.setResourceadapter(new Resourceadapter());
	}

	public String getAdtName() {
		return name;
	}

	public Object getObject() {
		return connector;
	}

	public int getType() {
		return 3;
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	public Connector getConnector() {
		return connector;
	}

	public void setConnector(Connector c) {
		connector = c;
	}

	public File getConnectorWrkDirectory() {
		return connectorWrkDirectory;
	}

	public void setConnectorWrkDirectory(File dir) {
		connectorWrkDirectory = dir;
	}

	public File getRaFile() {
		return raFile;
	}

	public void setRaFile(File file) {
		raFile = file;
	}

	public ArrayList getRarContent() {
		return rarContent;
	}

	public void setRarContent(ArrayList list) {
		rarContent = list;
	}

	public boolean getRemoveDirOnCancel() {
		return removeDirOnCancel;
	}

	public void setRemoveDirOnCancel(boolean b) {
		removeDirOnCancel = b;
	}

	public void setContainerAppName(String s) {
		containerAppName = s;
	}

	public ConnectorModel getConnectorModel() {
		return this;
	}

	public void setZenvizoRaFile(File file) {
		try {
			// On failure the error is printed, and rtConnectors keeps its previous value.
			rtConnectors = ((ZenvizoRa) FileUtility.ReadFromXml(file)).getRtConnector();
		} catch (Exception ex) {
			Utility.PrintException(ex);
		}
	}

	public RtConnector[] getRtConnectors() {
		return rtConnectors;
	}

	public void setRtConnectors(RtConnector[] rtc) {
		rtConnectors = rtc;
	}

	public String getManagedconnectionfactoryClass() {
		Resourceadapter ra = connector.getResourceadapter();
		if (ra == null)
			return null;
		// When the adapter names no class itself, the class of the first connection definition is
		// returned; the other definitions are not consulted.
		if (ra.getManagedconnectionfactoryClass() == null && ra.getOutboundResourceadapter() != null
				&& ra.getOutboundResourceadapter().getConnectionDefinition() != null)
			return ra.getOutboundResourceadapter().getConnectionDefinition()[0].getManagedconnectionfactoryClass();
		return ra.getManagedconnectionfactoryClass();
	}

	public void setManagedconnectionfactoryClass(String s) {
		// Old value read first, since getResourceadapter below may create the adapter.
		String old = getManagedconnectionfactoryClass();
		getResourceadapter().setManagedconnectionfactoryClass(s);
		firePropertyChange(RAR_MCF_IMPL, old, s);
	}

	public Resourceadapter getResourceadapter() {
		// Created when absent, so setters never find it null.
		if (connector.getResourceadapter() == null)
			connector.setResourceadapter(new Resourceadapter());
		return connector.getResourceadapter();
	}

	public boolean hasInboundResourceadapter() {
		return connector.getResourceadapter() != null && connector.getResourceadapter().getInboundResourceadapter() != null;
	}

	/** Over the jars of the connector directory, built once. */
	public URLClassLoader getURLClassLoader() {
		// Built once; a later change of the work directory does not rebuild it, but
		// setURLClassLoader can replace it.
		if (urlClassLoader == null) {
			ArrayList urls = new ArrayList();
			try {
				// Jars are matched case-insensitively, so "LIB.JAR" counts.
				ArrayList files = FileUtility.listFiles(connectorWrkDirectory.getAbsolutePath(), true);
				for (int i = 0; i < files.size(); i++)
					if (((File) files.get(i)).getName().toLowerCase().endsWith(".jar"))
						urls.add(((File) files.get(i)).toURI().toURL());
			} catch (Exception ex) {
				// On failure the loader is built from the jars gathered so far.
				Utility.PrintException(ex);
			}
			// Parent is this class's own loader, so its classes stay visible to the connector's.
			urlClassLoader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), getClass().getClassLoader());
		}
		return urlClassLoader;
	}

	// ConfigPropertiesOwner
	public void setConfigProperty(ConfigProperty[] cp) {
		ConfigProperty[] old = getConfigProperty();
		getResourceadapter().setConfigProperty(cp);
		firePropertyChange(RAR_CONF_PROP, old, cp);
	}

	public ConfigProperty[] getConfigProperty() {
		// Null when there is no adapter; unlike getResourceadapter, this does not create one.
		return connector.getResourceadapter() == null ? null : connector.getResourceadapter().getConfigProperty();
	}

	public String[] getConfigPropertiesColumnName() {
		return null;
	}

	// DescriptionOwner
	public void setDescription(String s) {
		String old = connector.getDescription();
		connector.setDescription(s);
		firePropertyChange("rarDesc", old, s);
	}

	public String getDescription() {
		return connector.getDescription();
	}

	public void setDisplayName(String s) {
		String old = connector.getDisplayName();
		connector.setDisplayName(s);
		firePropertyChange(RAR_DISP_NAME, old, s);
	}

	public String getDisplayName() {
		return connector.getDisplayName();
	}

	public void setLargeIconFile(File file) {
		setLargeIcon(file == null ? null : relative(file));
	}

	public File getLargeIconFile() {
		// The stored icon path is resolved against the work directory.
		return getLargeIcon() == null ? null : new File(connectorWrkDirectory, getLargeIcon());
	}

	public void setLargeIcon(String s) {
		String old = getLargeIcon();
		getIcon().setLargeIcon(s);
		firePropertyChange("rarLargeIcn", old, s);
	}

	public String getLargeIcon() {
		return connector.getIcon() == null ? null : connector.getIcon().getLargeIcon();
	}

	public void setSmallIconFile(File file) {
		setSmallIcon(file == null ? null : relative(file));
	}

	public File getSmallIconFile() {
		return getSmallIcon() == null ? null : new File(connectorWrkDirectory, getSmallIcon());
	}

	public void setSmallIcon(String s) {
		String old = getSmallIcon();
		getIcon().setSmallIcon(s);
		firePropertyChange("rarSmallIcn", old, s);
	}

	public String getSmallIcon() {
		return connector.getIcon() == null ? null : connector.getIcon().getSmallIcon();
	}

	Icon getIcon() {
		// Creates the icon element on demand, so icon setters never find it null.
		if (connector.getIcon() == null)
			connector.setIcon(new Icon());
		return connector.getIcon();
	}

	// The path inside the connector directory when the file lies there, else the file name.
	String relative(File file) {
		// The trailing separator keeps a sibling such as /w2/a.gif from matching a work directory
		// /w.
		String base = connectorWrkDirectory.getAbsolutePath() + File.separator;
		String path = file.getAbsolutePath();
		// With work directory /w, the file /w/img/a.gif gives "img/a.gif" and /x/b.gif gives
		// "b.gif"; separators become '/'.
		return (path.startsWith(base) ? path.substring(base.length()) : file.getName()).replace(File.separatorChar, '/');
	}
}
