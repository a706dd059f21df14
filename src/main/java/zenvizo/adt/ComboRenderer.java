/*
 * Renders combo entries so that null and String values get no icon, while every other value shows
 * the icon given to the constructor.
 */
package zenvizo.adt;

import javax.swing.ImageIcon;

import zenvizo.ui.IconListRenderer;

public class ComboRenderer extends IconListRenderer {
	
	public ComboRenderer(ImageIcon icon) {
		super(icon);
	}
	
	public ImageIcon getIcon(Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value == null || value instanceof String) {
			return null;
		}
		return icon;					
	}	
}
