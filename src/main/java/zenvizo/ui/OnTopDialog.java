package zenvizo.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

class OnTopDialog extends JDialog {
	// Note : Contruct this popup and make it visible in the same time...
	OnTopDialog(Frame owner, Component popup, int ix, int iy, int iwidth, int iheight) {
		super(owner);
		setSize(new Dimension(iwidth, iheight));
		setLocation(ix, iy);
		getContentPane().add(popup);
		// The constructor also shows the dialog, so size, location and content are set before it
		// becomes visible.
		setVisible(true);
		requestFocus();
	}
}
