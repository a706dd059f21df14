package zenvizo.adt.external.jonas;

/**
 * Root of a JOnAS WEB-INF/jonas-web.xml (element jonas-web-app).
 */
public class JonasWebApp {

	JonasEjbRef[] jonasEjbRef;

	public JonasEjbRef[] getJonasEjbRef() {
		return jonasEjbRef;
	}

	public void setJonasEjbRef(JonasEjbRef[] refs) {
		jonasEjbRef = refs;
	}
}
