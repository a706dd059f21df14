// Replacement written for this project for the maker's deployment descriptor library: the authentication-mechanism element.
package zenvizo.server.deploy;

public class AuthenticationMechanism extends DeployDescriptor {
	String description, authenticationMechanismType, credentialInterface;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getAuthenticationMechanismType() { return authenticationMechanismType; }
	public void setAuthenticationMechanismType(String v) { authenticationMechanismType = v; }
	public String getCredentialInterface() { return credentialInterface; }
	public void setCredentialInterface(String v) { credentialInterface = v; }
}
