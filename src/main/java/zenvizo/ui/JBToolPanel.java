/*
 * Factory for a tool window's pieces: main component, toolbar, menu bar and status bar.
 */
package zenvizo.ui;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Description: <br>
 * <hr>
 *
 */
public interface JBToolPanel {
	public JComponent createMainComponent();
	public JToolBar createToolbar();
	public JMenuBar createMenubar();
	public JBStatusBar createStatusbar();

}
