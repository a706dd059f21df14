// Replacement written for this project for the maker's deployment descriptor library: the welcome-file-list element.
package zenvizo.server.deploy;

public class WelcomeFileList extends DeployDescriptor {
	String[] welcomeFile;

	public String[] getWelcomeFile() { return welcomeFile; }
	public void setWelcomeFile(String[] v) { welcomeFile = v; }
}
