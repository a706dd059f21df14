/*
 * Tabbed pane that installs the closable tab UI and keeps the CloseTabAction that UI invokes when
 * a tab's close box is clicked; by default the action just removes that tab. main opens a small
 * demo frame with six tabs.
 */
package zenvizo.ui.tab;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import zenvizo.ui.util.UIFactory;

public class ClosableTabbedPane extends JTabbedPane{
	
	private CloseTabAction closeTabAction = null;
	

	public ClosableTabbedPane() {
		init();
	}

	public ClosableTabbedPane(int tabPlacement) {
		
		super(tabPlacement);
		init();	
	}

	public ClosableTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		
		super(tabPlacement, tabLayoutPolicy);
		init();
	}
	
	/**
	 * Each constructor calls this after super, so the custom UI replaces whichever one the base
	 * constructor installed.
	 */
	private void init() {
		
		setUI(new ClosableTabbedPaneUI());
		this.closeTabAction = new CloseTabAction() {
			
			public void act(ClosableTabbedPane closableTabbedPane, int tabIndex) {
				
				closableTabbedPane.removeTabAt(tabIndex);
			}
		};		
		
	}
	
	public CloseTabAction getCloseTabAction() {
		
		return closeTabAction;
		
	}
	
	/**
	 * A null action makes clicks on the close box do nothing, because the UI skips a null action.
	 */
	public void setCloseTabAction(CloseTabAction action) {
		
		closeTabAction = action;
		
	}
	
	public static void main(String[] args) throws Exception {
		
		UIFactory.SetLookAndFeel("tiny", null, true);
		JFrame frame = new JFrame();
		JTabbedPane ctab = new ClosableTabbedPane();
		
		ctab.addTab("test1", new JLabel("1"));
		ctab.addTab("test2", new JLabel("2"));
		ctab.addTab("test3", new JLabel("3"));
		ctab.addTab("test4", new JLabel("4"));
		ctab.addTab("test5", new JLabel("5"));
		ctab.addTab("test6", new JLabel("6"));
		
		frame.getContentPane().add(ctab);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(200,200);
		frame.setLocationRelativeTo(null);//centre the frame within the screen
		frame.setVisible(true);
	}

}
