/*
 * Wraps one descriptor bean, a Session, Entity or MessageDriven, as a tree node. Getters and
 * setters forward to the bean, and each setter fires a property change with the old and new value.
 * The session, entity and message-driven setters cast the bean, so they may only be used on the
 * matching kind. Icon files fall back to the bean's icon names, resolved against the parent
 * EjbJarModel's working directory. isEndPoint singles out message-driven beans whose messaging
 * type is not the JMS listener.
 */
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

	/**
	 * Only the first entry is compared in isEndPoint.
	 */
	public static final String[] messTypes = { "javax.jms.MessageListener", "javax.resource.cci.MessageListener" };

	ServerObject ejb;
	ConnectorModel iraModel;
	File largeIconFile;
	File smallIconFile;

	public EjbModel(ServerObject bean, EjbJarModel parent) {
		super(parent);
		ejb = bean;
	}

	public EjbModel(int ejbType, EjbJarModel parent) {
		// Example: 0 gives a Session and 1 an Entity; any other value, such as 2 or 5, gives a
		// MessageDriven.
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
		// Mirrors the constructor: any bean that is neither Session nor Entity reports 2.
		return ejb instanceof Session ? 0 : ejb instanceof Entity ? 1 : 2;
	}

	public void setIraModel(ConnectorModel model) {
		iraModel = model;
	}

	/**
	 * A message-driven bean whose listener is not the JMS one is an endpoint of an inbound
	 * resource adapter.
	 */
	public boolean isEndPoint() {
		// A null messaging type is not an endpoint. "javax.resource.cci.MessageListener" or any
		// other non-JMS type is an endpoint, and "javax.jms.MessageListener" is not.
		return ejb instanceof MessageDriven && ((MessageDriven) ejb).getMessagingType() != null
				&& !messTypes[0].equals(((MessageDriven) ejb).getMessagingType());
	}

	public String getEjbName() {
		return ejb.getEjbName();
	}

	public void setEjbName(String s) {
		String old = ejb.getEjbName();
		ejb.setEjbName(s);
		firePropertyChange("ejbName", old, s);
	}

	public void setEjbClass(String s) {
		String old = ejb.getEjbClass();
		ejb.setEjbClass(s);
		firePropertyChange("ejbClass", old, s);
	}

	public String getHome() {
		return ejb.getHome();
	}

	public void setHome(String s) {
		String old = ejb.getHome();
		ejb.setHome(s);
		firePropertyChange("ejbHome", old, s);
	}

	public String getRemote() {
		return ejb.getRemote();
	}

	public void setRemote(String s) {
		String old = ejb.getRemote();
		ejb.setRemote(s);
		firePropertyChange("ejbRemote", old, s);
	}

	public String getLocalHome() {
		return ejb.getLocalHome();
	}

	public String getLocal() {
		return ejb.getLocal();
	}

	public void setSessionType(String s) {
		// Throws ClassCastException unless the bean is a Session; the same holds for the
		// message-driven and entity setters below.
		String old = ((Session) ejb).getSessionType();
		((Session) ejb).setSessionType(s);
		firePropertyChange("sessionType", old, s);
	}

	public void setMessagingType(String s) {
		String old = ((MessageDriven) ejb).getMessagingType();
		((MessageDriven) ejb).setMessagingType(s);
		firePropertyChange("messagingType", old, s);
	}

	public void setMessageSelector(String s) {
		String old = ((MessageDriven) ejb).getMessageSelector();
		((MessageDriven) ejb).setMessageSelector(s);
		firePropertyChange("messageSelector", old, s);
	}

	public void setPrimkeyField(String s) {
		String old = ((Entity) ejb).getPrimkeyField();
		((Entity) ejb).setPrimkeyField(s);
		firePropertyChange("primKeyField", old, s);
	}

	public EjbRef[] getEjbRef() {
		return ejb.getEjbRef();
	}

	public void setEjbRef(EjbRef[] refs) {
		EjbRef[] old = ejb.getEjbRef();
		ejb.setEjbRef(refs);
		firePropertyChange("ejbRef", old, refs);
	}

	public EnvEntry[] getEnvEntry() {
		return ejb.getEnvEntry();
	}

	public void setEnvEntry(EnvEntry[] entries) {
		EnvEntry[] old = ejb.getEnvEntry();
		ejb.setEnvEntry(entries);
		firePropertyChange("envEntries", old, entries);
	}

	public void setResourceRef(ResourceRef[] refs) {
		ResourceRef[] old = ejb.getResourceRef();
		ejb.setResourceRef(refs);
		firePropertyChange("resourceRef", old, refs);
	}

	public void setResourceEnvRef(ResourceEnvRef[] refs) {
		ResourceEnvRef[] old = ejb.getResourceEnvRef();
		ejb.setResourceEnvRef(refs);
		firePropertyChange("resourceEnvRef", old, refs);
	}

	// DescriptionOwner
	public void setDescription(String s) {
		String old = ejb.getDescription();
		ejb.setDescription(s);
		firePropertyChange("ejbDesc", old, s);
	}

	public String getDescription() {
		return ejb.getDescription();
	}

	public void setDisplayName(String s) {
		String old = ejb.getDisplayName();
		ejb.setDisplayName(s);
		firePropertyChange("ejbDisplayName", old, s);
	}

	public String getDisplayName() {
		return ejb.getDisplayName();
	}

	public void setLargeIconFile(File file) {
		largeIconFile = file;
	}

	public File getLargeIconFile() {
		// Assumes the parent is an EjbJarModel; a null icon name yields a null file.
		return largeIconFile != null ? largeIconFile : ((EjbJarModel) getParentModel()).getIconFile(getLargeIcon());
	}

	public void setLargeIcon(String s) {
		String old = ejb.getLargeIcon();
		ejb.setLargeIcon(s);
		firePropertyChange("ejbLargeIcn", old, s);
	}

	public String getLargeIcon() {
		return ejb.getLargeIcon();
	}

	public void setSmallIconFile(File file) {
		smallIconFile = file;
	}

	public File getSmallIconFile() {
		return smallIconFile != null ? smallIconFile : ((EjbJarModel) getParentModel()).getIconFile(getSmallIcon());
	}

	public void setSmallIcon(String s) {
		String old = ejb.getSmallIcon();
		ejb.setSmallIcon(s);
		firePropertyChange("ejbSmallIcn", old, s);
	}

	public String getSmallIcon() {
		return ejb.getSmallIcon();
	}

	public static String getResourceString(String nm) {
		// Keys are looked up with an "EjbProperties." prefix, so "label101" reads
		// "EjbProperties.label101".
		return UIConstant.ADTResLoader.getResourceString("EjbProperties." + nm);
	}
}
