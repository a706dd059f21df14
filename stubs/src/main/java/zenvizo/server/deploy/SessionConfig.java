// Replacement written for this project for the maker's deployment descriptor library: the session-config element.
package zenvizo.server.deploy;

// Timeout in minutes.
public class SessionConfig extends DeployDescriptor {
	String sessionTimeout;

	public String getSessionTimeout() { return sessionTimeout; }
	public void setSessionTimeout(String v) { sessionTimeout = v; }
}
