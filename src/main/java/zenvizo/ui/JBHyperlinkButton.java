/*
 * Makes a flat, left-aligned button that behaves like a hyperlink. On mouse enter, if the button
 * is enabled, it switches to the hand cursor and rewrites its text as an HTML anchor; on exit or
 * release it restores the previous cursor and the plain initialText. Each constructor calls
 * initialize, which registers the button as its own mouse listener. With rollover off, as
 * initialize leaves it, a press shows the border; with rollover on, paintComponent instead draws a
 * translucent rounded highlight while the button is hovered or selected.
 */
package zenvizo.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class JBHyperlinkButton extends JButton implements MouseListener {

	/**
	 * A shared one-pixel margin on every side.
	 */
	static final Insets insets0 = new Insets(1,1,1,1);
	/**
	 * The cursor to restore on exit. It is captured in initialize and captured again on each
	 * enter.
	 */
	private Cursor defaultCursor;
	/**
	 * The plain text that every exit, release and disable restores. A later setText is replaced on
	 * the next exit unless setInitialText is called as well.
	 */
	private String  initialText;
	/**
	 * Read by paintComponent to decide whether to draw the hover highlight.
	 */
	private boolean	hover;
	
	public JBHyperlinkButton(Icon icon) {
		super(icon);
		initialize();
	}

	public JBHyperlinkButton(String text) {
		super(text);
		initialize();
	}

	public JBHyperlinkButton(String text, Icon icon) {
		super(text, icon);
		initialize();
	}

	public JBHyperlinkButton(Action act) {
		super(act);
		initialize();
	}

	/**
	 * Runs after super(...), so getText() already returns the text the button was built with, or
	 * the name taken from the Action.
	 */
	protected void initialize() {
		setHorizontalAlignment(SwingConstants.LEFT);
		defaultCursor = getCursor();
		setInitialText(getText());
		addMouseListener(this);
		setContentAreaFilled(false);
		setMargin(insets0);
		setFocusPainted(false);
		setBorderPainted(false);
		// Keeps the press feedback on the border path in mousePressed and mouseReleased, and the
		// rounded highlight off.
		setRolloverEnabled(false);            
	}

	public void setInitialText(String text) {
		initialText = text;
	}
	
	public String getInitialText() {
		return initialText;
	}
	
	/**
	 * Null, empty or whitespace-only text is left as it is, and any exception is swallowed.
	 */
	public void setUText() {
		try {
			if(!UIFactory.isEmptyString(initialText)&&!UIFactory.isEmptyString(initialText.trim())) {
				// Spaces and tabs become &nbsp; so the HTML label neither collapses nor wraps
				// them. For example, "Open  file" becomes "Open&nbsp;&nbsp;file".
				String escaped = initialText.replaceAll(" ","&nbsp;");
				escaped = escaped.replaceAll("\t","&nbsp;");
				StringBuffer buff = new StringBuffer();
				// Wrapping the escaped text in an anchor gives the label the link look while the
				// mouse is over it.
				buff.append("<html><a href=\"\">").append(escaped).append("</a></html>");
				setText(buff.toString());
			}
		} catch (Exception ignore) { }
	}
	
	public Cursor getDefaultCursor() {
		return defaultCursor;
	}
    
	/**
	 * Restoring the plain text means a disabled button does not keep the HTML link look.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if(!b && initialText != null) {
			setText(initialText); // no color & no underline
		}
	}
                
//*** MouseListener Interface

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		if(!isRolloverEnabled()) {
			setBorderPainted(true);
			validate();
			repaint();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if(!isRolloverEnabled()) {
			setBorderPainted(false);
			validate();
			repaint();
		}
		JBHyperlinkButton btn = (JBHyperlinkButton)e.getSource();
		// Restores the cursor saved on enter, in case a release happens before any exit.
		btn.setCursor(getDefaultCursor());
		btn.setText(initialText);
		hover = false;
	}

	public void mouseEntered(MouseEvent e) {      
		JBHyperlinkButton btn = (JBHyperlinkButton)e.getSource();
		// A disabled button keeps its normal cursor and text.
		if(!btn.isEnabled()) return;
		// The current cursor is saved just before it is replaced, so exit returns to whatever
		// cursor was set before entering.
		defaultCursor = btn.getCursor();
		btn.setCursor(UIConstant.handCursor);
		btn.setUText();
		hover = true;
	}

	public void mouseExited(MouseEvent e) {
		AbstractButton btn = (AbstractButton)e.getSource();
		btn.setCursor(getDefaultCursor());
		btn.setText(initialText);
		hover = false;
	}

//*** End of MouseListener interface Implementation

	public void paintComponent(Graphics gr) {
		super.paintComponent(gr);

		// Drawn only when rollover is switched on, which initialize turns off, so the highlight
		// needs an explicit setRolloverEnabled(true).
		if(isRolloverEnabled()) {
			if(isSelected()||hover) {
				Graphics2D g = (Graphics2D)gr;
				RenderingHints hints =
					new RenderingHints(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON
					);
				g.setRenderingHints(hints);
				Color col = UIFactory.getListSelectionBackgroundColor();
				g.setColor(col);
				Composite compo = g.getComposite();
				int x,y,w,h,r;
				x = y = 1;
				// The shape is inset by one pixel on each side. For example, a 100x20 button gets
				// a 98x18 rounded rectangle at (1,1) with corner arcs of 8.
				w = getBounds().width -2;
				h = getBounds().height -2;
				r = 8;
				g.drawRoundRect(x,y,w,h,r,r);
				// The outline is drawn opaque, then the fill is drawn at alpha 0.3 when selected
				// or 0.1 when only hovered. The old composite is restored afterwards so later
				// painting is not translucent.
				float f = isSelected()?0.3f:0.1f;
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, f));
				g.fillRoundRect(x,y,w,h,r,r);
				g.setComposite(compo);
			}
		}

	}

}
