package zenvizo.adt.ejb;

import java.io.File;

import zenvizo.adt.DescriptionOwner;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.server.deploy.EjbRef;
import zenvizo.server.deploy.Entity;
import zenvizo.server.deploy.EnvEntry;
import zenvizo.server.deploy.MessageDriven;
import zenvizo.server.deploy.ResourceEnvRef;
import zenvizo.server.deploy.ResourceRef;
import zenvizo.server.deploy.ServerObject;
import zenvizo.server.deploy.Session;
import zenvizo.ui.util.UIConstant;

/**
 * Model of an EJB (session, entity or message-driven) of an EJB jar.
 */
public class EjbModel extends ObjectModel implements DescriptionOwner {

	public static final String[] messTypes = { "javax.jms.MessageListener", "javax.resource.cci.MessageListener" };

	ServerObject ejb;
	ConnectorModel iraModel;

	public EjbModel(ServerObject bean, EjbJarModel parent) {
		super(parent);
		ejb = bean;
	}

	public EjbModel(int ejbType, EjbJarModel parent) {
		this(ejbType == 0 ? (ServerObject) new Session() : ejbType == 1 ? (ServerObject) new Entity() : new MessageDriven(), parent);
	}

	public String getAdtName() {
		return getEjbName();
	}

	public Object getObject() {
		return ejb;
	}

	public int getType() {
		return 8;
	}

	public ServerObject getEjb() {
		return ejb;
	}

	/**
	 * 0 = session, 1 = entity, 2 = message-driven.
	 */
	public int getEjbType() {
		return ejb instanceof Session ? 0 : ejb instanceof Entity ? 1 : 2;
	}

	public void setIraModel(ConnectorModel model) {
		iraModel = model;
	}

	public boolean isEndPoint() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getEjbName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEjbName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEjbClass(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getHome() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setHome(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRemote() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRemote(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getLocalHome() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getLocal() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSessionType(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMessagingType(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMessageSelector(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPrimkeyField(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public EjbRef[] getEjbRef() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEjbRef(EjbRef[] refs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public EnvEntry[] getEnvEntry() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEnvEntry(EnvEntry[] entries) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setResourceRef(ResourceRef[] refs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setResourceEnvRef(ResourceEnvRef[] refs) {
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

	public static String getResourceString(String nm) {
		return UIConstant.ADTResLoader.getResourceString("EjbProperties." + nm);
	}
}
