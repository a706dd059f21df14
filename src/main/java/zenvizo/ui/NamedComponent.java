/*
 * Pairs a required display component with a name and two optional icons, a regular one and an
 * expanded one. The name is never null, because a null name is stored as the empty string, and
 * toString returns that name.
 */
package zenvizo.ui;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Simple container class used to group display component of any
 * type with a name. 
 *
 */
public class NamedComponent {

	String name;
	JComponent displayComp;
	ImageIcon regularIcn = null;
	ImageIcon expandedIcn = null;

	public NamedComponent(String name, JComponent comp) {
		this(name, comp, null, null);
	}

	public NamedComponent(String name, JComponent comp, ImageIcon regularImg, ImageIcon expandedImg) {
		// A null component is rejected here, and setComponent ignores null, so getComponent never
		// returns null.
		if(comp == null) throw new IllegalArgumentException("Argument component must be not null");
		displayComp = comp;

		if(name != null) {
			this.name = new String(name);
		} else {
			this.name = "";
		}
		this.regularIcn = regularImg;
		this.expandedIcn = expandedImg;
	}

	public void setName(String name) {
		if(name != null) {
			this.name = new String(name);
		} else {
			this.name = "";
		}
	}

	public String getName() {
		return name;
	}

	public void setComponent(JComponent comp) {
		if(comp != null) {
			displayComp = comp;
		}
	}

	public JComponent getComponent() {
		return displayComp;
	}

	public void setIcon(ImageIcon img) {
		regularIcn = img;
	}

	public ImageIcon getIcon() {
		return regularIcn;
	}

	public void setExpandedIcon(ImageIcon img) {
		expandedIcn = img;
	}

	public ImageIcon getExpandedIcon() {
		return expandedIcn;
	}

	public String toString() {
		return getName();
	}
}
