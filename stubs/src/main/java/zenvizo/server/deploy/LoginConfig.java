// Replacement written for this project for the maker's deployment descriptor library: the login-config element.
package zenvizo.server.deploy;

public class LoginConfig extends DeployDescriptor {
	String authMethod, realmName;
	FormLoginConfig formLoginConfig;

	public String getAuthMethod() { return authMethod; }
	public void setAuthMethod(String v) { authMethod = v; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String v) { realmName = v; }
	public FormLoginConfig getFormLoginConfig() { return formLoginConfig; }
	public void setFormLoginConfig(FormLoginConfig v) { formLoginConfig = v; }
}
