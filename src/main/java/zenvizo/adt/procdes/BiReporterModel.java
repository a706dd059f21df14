package zenvizo.adt.procdes;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.process.bpel.BiReporter;

/**
 * Model of a BI reporter of a process.
 */
public class BiReporterModel extends ProcessComponentModel {

	BiReporter reporter;

	public BiReporterModel(ObjectModel parent) {
		this(parent, new BiReporter());
	}

	public BiReporterModel(ObjectModel parent, BiReporter bean) {
		super(parent);
		reporter = bean;
	}

	public String getAdtName() {
		return getName();
	}

	public Object getObject() {
		return reporter;
	}

	public int getType() {
		return ADTUtility.TYPE_PROC_BIREPORTER;
	}

	/**
	 * The name of the reported message, its key being the process's BI reporter key.
	 */
	public String getName() {
		return reporter.getName();
	}
}
