// Replacement written for this project for the maker's deployment descriptor library: the web element of application.xml.
package zenvizo.server.deploy;

public class Web extends DeployDescriptor {
	String webUri, contextRoot;

	public String getWebUri() { return webUri; }
	public void setWebUri(String v) { webUri = v; }
	public String getContextRoot() { return contextRoot; }
	public void setContextRoot(String v) { contextRoot = v; }
}
