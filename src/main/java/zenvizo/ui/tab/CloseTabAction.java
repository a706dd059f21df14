/*
 * Callback given the pane and index of a tab whose close box was clicked.
 */
package zenvizo.ui.tab;

public interface CloseTabAction {
	
	public void act(ClosableTabbedPane closableTabbedPane, int tabIndex);

}
