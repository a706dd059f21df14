/*
 * Application template holding the EJB jar template that NewObjectWizardDialog sets directly on
 * its field.
 */
package zenvizo.adt.wizard.newobject;

public class ApplicationTemplate extends ObjectTemplate
{
	EjbJarTemplate ejbJarTemplate;
	RarTemplate rarTemplate;

	public EjbJarTemplate getEjbJarTemplate() {
		return ejbJarTemplate;
	}

	public RarTemplate getRarTemplate() {
		return rarTemplate;
	}
}
