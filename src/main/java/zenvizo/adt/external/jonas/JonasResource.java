package zenvizo.adt.external.jonas;

/**
 * A jonas-resource entry of a jonas-session, and the root of a JOnAS META-INF/jonas-ra.xml.
 */
public class JonasResource {

	String resRefName;
	String jndiName;

	public String getResRefName() {
		return resRefName;
	}

	public void setResRefName(String s) {
		resRefName = s;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String s) {
		jndiName = s;
	}

	/**
	 * The jndiname of jonas-ra.xml: element names are matched without hyphens and case, so
	 * jndiname and jndi-name fill the same value.
	 */
	public String getJndiname() {
		return jndiName;
	}
}
