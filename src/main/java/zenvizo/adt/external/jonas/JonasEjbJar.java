package zenvizo.adt.external.jonas;

/**
 * Root of a JOnAS META-INF/jonas-ejb-jar.xml (element jonas-ejb-jar).
 */
public class JonasEjbJar {

	JonasSession[] jonasSession;

	public JonasSession[] getJonasSession() {
		return jonasSession;
	}

	public void setJonasSession(JonasSession[] sessions) {
		jonasSession = sessions;
	}
}
