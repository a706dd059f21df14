package zenvizo.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

import zenvizo.ui.util.UIFactory;

/**
 * PaletteWindow is a container for a Swing Component (for example a
 * ToolPalette).
 */
public class PaletteWindow extends JDialog {
	public PaletteWindow(Frame owner) {
		this(owner, null, 30, 30, 300, 200);
		// Centering runs after the 30,30 placement, so this constructor's position is always the
		// centered one.
		UIFactory.CenterDialog(owner, this);
	}

	public PaletteWindow(Frame owner, Component popup, int x, int y, int w, int h) {
		// Ne pas la faire modal !!!!!!!!!!!!
		super(owner);
		// A null popup leaves the content pane empty.
		if (popup != null) getContentPane().add(popup);
		initialize(x, y, w, h);
	}

	void initialize(int ix, int iy, int iwidth, int iheight) {
		setSize(new Dimension(iwidth, iheight));
		setLocation(ix, iy);
	}
}
