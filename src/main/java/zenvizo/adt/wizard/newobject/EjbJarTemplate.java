package zenvizo.adt.wizard.newobject;

public class EjbJarTemplate extends ObjectTemplate
{
	EjbTemplate ejbTemplate;

	public EjbTemplate getEjbTemplate() {
		return ejbTemplate;
	}
}
