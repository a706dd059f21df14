package zenvizo.adt.rar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.adt.ConfigPropertiesOwner;
import zenvizo.connector.manager.AbstractResourceSecurity;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.RtConnector;

/**
 * Model of a connection factory (an RtConnector of zenvizo-ra.xml), child of its connector.
 */
public class ConnectionFactoryModel extends AbstractRarModel implements ConfigPropertiesOwner {

	public static final String JBRAR_CONF_PROP = "jbrarConfProp";

	RtConnector rtConnector;
	boolean removeDirOnCancel;
	boolean rsNeedSaving;

	public ConnectionFactoryModel(ConnectorModel parent) {
		this(parent, new RtConnector());
	}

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
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPersistence(int n) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDisplayName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDisplayName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getJndiName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setJndiName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getManagedconnectionfactoryClass() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRepositoryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getDataDirectory() {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getContentFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getOperationsFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getOperations() {
		throw new UnsupportedOperationException("not written yet");
	}

	public AbstractResourceSecurity getResourceSecurity() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initDataLists() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getRarContent() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getRarCreateList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getRarExecuteList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getRarCleanupList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getRarDestroyList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getConfigProperty(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setConfigProperty(String name, Object value) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setConfigProperty(String name, Object value, String type) {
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
}
