// Replacement written for this project for the maker's deployment descriptor library: the security-constraint element.
package zenvizo.server.deploy;

public class SecurityConstraint extends DeployDescriptor {
	String displayName;
	WebResourceCollection[] webResourceCollection;
	AuthConstraint authConstraint;
	UserDataConstraint userDataConstraint;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public WebResourceCollection[] getWebResourceCollection() { return webResourceCollection; }
	public void setWebResourceCollection(WebResourceCollection[] v) { webResourceCollection = v; }
	public AuthConstraint getAuthConstraint() { return authConstraint; }
	public void setAuthConstraint(AuthConstraint v) { authConstraint = v; }
	public UserDataConstraint getUserDataConstraint() { return userDataConstraint; }
	public void setUserDataConstraint(UserDataConstraint v) { userDataConstraint = v; }
}
