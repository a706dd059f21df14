package zenvizo.adt.procdes;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;

/**
 * Model of a BI reporter of a process.
 */
public class BiReporterModel extends ProcessComponentModel {

	public BiReporterModel(ObjectModel parent) {
		super(parent);
	}

	public String getAdtName() {
		return getName();
	}

	public Object getObject() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getType() {
		return ADTUtility.TYPE_PROC_BIREPORTER;
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
