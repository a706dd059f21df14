package zenvizo.adt.structure;

import javax.swing.ImageIcon;

/**
 * A named element of a structure shown in the trees: a plain one shows its short name,
 * subclasses their full name.
 */
public class ObjectStructure {

	protected String name;
	protected String shortName;
	protected String description;
	protected ImageIcon icon;

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public String getDescription() {
		return description;
	}

	public ImageIcon getIcon() {
		return icon;
	}
}
