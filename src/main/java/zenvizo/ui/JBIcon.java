/*
 * Provides an ImageIcon that can overlay small modifier icons at compass positions on its image.
 * paintIcon draws the base image, records where it drew it in bounds, and then places each entry
 * of modifiersMap relative to that rectangle. setModifierIcon creates the map on first use and
 * keys it by a SwingConstants position, so each position holds at most one modifier. clone
 * rebuilds the icon from the same Image and re-adds the same modifier icons.
 */
package zenvizo.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class JBIcon extends ImageIcon {

	/**
	 * Updated on every paint. getBounds returns this same object, so callers see where the icon
	 * was last painted, and any change they make to it is shared.
	 */
	Rectangle bounds = new Rectangle();
	/**
	 * Stays null until the first setModifierIcon call.
	 */
	private HashMap<Integer, Icon> modifiersMap;

	public JBIcon(String filename, String description) {
		super(filename, description);
	}

	public JBIcon(String filename) {
		super(filename);
	}

	public JBIcon(URL location, String description) {
		super(location, description);
	}

	public JBIcon(URL location) {
		super(location);
	}

	public JBIcon(Image image, String description) {
		super(image, description);
	}
	
	public JBIcon(Image image) {
		super(image);
	}
	
	public JBIcon(byte[] imageData, String description) {
		super(imageData, description);
	}
	
	public JBIcon(byte[] imageData) {
		super(imageData);
	}

	public JBIcon() {
		super();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {

		bounds.x = x;
		bounds.y = y;
		bounds.width = getIconWidth();
		bounds.height = getIconHeight();
		
		super.paintIcon(c, g, x, y);
		
		if(modifiersMap!=null&&modifiersMap.size()!=0) {
			
			// HashMap iteration order is not defined, so modifiers that overlap are painted in no
			// fixed order.
			Iterator iter = modifiersMap.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();

				int modifierPosition = (Integer)entry.getKey();

				Icon modifierIcon = (Icon)entry.getValue();
				// A null icon can be stored through setModifierIcon(pos, null); it is skipped
				// here.
				if(modifierIcon == null) continue;
				int h = modifierIcon.getIconHeight();
				int w = modifierIcon.getIconWidth();
				
				// unknown positions paint at the top left corner
				int mx = x;
				int my = y;
				switch (modifierPosition) {
					case SwingConstants.CENTER:
						// The modifier is centred on the base image. For example, with a 16x16
						// base at x=10 and an 8x8 modifier, mx = 10 + (16-8)/2 = 14.
						mx = bounds.x + ((bounds.width - w) / 2);
						my = bounds.y + ((bounds.height - h) / 2);
						break;
					case SwingConstants.NORTH:
						mx = bounds.x + ((bounds.width - w) / 2);
						my = y;
						break;
					case SwingConstants.NORTH_EAST:
						mx = bounds.x + bounds.width - w;
						my = y;
						break;
					case SwingConstants.EAST:
						mx = bounds.x + bounds.width - w;
						my = bounds.y + ((bounds.height - h) / 2);
						break;
					case SwingConstants.SOUTH_EAST:
						// The right and bottom edges line up with the base image. For example, a
						// 16x16 base at (10,10) with a 6x6 modifier draws the modifier at (20,20).
						mx = bounds.x + bounds.width - w;
						my = bounds.y + bounds.height - h;
						break;
					case SwingConstants.SOUTH:
						mx = bounds.x + ((bounds.width - w) / 2);
						my = bounds.y + bounds.height - h;
						break;
					case SwingConstants.SOUTH_WEST:
						mx = x;
						my = bounds.y + bounds.height - h;
						break;
					case SwingConstants.WEST:
						mx = x;
						my = bounds.y + ((bounds.height - h) / 2);
						break;
					case SwingConstants.NORTH_WEST:
						mx = x;
						my = y;
						break;
				}
				modifierIcon.paintIcon(c,g,mx,my);
			}
		}
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public HashMap<Integer, Icon> getModifiersMap() {
		return modifiersMap;
	}
	
	public void setModifierIcon(Icon icon) {
		// The default overlay position is the bottom-right corner.
		setModifierIcon(SwingConstants.SOUTH_EAST, icon);
	}

	public void setModifierIcon(int pos, Icon icon) {
		if(modifiersMap==null) {
			modifiersMap = new HashMap<Integer, Icon>();
		}
		// Any icon already stored at the same position is replaced.
		modifiersMap.put(new Integer(pos), icon);
	}

	public Icon getModifierIcon(int pos) {
		if(modifiersMap!=null) {
			return modifiersMap.get(new Integer(pos));
		}
		return null;
	}

	/**
	 * The new icon shares the same Image object and the same modifier Icon objects as this one,
	 * and only the modifier entries are copied into a new map.
	 */
	public Object clone() {
		java.awt.Image img = this.getImage();
		zenvizo.ui.JBIcon icn = new zenvizo.ui.JBIcon(img);
		if(modifiersMap!=null) {
			java.util.Iterator iter = modifiersMap.entrySet().iterator();
			while(iter.hasNext()) {
				java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
				icn.setModifierIcon(((Integer)entry.getKey()).intValue(),(Icon)entry.getValue());
			}
		}
		return icn;
	}
	
}
