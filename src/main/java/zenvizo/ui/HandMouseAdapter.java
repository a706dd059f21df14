/*
 * Switches a component to the hand cursor while the mouse is over it, and restores the cursor
 * saved on entry when the mouse leaves.
 */
package zenvizo.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import zenvizo.ui.util.UIConstant;

public class HandMouseAdapter extends MouseAdapter {
	
	Cursor defaultCursor;

	public HandMouseAdapter() {
		super();
	}

	public void mouseEntered(MouseEvent e) {
		Component comp = (Component) e.getSource();
		// Disabled components keep their cursor, and the saved cursor is not updated, so the exit
		// handler restores the one saved last.
		if (comp.isEnabled() == false) return;
		defaultCursor = comp.getCursor();
		comp.setCursor(UIConstant.handCursor);
	}
	
	public void mouseExited(MouseEvent e) {
		Component comp = (Component) e.getSource();
		comp.setCursor( defaultCursor );
	}

}
