/*
 * Extends the sorted properties panel with a row of six navigation buttons placed below the main
 * panel. Each button is built from static arrays of icons, commands and tips, indexed by the
 * `GOTOBEG`..`RWD` constants. One shared listener maps a click's action command to the abstract
 * navigation methods that subclasses implement. The buttons and their fields exist only after
 * `createMainPanel` has run `createButtonPanel`.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import zenvizo.ui.RolloverButton;
import zenvizo.ui.util.UIFactory;

public abstract class AbstractNavigatorPropPanel extends AbstractPropertiesSortedPanel {

    /**
     * Null until `createMainPanel` runs, or if `createButtonPanel` is overridden to return null.
     */
    JPanel btnPanel;

    JButton gotoBegBtn;
    JButton gotoEndBtn;
    JButton fastForwardBtn;
    JButton fastRewindBtn;
    JButton fwdBtn;
    JButton rwdBtn;

    /**
     * These constants are indexes into `navIcons`, `navCmd` and `navTips`, so the entries of all
     * three arrays must stay in this order.
     */
    public static final int GOTOBEG = 0;
    public static final int GOTOEND = 1;
    public static final int FASTFWD = 2;
    public static final int FASTRWD = 3;
    public static final int FWD = 4;
    public static final int RWD = 5;

    /**
     * Loaded once when the class is initialized and shared by every instance.
     */
    public static final ImageIcon[] navIcons = {
            UIFactory.getImageIcon("UIFactory.gotoBegIcon"), UIFactory.getImageIcon("UIFactory.gotoEndIcon"),
            UIFactory.getImageIcon("UIFactory.fastFwdIcon"), UIFactory.getImageIcon("UIFactory.fastRwdIcon"),
            UIFactory.getImageIcon("UIFactory.fwdIcon"), UIFactory.getImageIcon("UIFactory.rwdIcon") };

    /**
     * The listener compares commands against these same literal strings, so a change here must be
     * matched there.
     */
    public static final String[] navCmd = { "gotoBeg", "gotoEnd", "fastFwd", "fastRwd", "fwd", "rwd" };

    public static final String[] navTips = { UIFactory.getResourceString("UIFactory.gotoBegTip"),
            UIFactory.getResourceString("UIFactory.gotoEndTip"), UIFactory.getResourceString("UIFactory.fastFwdTip"),
            UIFactory.getResourceString("UIFactory.fastRwdTip"), UIFactory.getResourceString("UIFactory.fwdTip"),
            UIFactory.getResourceString("UIFactory.rwdTip") };

    public AbstractNavigatorPropPanel() {
        super();
    }

    public AbstractNavigatorPropPanel(boolean isAlterable, boolean isEditable) {
        super(isAlterable, isEditable);
    }

    public AbstractNavigatorPropPanel(boolean isAlterable, boolean isEditable, boolean allowDuplicate) {
        super(isAlterable, isEditable, allowDuplicate);
    }

    public AbstractNavigatorPropPanel(boolean isAlterable, boolean isEditable, boolean allowDuplicate,
            boolean useTitlePanel) {
        super(isAlterable, isEditable, allowDuplicate, useTitlePanel);
    }

    public AbstractNavigatorPropPanel(ObjectModel model) {
        super(model);
    }

    public AbstractNavigatorPropPanel(ObjectModel model, boolean isAlterable, boolean isEditable) {
        super(model, isAlterable, isEditable);
    }

    public AbstractNavigatorPropPanel(ObjectModel model, boolean isAlterable, boolean isEditable,
            boolean allowDuplicate) {
        super(model, isAlterable, isEditable, allowDuplicate);
    }

    @Override
    public JPanel createMainPanel(String title) {
        JPanel pane = super.createMainPanel(title);
        btnPanel = createButtonPanel();

        // If the button panel is null, the main panel is returned without a south component.
        if (btnPanel != null)
            pane.add(btnPanel, BorderLayout.SOUTH);

        return pane;
    }

    abstract public void gotoBegining();

    abstract public void gotoEnd();

    abstract public void fastForward();

    abstract public void fastRewind();

    abstract public void forward();

    abstract public void rewind();

    /**
     * An index outside 0..5 throws an `ArrayIndexOutOfBoundsException`, which is caught and
     * returned as null. For example, `getIcon(6)` gives no icon. `getTip` and `getActionCommand`
     * follow the same rule.
     */
    public ImageIcon getIcon(int what) {
        try {
            return navIcons[what];
        } catch (Exception exc) {
            return null;
        }
    }

    public String getTip(int what) {
        try {
            return navTips[what];
        } catch (Exception exc) {
            return null;
        }
    }

    /**
     * Returns null, so the buttons are icon-only unless a subclass overrides this to supply text.
     */
    public String getText(int what) {
        return null;
    }

    public String getActionCommand(int what) {
        try {
            return navCmd[what];
        } catch (Exception exc) {
            return null;
        }
    }

    /**
     * If an override returns null, the buttons are still created but get no listener, because
     * `createButtonPanel` checks for null.
     */
    public ActionListener createActionListener() {
        return new NavigatorActionListener();
    }

    /**
     * Returns null for an unknown index, and for any button not yet created or skipped.
     */
    public JButton getNavigatorButton(int what) {
        switch (what) {
        case GOTOBEG:
            return gotoBegBtn;
        case GOTOEND:
            return gotoEndBtn;
        case FASTFWD:
            return fastForwardBtn;
        case FASTRWD:
            return fastRewindBtn;
        case FWD:
            return fwdBtn;
        case RWD:
            return rwdBtn;
        }

        return null;
    }

    // Button Nav

    public JButton createButton(int what) {

        // The built-in path always creates a button. Only an override of this method can return
        // null and cause that button to be skipped.
        JButton btn = createButton(getIcon(what), getActionCommand(what), getText(what), getTip(what));

        return btn;
    }

    public JButton createButton(ImageIcon icn, String cmd, String txt, String tip) {

        // Each non-null argument is applied and each null is skipped. The button is then made
        // flat, with no border, margin, filled area or focus paint, so that only the icon and its
        // rollover effect show.
        RolloverButton btn = new RolloverButton();

        if (icn != null) {
            btn.setIcon(icn);
        }

        if (tip != null) {
            btn.setToolTipText(tip);
        }

        if (txt != null) {
            btn.setText(txt);
        }

        if (cmd != null) {
            btn.setActionCommand(cmd);
        }

        btn.setContentAreaFilled(false);
        btn.setFocusPainted(false);
        btn.setMargin(new Insets(0, 0, 0, 0));
        btn.setBorder(null);
        btn.setRolloverEnabled(true);

        return btn;
    }

    public JPanel getButtonPanel() {
        return btnPanel;
    }

    /**
     * The buttons are placed in screen order, not constant order: beginning, fast rewind, rewind,
     * forward, fast forward, end. `GridLayout(1, 0)` keeps them on one row with as many columns as
     * needed.
     */
    public JPanel createButtonPanel() {

        JPanel pane = new JPanel(new BorderLayout());

        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel gridPanel = new JPanel(new GridLayout(1, 0, 5, 5));
        // The `FlowLayout` wrapper keeps the grid at its preferred size and centered, instead of
        // stretching it across the panel.
        flowPanel.add(gridPanel);

        ActionListener act = createActionListener();

        JButton btn = createButton(GOTOBEG);
        if (btn != null) {

            if (act != null) {
                btn.addActionListener(act);
            }

            gridPanel.add(btn);
            // Each field is set only when its button was created, so a skipped button leaves the
            // field null.
            gotoBegBtn = btn;
        }

        btn = createButton(FASTRWD);
        if (btn != null) {

            if (act != null) {
                btn.addActionListener(act);
            }

            gridPanel.add(btn);
            fastRewindBtn = btn;
        }

        btn = createButton(RWD);
        if (btn != null) {

            if (act != null) {
                btn.addActionListener(act);
            }

            gridPanel.add(btn);
            rwdBtn = btn;
        }

        btn = createButton(FWD);
        if (btn != null) {

            if (act != null) {
                btn.addActionListener(act);
            }

            gridPanel.add(btn);
            fwdBtn = btn;
        }

        btn = createButton(FASTFWD);
        if (btn != null) {

            if (act != null) {
                btn.addActionListener(act);
            }

            gridPanel.add(btn);
            fastForwardBtn = btn;
        }

        btn = createButton(GOTOEND);
        if (btn != null) {

            if (act != null) {
                btn.addActionListener(act);
            }

            gridPanel.add(btn);
            gotoEndBtn = btn;
        }

        pane.add(flowPanel, BorderLayout.CENTER);

        return pane;
    }

    /**
     * Dispatches on the command string alone. A command that matches none of the six literals is
     * ignored, so overriding `getActionCommand` with other strings would make clicks do nothing.
     */
    class NavigatorActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {

            String cmd = e.getActionCommand();

            if ("gotoBeg".equals(cmd)) {
                AbstractNavigatorPropPanel.this.gotoBegining();
            } else if ("fastRwd".equals(cmd)) {
                AbstractNavigatorPropPanel.this.fastRewind();
            } else if ("rwd".equals(cmd)) {
                AbstractNavigatorPropPanel.this.rewind();
            } else if ("fwd".equals(cmd)) {
                AbstractNavigatorPropPanel.this.forward();
            } else if ("fastFwd".equals(cmd)) {
                AbstractNavigatorPropPanel.this.fastForward();
            } else if ("gotoEnd".equals(cmd)) {
                AbstractNavigatorPropPanel.this.gotoEnd();
            }

        }

    }

}
