/*
 * Jar template pairing a name with the one EJB template generated inside it.
 */
package zenvizo.adt.wizard.newobject;

public class EjbJarTemplate extends ObjectTemplate
{
	EjbTemplate ejbTemplate;

	public EjbJarTemplate(String name, EjbTemplate ejbTemplate) {
		// Written directly, so unlike setName no templateName change is fired.
		this.name = name;
		this.ejbTemplate = ejbTemplate;
	}

	public EjbTemplate getEjbTemplate() {
		return ejbTemplate;
	}
}
