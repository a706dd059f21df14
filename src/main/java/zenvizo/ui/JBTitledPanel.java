/*
 * Builds a panel with a title bar along its top (horizontal) or left side (vertical) and a main
 * component in the centre that can be collapsed and restored. The constructor turns the title
 * argument into a JLabel or a vertically stacked JBVLabel, creates the TitlePanel and calls
 * setShrinkable, whose updateTitlePanel call lays out the label, shrink button, optional title
 * component, glues and struts. Collapsing goes through setShrinked, which removes or re-adds the
 * main component and fires shrinkProp. ShrinkListener reacts to that event by updating the
 * button's icon or check state. While collapsed, the size overrides report only the title bar's
 * height.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class JBTitledPanel extends JPanel {
    /**
     * Action command set on every shrink button built by createShrinkButton.
     */
    public static final String SHRINK_COMMAND = "shrinkCmd";
    /**
     * Name of the bound boolean property fired by setShrinked. The constructor registers
     * ShrinkListener for it.
     */
    public static final String shrinkProp = "shrinkProp";
    /**
     * Name of the property fired by setLabel with the old and new title text.
     */
    public static final String panelTitle = "panelTitle";

    /**
     * Tile image that TitlePanel draws only when title background painting is turned on.
     */
    public static final ImageIcon defaultBgImg = UIConstant.UIResLoader.getImageIcon("bg8");
    /**
     * Null means no tiles are drawn in the title bar even when title background painting is on.
     */
    private ImageIcon titleBgImg = defaultBgImg;
    /**
     * Tiled over the whole panel in paintComponent. It is null until setBackgroundImage is called.
     */
    private ImageIcon bgImg = null;

    // the label used for title
    protected JComponent label;
    /**
     * Null until the panel becomes shrinkable. It is rebuilt from scratch by setUseCheckBox.
     */
    protected AbstractButton shrinkBtn;
    protected JPanel titlePanel;
    /**
     * Extra component placed in the title bar opposite the label, or after it when the label is
     * centred.
     */
    protected JComponent titleComp;

    protected Component mainComp;
    /**
     * One of SwingConstants.LEFT, CENTER or RIGHT. It selects which branch updateTitlePanel uses
     * to lay out the title bar.
     */
    protected int labelPosition;
    protected int shrinkBtnPosition;
    /**
     * SwingConstants.HORIZONTAL puts the title on the NORTH edge. Any other value puts it on the
     * WEST edge with a vertical label and vertical glues and struts.
     */
    protected int orientation;
    protected Dimension dim;
    /**
     * When true, mainComp is detached from this panel and the size getters report the collapsed
     * size.
     */
    protected boolean shrinked = false;
    protected boolean shrinkable = false;
    /**
     * The same glue and strut instances are reused on every rebuild, because updateTitlePanel
     * empties the title panel before adding them again.
     */
    protected Component glue1; // first glue before label
    protected Component glue2; // second glue before or after shrink btn
    protected Component glue3; // third glue
    protected Component strut1; // first strut
    protected Component strut2; // second strut
    protected Component strut3; // third strut for title component
    protected ImageIcon shrinkIcon = null;
    protected ImageIcon unshrinkIcon = null;
    protected boolean titleBackgroundPainted;
    /**
     * When false, only a double click on the title toggles the panel. When true, only a single
     * click does.
     */
    protected boolean isSimpleClickEnabled;
    protected boolean isClickEnabled = true;
    protected boolean useGradientPaint = true;
    /**
     * Kept within 0 to 3 by setGradientOrientation and handed unchanged to
     * UIFactory.paintGradient.
     */
    protected int gradientOrientation = 1;
    /**
     * Chooses between a JCheckBox, checked while expanded, and an icon JButton that swaps between
     * shrinkIcon and unshrinkIcon.
     */
    protected boolean useCheckBox;
    protected boolean drawShrinkButton = true;
    /**
     * Non-null only while installed on the title panel. It is added and removed as a unit by
     * addHandMouseAdapter and removeHandMouseAdapter.
     */
    protected HandMouseAdapter handMouseAdapter;
    protected MouseAdapter titleMouseAdapter;

    /**
     * Each shorter constructor delegates to the full one, using null for no colour or border and
     * false for a panel that cannot shrink.
     */
    public JBTitledPanel(Object lab, int orientation) {
        this(lab, null, null, false, orientation);
    }

    public JBTitledPanel(Object lab, boolean resizable, int orientation) {
        this(lab, null, null, resizable, orientation);
    }

    public JBTitledPanel(Object lab, Color bgCol, int orientation) {
        this(lab, bgCol, null, false, orientation);
    }

    public JBTitledPanel(Object lab, Color bgCol, boolean resizable, int orientation) {
        this(lab, bgCol, null, resizable, orientation);
    }

    public JBTitledPanel(Object lab, Border border, int orientation) {
        this(lab, null, border, false, orientation);
    }

    public JBTitledPanel(Object lab, Border border, boolean resizable, int orientation) {
        this(lab, null, border, resizable, orientation);
    }

    /**
     * The title text and icon are taken from lab when it is a String, a text component, a button
     * or a JLabel. Any other value, including null, gives empty text. The vertical branch switches
     * the default button position to LEFT so the button sits at the top of the column.
     */
    public JBTitledPanel(Object lab, Color bgCol, Border border,
                         boolean resizable, int orientation) {
        labelPosition = SwingConstants.CENTER;
        shrinkBtnPosition = SwingConstants.RIGHT;
        this.orientation = orientation;
        String txt;
        Icon icn = null;
        if (lab instanceof String) {
            txt = (String) lab;
        } else if (lab instanceof JTextComponent) {
            txt = ((JTextComponent) lab).getText();
        } else if (lab instanceof AbstractButton) {
            txt = ((AbstractButton) lab).getText();
            icn = ((AbstractButton) lab).getIcon();
        } else if (lab instanceof JLabel) {
            txt = ((JLabel) lab).getText();
            icn = ((JLabel) lab).getIcon();
        } else {
            txt = "";
        }

        titlePanel = new TitlePanel();
        if (orientation == SwingConstants.HORIZONTAL) {
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
            titlePanel.setAlignmentX(CENTER_ALIGNMENT);
            glue1 = Box.createHorizontalGlue();
            glue2 = Box.createHorizontalGlue();
            glue3 = Box.createHorizontalGlue();
            strut1 = Box.createHorizontalStrut(10);
            strut2 = Box.createHorizontalStrut(10);
            strut3 = Box.createHorizontalStrut(10);

            // Horizontal panels create a label even for empty text, so an unsupported lab still
            // yields an empty JLabel. Only a null text from a button, JLabel or text component
            // leaves the label null.
            if (txt != null) {
                label = new JLabel(txt);
                if (icn != null) {
                    ((JLabel) label).setIcon(icn);
                }
            }
        } else {
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
            titlePanel.setAlignmentY(TOP_ALIGNMENT);
            shrinkBtnPosition = SwingConstants.LEFT;
            glue1 = Box.createVerticalGlue();
            glue2 = Box.createVerticalGlue();
            glue3 = Box.createVerticalGlue();
            strut1 = Box.createVerticalStrut(10);
            strut2 = Box.createVerticalStrut(10);
            strut3 = Box.createVerticalStrut(10);

            // Vertical panels get a label only when UIFactory.isEmptyString rejects the text.
            // Otherwise label stays null and every label setter returns early.
            if (!UIFactory.isEmptyString(txt)) {
                label = new JBVLabel(txt);
            }
        }

        if (label != null) {
            label.setAlignmentX(CENTER_ALIGNMENT);
            label.setAlignmentY(CENTER_ALIGNMENT);
        }
        titlePanel.addMouseListener(getTitleMouseAdapter());

        if (bgCol != null) {
            if (label != null) {
                // The label's text colour is a brighter tint of the title colour, so the text
                // stays distinct from the bar.
                label.setForeground(bgCol.brighter());
                label.setBackground(bgCol);
            }
            titlePanel.setBackground(bgCol);
        }

        if (border != null) {
            titlePanel.setBorder(border);
        } else {
            // Without a caller border the title bar gets a lowered etched border.
            titlePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        }

        setLayout(new BorderLayout());
        setBorder(UIConstant.raisedEtchedBorder);
        // This call also runs updateTitlePanel, which fills the title bar for the first time, even
        // when resizable is false. It must come after the label and struts are created.
        setShrinkable(resizable);
        if (orientation == SwingConstants.HORIZONTAL) {
            add(titlePanel, BorderLayout.NORTH);
        } else {
            add(titlePanel, BorderLayout.WEST);
        }
        // setShrinkable has already installed the hand adapter in this case, so the guard inside
        // addHandMouseAdapter makes this call add nothing a second time.
        if (isShrinkable() && isClickEnabled()) {
            addHandMouseAdapter();
        }
        // Registered last so ShrinkListener keeps the button's icon or check state in step with
        // every later setShrinked call.
        addPropertyChangeListener(shrinkProp, new ShrinkListener());
    }

    /**
     * The null check stops the adapter from being attached twice, so removeHandMouseAdapter can
     * detach it with a single call.
     */
    private void addHandMouseAdapter() {
        if (handMouseAdapter != null) {
            return;
        }
        handMouseAdapter = new HandMouseAdapter();
        getTitlePanel().addMouseListener(handMouseAdapter);
        if (getShrinkButton() != null) {
            getShrinkButton().addMouseListener(handMouseAdapter);
        }
    }

    private void removeHandMouseAdapter() {
        if (handMouseAdapter == null) {
            return;
        }
        getTitlePanel().removeMouseListener(handMouseAdapter);
        if (getShrinkButton() != null) {
            getShrinkButton().removeMouseListener(handMouseAdapter);
        }
        handMouseAdapter = null;
    }

    /**
     * Created lazily and cached, so the constructor and any caller get the same instance. Clicks
     * toggle the panel only when it is shrinkable, has a button and has clicks enabled.
     */
    public MouseAdapter getTitleMouseAdapter() {
        if (titleMouseAdapter == null) {
            titleMouseAdapter = new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (!isShrinkable()) {
                        return;
                    }
                    if (!hasShrinkButton()) {
                        return;
                    }
                    if (!isClickEnabled()) {
                        return;
                    }
                    // A double click delivers one event with count 1 and then one with count 2. In
                    // simple mode the count-1 event toggles and the count-2 event is ignored.
                    // Otherwise only the count-2 event toggles, and a triple click's count-3 event
                    // is ignored.
                    if (e.getClickCount() == 2) {
                        if (isSimpleClickEnabled()) {
                            return;
                        }
                    } else {
                        if (!isSimpleClickEnabled()) {
                            return;
                        }
                    }
                    if (!isShrinked()) {
                        setShrinked(true);
                    } else {
                        setShrinked(false);
                    }
                }
            };
        }
        return titleMouseAdapter;
    }

    public void setLabelFont(Font f) {
        if (label == null) {
            return;
        }
        label.setFont(f);
        titlePanel.revalidate();
        titlePanel.repaint();
    }

    public Font getLabelFont() {
        if (label == null) {
            return null;
        }
        return label.getFont();
    }

    /**
     * While collapsed, the new component is only stored; setShrinked(false) adds it to CENTER
     * later. The previous component is removed first so BorderLayout's CENTER never holds a stale
     * child.
     */
    public void setMainComponent(Component main) {
        if (mainComp != null) {
            remove(mainComp);
        }
        mainComp = main;
        if (mainComp != null) {
            if (!isShrinked()) {
                add(mainComp, BorderLayout.CENTER);
            }
        }
        validate();
        repaint();
    }

    public Component getMainComponent() {
        return mainComp;
    }

    public ImageIcon createShrinkIcon() {
        if (orientation == SwingConstants.HORIZONTAL) {
            return UIConstant.UIResLoader.getImageIcon("u_shrink");
        } else {
            return UIConstant.UIResLoader.getImageIcon("l_shrink");
        }
    }

    public ImageIcon createUnShrinkIcon() {
        if (orientation
                == SwingConstants.HORIZONTAL) {
            return
                    UIConstant.UIResLoader.getImageIcon("u_unshrink");
        } else {
            return
                    UIConstant.UIResLoader.getImageIcon("l_unshrink");
        }
    }

    /**
     * The cast follows the orientation: a JLabel when horizontal and a JBVLabel otherwise.
     * panelTitle is fired with the previous text after the title bar has been re-laid out.
     */
    public void setLabel(String lab) {
        if (label == null) {
            return;
        }
        String old;
        if (orientation == SwingConstants.HORIZONTAL) {
            old = ((JLabel) label).getText();
            ((JLabel) label).setText(lab);
        } else {
            old = ((JBVLabel) label).getText();
            ((JBVLabel) label).setText(lab);
        }
        titlePanel.revalidate();
        titlePanel.repaint();
        firePropertyChange(panelTitle, old, lab);
    }

    public String getLabel() {
        if (label == null) {
            return null;
        }
        if (orientation == SwingConstants.HORIZONTAL) {
            return ((JLabel) label).getText();
        } else {
            return ((JBVLabel) label).getText();
        }
    }

    /**
     * Vertical labels draw text only, so this has no effect on them. Clearing the icon before
     * setting the new one makes the label treat the call as a change even when the same icon
     * object is passed again.
     */
    public void setLabelIcon(Icon icn) {
        if (label == null) {
            return;
        }
        if (orientation == SwingConstants.HORIZONTAL) {
            ((JLabel) label).setIcon(null);
            ((JLabel) label).setIcon(icn);
            titlePanel.revalidate();
            titlePanel.repaint();
        }
    }

    public JComponent getLabelComponent() {
        return label;
    }

    /**
     * Returns null for vertical panels, whose label is a JBVLabel rather than a JLabel.
     */
    public JLabel getJLabel() {
        if (orientation == SwingConstants.HORIZONTAL) {
            return (JLabel) label;
        }
        return null;
    }

    public void setLabelColor(Color col) {
        if (label == null) {
            return;
        }
        label.setForeground(col);
        titlePanel.revalidate();
        titlePanel.repaint();
    }

    public Color getLabelColor() {
        if (label == null) {
            return null;
        }
        return label.getForeground();
    }

    /**
     * Rebuilds the title bar only when the position actually changes.
     */
    public void setLabelPosition(int pos) {
        if (getLabelPosition() == pos) {
            return;
        }
        labelPosition = pos;
        updateTitlePanel();
    }

    /**
     * label position: SwingConstants.LEFT, SwingConstants.CENTER or SwingConstants.RIGHT
     */
    public int getLabelPosition() {
        return labelPosition;
    }

    /**
     * Replaces the title component and rebuilds the title bar, then fires "titleComp" with the old
     * and new values.
     */
    public void setTitleComponent(JComponent comp) {
        JComponent old = getTitleComponent();
        titleComp = comp;
        updateTitlePanel();
        firePropertyChange("titleComp", old, getTitleComponent());
    }

    public JComponent getTitleComponent() {
        return titleComp;
    }

    public void setLabelTooltip(String toolTip) {
        if (label == null) {
            return;
        }
        label.setToolTipText(toolTip);
    }

    public String getLabelTooltip() {
        if (label == null) {
            return null;
        }
        return label.getToolTipText();
    }

    /**
     * A checkbox shrink button keeps its own background. Only the icon button is recoloured along
     * with the bar and the label.
     */
    public void setTitleColor(Color col) {
        // change title bg color using col
        titlePanel.setBackground(col);
        if (label != null) {
            label.setBackground(col);
        }
        if (hasShrinkButton()) {
            if (!useCheckBox()) {
                getShrinkButton().setBackground(col);
            }
        }
        titlePanel.revalidate();
        titlePanel.repaint();
    }

    public Color getTitleColor() {
        return titlePanel.getBackground();
    }

    public void setTitleBorder(Border b) {
        titlePanel.setBorder(b);
        titlePanel.revalidate();
        titlePanel.repaint();
    }

    public Border getTitleBorder() {
        return titlePanel.getBorder();
    }

    public JPanel getTitlePanel() {
        return titlePanel;
    }

    /**
     * Besides switching on the tiled title image in TitlePanel, this makes the label opaque so it
     * fills its own background with the label's background colour.
     */
    public void setTitleBackgroundPainted(boolean b) {
        titleBackgroundPainted = b;
        if (getLabelComponent() != null) {
            getLabelComponent().setOpaque(titleBackgroundPainted);
        }
        titlePanel.revalidate();
        titlePanel.repaint();
    }

    public boolean getTitleBackgroundPainted() {
        return titleBackgroundPainted;
    }

    public void setUseGradientPaint(boolean b) {
        useGradientPaint = b;
        titlePanel.revalidate();
        titlePanel.repaint();
    }

    public boolean getUseGradientPaint() {
        return useGradientPaint;
    }

    // accepts gradient orientations 0 to 3, other values are ignored
    public void setGradientOrientation(int o) {
        if (o != 0 && o != 1
                && o != 2 && o != 3) {
            return;
        }
        gradientOrientation = o;

        if (getUseGradientPaint()) {
            titlePanel.revalidate();
            titlePanel.repaint();
        }
    }

    public int getGradientOrientation() {
        return gradientOrientation;
    }

    public void setTitleBackgroundImage(ImageIcon img) {
        if (img == null) {
            titleBgImg = null;
        } else {
            titleBgImg = img;
        }
        titlePanel.revalidate();
        titlePanel.repaint();
    }

    public ImageIcon getTitleBackgroundImage() {
        return titleBgImg;
    }

    /**
     * bgImg is painted by this panel's paintComponent, yet only the title panel is revalidated and
     * repainted here.
     */
    public void setBackgroundImage(ImageIcon img) {
        if (img == null) {
            bgImg = null;
        } else {
            bgImg = img;
        }
        titlePanel.revalidate();
        titlePanel.repaint();
    }

    public ImageIcon getBackgroundImage() {
        return bgImg;
    }

    /**
     * set panel shrink after simple click instead of double click
     */
    public void setSimpleClickEnabled(boolean b) {
        isSimpleClickEnabled = b;
    }

    public boolean isSimpleClickEnabled() {
        return isSimpleClickEnabled;
    }

    /**
     * enable or disable shrinking the panel by clicking on its title
     */
    public void setClickEnabled(boolean b) {
        isClickEnabled = b;

        if (isClickEnabled) {
            if (isShrinkable()) {
                addHandMouseAdapter();
            }
        } else {
            removeHandMouseAdapter();
        }
    }

    public boolean isClickEnabled() {
        return isClickEnabled;
    }

    /**
     * Drops the old button and icons so createShrinkButton builds a fresh control of the new kind.
     * The new control's state is then matched to the current collapse state, and the title bar is
     * rebuilt to swap the old control out.
     */
    public void setUseCheckBox(boolean b) {
        if (useCheckBox == b) {
            return;
        }
        useCheckBox = b;
        shrinkBtn = null;
        shrinkIcon = null;
        unshrinkIcon = null;
        shrinkBtn = createShrinkButton();
        if (useCheckBox()) {
            // A checked box means the panel is expanded, so the box is checked while not
            // collapsed.
            shrinkBtn.setSelected(!isShrinked());
        } else if (isShrinked()) {
            shrinkBtn.setIcon(unshrinkIcon);
        }
        updateTitlePanel();
    }

    public boolean useCheckBox() {
        return useCheckBox;
    }

    public boolean hasShrinkButton() {
        return (shrinkBtn != null);
    }

    /**
     * Returns the existing button unchanged, so callers that want a different kind must null
     * shrinkBtn first, as setUseCheckBox does. Both icons are loaded here when missing so
     * ShrinkListener can swap between them.
     */
    public AbstractButton createShrinkButton() {
        if (hasShrinkButton()) {
            return shrinkBtn;
        }
        if (useCheckBox()) {
            shrinkBtn = new JCheckBox();
        } else {
            if (shrinkIcon == null) {
                shrinkIcon = createShrinkIcon();
            }
            if (unshrinkIcon == null) {
                unshrinkIcon = createUnShrinkIcon();
            }
            shrinkBtn = new JButton(shrinkIcon) {
                // The icon button is sized to its icon plus 6 pixels, with preferred, minimum and
                // maximum sizes all equal so BoxLayout never stretches it. For example, a 12x12
                // icon gives an 18x18 button.
                public Dimension getPreferredSize() {
                    if (getIcon() == null) {
                        return super.getPreferredSize();
                    }
                    return new Dimension(getIcon().getIconWidth() + 6,
                            getIcon().getIconHeight() + 6);
                }

                public Dimension getMaximumSize() {
                    return getPreferredSize();
                }

                public Dimension getMinimumSize() {
                    return getPreferredSize();
                }
            };
        }
        shrinkBtn.setActionCommand(SHRINK_COMMAND);
        shrinkBtn.setFocusPainted(false);
        shrinkBtn.setBorderPainted(false);
        shrinkBtn.setContentAreaFilled(false);
        // The button takes the current title bar colour, read from titlePanel, which must already
        // exist when this runs.
        shrinkBtn.setBackground(getTitleColor());
        shrinkBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (!isShrinked()) {
                            setShrinked(true);
                        } else {
                            setShrinked(false);
                        }
                    }
                }
        );
        shrinkBtn.setAlignmentX(CENTER_ALIGNMENT);
        shrinkBtn.setAlignmentY(CENTER_ALIGNMENT);
        shrinkBtn.addMouseListener(new HandMouseAdapter());
        return shrinkBtn;
    }

    /**
     * Creates the button on first enable and keeps it when disabled. updateTitlePanel hides it by
     * checking isShrinkable, so re-enabling brings back the same button.
     */
    public void setShrinkable(boolean b) {
        shrinkable = b;
        if (b && !hasShrinkButton()) {
            createShrinkButton();
        }
        if (isShrinkable()) {
            if (isClickEnabled) {
                addHandMouseAdapter();
            }
        } else {
            removeHandMouseAdapter();
        }
        updateTitlePanel();
    }

    public boolean isShrinkable() {
        return shrinkable;
    }

    /**
     * Only a real change of state removes or re-adds mainComp. The event is fired on every call,
     * but Swing delivers it only when old and new differ, so ShrinkListener updates the button
     * only on real changes.
     */
    public void setShrinked(boolean b) {
        boolean old = shrinked;
        if (b) {
            if (!isShrinked()) {
                shrinked = b;
                // remove main component
                if (mainComp != null) {
                    remove(mainComp);
                }
            }
        } else {
            if (isShrinked()) {
                shrinked = b;
                // add main component to panel
                if (mainComp != null) {
                    add(mainComp, BorderLayout.CENTER);
                }
            }
        }
        revalidate();
        repaint();
        firePropertyChange(shrinkProp, old, shrinked);
    }

    public boolean isShrinked() {
        return shrinked;
    }

    /**
     * Null is ignored. The button shows the new icon right away only while the panel is expanded,
     * since the expanded state displays shrinkIcon.
     */
    public void setShrinkIcon(ImageIcon icon) {
        if (icon == null) {
            return;
        }
        shrinkIcon = icon;
        if (hasShrinkButton() && !isShrinked()) {
            shrinkBtn.setIcon(shrinkIcon);
        }
    }

    public ImageIcon getShrinkIcon() {
        return shrinkIcon;
    }

    /**
     * Null is ignored. The button shows the new icon right away only while the panel is collapsed.
     */
    public void setUnshrinkIcon(ImageIcon icon) {
        if (icon == null) {
            return;
        }
        unshrinkIcon = icon;
        if (hasShrinkButton() && isShrinked()) {
            shrinkBtn.setIcon(unshrinkIcon);
        }
    }

    public ImageIcon getUnshrinkIcon() {
        return unshrinkIcon;
    }

    /**
     * Only LEFT, CENTER and RIGHT are accepted. The value is stored even without a button, and the
     * layout picks it up when setShrinkable later builds one.
     */
    public void setShrinkButtonPosition(int position) {
        if (position != SwingConstants.RIGHT && position != SwingConstants.CENTER && position != SwingConstants.LEFT) {
            return;
        }
        if (getShrinkButtonPosition() == position) {
            return;
        }
        shrinkBtnPosition = position;
        if (!hasShrinkButton()) {
            return;
        }
        updateTitlePanel();
    }

    public int getShrinkButtonPosition() {
        return shrinkBtnPosition;
    }

    /**
     * returns shrink button or null
     */
    public AbstractButton getShrinkButton() {
        if (hasShrinkButton()) {
            return shrinkBtn;
        }
        return null;
    }

    /**
     * Lets the button stay created but hidden from the title bar, independently of shrinkability.
     */
    public void setDrawShrinkButton(boolean b) {
        drawShrinkButton = b;
        updateTitlePanel();
    }

    public boolean getDrawShrinkButton() {
        return drawShrinkButton;
    }

    /**
     * Negative sizes are ignored. Only the first two struts are replaced; strut3 around the title
     * component keeps its 10-pixel size.
     */
    public void setStrutDimension(int s) {
        if (s >= 0) {
            strut1 = (orientation == SwingConstants.HORIZONTAL) ? Box.createHorizontalStrut(s) : Box.createVerticalStrut(s);
            strut2 = (orientation == SwingConstants.HORIZONTAL) ? Box.createHorizontalStrut(s) : Box.createVerticalStrut(s);
            updateTitlePanel();
        }
    }

    /**
     * Rebuilds the title bar from empty on every call, in the order of the chosen label position.
     * The button appears only when the panel is shrinkable, has a button and drawing is on. A LEFT
     * button goes first and a RIGHT button goes last whatever the label position is.
     */
    protected void updateTitlePanel() {

        int labPos = getLabelPosition();
        int btnPos = getShrinkButtonPosition();
        boolean b = (isShrinkable() && hasShrinkButton() && getDrawShrinkButton());
        titlePanel.removeAll();
        if (b && (btnPos == SwingConstants.LEFT)) {
            titlePanel.add(shrinkBtn);
        }

        // Label left: strut, label, an optional CENTER button, then glue pushing the title
        // component to the far end.
        if (labPos == SwingConstants.LEFT) {
            titlePanel.add(strut1);
            if (label != null) {
                titlePanel.add(label);
            }
            if (b && (btnPos == SwingConstants.CENTER)) {
                titlePanel.add(strut2);
                titlePanel.add(shrinkBtn);
            }
            titlePanel.add(glue1);
            if (titleComp != null) {
                titlePanel.add(titleComp);
                titlePanel.add(strut3);
            }
        } else if (labPos == SwingConstants.RIGHT) {
            if (titleComp != null) {
                titlePanel.add(strut3);
                titlePanel.add(titleComp);
            }
            titlePanel.add(glue1);
            if (b && (btnPos == SwingConstants.CENTER)) {
                titlePanel.add(shrinkBtn);
                titlePanel.add(glue2);
            }
            if (label != null) {
                titlePanel.add(label);
            }
            titlePanel.add(strut2);
        } else {
            titlePanel.add(glue1);
            if (label != null) {
                titlePanel.add(label);
            }
            if (b && (btnPos == SwingConstants.CENTER)) {
                titlePanel.add(strut1);
                titlePanel.add(shrinkBtn);
            }
            titlePanel.add(glue2);
            if (titleComp != null) {
                titlePanel.add(titleComp);
                titlePanel.add(strut3);
            }
        }

        if (b && (btnPos == SwingConstants.RIGHT)) {
            titlePanel.add(shrinkBtn);
        }

        titlePanel.revalidate();
        titlePanel.repaint();
    }


    /**
     * While collapsed, the width is the larger of the title bar's width and the main component's
     * width plus this panel's and the main component's insets. The height is the title bar's
     * height plus this panel's top and bottom insets. For example, a 200-wide main component,
     * 2-pixel panel insets and 1-pixel component insets give 206. With a 150x20 title bar the
     * result is 206x24.
     */
    public Dimension getPreferredSize() {
        if (isShrinked()) {
            int mw = 0;
            if (getMainComponent() != null) {
                Dimension dim = getMainComponent().getPreferredSize();
                mw = dim.width;
                Insets ins = getInsets();
                if (ins != null) {
                    mw += ins.left + ins.right;
                }
                if (getMainComponent() instanceof JComponent) {
                    ins = ((JComponent) getMainComponent()).getInsets();
                    if (ins != null) {
                        mw += ins.left + ins.right;
                    }
                }
            }
            int mh = 0;
            Insets ins = getInsets();
            if (ins != null) {
                mh += ins.top + ins.bottom;
            }

            Dimension dim = titlePanel.getPreferredSize();

            int w = dim.width;
            int h = dim.height + mh;

            return new Dimension(Math.max(w, mw), h);
        }
        return super.getPreferredSize();
    }

    /**
     * Same collapsed arithmetic as getPreferredSize, applied to the minimum sizes.
     */
    public Dimension getMinimumSize() {
        if (isShrinked()) {
            int mw = 0;
            if (getMainComponent() != null) {
                mw = getMainComponent().getMinimumSize().width;
                Insets ins = getInsets();
                if (ins != null) {
                    mw += ins.left + ins.right;
                }
                if (getMainComponent() instanceof JComponent) {
                    ins = ((JComponent) getMainComponent()).getInsets();
                    if (ins != null) {
                        mw += ins.left + ins.right;
                    }
                }
            }
            int mh = 0;
            Insets ins = getInsets();
            if (ins != null) {
                mh += ins.top + ins.bottom;
            }

            Dimension dim = titlePanel.getMinimumSize();

            int w = dim.width;
            int h = dim.height + mh;
            return new Dimension(Math.max(w, mw), h);
        }
        return super.getMinimumSize();
    }

    /**
     * Same collapsed arithmetic, applied to the maximum sizes, so a layout cannot stretch a
     * collapsed panel taller than its title bar.
     */
    public Dimension getMaximumSize() {
        if (isShrinked()) {
            int mw = 0;
            if (getMainComponent() != null) {
                mw = getMainComponent().getMaximumSize().width;
                Insets ins = getInsets();
                if (ins != null) {
                    mw += ins.left + ins.right;
                }
                if (getMainComponent() instanceof JComponent) {
                    ins = ((JComponent) getMainComponent()).getInsets();
                    if (ins != null) {
                        mw += ins.left + ins.right;
                    }
                }
            }
            int mh = 0;
            Insets ins = getInsets();
            if (ins != null) {
                mh += ins.top + ins.bottom;
            }

            Dimension dim = titlePanel.getMaximumSize();

            int w = dim.width;
            int h = dim.height + mh;
            return new Dimension(Math.max(w, mw), h);
        }
        return super.getMaximumSize();
    }

    /**
     * The background image is tiled from the top-left corner. The size check skips drawing while
     * the image width or height is not yet known, which Image reports as -1.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // paint background image if any
        int x, y, imgWidth, imgHeight;
        if (bgImg != null) {
            imgWidth = bgImg.getImage().getWidth(this);
            imgHeight = bgImg.getImage().getHeight(this);
            if (imgWidth > 0 && imgHeight > 0) {
                for (y = 0; y < getHeight(); y += imgHeight) {
                    for (x = 0; x < getWidth(); x += imgWidth) {
                        g.drawImage(bgImg.getImage(), x, y, this);
                    }
                }
            }
        }
    }

    /**
     * The listener is added to the label as well so clicks landing on the label also reach it.
     */
    public void addTitleMouseListener(MouseListener listener) {
        getTitlePanel().addMouseListener(listener);
        if (getLabelComponent() != null) {
            getLabelComponent().addMouseListener(listener);
        }
    }

    public void addTitleMouseMotionListener(MouseMotionListener listener) {
        getTitlePanel().addMouseMotionListener(listener);
        if (getLabelComponent() != null) {
            getLabelComponent().addMouseMotionListener(listener);
        }
    }


    /**
     * The title panel paints an optional gradient and background image.
     */
    class TitlePanel extends JPanel {

        /**
         * The gradient is painted first and the tiled image over it. The tiles start 4 pixels in,
         * and no new tile starts within the last 4 pixels of either edge.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // paint background gradient if any
            if (getUseGradientPaint()) {
                UIFactory.paintGradient(this, g, getGradientOrientation());
            }

            // paint background image if any
            int delta = 4;
            int i, j, paneHeight, paneWidth, imgHeight, imgWidth;
            if (getTitleBackgroundPainted()) {
                if (titleBgImg != null) {
                    paneHeight = getSize().height - delta;
                    paneWidth = getSize().width - delta;
                    imgHeight = titleBgImg.getImage().getHeight(this);
                    imgWidth = titleBgImg.getImage().getWidth(this);
                    if (imgHeight > 0 && imgWidth > 0) {
                        // The loops start a tile only below and to the left of the far limits. For
                        // example, a 100x30 bar with a 40x40 image starts tiles at x = 4, 44 and
                        // 84 and y = 4, and Swing clips what lies past the edge.
                        for (j = delta; j < paneHeight; j += imgHeight) {
                            for (i = delta; i < paneWidth; i += imgWidth) {
                                g.drawImage(titleBgImg.getImage(), i, j, this);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the button's display in step with the shrink state: a checkbox is checked while
     * expanded, and an icon button shows unshrinkIcon while collapsed.
     */
    class ShrinkListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            String propName = e.getPropertyName();
            if (propName.equals(shrinkProp)) {
                if (!hasShrinkButton()) {
                    return;
                }
                boolean b = ((Boolean) e.getNewValue()).booleanValue();
                if (useCheckBox()) {
                    getShrinkButton().setSelected(!b);
                } else {
                    if (b) {
                        getShrinkButton().setIcon(unshrinkIcon);
                    } else {
                        getShrinkButton().setIcon(shrinkIcon);
                    }
                }
            }
        }
    }

    /**
     * Draws its text as a column of single characters, one per line, so a title can run down a
     * vertical bar.
     */
    class JBVLabel extends JPanel {
        String text;

        public JBVLabel(String t) {
            setText(t);
            setBorder(new EmptyBorder(2, 2, 2, 2));
            setRequestFocusEnabled(false);
            setFont(UIConstant.smallHelveticaBold);
        }

        public String getText() {
            return text;
        }

        public void setText(String t) {
            // Null is stored as an empty string, so the painting code can read the text length
            // without a null check.
            text = (t != null) ? t : "";
        }

        /**
         * The width is the widest character plus half of it, and the height is one font line per
         * character. For example, widest glyph 8 and line height 14 with 3 characters give 12x42.
         * This ignores the border insets.
         */
        public Dimension getPreferredSize() {
            String text = getText();
            FontMetrics fm = getFontMetrics(getFont());

            if (text != null) {
                int w = 0, cw = 0, h = 0;
                for (int i = 0; i < text.length(); i++) {
                    cw = fm.charWidth(text.charAt(i));
                    if (cw > w) {
                        w = cw;
                    }
                    h += fm.getHeight();
                }
                return new Dimension((w + (w / 2)), h);
            }
            return null;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            String text = getText();
            FontMetrics fm = getFontMetrics(getFont());
            g.setFont(getFont());
            g.setColor(getForeground());
            // The column is centred vertically by subtracting the total text height from the panel
            // height and halving it, then adding the ascent to reach the first baseline. Each
            // character is then centred horizontally on its own width.
            int y = (getHeight() - text.length() * fm.getHeight()) / 2 + fm.getAscent();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                g.drawString(String.valueOf(c), (getWidth() - fm.charWidth(c)) / 2, y);
                y += fm.getHeight();
            }
        }

    }
}
