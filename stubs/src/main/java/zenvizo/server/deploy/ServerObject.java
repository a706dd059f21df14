// Replacement written for this project for the maker's deployment descriptor library: base of the session, entity, message-driven and service beans.
package zenvizo.server.deploy;

/**
 * Holds the fields of every kind in the order of the ejb-jar DTDs, which is the order they are
 * written in; each kind has the accessors of its own elements.
 */
public class ServerObject extends DeployDescriptor {
	String description, displayName, smallIcon, largeIcon, ejbName, home, remote, localHome, local, ejbClass;
	String messagingType, sessionType, persistenceType, primKeyClass, reentrant, cmpVersion, abstractSchemaName;
	CmpField[] cmpField;
	String primkeyField, transactionType, messageSelector, acknowledgeMode;
	MessageDrivenDestination messageDrivenDestination;
	String messageDestinationType, messageDestinationLink;
	ActivationConfig activationConfig;
	EnvEntry[] envEntry;
	EjbRef[] ejbRef, ejbLocalRef;
	SecurityRoleRef[] securityRoleRef;
	SecurityIdentity securityIdentity;
	ResourceRef[] resourceRef;
	ResourceEnvRef[] resourceEnvRef;
	Query[] query;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public String getSmallIcon() { return smallIcon; }
	public void setSmallIcon(String v) { smallIcon = v; }
	public String getLargeIcon() { return largeIcon; }
	public void setLargeIcon(String v) { largeIcon = v; }
	public String getEjbName() { return ejbName; }
	public void setEjbName(String v) { ejbName = v; }
	public String getHome() { return home; }
	public void setHome(String v) { home = v; }
	public String getRemote() { return remote; }
	public void setRemote(String v) { remote = v; }
	public String getLocalHome() { return localHome; }
	public void setLocalHome(String v) { localHome = v; }
	public String getLocal() { return local; }
	public void setLocal(String v) { local = v; }
	public String getEjbClass() { return ejbClass; }
	public void setEjbClass(String v) { ejbClass = v; }
	public String getTransactionType() { return transactionType; }
	public void setTransactionType(String v) { transactionType = v; }
	public EnvEntry[] getEnvEntry() { return envEntry; }
	public void setEnvEntry(EnvEntry[] v) { envEntry = v; }
	public EjbRef[] getEjbRef() { return ejbRef; }
	public void setEjbRef(EjbRef[] v) { ejbRef = v; }
	public EjbRef[] getEjbLocalRef() { return ejbLocalRef; }
	public void setEjbLocalRef(EjbRef[] v) { ejbLocalRef = v; }
	public SecurityRoleRef[] getSecurityRoleRef() { return securityRoleRef; }
	public void setSecurityRoleRef(SecurityRoleRef[] v) { securityRoleRef = v; }
	public SecurityIdentity getSecurityIdentity() { return securityIdentity; }
	public void setSecurityIdentity(SecurityIdentity v) { securityIdentity = v; }
	public ResourceRef[] getResourceRef() { return resourceRef; }
	public void setResourceRef(ResourceRef[] v) { resourceRef = v; }
	public ResourceEnvRef[] getResourceEnvRef() { return resourceEnvRef; }
	public void setResourceEnvRef(ResourceEnvRef[] v) { resourceEnvRef = v; }
}
