package zenvizo.adt.procdes;

import javax.swing.ImageIcon;

import zenvizo.adt.ObjectModel;
import zenvizo.ui.util.UIFactory;

/**
 * Base of the models of the process components.
 */
public abstract class ProcessComponentModel extends ObjectModel {

	public static final ImageIcon invalidIcon = UIFactory.getImageIcon("invalidComponentIcon");

	public ProcessComponentModel(ObjectModel parent) {
		super(parent);
	}

	/**
	 * A component is valid when it has a name.
	 */
	public boolean isValid() {
		return !UIFactory.isEmptyString(getAdtName());
	}

	public ImageIcon getInvalidIcon() {
		return invalidIcon;
	}

	public ImageIcon getInvalidExpandedIcon() {
		return invalidIcon;
	}
}
