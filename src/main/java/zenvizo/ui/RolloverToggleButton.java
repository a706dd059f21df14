/*
 * Toggle button that shows hover and selection through its border. It listens to its own mouse
 * events and swaps among four borders built once in initialize. Its setBorder override turns away
 * every other border, so only the mouse handlers and setSelected change how the button is framed.
 */
package zenvizo.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.border.Border;

import zenvizo.ui.util.UIConstant;

/**
 * This class implements a hot rollover toggle button.  When the cursor is over the button,
 * the border is displayed.
 */
public class RolloverToggleButton extends JBToolBarToggleButton implements MouseListener {
    // BUTTON TYPES
    public static final int RAISED = 0;
    public static final int LOWERED = 1;
    public static final int INACTIVE = 2;
    public static final int SELECTED = 3;

    /**
     * The four borders are fixed by initialize, and setBorder compares incoming borders against
     * them with equals.
     */
    protected Border m_raised, m_lowered, m_inactive, m_selected;

    public RolloverToggleButton(ImageIcon icon) {
        super(icon);
        initialize();
    }

    public RolloverToggleButton(String text) {
        super(text);
        initialize();
    }

    public RolloverToggleButton(String text, ImageIcon icon) {
        super(text, icon);
        initialize();
    }

    public RolloverToggleButton() {
        initialize();
    }

    /**
     * The borders must be built before setBorder(m_inactive) runs, because setBorder only accepts
     * these stored borders.
     */
    protected void initialize() {
        m_selected= createBorder(SELECTED);
        m_lowered = createBorder(LOWERED);
        m_raised  = createBorder(RAISED);
        m_inactive= createBorder(INACTIVE);

        setBorder(m_inactive);
        addMouseListener(this);
        // Clicking the button does not take keyboard focus away from other components, and no
        // focus ring is drawn.
        setRequestFocusEnabled(false);
        setFocusPainted(false);
    }

    /**
     * Unknown codes, like INACTIVE, fall back to emptyBorder2.
     */
    public Border createBorder(int what) {
        if (what == RAISED)
            return UIConstant.loweredEtchedBorder;
        else if (what == LOWERED)
            return UIConstant.raisedEtchedBorder;
        else if (what == SELECTED)
            return UIConstant.selectedBorder;
        else if (what == INACTIVE)
            return UIConstant.emptyBorder2;
        return UIConstant.emptyBorder2;
    }

    /**
     * Returns the centre (0.5), so BoxLayout lines the button up on its middle.
     */
    public float getAlignmentY() { return 0.5f; }

    public void mousePressed(MouseEvent e) {
        setBorder(m_selected);
    }

    /**
     * A selected toggle keeps the selected border after release. An unselected one shows the hover
     * border, since the cursor is still over it.
     */
    public void mouseReleased(MouseEvent e) {
        if (isSelected())
            setBorder(m_selected);
        else
            setBorder(m_raised);
    }

    public void mouseClicked(MouseEvent e) { }

    /**
     * A selected button keeps its selected border while hovered, and a disabled button gets no
     * hover effect.
     */
    public void mouseEntered(MouseEvent e) {
        if (isEnabled() && !isSelected())
            setBorder(m_raised);
    }

    public void mouseExited(MouseEvent e) {
        if (isEnabled()) {
            if (isSelected())
                setBorder(m_selected);
            else
                setBorder(m_inactive);
        }
    }


    /**
     * The border is set before the model changes, so it shows the new state even when no mouse
     * event follows. A disabled button keeps its current border.
     */
    public void setSelected(boolean b) {
        // force the border to update immediately
        if (isEnabled()) {
            if (b) setBorder(m_selected);
            else setBorder(m_inactive);
        }
        super.setSelected(b);
    }

    /**
     * A null border resets to the inactive one. Any border other than the four stored ones is
     * ignored, so look-and-feel or caller borders cannot replace the rollover frame.
     */
    public void setBorder(Border border) {
        // only the rollover borders are accepted; null resets to inactive
        if (border==null)
            super.setBorder(m_inactive);
        else if (border.equals(m_inactive) || 
                 border.equals(m_raised) || 
                 border.equals(m_selected) || 
                 border.equals(m_lowered) ) {
            super.setBorder(border);
        }
    }

}
