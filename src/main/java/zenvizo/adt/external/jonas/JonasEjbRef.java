/*
 * Holds the two values of one reference: the EJB reference name and the JNDI name it maps to.
 */
package zenvizo.adt.external.jonas;

/**
 * A jonas-ejb-ref entry of jonas-web.xml.
 */
public class JonasEjbRef {

	String ejbRefName;
	String jndiName;

	public String getEjbRefName() {
		return ejbRefName;
	}

	public void setEjbRefName(String s) {
		ejbRefName = s;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String s) {
		jndiName = s;
	}
}
