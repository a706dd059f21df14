// Replacement written for this project for the maker's deployment descriptor library: the form-login-config element.
package zenvizo.server.deploy;

public class FormLoginConfig extends DeployDescriptor {
	String formLoginPage, formErrorPage;

	public String getFormLoginPage() { return formLoginPage; }
	public void setFormLoginPage(String v) { formLoginPage = v; }
	public String getFormErrorPage() { return formErrorPage; }
	public void setFormErrorPage(String v) { formErrorPage = v; }
}
