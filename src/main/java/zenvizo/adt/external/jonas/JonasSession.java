/*
 * Holds one session entry: the EJB name, its JNDI name and its array of resource entries. All
 * three are plain fields, stored as given with no checks or copies.
 */
package zenvizo.adt.external.jonas;

/**
 * A jonas-session entry of jonas-ejb-jar.xml.
 */
public class JonasSession {

	String ejbName;
	String jndiName;
	JonasResource[] jonasResource;

	public String getEjbName() {
		return ejbName;
	}

	public void setEjbName(String s) {
		ejbName = s;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String s) {
		jndiName = s;
	}

	public JonasResource[] getJonasResource() {
		return jonasResource;
	}

	public void setJonasResource(JonasResource[] res) {
		jonasResource = res;
	}
}
