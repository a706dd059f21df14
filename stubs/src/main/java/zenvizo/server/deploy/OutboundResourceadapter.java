// Replacement written for this project for the maker's deployment descriptor library: the outbound-resourceadapter element.
package zenvizo.server.deploy;

public class OutboundResourceadapter extends DeployDescriptor {
	ConnectionDefinition[] connectionDefinition;
	String transactionSupport;
	AuthenticationMechanism[] authenticationMechanism;
	String reauthenticationSupport;

	public ConnectionDefinition[] getConnectionDefinition() { return connectionDefinition; }
	public void setConnectionDefinition(ConnectionDefinition[] v) { connectionDefinition = v; }
	public String getTransactionSupport() { return transactionSupport; }
	public void setTransactionSupport(String v) { transactionSupport = v; }
	public AuthenticationMechanism[] getAuthenticationMechanism() { return authenticationMechanism; }
	public void setAuthenticationMechanism(AuthenticationMechanism[] v) { authenticationMechanism = v; }
	public String getReauthenticationSupport() { return reauthenticationSupport; }
	public void setReauthenticationSupport(String v) { reauthenticationSupport = v; }
}
