// Replacement written for this project for the maker's deployment descriptor library: the session element.
package zenvizo.server.deploy;

public class Session extends ServerObject {
	public static String[] stTypes = { "Stateful", "Stateless" };

	public String getSessionType() { return sessionType; }
	public void setSessionType(String v) { sessionType = v; }
}
