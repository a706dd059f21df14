package zenvizo.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import zenvizo.ui.util.UIConstant;

/**
 * A Zenvizo button that opens a pop-up menu.
 * <p>
 * The button draws a down arrow and shows the text of the
 * last chosen menu item, cut to fit its width.
 *
 */
public class ButtonMenu extends JPopupBtn implements ContainerListener,ActionListener {

	private Border initialBorder;
	
	// Do not return width > maxWidth in getMaximumSize()
	private int maxWidth = 150;
	
	/**
	 * Creates a menu with an icon.
	 * @param icon The <code>ImageIcon</code> of the button
	 */
	public ButtonMenu(ImageIcon icon, JPopupMenu pop) {
		this(null, icon , pop);
	}

	/**
	 * Creates a menu with an icon.
	 * @param icon The <code>ImageIcon</code> of the button
	 */
	public ButtonMenu(ImageIcon icon, JPopupMenu pop, boolean isRollover) {
		this(null, icon, pop, isRollover);
	}

	/**
	 * Creates a menu with button text and an icon.
	 * @param text String
	 * @param icon The <code>ImageIcon</code> of the button
	 */
	public ButtonMenu(String text, ImageIcon icon, JPopupMenu pop) {
		this(text, icon, pop, false);
	}
	
	public ButtonMenu(String text, ImageIcon icon, JPopupMenu pop, boolean isRollover) {
		super(icon, pop, isRollover);
		setOpaque(false);
		setText(text);
		setHorizontalAlignment(SwingConstants.LEFT);
		
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        toolTipManager.registerComponent(this);	
	}
	
	/**
	 * Set the popup menu.
	 */
	public void setPopup(JPopupMenu pop) {
		// A null popup is ignored, and the old popup stays.
		if (pop == null)
			return;
		
		// Listeners move from the old menu to the new one. Only the current menu's items update
		// the button text, and the container listener covers items added or removed later.
		JPopupMenu old = getPopup();
		if (old != null) {
			int len = old.getComponentCount();
			for (int i = 0; i < len; i++) {
				if (old.getComponent(i) instanceof AbstractButton) {
					((AbstractButton) old.getComponent(i))
								.removeActionListener(this);
				}
			}
			old.removeContainerListener(this);
		}
		
		super.setPopup(pop);
		if (getPopup() != null) {
			int len = getPopup().getComponentCount();
			for (int i = 0; i < len; i++) {
				if (getPopup().getComponent(i) instanceof AbstractButton)
					((AbstractButton) getPopup().getComponent(i))
								.addActionListener(this);
			}
			getPopup().addContainerListener(this);
		}
	}
	
	public void setInitialBorder(Border border) {
		initialBorder = border;
		super.setBorder(border);
	}	
	
	// Uses with control on mouse rollover!
	public Border getInitialBorder() {
		return initialBorder;
	}
	
	/**
	 * Returns the width used by <code>getMaximumSize()</code>.
	 */
	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}
	
	public Dimension getMaximumSize() {
		// The width is capped at maxWidth whatever the text. The height comes from super.
		return new Dimension(getMaxWidth(),super.getMaximumSize().height);
	}
	
	/**
	 * because we cut the text length we set a tooltip
	 * for display the original text.
	 */
	public String getToolTipText() {
		// An explicit tooltip wins. Otherwise the full text is shown, since getText returns a
		// shortened one.
		if (super.getToolTipText() != null)
			return super.getToolTipText();
		
		return super.getText();
	}
	
	/**
	 * Shortens the text to fit the space left after the insets, the arrow, and the icon with its
	 * gap. Example: "Documents" becomes "Docume..." and then "Docum..." until it fits.
	 */
	public String getText() {
		String t  = super.getText();
		// Not laid out yet: the full text gives the preferred size.
		if (getWidth() <= 0)
			return t;
		
		// cut text if it is greather than maximum
		try {
			StringBuffer buff = new StringBuffer(t);
			int w = getFontMetrics(getFont()).stringWidth(t);
			int dw = getSize().width - getInsets().left - getInsets().right-UIConstant.downArrowIcon.getIconWidth();
			if (getIcon() != null) {
				dw -= getIcon().getIconWidth();
				dw -= getIconTextGap();
			}
			
			if (w > dw) {
				// The last three characters give way to "...". After that, the character just
				// before "..." is removed each pass.
				buff.delete(buff.length()-3, buff.length());
				buff.append("...");
				w = getFontMetrics(getFont()).stringWidth(buff.toString());
			}
			while (w > dw && w > 0 && buff.length() > 3) {
				buff.deleteCharAt(buff.length() - 4);
				w = getFontMetrics(getFont()).stringWidth(buff.toString());
			}
			
			return buff.toString();
		} catch(Exception ex) {
			return t;
		}
	}
	
	public Point getPopupLocation(MouseEvent e) {
		Rectangle r = getBounds();
		// Opens the popup just under the button, overlapping it by 2 pixels.
		return new Point(r.x, r.y+r.height-2);
	}
	
	/**
	 * Uses with control on mouse rollover!
	 */
	public void setBorder(Border border) {
		// A null border is accepted only while isRollover() is true. Otherwise the initial border
		// is restored.
		if (isRollover() || border != null)
			super.setBorder(border);
		else
			super.setBorder(getInitialBorder());
	}
	
	public void drawArrow(Graphics g) {
		// The arrow sits 4 pixels from the right edge, centered vertically.
		int x = getSize().width-UIConstant.downArrowIcon.getIconWidth()-4;
		int y = getSize().height/2 - UIConstant.downArrowIcon.getIconHeight()/2;
		g.drawImage(UIConstant.downArrowIcon.getImage(),x,y,null);
	}
	
	public void paint(Graphics g) {
		// The arrow is drawn after super.paint so it stays on top.
		super.paint(g);
		drawArrow(g);
	}
	
	/**
	 * The chosen item's text becomes the button text.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof AbstractButton) {
			setText(((AbstractButton) e.getSource()).getText());
		}
	}
	
	public void componentAdded(ContainerEvent e) {
		if (e.getChild() instanceof AbstractButton) {
		    ((AbstractButton) e.getChild()).addActionListener(this);
		}
	}
	
	public void componentRemoved(ContainerEvent e) {
		if (e.getChild() instanceof AbstractButton) {
		    ((AbstractButton) e.getChild()).removeActionListener(this);
		}
	}
} // end of class ButtonMenu
