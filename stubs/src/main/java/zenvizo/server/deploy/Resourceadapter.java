// Replacement written for this project for the maker's deployment descriptor library: the resourceadapter element.
package zenvizo.server.deploy;

// The 1.0 elements and the 1.5 ones (class, outbound, inbound, admin objects).
public class Resourceadapter extends DeployDescriptor {
	String resourceadapterClass, managedconnectionfactoryClass, connectionfactoryInterface, connectionfactoryImplClass, connectionInterface, connectionImplClass, transactionSupport;
	ConfigProperty[] configProperty;
	AuthenticationMechanism[] authenticationMechanism;
	String reauthenticationSupport;
	OutboundResourceadapter outboundResourceadapter;
	InboundResourceadapter inboundResourceadapter;
	Adminobject[] adminobject;
	SecurityPermission[] securityPermission;

	public String getResourceadapterClass() { return resourceadapterClass; }
	public void setResourceadapterClass(String v) { resourceadapterClass = v; }
	public String getManagedconnectionfactoryClass() { return managedconnectionfactoryClass; }
	public void setManagedconnectionfactoryClass(String v) { managedconnectionfactoryClass = v; }
	public String getConnectionfactoryInterface() { return connectionfactoryInterface; }
	public void setConnectionfactoryInterface(String v) { connectionfactoryInterface = v; }
	public String getConnectionfactoryImplClass() { return connectionfactoryImplClass; }
	public void setConnectionfactoryImplClass(String v) { connectionfactoryImplClass = v; }
	public String getConnectionInterface() { return connectionInterface; }
	public void setConnectionInterface(String v) { connectionInterface = v; }
	public String getConnectionImplClass() { return connectionImplClass; }
	public void setConnectionImplClass(String v) { connectionImplClass = v; }
	public String getTransactionSupport() { return transactionSupport; }
	public void setTransactionSupport(String v) { transactionSupport = v; }
	public ConfigProperty[] getConfigProperty() { return configProperty; }
	public void setConfigProperty(ConfigProperty[] v) { configProperty = v; }
	public AuthenticationMechanism[] getAuthenticationMechanism() { return authenticationMechanism; }
	public void setAuthenticationMechanism(AuthenticationMechanism[] v) { authenticationMechanism = v; }
	public String getReauthenticationSupport() { return reauthenticationSupport; }
	public void setReauthenticationSupport(String v) { reauthenticationSupport = v; }
	public OutboundResourceadapter getOutboundResourceadapter() { return outboundResourceadapter; }
	public void setOutboundResourceadapter(OutboundResourceadapter v) { outboundResourceadapter = v; }
	public InboundResourceadapter getInboundResourceadapter() { return inboundResourceadapter; }
	public void setInboundResourceadapter(InboundResourceadapter v) { inboundResourceadapter = v; }
	public Adminobject[] getAdminobject() { return adminobject; }
	public void setAdminobject(Adminobject[] v) { adminobject = v; }
	public SecurityPermission[] getSecurityPermission() { return securityPermission; }
	public void setSecurityPermission(SecurityPermission[] v) { securityPermission = v; }
}
