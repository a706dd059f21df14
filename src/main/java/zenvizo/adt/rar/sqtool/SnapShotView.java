/*
 * Shows a terminal screen snapshot as a 24 by 80 grid inside a scroll pane. setScreenRecord
 * replaces the grid's fields with one text field per writable ScreenField. The toolbar, menubar
 * and status bar hooks give none.
 */
package zenvizo.adt.rar.sqtool;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import zenvizo.connector.ScreenField;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.JBToolPanel;
import zenvizo.ui.grid.AbstractGridComponent;
import zenvizo.ui.grid.GridLayer;
import zenvizo.ui.grid.GridTextField;

/**
 * A terminal screen as a screen qualifier saw it: the screen text behind, the input fields on top.
 */
public class SnapShotView extends JPanel implements JBToolPanel
{
	/**
	 * Sized to the screen constants, so the grid positions line up with the screen text.
	 */
	GridLayer toolLayer = new GridLayer(ScreenQualifierEditor.LINES, ScreenQualifierEditor.COLS);

	public SnapShotView() {
		super(new BorderLayout());
		add(createMainComponent(), BorderLayout.CENTER);
	}

	public JComponent createMainComponent() {
		return new JScrollPane(toolLayer);
	}

	public JToolBar createToolbar() {
		return null;
	}

	public JMenuBar createMenubar() {
		return null;
	}

	public JBStatusBar createStatusbar() {
		return null;
	}

	public GridLayer getToolLayer() {
		return toolLayer;
	}

	/** Lays out the writable fields of the snapshot (a ScreenField[]) as grid fields. */
	public void setScreenRecord(Object record) {
		// Only grid components are removed, so fields from an earlier snapshot disappear while any
		// other child of the layer stays.
		Component[] comps = toolLayer.getComponents();
		for (int i = 0; i < comps.length; i++)
			if (comps[i] instanceof AbstractGridComponent)
				toolLayer.remove(comps[i]);
		// Anything that is not a ScreenField[], null included, counts as an empty snapshot and
		// just clears the fields.
		ScreenField[] fields = record instanceof ScreenField[] ? (ScreenField[]) record : new ScreenField[0];
		for (int i = 0; i < fields.length; i++)
			if (fields[i].isWritable())
				toolLayer.addGridComponent(new GridTextField(toolLayer, fields[i].getValue(), fields[i]));
		// Needed after adding or removing children so that the layer is laid out and painted
		// again.
		toolLayer.revalidate();
		toolLayer.repaint();
	}
}
