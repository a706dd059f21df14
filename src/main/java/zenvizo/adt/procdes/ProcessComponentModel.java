package zenvizo.adt.procdes;

import javax.swing.ImageIcon;

import zenvizo.adt.ObjectModel;

/**
 * Base of the models of the process components.
 */
public abstract class ProcessComponentModel extends ObjectModel {

	public ProcessComponentModel(ObjectModel parent) {
		super(parent);
	}

	public boolean isValid() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ImageIcon getInvalidIcon() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ImageIcon getInvalidExpandedIcon() {
		throw new UnsupportedOperationException("not written yet");
	}
}
