package zenvizo.adt.ejb;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;

/**
 * Grouping node of EJB jars.
 */
public class EjbJarContainerModel extends ObjectModel {

	public String getAdtName() {
		return ADTUtility.adtObjectLabel[getType()];
	}

	// the grouped EJB jars
	public Object getObject() {
		return getChildrenModel();
	}

	public int getType() {
		return 31;
	}
}
