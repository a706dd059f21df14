package zenvizo.adt.rar;

import java.io.File;
import java.net.URLClassLoader;
import java.util.ArrayList;

import zenvizo.adt.ConfigPropertiesOwner;
import zenvizo.adt.DescriptionOwner;
import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.Connector;
import zenvizo.server.deploy.runtime.RtConnector;

/**
 * Model of a resource adapter (META-INF/ra.xml), parent of its connection factories.
 */
public class ConnectorModel extends AbstractRarModel implements DescriptionOwner, ConfigPropertiesOwner {

	public static final String RAR_CONF_PROP = "rarConfProp";
	public static final String RAR_DISP_NAME = "rarDisplayName";
	public static final String RAR_MCF_IMPL = "rarMcfImpl";

	String name;
	Connector connector;
	File connectorWrkDirectory;
	File raFile;
	ArrayList rarContent;
	boolean removeDirOnCancel;
	String containerAppName;

	public ConnectorModel() {
		this(null);
	}

	public ConnectorModel(ObjectModel parent) {
		super(parent);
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

	public void setZenvizoRaFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtConnector[] getRtConnectors() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRtConnectors(RtConnector[] rtc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getManagedconnectionfactoryClass() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasInboundResourceadapter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public URLClassLoader getURLClassLoader() {
		throw new UnsupportedOperationException("not written yet");
	}

	// ConfigPropertiesOwner
	public void setConfigProperty(ConfigProperty[] cp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ConfigProperty[] getConfigProperty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getConfigPropertiesColumnName() {
		throw new UnsupportedOperationException("not written yet");
	}

	// DescriptionOwner
	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDisplayName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDisplayName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLargeIconFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getLargeIconFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLargeIcon(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getLargeIcon() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSmallIconFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getSmallIconFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSmallIcon(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSmallIcon() {
		throw new UnsupportedOperationException("not written yet");
	}
}
