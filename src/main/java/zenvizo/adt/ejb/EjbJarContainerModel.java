package zenvizo.adt.ejb;

import zenvizo.adt.ObjectModel;

/**
 * Grouping node of EJB jars.
 */
public class EjbJarContainerModel extends ObjectModel {

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getType() {
		return 31;
	}
}
