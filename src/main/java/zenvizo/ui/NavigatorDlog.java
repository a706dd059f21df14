/*
 * Extends JBPrefs with a row of six navigation buttons added to the button panel that the
 * superclass builds, and sends each press to the Navigator given at construction. Three static
 * arrays indexed by the GOTOBEG to RWD constants hold each button's icon, action command and
 * tooltip, and createButton(int) looks them up. NavigatorActionListener maps a command string back
 * to the matching navigation method, which delegates to the navigator. The button fields are
 * assigned only inside createButtonPanel, so getNavigatorButton returns null until that method has
 * run.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import zenvizo.ui.util.UIFactory;

public class NavigatorDlog extends JBPrefs {

	JButton gotoBegBtn;
	JButton gotoEndBtn;
	JButton fastForwardBtn;
	JButton fastRewindBtn;
	JButton fwdBtn;
	JButton rwdBtn;

	/**
	 * These constants index navIcons, navCmd and navTips, so all three arrays must keep this
	 * order; FASTFWD = 2, for example, selects fastFwdIcon, "fastFwd" and fastFwdTip.
	 */
	public static final int GOTOBEG = 0;
	public static final int GOTOEND = 1;
	public static final int FASTFWD = 2;
	public static final int FASTRWD = 3;
	public static final int FWD = 4;
	public static final int RWD = 5;

	public static final ImageIcon[] navIcons = {
		UIFactory.getImageIcon("UIFactory.gotoBegIcon"),
		UIFactory.getImageIcon("UIFactory.gotoEndIcon"),
		UIFactory.getImageIcon("UIFactory.fastFwdIcon"),
		UIFactory.getImageIcon("UIFactory.fastRwdIcon"),
		UIFactory.getImageIcon("UIFactory.fwdIcon"),
		UIFactory.getImageIcon("UIFactory.rwdIcon")
	};

	/**
	 * These strings must match the ones tested in NavigatorActionListener, or a button press does
	 * nothing.
	 */
	public static final String[] navCmd = { "gotoBeg", "gotoEnd", "fastFwd", "fastRwd", "fwd", "rwd" };

	public static final String[] navTips = {
		UIFactory.getResourceString("UIFactory.gotoBegTip"),
		UIFactory.getResourceString("UIFactory.gotoEndTip"),
		UIFactory.getResourceString("UIFactory.fastFwdTip"),
		UIFactory.getResourceString("UIFactory.fastRwdTip"),
		UIFactory.getResourceString("UIFactory.fwdTip"),
		UIFactory.getResourceString("UIFactory.rwdTip"),
	};

	private Navigator navigator;

	public NavigatorDlog(Frame parent, Navigator navigator) {
		super(parent);

		this.navigator = navigator;
		
	}

	public NavigatorDlog(Frame parent, Navigator navigator, String title) {
		super(parent, title);

		this.navigator = navigator;
	}

	public NavigatorDlog(Frame parent, Navigator navigator, String title, boolean modal) {
		super(parent, title, modal);

		this.navigator = navigator;
	}

	public NavigatorDlog(Frame parent, Navigator navigator, String title, String helpPage) {
		super(parent, title, helpPage);

		this.navigator = navigator;
	}

	public NavigatorDlog(Frame parent, Navigator navigator, String title, boolean modal, String helpPage) {
		super(parent, title, modal, helpPage);

		this.navigator = navigator;
	}

	public NavigatorDlog(Frame parent, Navigator navigator, String title, boolean modal, int buttonMask) {
		super(parent, title, modal, buttonMask);

		this.navigator = navigator;
	}

	public NavigatorDlog(Frame parent, Navigator navigator, String title, boolean modal, int buttonMask, String helpPage) {
		super(parent, title, modal, buttonMask, helpPage);

		this.navigator = navigator;
	}

	public NavigatorDlog(Dialog parent, Navigator navigator) {
		super(parent);

		this.navigator = navigator;
	}

	public NavigatorDlog(Dialog parent, Navigator navigator, String title) {
		super(parent, title);

		this.navigator = navigator;
	}

	public NavigatorDlog(Dialog parent, Navigator navigator, String title, boolean modal) {
		super(parent, title, modal);

		this.navigator = navigator;
	}

	public NavigatorDlog(Dialog parent, Navigator navigator, String title, boolean modal, int buttonMask) {
		super(parent, title, modal, buttonMask);

		this.navigator = navigator;
	}

	/**
	 * The listener calls these methods rather than the navigator directly, so a subclass can
	 * override one to change what its button does.
	 */
	public void gotoBegining() {
		navigator.gotoBegining();
	}

	public void gotoEnd() {
		navigator.gotoEnd();
	}

	public void fastForward() {
		navigator.fastForward();
	}

	public void fastRewind() {
		navigator.fastRewind();
	}

	public void forward() {
		navigator.forward();
	}

	public void rewind() {
		navigator.rewind();
	}

	/**
	 * An out-of-range index is caught and gives null; getIcon(6), for example, returns null and
	 * createButton leaves the icon unset. getTip and getActionCommand work the same way.
	 */
	public ImageIcon getIcon(int index) {
		try {
			return navIcons[index];
		}
		catch (Exception e) {
			return null;
		}
	}

	public String getTip(int index) {
		try {
			return navTips[index];
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Buttons get no text and show only their icon.
	 */
	public String getText(int index) {
		return null;
	}
		
	public String getActionCommand(int index) {
		try {
			return navCmd[index];
		}
		catch (Exception e) {
			return null;
		}			
	}	

	/**
	 * createButtonPanel attaches this listener to each button only if it is non-null, so an
	 * override returning null leaves the buttons inert.
	 */
	public ActionListener createActionListener() {
		return new NavigatorActionListener();
	}

	/**
	 * Returns null for an unknown index, or before createButtonPanel has created the buttons.
	 */
	public JButton getNavigatorButton(int whichOne) {
		switch (whichOne) {
			case GOTOBEG: return gotoBegBtn;
			case GOTOEND: return gotoEndBtn;
			case FASTFWD: return fastForwardBtn;
			case FASTRWD: return fastRewindBtn;
			case FWD: return fwdBtn;
			case RWD: return rwdBtn;
			default: return null;
		}
	}

	public JButton createButton(int index) {

		return createButton(getIcon(index), getActionCommand(index), getText(index), getTip(index));
	}
		
	/**
	 * Each null argument skips its setter. The button is flat, with no content fill, focus ring,
	 * margin or border, and responds to rollover.
	 */
	public JButton createButton(ImageIcon icon, String cmd, String text, String tip) {

		RolloverButton btn = new RolloverButton();
		if(icon != null) btn.setIcon(icon);
		if(tip != null) btn.setToolTipText(tip);
		if(text != null) btn.setText(text);
		if(cmd != null) btn.setActionCommand(cmd);
		btn.setContentAreaFilled(false);
		btn.setFocusPainted(false);
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setBorder(null);
		btn.setRolloverEnabled(true);

		return btn;
		
	}

	protected JPanel createButtonPanel(int buttonMask, String helpPageName) {

		JPanel supPane = super.createButtonPanel(buttonMask, helpPageName);

		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// A one-row GridLayout with zero columns gives each button an equal cell with 5-pixel
		// gaps, and the FlowLayout wrapper keeps that row centered.
		JPanel p2 = new JPanel(new GridLayout(1, 0, 5, 5));
		p1.add(p2);

		ActionListener listener = createActionListener();
		JButton btn = createButton(GOTOBEG);
		if (listener != null) btn.addActionListener(listener);
       	p2.add(btn);
		gotoBegBtn = btn;
		
		// On-screen order runs from beginning through fast rewind, rewind, forward and fast
		// forward to end, which differs from the order of the index constants.
		btn = createButton(FASTRWD);
		if (listener != null) btn.addActionListener(listener);
       	p2.add(btn);
		fastRewindBtn = btn;
		
		btn = createButton(RWD);
		if (listener != null) btn.addActionListener(listener);
       	p2.add(btn);
		rwdBtn = btn;

		btn = createButton(FWD);
		if (listener != null) btn.addActionListener(listener);
       	p2.add(btn);
		fwdBtn = btn;
       	
		btn = createButton(FASTFWD);
		if (listener != null) btn.addActionListener(listener);
       	p2.add(btn);
		fastForwardBtn = btn;
       	
		btn = createButton(GOTOEND);
		if (listener != null) btn.addActionListener(listener);
       	p2.add(btn);
		gotoEndBtn = btn;

		// The row goes into the CENTER position of the panel returned by the superclass.
		supPane.add(p1, BorderLayout.CENTER);

		return supPane;
	}

	/**
	 * Handle the actions.
	 */
	class NavigatorActionListener implements ActionListener {

		public void actionPerformed (ActionEvent e) {
		
			// Unknown or null commands match no branch and are ignored.
			String cmd = e.getActionCommand();
			if ("gotoBeg".equals(cmd)) {
				gotoBegining();
			}
			else if ("fastRwd".equals(cmd)) {
				fastRewind();
			}
			else if ("rwd".equals(cmd)) {
				rewind();
			}
			else if ("fwd".equals(cmd)) {
				forward();
			}
			else if ("fastFwd".equals(cmd)) {
				fastForward();
			}
			else if ("gotoEnd".equals(cmd)) {
				gotoEnd();
			}

    	}
		
	}

}
