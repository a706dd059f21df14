package zenvizo.ui.util;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.JTextComponent;

import zenvizo.server.ClassLoaderFactory;
import zenvizo.ui.HandMouseAdapter;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBFileChooser;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBHyperlinkButton;
import zenvizo.ui.JBIcon;
import zenvizo.ui.JBMappedComboBox;
import zenvizo.ui.JBMappedList;
import zenvizo.ui.JBNumberField;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTextField;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.JavaEnvPanel;
import zenvizo.ui.RolloverToggleButton;
import zenvizo.ui.layout.JBGridLayout;
import zenvizo.ui.plaf.ZenvizoDefaultTheme;
import zenvizo.ui.tab.ClosableTabbedPane;
import zenvizo.util.StringParser;
import zenvizo.util.Utility;

public class UIFactory {
    static File logFile;
    static File zenvizoUserDir;
    static JBFileChooser sharedFileChooser;
    static Font labelUIFont;
    static Color listSelBgColor;
    static Color panelBgColor;
    static Color listFgColor;

    public static JButton CreateButton(String text) {
	JButton btn = createBtn(text, null);
	initButtonFont(btn);
	return btn;
    }

    public static JButton CreateButton(Icon icon) {
	JButton btn = createBtn(null, icon);
	initButtonFont(btn);
	return btn;
    }

    public static JButton CreateButton(String text, Icon icon) {
	JButton btn = createBtn(text, icon);
	initButtonFont(btn);
	return btn;
    }

    private static JButton createBtn(String text, Icon icon) {
	JButton btn;
	// Both properties are read on every call, and only "true" in any case counts. When "hyperbtn"
	// is set, "handcursor" has no effect.
	if (Boolean.parseBoolean(System.getProperty("hyperbtn"))) {
	    btn = new JBHyperlinkButton(text, icon);
	} else {
	    btn = new JButton(text, icon);
	    if (Boolean.parseBoolean(System.getProperty("handcursor"))) {
		btn.addMouseListener(new HandMouseAdapter());
	    }
	}
	return btn;
    }

    public static JButton CreateButton(Action act) {
	return CreateButton(null, act, null);
    }

    public static JButton CreateButton(Action act, Icon icon) {
	return CreateButton(null, act, icon);
    }

    public static JButton CreateButton(String text, Action act, Icon icon) {
	JButton btn = createBtn(text, icon);
	btn.setAction(act);
	// A null action clears any action and leaves the button disabled.
	if (act == null) {
	    btn.setEnabled(false);
	}
	initButtonFont(btn);
	return btn;
    }

    public static JBHyperlinkButton CreateHyperlinkButton(String text) {
	JBHyperlinkButton btn = createHyperlinkBtn(text, null);
	initButtonFont(btn);
	return btn;
    }

    public static JBHyperlinkButton CreateHyperlinkButton(Icon icon) {
	JBHyperlinkButton btn = createHyperlinkBtn(null, icon);
	initButtonFont(btn);
	return btn;
    }

    public static JBHyperlinkButton CreateHyperlinkButton(String text,
	    Icon icon) {
	JBHyperlinkButton btn = createHyperlinkBtn(text, icon);
	initButtonFont(btn);
	return btn;
    }

    private static JBHyperlinkButton createHyperlinkBtn(String text, Icon icon) {
	return new JBHyperlinkButton(text, icon);
    }

    public static JBHyperlinkButton CreateHyperlinkButton(Action act) {
	return CreateHyperlinkButton(null, act, null);
    }

    public static JBHyperlinkButton CreateHyperlinkButton(Action act, Icon icon) {
	return CreateHyperlinkButton(null, act, icon);
    }

    public static JBHyperlinkButton CreateHyperlinkButton(String text,
	    Action act, Icon icon) {
	JBHyperlinkButton btn = createHyperlinkBtn(text, icon);
	btn.setAction(act);
	if (act == null) {
	    btn.setEnabled(false);
	}
	initButtonFont(btn);
	return btn;
    }

    public static JList CreateJList() {
	JList lst = new JList();
	initListFont(lst);
	return lst;
    }

    /**
     * Copied into a new Vector, so later changes to listData are not seen by the list. A null list
     * gives an empty JList.
     */
    public static JList CreateJList(ArrayList<?> listData) {
	if (listData == null) {
	    return CreateJList();
	}
	Vector v = new Vector();
	for (int i = 0; i < listData.size(); i++) {
	    v.add(listData.get(i));
	}
	return CreateJList(v);
    }

    public static JList CreateJList(Vector<?> listData) {
	JList lst = new JList(listData);
	initListFont(lst);
	return lst;
    }

    public static JList CreateJList(AbstractListModel listModel) {
	JList lst = new JList(listModel);
	initListFont(lst);
	return lst;
    }

    public static JList CreateJList(AbstractListModel listModel, Font font) {
	JList lst = new JList(listModel);
	// This overload does not apply initListFont, so without a font the look-and-feel default is
	// kept.
	if (font != null) {
	    lst.setFont(font);
	}
	return lst;
    }

    public static JTabbedPane CreateTabbedPane() {
	return CreateTabbedPane(false);
    }

    public static JTabbedPane CreateTabbedPane(boolean closable) {
	JTabbedPane tab;
	if (closable) {
	    tab = new ClosableTabbedPane();
	} else {
	    tab = new JTabbedPane();
	}
	// Keeps all tabs on one row with scroll arrows instead of wrapping them onto several rows.
	tab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	initTabbedPaneFont(tab);
	return tab;
    }

    public static JCheckBox CreateCheckBox(String text) {
	JCheckBox cb = new JCheckBox(text);
	initCheckFont(cb);
	return cb;
    }

    public static JCheckBox CreateCheckBox(String text, boolean selected) {
	JCheckBox cb = new JCheckBox(text, selected);
	initCheckFont(cb);
	return cb;
    }

    public static JPopupMenu CreatePopuMenu() {
	JPopupMenu popup = new JPopupMenu();
	initPopupFont(popup);
	return popup;
    }

    public static JPopupMenu CreatePopuMenu(String str) {
	JPopupMenu popup = new JPopupMenu(str);
	initPopupFont(popup);
	return popup;
    }

    public static JComboBox CreateComboBox() {
	JComboBox cb = new JBComboBox();
	initComboFont(cb);
	return cb;
    }

    public static JComboBox CreateComboBox(ArrayList list) {
	if (list == null) {
	    return CreateComboBox();
	}
	// The combo box receives a snapshot array, so later changes to the list are not reflected.
	Object[] objs = list.toArray(new Object[list.size()]);
	return CreateComboBox(objs);
    }

    public static JComboBox CreateComboBox(Vector v) {
	JComboBox cb;
	if (v != null) {
	    cb = new JBComboBox(v);
	} else {
	    cb = new JBComboBox();
	}
	initComboFont(cb);
	return cb;
    }

    public static JComboBox CreateComboBox(ComboBoxModel model) {
	JComboBox cb;
	if (model != null) {
	    cb = new JBComboBox(model);
	} else {
	    cb = new JBComboBox();
	}
	initComboFont(cb);
	return cb;
    }

    public static JComboBox CreateComboBox(Object[] v) {
	JComboBox cb;
	if (v != null) {
	    cb = new JBComboBox(v);
	} else {
	    cb = new JBComboBox();
	}
	initComboFont(cb);
	return cb;
    }

    public static JBMappedComboBox CreateMappedComboBox(JBMappedList list) {
	JBMappedComboBox cb = new JBMappedComboBox(list);
	initComboFont(cb);
	return cb;
    }

    public static JRadioButton CreateRadioButton(String text) {
	JRadioButton rb = new JRadioButton(text);
	initRadioFont(rb);
	return rb;
    }

    public static JRadioButton CreateRadioButton(String text, boolean selected) {
	JRadioButton rb = new JRadioButton(text, selected);
	initRadioFont(rb);
	return rb;
    }

    public static JToggleButton CreateToggleButton(Action act) {
	JToggleButton rb = new JToggleButton(act);
	initToggleFont(rb);
	return rb;
    }

    public static JToggleButton CreateToggleButton(String text) {
	JToggleButton rb = new JToggleButton(text);
	initToggleFont(rb);
	return rb;
    }

    public static JToggleButton CreateToggleButton(String text, boolean selected) {
	JToggleButton rb = new JToggleButton(text, selected);
	initToggleFont(rb);
	return rb;
    }

    public static JToggleButton CreateRolloverToggleButton(String text) {
	return new RolloverToggleButton(text);
    }

    public static JToggleButton CreateRolloverToggleButton(String text,
	    boolean selected) {
	JToggleButton rb = new RolloverToggleButton(text);
	rb.setSelected(selected);
	return rb;
    }

    public static JBIcon CreateJBIcon(ImageIcon icon) {
	return CreateJBIcon(icon, null);
    }

    public static JBIcon CreateJBIcon(ImageIcon icon, Icon modifierIcon) {
	return CreateJBIcon(icon, modifierIcon, 4);
    }

    /**
     * icon must be non-null, because its image is read directly.
     */
    public static JBIcon CreateJBIcon(ImageIcon icon, Icon modifierIcon,
	    int position) {
	JBIcon jbIcon = new JBIcon(icon.getImage());
	jbIcon.setModifierIcon(position, modifierIcon);
	return jbIcon;
    }

    public static JLabel CreateLabel(String text) {
	JLabel lab = new JLabel(text);
	initLabelFont(lab);
	return lab;
    }

    public static JLabel CreateLabel(String text, int hPos) {
	JLabel lab = new JLabel(text, hPos);
	initLabelFont(lab);
	return lab;
    }

    public static JLabel CreateLabel(String text, Icon icon, int hPos) {
	JLabel lab = new JLabel(text, icon, hPos);
	initLabelFont(lab);
	return lab;
    }

    public static JLabel CreateLabel(String text, Icon icon) {
	JLabel lab = new JLabel(icon);
	if (text != null) {
	    lab.setText(text);
	}
	initLabelFont(lab);
	return lab;
    }

    public static JLabel CreateLabel(Icon icon) {
	JLabel lab = new JLabel(icon);
	initLabelFont(lab);
	return lab;
    }

    public static JLabel addLabel(JBGridLayoutPanel pane, String txt) {
	return addLabel(pane, txt, null, false);
    }

    public static JLabel addLabel(JBGridLayoutPanel pane, String txt,
	    boolean bold) {
	return addLabel(pane, txt, null, bold);
    }

    public static JLabel addLabel(JBGridLayoutPanel pane, String txt, Icon icon) {
	return addLabel(pane, txt, icon, false);
    }

    public static JLabel addLabel(JBGridLayoutPanel pane, String txt,
	    Icon icon, boolean bold) {
	JLabel lab = CreateLabel(txt, icon);
	if (bold) {
	    changeFontStyle(lab, Font.BOLD);
	}
	// The anchor is saved and restored so that only this label is placed with the label anchor.
	// Later adds keep the caller's anchor.
	int anc = pane.getAnchor();
	lab.setAlignmentX(1.0f);
	lab.setHorizontalAlignment(JLabel.RIGHT);
	pane.setAnchor(GridBagConstraints.EAST);
	pane.add(lab);
	pane.setAnchor(anc);

	return lab;
    }

    public static void addRightComponent(JBGridLayoutPanel pane,
	    JComponent comp) {
	addRightComponent(pane, comp, 1, 1);
    }

    public static void addRightComponent(JBGridLayoutPanel pane,
	    JComponent comp, int gridWidth, int gridHeight) {
	// A null component is replaced by glue of the same span, so changeLine still closes a full
	// row. Each addLine therefore yields one row of label plus component.
	int anc = pane.getAnchor();
	pane.setAnchor(GridBagConstraints.WEST);
	if (comp != null) {
	    pane.add(comp, gridWidth, gridHeight, true);
	} else {
	    pane.addGlue(gridWidth, gridHeight);
	}
	pane.changeLine();
	pane.setAnchor(anc);
    }

    public static JLabel addLine(JBGridLayoutPanel pane, String txt,
	    JComponent comp) {
	return addLine(pane, txt, null, false, comp);
    }

    public static JLabel addLine(JBGridLayoutPanel pane, String txt,
	    boolean bold, JComponent comp) {
	return addLine(pane, txt, null, bold, comp);
    }

    public static JLabel addLine(JBGridLayoutPanel pane, String txt, Icon icon,
	    JComponent comp) {
	return addLine(pane, txt, icon, false, comp);
    }

    public static JLabel addLine(JBGridLayoutPanel pane, String txt, Icon icon,
	    boolean bold, JComponent comp) {
	JLabel lab = addLabel(pane, txt, icon, bold);
	addRightComponent(pane, comp);
	return lab;
    }

    public static JBTextField CreateSpxTextField() {
	JBTextField tf = createNewJBTextField();
	initTextFieldFont(tf);
	return tf;
    }

    public static JBTextField CreateSpxTextField(int flags) {
	JBTextField tf = createNewJBTextField(flags);
	initTextFieldFont(tf);
	return tf;
    }

    public static JBTextField CreateSpxTextField(int flags, int columns) {
	JBTextField tf = createNewJBTextField(flags, columns);
	initTextFieldFont(tf);
	return tf;
    }

    public static JTextField CreateTextField() {
	JTextField tf = createNewTextField();
	initTextFieldFont(tf);
	return tf;
    }

    public static JTextField CreateTextField(String text) {
	JTextField tf = createNewTextField();
	if (text != null) {
	    tf.setText(text);
	}
	initTextFieldFont(tf);
	return tf;
    }

    public static JTextField CreateTextField(int col) {
	JTextField tf = createNewTextField();
	if (col >= 0) {
	    tf.setColumns(col);
	}
	initTextFieldFont(tf);
	return tf;
    }

    public static JTextField CreateTextField(String text, int col) {
	// A column count of 0 goes to the text-only overload. A negative count leaves columns unset as
	// well.
	if (col == 0) {
	    return CreateTextField(text);
	} else {
	    JTextField tf = createNewTextField();
	    if (col >= 0) {
		tf.setColumns(col);
	    }
	    if (text != null) {
		tf.setText(text);
	    }
	    initTextFieldFont(tf);
	    return tf;
	}
    }

    private static JTextField createNewTextField() {
	JTextField tf = new JTextField();
	// A 175 px minimum width stops fields collapsing in layouts that honour the minimum size. The
	// height keeps the field's own minimum.
	tf.setMinimumSize(new Dimension(175, tf.getMinimumSize().height));
	return tf;
    }

    public static JBTextField CreateJBTextField(int flags, int col) {
	return CreateJBTextField(flags, "", col);
    }

    public static JBTextField CreateJBTextField(int flags, String text) {
	JBTextField tf = createNewJBTextField(flags);
	if (text != null) {
	    tf.setText(text);
	}
	initTextFieldFont(tf);
	return tf;
    }

    public static JBTextField CreateJBTextField(int flags, String text, int col) {
	if (col == 0) {
	    return CreateJBTextField(flags, text);
	} else {
	    JBTextField tf = createNewJBTextField(flags, col);
	    if (text != null) {
		tf.setText(text);
	    }
	    initTextFieldFont(tf);
	    return tf;
	}
    }

    private static JBTextField createNewJBTextField() {
	JBTextField tf = new JBTextField();
	tf.setMinimumSize(new Dimension(175, tf.getMinimumSize().height));
	return tf;
    }

    private static JBTextField createNewJBTextField(int flags) {
	JBTextField tf = new JBTextField(flags);
	tf.setMinimumSize(new Dimension(175, tf.getMinimumSize().height));
	return tf;
    }

    private static JBTextField createNewJBTextField(int flags, int col) {
	JBTextField tf = new JBTextField(flags, col);
	tf.setMinimumSize(new Dimension(175, tf.getMinimumSize().height));
	return tf;
    }

    public static JTextField CreateTextZone(JComponent container, String text,
	    int col) {
	return CreateTextZone(container, null, text, col);
    }

    public static JTextField CreateTextZone(JComponent container,
	    Border border, String text, int col) {
	JTextField tf = CreateTextField(text, col);
	// The background is copied from the container once, so later container colour changes do not
	// reach the field.
	tf.setBackground(container.getBackground());
	tf.setBorder(border);
	tf.setEditable(false);

	return tf;
    }

    public static JTextField CreateTextZone(JComponent container, String text) {
	JTextField tf = CreateTextField(text);
	tf.setBackground(container.getBackground());
	tf.setBorder(null);
	tf.setEditable(false);

	return tf;
    }

    public static JTextField CreateTextZone(String text) {
	JTextField tf = CreateTextField(text);
	tf.setBackground(UIManager.getColor("TextField.textBackground"));
	tf.setBorder(null);
	tf.setEditable(false);

	return tf;
    }

    public static JTextField CreateTextZone() {
	JTextField tf = CreateTextField();
	tf.setBackground(UIManager.getColor("TextField.textBackground"));
	tf.setBorder(null);
	tf.setEditable(false);

	return tf;
    }

    public static JTextField CreateTextZone(int l) {
	JTextField tf = CreateTextField(l);
	tf.setBackground(UIManager.getColor("TextField.textBackground"));
	tf.setBorder(null);
	tf.setEditable(false);

	return tf;
    }

    /**
     * This overload keeps the field's default border, unlike the other text zones.
     */
    public static JTextField CreateTextZone(String text, int col) {
	JTextField tf = CreateTextField(text, col);
	tf.setBackground(UIManager.getColor("TextField.textBackground"));
	tf.setEditable(false);

	return tf;
    }

    public static JTextArea CreateTextZoneArea(int row, int col) {
	return CreateTextZoneArea("", row, col);
    }

    public static JTextArea CreateTextZoneArea(String str) {
	return CreateTextZoneArea(str, 0, 0);
    }

    public static JTextArea CreateTextZoneArea(String str, int row, int col) {
	// 0 rows or 0 columns let the preferred size come from the text. Non-opaque, so the parent's
	// background shows through.
	JTextArea textArea = new JTextArea(str, row, col);
	textArea.setLineWrap(true);
	textArea.setWrapStyleWord(true);
	textArea.setEditable(false);
	textArea.setOpaque(false);
	initTextFieldFont(textArea);
	return textArea;
    }

    public static JTextArea CreateTextArea(int row, int col) {
	return CreateTextArea("", row, col);
    }

    public static JTextArea CreateTextArea(String str) {
	return CreateTextArea(str, 0, 0);
    }

    public static JTextArea CreateTextArea(String str, int row, int col) {
	JTextArea textArea = new JTextArea(str, row, col);
	textArea.setLineWrap(true);
	textArea.setWrapStyleWord(true);
	initTextFieldFont(textArea);
	return textArea;
    }

    public static JBNumberField CreateNumberField(String value, int col) {
	JBNumberField tf = createNewNumberField(value);
	if (col >= 0) {
	    tf.setColumns(col);
	}
	initTextFieldFont(tf);

	return tf;
    }

    public static JBNumberField CreateNumberField(int value, int min, int max) {
	JBNumberField tf = createNewNumberField(value, min, max);
	initTextFieldFont(tf);
	return tf;
    }

    public static JBNumberField CreateNumberField(int value, int col, int min,
	    int max) {
	JBNumberField tf = createNewNumberField(value, min, max);
	if (col >= 0) {
	    tf.setColumns(col);
	}
	initTextFieldFont(tf);
	return tf;
    }

    private static JBNumberField createNewNumberField(String value) {
	JBNumberField tf = new JBNumberField(value);
	// Number fields get a narrower 30 px minimum width.
	tf.setMinimumSize(new Dimension(30, tf.getMinimumSize().height));
	return tf;
    }

    private static JBNumberField createNewNumberField(int value, int min, int max) {
	JBNumberField tf = new JBNumberField(value, min, max);
	tf.setMinimumSize(new Dimension(30, tf.getMinimumSize().height));
	return tf;
    }

    public static JPasswordField CreatePasswordField(String text) {
	JPasswordField tf = createNewPasswordField();
	if (text != null) {
	    tf.setText(text);
	}
	initTextFieldFont(tf);
	return tf;
    }

    public static JPasswordField CreatePasswordField(String text, int col) {
	JPasswordField tf = createNewPasswordField();
	if (col >= 0) {
	    tf.setColumns(col);
	}
	if (text != null) {
	    tf.setText(text);
	}
	initTextFieldFont(tf);
	return tf;
    }

    private static JPasswordField createNewPasswordField() {
	JPasswordField tf = new JPasswordField();
	tf.setMinimumSize(new Dimension(175, tf.getMinimumSize().height));
	return tf;
    }

    public static JPasswordField CreatePasswordZone(JComponent container,
	    String text, int col) {
	JPasswordField tf = CreatePasswordField(text, col);
	tf.setBackground(container.getBackground());
	tf.setBorder(null);
	tf.setEditable(false);

	return tf;
    }

    public static JMenu CreateMenu(String label) {
	JMenu menu = new JMenu(label);
	initMenuFont(menu);
	return menu;
    }

    public static JMenuItem CreateMenuItem(Action a) {
	JMenuItem mi = new JMenuItem(a);
	initMenuItemFont(mi);
	return mi;
    }

    public static JMenuItem CreateMenuItem(String label, String cmd, Action a) {
	JMenuItem mi;
	// The label overrides the action's name, and the enabled state is copied from the action only
	// once, here. Without an action the item is disabled.
	if (a != null) {
	    mi = new JMenuItem(a);
	    if (label != null) {
		mi.setText(label);
	    }
	    mi.setEnabled(a.isEnabled());
	} else {
	    mi = new JMenuItem(label);
	    mi.setEnabled(false);
	}
	initMenuItemFont(mi);
	// Set after construction so cmd replaces any command taken from the action.
	if (cmd != null) {
	    mi.setActionCommand(cmd);
	}
	return mi;
    }

    public static JMenuItem CreateMenuItem(String label, String cmd, Action a,
	    ImageIcon icon) {
	JMenuItem mi = CreateMenuItem(label, cmd, a);
	try {
	    mi.setIcon(icon);
	    mi.setHorizontalTextPosition(SwingConstants.RIGHT);
	} catch (Exception e) {
	    // no Icon
	}
	return mi;
    }

    public static JMenuItem CreateMenuItem(String label, String cmd,
	    ActionListener listener) {
	JMenuItem mi = new JMenuItem(label);
	mi.addActionListener(listener);
	initMenuItemFont(mi);
	if (cmd != null) {
	    mi.setActionCommand(cmd);
	}
	return mi;
    }

    public static JMenuItem CreateMenuItem(String label, String cmd,
	    ActionListener listener, ImageIcon icon) {
	JMenuItem mi = CreateMenuItem(label, cmd, listener);
	try {
	    mi.setIcon(icon);
	    mi.setHorizontalTextPosition(SwingConstants.RIGHT);
	} catch (Exception e) {
	    // no Icon
	}
	return mi;
    }

    public static JCheckBoxMenuItem CreateCheckBoxMenuItem(Action a,
	    boolean selected) {
	JCheckBoxMenuItem mi = new JCheckBoxMenuItem(a);
	initMenuItemFont(mi);
	mi.setSelected(selected);
	mi.setHorizontalTextPosition(SwingConstants.RIGHT);
	return mi;
    }

    public static JCheckBoxMenuItem CreateCheckBoxMenuItem(String label,
	    String cmd, Action a, boolean selected) {
	return CreateCheckBoxMenuItem(label, cmd, a, null, selected);
    }

    public static JCheckBoxMenuItem CreateCheckBoxMenuItem(String label,
	    String cmd, Action a, ImageIcon icon, boolean selected) {
	JCheckBoxMenuItem mi;
	if (a != null) {
	    mi = new JCheckBoxMenuItem(a);
	    if (label != null) {
		mi.setText(label);
	    }
	    mi.setEnabled(a.isEnabled());
	} else {
	    mi = new JCheckBoxMenuItem(label);
	    mi.setEnabled(false);
	}
	initMenuItemFont(mi);
	if (cmd != null) {
	    mi.setActionCommand(cmd);
	}
	mi.setSelected(selected);
	if (icon != null) {
	    mi.setIcon(icon);
	    mi.setHorizontalTextPosition(SwingConstants.RIGHT);
	}

	return mi;
    }

    public static JRadioButtonMenuItem CreateRadioButtonMenuItem(Action a) {
	JRadioButtonMenuItem mi = new JRadioButtonMenuItem(a);
	initMenuItemFont(mi);
	return mi;
    }

    public static JRadioButtonMenuItem CreateRadioButtonMenuItem(String label,
	    String cmd, Action a, ImageIcon icon) {
	JRadioButtonMenuItem mi;
	if (a != null) {
	    mi = new JRadioButtonMenuItem(a);
	    if (label != null) {
		mi.setText(label);
	    }
	    mi.setEnabled(a.isEnabled());
	} else {
	    mi = new JRadioButtonMenuItem(label);
	    mi.setEnabled(false);
	}
	initMenuItemFont(mi);
	if (cmd != null) {
	    mi.setActionCommand(cmd);
	}

	if (icon != null) {
	    mi.setIcon(icon);
	}

	return mi;
    }

    /**
     * True if any one of the 256 characters from rangeBase up is displayable. With base 0 that
     * covers code points 0-255. The cast to char wraps for values above 0xFFFF.
     */
    protected static boolean canDisplayRange(Font font, int rangeBase) {
	for (int i = rangeBase; i < rangeBase + 256; i++) {
	    if (font.canDisplay((char) i)) {
		return true;
	    }
	}

	return false;
    }

    public static String GetAvailableFontList(Component comp,
	    boolean monospaced, String separ) {
	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	String[] fnames = ge.getAvailableFontFamilyNames();
	StringBuffer fontNames = new StringBuffer();
	// A family counts as monospaced when 'M' and 'I' have the same width at 16 pt and it can
	// display at least one character in 0-255. Families with empty names are skipped.
	if (monospaced) {
	    for (int i = 0; i < fnames.length; i++) {
		if (!fnames[i].equals("")) {
		    Font f = new Font(fnames[i], Font.PLAIN, 16);
		    FontMetrics fm = comp.getFontMetrics(f);
		    if (fm.charWidth('M') == fm.charWidth('I')) {
			if (canDisplayRange(f, 0)) {
			    // The separator follows every name, including the last, so the result ends with
			    // separ. An empty list gives "".
			    fontNames.append(fnames[i] + separ);
			}
		    }
		}
	    }
	} else {
	    for (int i = 0; i < fnames.length; i++) {
		fontNames.append(fnames[i] + separ);
	    }
	}

	return new String(fontNames);
    }

    public static Vector GetAvailableFontList(Component comp, boolean monospaced) {
	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	String[] fnames = ge.getAvailableFontFamilyNames();
	Vector fontNames = new Vector();
	if (monospaced) {
	    for (int i = 0; i < fnames.length; i++) {
		if (!fnames[i].equals("")) {
		    Font f = new Font(fnames[i], Font.PLAIN, 16);
		    FontMetrics fm = comp.getFontMetrics(f);
		    if (fm.charWidth('M') == fm.charWidth('I')) {
			if (canDisplayRange(f, 0)) {
			    fontNames.add(fnames[i]);
			}
		    }
		}
	    }
	} else {
	    for (int i = 0; i < fnames.length; i++) {
		fontNames.add(fnames[i]);
	    }
	}

	return fontNames;
    }

    public static String otherSize(Component parent, ArrayList fontSizeList,
	    String selected) {
	Object[] message = new Object[3];

	JComboBox typeCombo = CreateComboBox(fontSizeList);
	typeCombo.setEditable(true);
	typeCombo.setPreferredSize(new Dimension(80, 16));

	try {
	    typeCombo.setSelectedItem(selected);
	} catch (Exception ex) {
	}

	message[0] = getResourceString("UIFactory.labelFontsize") + " :";
	message[1] = typeCombo;
	message[2] = Box.createVerticalStrut(40);

	String[] buttons = { getResourceString("UIFactory.labelOK"),
		getResourceString("UIFactory.labelCancel") };

	final int ret = JOptionPane.showOptionDialog(parent, message,
		getResourceString("UIFactory.labelFontsize"),
		JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
		buttons, buttons[0]);

	// Index 0 is OK. The selected or typed value is returned, otherwise null for cancel or close.
	if (ret == 0) {
	    return (String) (typeCombo.getSelectedItem());
	}

	return null;
    }

    public static void SetOptimalSize(Window wind, float ratio) {
	SetOptimalSize(wind, ratio, ratio);
    }

    /**
     * Ratios above 1.0 become 0.9, not 1.0. Sizing uses the maximum window bounds, which leave out
     * task bars. For example, bounds of 1920x1040 at 0.75 give 1440x780. Failures such as a
     * headless environment leave the size unchanged.
     */
    public static void SetOptimalSize(Window wind, float widthRatio,
	    float heightRatio) {
	try {
	    Rectangle screenSize = GraphicsEnvironment
		    .getLocalGraphicsEnvironment().getMaximumWindowBounds();
	    if (widthRatio > 1.0f) {
		widthRatio = 0.9f;
	    }
	    if (heightRatio > 1.0f) {
		heightRatio = 0.9f;
	    }
	    int w = Math.round(screenSize.width * widthRatio);
	    int h = Math.round(screenSize.height * heightRatio);
	    wind.setSize(w, h);
	} catch (Exception ex) {
	}
    }

    public static void CenterDialog(Window parent, Window wind) {
	try {
	    Rectangle sc = GraphicsEnvironment.getLocalGraphicsEnvironment()
		    .getMaximumWindowBounds();
	    Dimension screenSize = new Dimension(sc.width, sc.height);
	    Dimension parentSize;
	    if (parent == null) {
		parentSize = screenSize;
	    } else {
		parentSize = parent.getSize();
	    }
	    int w = wind.getSize().width;
	    int h = wind.getSize().height;
	    // Centers on the parent, or on the screen when there is no parent. For example, an 800 px
	    // wide window on a 1920 px screen with no parent gives x = 560.
	    int x = (parentSize.width - w) / 2;
	    int y = (parentSize.height - h) / 2;
	    if (parent != null) {
		x += parent.getX();
		y += parent.getY();
	    }
	    // Keeps a 10 px margin. The min is applied after the max, so for a window wider than the
	    // screen less 20 px the right edge wins and x may go below 10.
	    x = Math.max(x, 10);
	    x = Math.min(x, screenSize.width - wind.getWidth() - 10);
	    y = Math.max(y, 10);
	    y = Math.min(y, screenSize.height - wind.getHeight() - 10);
	    wind.setLocation(x, y);
	} catch (Exception ex) {
	}
    }

    public static void CenterDialogRelative(Window parent, Window wind) {
	try {
	    if (parent == null) {
		CenterDialog(null, wind);
		return;
	    }
	    // Uses the full screen size rather than the window bounds used by CenterDialog.
	    Dimension screenSize = wind.getToolkit().getScreenSize();
	    Dimension parentSize = parent.getSize();
	    Point p;
	    try {
		// getLocationOnScreen throws when the parent is not showing. The dialog is then placed
		// relative to (10, 10).
		p = parent.getLocationOnScreen();
	    } catch (Exception ex) {
		p = new Point(10, 10);
	    }
	    Dimension size = wind.getSize();

	    // Places the dialog 25 px below the parent's top. If it would overflow, it is moved up so
	    // its bottom sits 15 px above the screen edge. For example, a 1080 px screen with p.y =
	    // 900 and height 300 gives y = 925, then 925 - 145 - 15 = 765.
	    int y = p.y + 25;
	    if (y + size.height > screenSize.height) {
		y = y - (y + size.height - screenSize.height) - 15;
	    } else if (y < 0) {
		y = 15;
	    }

	    // Centers horizontally on the parent, with the same 15 px correction at the right edge and
	    // a 15 px floor when x is negative.
	    int x = (parentSize.width / 2) - (size.width / 2) + p.x;
	    if (x + size.width > screenSize.width) {
		x = x - (x + size.width - screenSize.width) - 15;
	    } else if (x < 0) {
		x = 15;
	    }

	    wind.setLocation(x, y);
	} catch (Exception ex) {
	}
    }

    /**
     * The result is 0 for yes, 1 for no, or -1 if the dialog is closed.
     */
    public static int YesNoDialog(Component comp, Object message, int def) {
	Object[] o = new Object[1];
	o[0] = message;
	return YesNoDialog(comp, o, def);
    }

    public static int YesNoDialog(Component comp, Object[] message, int def) {
	String[] buttons = new String[2];
	buttons[0] = getResourceString("UIFactory.labelYes");
	buttons[1] = getResourceString("UIFactory.labelNo");

	return OkCancelDialog(comp, message, buttons, def);
    }

    public static int OkCancelDialog(Component comp, Object message, int def) {
	Object[] o = new Object[1];
	o[0] = message;
	return OkCancelDialog(comp, o, def);
    }

    /**
     * warning dialog with ok/cancel buttons
     * 
     * @param comp
     *            the parent
     * @param message
     *            the message to display
     * @param def
     *            the focused button, 1 is used if out of bound
     * @return the user choice, ok = 0, cancel = 1
     */
    public static int OkCancelDialog(Component comp, Object[] message, int def) {
	String[] buttons = new String[2];
	buttons[0] = getResourceString("UIFactory.labelOK");
	buttons[1] = getResourceString("UIFactory.labelCancel");

	return OkCancelDialog(comp, message, buttons, def);
    }

    /**
     * warning dialog with ok/cancel buttons
     * 
     * @param comp
     *            the parent
     * @param message
     *            the message to display
     * @param buttons
     *            the string array for buttons
     * @param def
     *            the focused button, 1 is used if out of bound
     * @return the user choice, ok = 0, cancel = 1
     */
    public static int OkCancelDialog(Component comp, Object[] message,
	    String[] buttons, int def) {
	// Any default other than 0 or 1 becomes 1, so the focus falls on the second (cancel) button,
	// and buttons must hold at least two entries. JOptionPane returns -1 (CLOSED_OPTION) when the
	// dialog is closed without a button, so callers see 0, 1 or -1.
	if (def != 0 && def != 1) {
	    def = 1;
	}
	String defBtn = buttons[def];
	int ret = JOptionPane.showOptionDialog(comp, message,
		getResourceString("UIFactory.titleWarning"),
		JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
		buttons, defBtn);

	return ret;
    }

    /**
     * question dialog with the given buttons
     * 
     * @param comp
     *            the parent
     * @param message
     *            the message to display
     * @param buttons
     *            the string array for buttons
     * @param def
     *            the focused button, 1 is used if out of bound
     * @return the index of the chosen button
     */
    public static int AskDialog(Component comp, Object[] message,
	    String[] buttons, int def) {
	// The same clamp as OkCancelDialog. A default index of 2 or more is forced to 1 even when more
	// buttons exist. The result is -1 if the dialog is closed.
	if (def != 0 && def != 1) {
	    def = 1;
	}
	String defBtn = buttons[def];
	int ret = JOptionPane.showOptionDialog(comp, message,
		getResourceString("UIFactory.titleWarning"),
		JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
		buttons, defBtn);

	return ret;
    }

    /**
     * warning dialog with ok/cancel buttons
     * 
     * @param comp
     *            the parent
     * @param message
     *            the message
     * @param buttons
     *            the string array for buttons
     * @param def
     *            the focused button, 1 is used if out of bound
     * @param useDontAsk
     *            true to display dont ask check box
     * @return the user choice (ok = 0, cancel = 1) and the check box state (1
     *         if selected, else 0)
     */
    public static int[] OkCancelDialog(Component comp, Object[] message,
	    String[] buttons, int def, boolean useDontAsk) {
	// The default index is clamped to 0 or 1 as in the other overloads. When useDontAsk is set,
	// the check box is appended after the caller's message lines in a new array, so the caller's
	// array is not modified.
	if (def != 0 && def != 1) {
	    def = 1;
	}
	String defBtn = buttons[def];
	final Object[] objects;
	JCheckBox check = null;
	if (useDontAsk) {
	    objects = new Object[message.length + 1];
	    for (int i = 0; i < message.length; i++) {
		objects[i] = message[i];
	    }
	    check = CreateCheckBox(getResourceString("UIFactory.labelDontaskAndRepeat"));
	    objects[message.length] = check;
	} else {
	    objects = message;
	}
	final int ret = JOptionPane.showOptionDialog(comp, objects,
		getResourceString("UIFactory.titleWarning"),
		JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
		buttons, defBtn);

	final int[] rets = new int[2];
	rets[0] = ret;
	// The second slot reports the box state whichever button was pressed, including a dialog
	// closed with -1. It is always 0 when the box was not shown.
	if (useDontAsk && check != null) {
	    rets[1] = check.isSelected() ? 1 : 0;
	} else {
	    rets[1] = 0;
	}

	return rets;
    }

    /**
     * creates a yes,no,cancel dialog, three buttons and one message, not
     * displaying dontask checkbox.
     * 
     * @param comp
     *            the parent component, null safe
     * @param message
     *            several line message
     * @param def
     *            the focused button
     * @return 0 for yes, 1 for no and 2 for cancel
     */
    public static int YesNoCancelDialogSimple(Component comp, Object[] message,
	    int def) {
	String[] buttons = new String[3];
	buttons[0] = getResourceString("UIFactory.labelYes");
	buttons[1] = getResourceString("UIFactory.labelNo");
	buttons[2] = getResourceString("UIFactory.labelCancel");
	return YesNoCancelDialogSimple(comp, message, buttons, def);
    }

    /**
     * creates a yes,no,cancel dialog, three buttons and one message, not
     * displaying dontask checkbox.
     * 
     * @param comp
     *            the parent component, null safe
     * @param message
     *            several line message
     * @param buttons
     *            - the labels for yes, no, cancel, in that order.
     * @param def
     *            the focused button
     * @return the user selection: 0 for yes button, 1 for no button, 2 for
     *         cancel button
     */
    public static int YesNoCancelDialogSimple(Component comp, Object[] message,
	    String[] buttons, int def) {
	// An out-of-range default falls back to 2, so buttons must hold three entries. The result is
	// 0, 1 or 2, or -1 when the dialog is closed.
	if (def < 0 || def > 2) {
	    def = 2;
	}
	String defBtn = buttons[def];
	int ret = JOptionPane.showOptionDialog(comp, message,
		getResourceString("UIFactory.titleWarning"),
		JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
		buttons, defBtn);

	return ret;
    }

    /**
     * creates a yes,no,cancel dialog, five buttons and one message, not
     * displaying dontask checkbox. Allow action on all.
     * 
     * @param comp
     *            the parent component, null safe
     * @param message
     *            several line message
     * @param def
     *            the focused button
     * @return 0 for yes, 1 for yes to all, 2 for no, 3 for no to all and 4 for
     *         cancel
     */
    public static int YesNoCancelDialog(Component comp, Object[] message,
	    int def) {
	String[] buttons = new String[5];
	buttons[0] = getResourceString("UIFactory.labelYes");
	buttons[1] = getResourceString("UIFactory.labelYesToAll");
	buttons[2] = getResourceString("UIFactory.labelNo");
	buttons[3] = getResourceString("UIFactory.labelNoToAll");
	buttons[4] = getResourceString("UIFactory.labelCancel");

	// An out-of-range default falls back to index 2, which is "No" in this five-button layout.
	if (def < 0 || def > 4) {
	    def = 2;
	}
	String defBtn = buttons[def];
	int ret = JOptionPane.showOptionDialog(comp, message,
		getResourceString("UIFactory.titleWarning"),
		JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
		buttons, defBtn);

	return ret;
    }

    /**
     * XORs each channel separately. For example (255, 0, 128) ^ (15, 15, 15) = (240, 15, 143).
     * Alpha is not carried, so the result is opaque.
     */
    public static Color GetXORColor(Color c1, Color c2) {
	int r = c1.getRed() ^ c2.getRed();
	int g = c1.getGreen() ^ c2.getGreen();
	int b = c1.getBlue() ^ c2.getBlue();

	return new Color(r, g, b);
    }

    public static void WarningBox(Component parent, String title, Object mess) {
	MessageBox(parent, title, mess, JOptionPane.WARNING_MESSAGE);
    }

    public static void WarningBox(Component parent, String title, Object[] mess) {
	MessageBox(parent, title, mess, JOptionPane.WARNING_MESSAGE);
    }

    public static void AlertBox(Component parent, String title, Object mess) {
	MessageBox(parent, title, mess, JOptionPane.ERROR_MESSAGE);
    }

    public static void AlertBox(Component parent, String title, Object[] mess) {
	MessageBox(parent, title, mess, JOptionPane.ERROR_MESSAGE);
    }

    public static void MessageBox(Component parent, String title, Object mess,
	    int typeMess) {
	Object message[] = new Object[1];
	message[0] = mess;
	MessageBox(parent, title, message, typeMess);
    }

    public static void MessageBox(Component parent, String title, Object[] mess,
	    int typeMess) {
	if (parent == null) {
	    Utility.PrintException(new Exception(
		    "-- DEBUG -- Informer Paul..."));
	}
	// A 15 px strut above and below the lines, hence length + 2 slots.
	Object[] message = new Object[mess.length + 2];
	message[0] = Box.createVerticalStrut(15);
	for (int i = 0; i < mess.length; i++) {
	    message[i + 1] = mess[i];
	}
	message[mess.length + 1] = Box.createVerticalStrut(15);

	JOptionPane.showMessageDialog(parent, message, title, typeMess);
    }

    public static void ExceptionBox(Component parent, String title,
	    Object mess, Throwable th) {
	ExceptionBox(parent, title, mess, th, true);
    }

    public static void ExceptionBox(Component parent, String title,
	    Object mess, Throwable th, boolean isError) {
	Object message[] = new Object[1];
	message[0] = mess;
	ExceptionBox(parent, title, message, th, isError);
    }

    public static void ExceptionBox(Component parent, String title,
	    Object[] mess, Throwable th) {
	ExceptionBox(parent, title, mess, th, true);
    }

    public static void ExceptionBox(Component parent, String title,
	    Object[] mess, Throwable th, boolean isError) {
	if (parent == null) {
	    Utility.PrintException(new Exception(
		    "-- DEBUG -- Informer Paul..."));
	}

	// With a throwable, a details panel holds its stack trace. If there is a cause, the cause gets
	// a second tab, one level deep only. Without a throwable this falls back to a plain alert or
	// warning box.
	if (th != null) {
	    JTextArea txtArea = new JTextArea(getStackTrace(th), 15, 80);
	    txtArea.setMargin(new Insets(5, 5, 5, 5));
	    txtArea.setEditable(false);
	    JBTitledPanel tp = PanelFactory.CreateTitledPanel(
		    getResourceString("UIFactory.detail"), false);
	    tp.setTitleBackgroundPainted(false);
	    if (th.getCause() != null) {
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabPane.addTab(getResourceString("UIFactory.exception"),
			new JScrollPane(txtArea));

		JTextArea causeArea = new JTextArea(getStackTrace(th.getCause()),
			15, 80);
		causeArea.setMargin(new Insets(5, 5, 5, 5));
		causeArea.setEditable(false);
		tabPane.addTab(getResourceString("UIFactory.cause"),
			new JScrollPane(causeArea));
		tp.setMainComponent(tabPane);
	    } else {
		tp.setMainComponent(new JScrollPane(txtArea));
	    }

	    // Layout: strut, each message line, strut, details panel, strut, hence length + 4.
	    Object[] message = new Object[mess.length + 4];
	    message[0] = Box.createVerticalStrut(15);
	    for (int i = 0; i < mess.length; i++) {
		message[i + 1] = mess[i];
	    }
	    message[mess.length + 1] = Box.createVerticalStrut(15);
	    message[mess.length + 2] = tp;
	    message[mess.length + 3] = Box.createVerticalStrut(15);

	    int type = isError ? JOptionPane.ERROR_MESSAGE
		    : JOptionPane.WARNING_MESSAGE;
	    JOptionPane.showMessageDialog(parent, message, title, type);
	} else {
	    if (isError) {
		AlertBox(parent, title, mess);
	    } else {
		WarningBox(parent, title, mess);
	    }
	}
    }

    public static void showWarning(Component parent, String message) {
	WarningBox(parent, getResourceString("UIFactory.warning"), message);
    }

    public static void showWarning(Component parent, String[] message) {
	WarningBox(parent, getResourceString("UIFactory.warning"), message);
    }

    public static void showWarning(Component parent, Object message,
	    Throwable th) {
	ExceptionBox(parent, getResourceString("UIFactory.error"), message, th,
		false);
    }

    public static void showWarning(Component parent, Object[] message,
	    Throwable th) {
	ExceptionBox(parent, getResourceString("UIFactory.error"), message, th,
		false);
    }

    public static void showError(Component parent, Object message) {
	AlertBox(parent, getResourceString("UIFactory.error"), message);
    }

    public static void showError(Component parent, Object[] message) {
	AlertBox(parent, getResourceString("UIFactory.error"), message);
    }

    public static void showError(Component parent, Object message, Throwable th) {
	ExceptionBox(parent, getResourceString("UIFactory.error"), message, th);
    }

    public static void showError(Component parent, Object[] message,
	    Throwable th) {
	ExceptionBox(parent, getResourceString("UIFactory.error"), message, th);
    }

    public static void initColor(JComponent comp, Color color) {
	try {
	    comp.setForeground(color);
	} catch (Exception ex) {
	}
    }

    public static void initTabbedPaneFont(JComponent comp) {
    }

    public static void initLabelFont(JComponent comp) {
	comp.setForeground(Color.black);
    }

    public static void initMenuFont(JComponent comp) {
    }

    public static void initMenuItemFont(JComponent comp) {
    }

    public static void initButtonFont(JComponent comp) {
    }

    public static void initCheckFont(JComponent comp) {
    }

    public static void initListFont(JComponent comp) {
	comp.setFont(UIConstant.regularHelvetica);
    }

    public static void initComboFont(JComponent comp) {
    }

    public static void initRadioFont(JComponent comp) {
    }

    public static void initToggleFont(JComponent comp) {
    }

    public static void initTextFieldFont(JTextComponent comp) {
	comp.setCursor(UIConstant.textCursor);
	comp.setDragEnabled(true);
    }

    public static void initPopupFont(JComponent comp) {
	comp.setCursor(UIConstant.defaultCursor);
    }

    public static String[] tokenize(String input) {
	StringTokenizer t = new StringTokenizer(input);
	// The token count is taken first so the array is sized exactly. StringTokenizer skips empty
	// tokens, so "a,,b" gives two entries.
	int sz = t.countTokens();
	String[] cmd = new String[sz];
	for (int i = 0; i < sz; i++) {
	    cmd[i] = t.nextToken();
	}
	return cmd;
    }

    public static String[] tokenize(String input, String delim) {
	StringTokenizer t = new StringTokenizer(input, delim);
	int sz = t.countTokens();
	String[] cmd = new String[sz];
	for (int i = 0; i < sz; i++) {
	    cmd[i] = t.nextToken();
	}
	return cmd;
    }

    public static String[] parseString(String input, String delim) {
	StringParser sp = new StringParser(input, delim);
	ArrayList list = new ArrayList();
	while (sp.hasMoreTokens()) {
	    list.add(sp.nextToken());
	}
	return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * return the JDialog container
     * 
     * @param c
     *            the current component
     * @return the JDialog if exists or null
     */
    public static JDialog GetJDialog(Component c) {
	// Returns c itself when it is a JDialog, otherwise the nearest enclosing JDialog, or null.
	if (c instanceof JDialog) {
	    return (JDialog) c;
	}
	Container p = c.getParent();
	while (p != null) {
	    if (JDialog.class.isAssignableFrom(p.getClass())) {
		return (JDialog) p;
	    }
	    p = p.getParent();
	}

	return null;
    }

    /**
     * return the Dialog container (null safe)
     * 
     * @param c
     *            the current component
     * @return the Dialog if exists or null
     */
    public static Dialog GetDialog(Component c) {
	// Any failure while walking the hierarchy, such as a null component, returns null.
	try {
	    if (c instanceof Dialog) {
		return (Dialog) c;
	    }
	    Container p = c.getParent();
	    while (p != null) {
		if (Dialog.class.isAssignableFrom(p.getClass())) {
		    return (Dialog) p;
		}
		p = p.getParent();
	    }

	    return null;
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * return the parent container (Frame, Dialog, Applet, InternalFrame ...)
     * 
     * @param comp
     *            the current component
     * @return the parent component or null
     */
    public static Component GetParentComponent(Component comp) {
	// Tried in order Dialog, Frame, Applet, JInternalFrame, and the first match wins. A
	// JInternalFrame inside a Frame is never returned because the Frame is found first.
	Component c = null;

	if (c == null) {
	    c = GetDialog(comp);
	}
	if (c == null) {
	    c = GetFrame(comp);
	}
	if (c == null) {
	    c = GetApplet(comp);
	}
	if (c == null) {
	    c = GetInternalFrame(comp);
	}

	return c;
    }

    /**
     * return the JFrame container (null safe)
     * 
     * @param c
     *            the current component
     * @return the JFrame if exists or null
     */
    public static JFrame GetJFrame(Component c) {
	if (c == null)
	    return null;
	if (JFrame.class.isAssignableFrom(c.getClass())) {
	    return (JFrame) c;
	}
	Container p = c.getParent();
	while (p != null) {
	    if (JFrame.class.isAssignableFrom(p.getClass())) {
		return (JFrame) p;
	    }
	    p = p.getParent();
	}

	return null;
    }

    /**
     * return the Applet container (null safe)
     * 
     * @param c
     *            the current component
     * @return the Applet if exists or null
     */
    public static Applet GetApplet(Component c) {
	if (c == null)
	    return null;
	if (Applet.class.isAssignableFrom(c.getClass())) {
	    return (Applet) c;
	}
	Container p = c.getParent();
	while (p != null) {
	    if (Applet.class.isAssignableFrom(p.getClass())) {
		return (Applet) p;
	    }
	    p = p.getParent();
	}

	return null;
    }

    /**
     * return the Frame container (null safe)
     * 
     * @param c
     *            the current component
     * @return the Frame container if exists or null
     */
    public static Frame GetFrame(Component c) {
	if (c == null)
	    return null;
	if (Frame.class.isAssignableFrom(c.getClass())) {
	    return (Frame) c;
	}
	Container p = c.getParent();
	while (p != null) {
	    if (Frame.class.isAssignableFrom(p.getClass())) {
		return (Frame) p;
	    }
	    p = p.getParent();
	}
	return null;
    }

    /**
     * return the parent window
     * 
     * @param c
     *            the current component
     * @return the parent window if exists or null
     */
    public static Window getParentWindow(Component c) {
	// Only Dialog and Frame ancestors (JFrame is a Frame) match. For a component under any other
	// kind of Window this returns null. Walks up by recursion.
	if (c == null)
	    return null;
	if (Dialog.class.isAssignableFrom(c.getClass())) {
	    return (Window) c;
	}
	if (JFrame.class.isAssignableFrom(c.getClass())) {
	    return (Window) c;
	}
	if (Frame.class.isAssignableFrom(c.getClass())) {
	    return (Window) c;
	}
	Container p = c.getParent();
	if (p != null) {
	    return getParentWindow(p);
	}

	return null;
    }

    /**
     * return the JInternalFrame container
     * 
     * @param c
     *            the current component
     * @return the JInternalFrame container if exists or null
     */
    public static JInternalFrame GetInternalFrame(Component c) {
	if (c instanceof JInternalFrame) {
	    return (JInternalFrame) c;
	}

	Container p = c.getParent();
	while (p != null) {
	    if (p instanceof JInternalFrame) {
		return (JInternalFrame) p;
	    }
	    p = p.getParent();
	}
	return null;
    }

    /**
     * try to set the cursor for the root parent window (null safe)
     * 
     * @param c
     *            the current component
     * @param cursor
     *            the new cursor
     */
    public static void SetCursor(Component c, Cursor cursor) {
	Window w = getParentWindow(c);

	if (w != null) {
	    // The cursor is set on the whole window, so it shows over every child until it is reset.
	    w.setCursor(cursor);
	    w.validate();
	    w.repaint();
	}
    }

    public static JPanel createGridPanel(int row, int col, int hgap, int vgap) {
	return (createGridPanel(row, col, hgap, vgap, null));
    }

    public static JPanel createGridPanel(int row, int col, int hgap, int vgap,
	    Border border) {
	final JPanel pane = new JPanel(true);
	pane.setLayout(new JBGridLayout(row, col, hgap, vgap));
	if (border != null) {
	    pane.setBorder(border);
	}
	return (pane);
    }

    /**
     * Fills the markers left to right, one call per parameter. Each call works on the output of
     * the previous one, so text inserted by p1 that holds "%s" is filled by p2 before the format's
     * own second marker. For example ("%s-%s", "%s", "x", ...) gives "x-%s". Markers beyond the
     * fourth stay as they are.
     */
    public static String ParamString(String format, String p1, String p2,
	    String p3, String p4) {
	final String f1 = ParamString(format, p1);
	if (f1 == null)
	    return null;
	final String f2 = ParamString(f1, p2);
	if (f2 == null)
	    return f1;
	final String f3 = ParamString(f2, p3);
	if (f3 == null)
	    return f2;
	final String f4 = ParamString(f3, p4);
	if (f4 == null)
	    return f3;

	return f4;
    }

    public static String ParamString(String format, String p1, String p2,
	    String p3) {
	final String f1 = ParamString(format, p1);
	if (f1 == null)
	    return null;
	final String f2 = ParamString(f1, p2);
	if (f2 == null)
	    return f1;
	final String f3 = ParamString(f2, p3);
	if (f3 == null)
	    return f2;

	return f3;
    }

    public static String ParamString(String format, String p1, String p2) {
	final String f1 = ParamString(format, p1);
	if (f1 == null)
	    return null;
	final String f2 = ParamString(f1, p2);
	if (f2 == null)
	    return f1;

	return f2;
    }

    /**
     * Replaces only the first "%s" with p, and a null p just removes the marker. A format with no
     * marker comes back unchanged. For example ("%s of %s", "3") gives "3 of %s". Null is returned
     * only for a null format.
     */
    public static String ParamString(String format, String p) {
	if (format == null)
	    return null;
	int i = format.indexOf("%s");
	if (i == -1) {
	    return format;
	} else {
	    final StringBuffer buff = new StringBuffer(format.substring(0, i));
	    if (p != null) {
		buff.append(p);
	    }
	    buff.append(format.substring(i + 2));
	    return new String(buff);
	}
    }

    public static void PrintError(ResourceLoader loader, String prefix,
	    String error) {
	PrintError(new UIDefaultResourceTool(loader, prefix), error);
    }

    public static void PrintError(UIResourceTool resource, String error) {
	String out = null;
	// Falls back from the resource text to the key itself, then to a fixed text.
	try {
	    out = resource.getResourceString(error);
	} catch (Exception ex) {
	}
	if (out == null) {
	    out = error;
	}
	if (out == null) {
	    out = "Error unknown";
	}

	Utility.PrintErrln(out);
    }

    public static String ExceptionString(String exception) {
	String ret = null;
	// The same fallback as PrintError: the resource text, then the key, then a fixed text.
	try {
	    ret = UIConstant.UIException.getResourceString(exception);
	} catch (Exception ex) {
	}
	if (ret == null) {
	    ret = exception;
	}
	if (ret == null) {
	    ret = "Undefined exception";
	}

	return ret;
    }

    /**
     * The looked-up message is used as a format and filled through ParamString. The wider
     * overloads chain this one, so p1..p4 fill the markers in order.
     */
    public static String ExceptionString(String exception, String p1) {
	final String form = ExceptionString(exception);

	final String ret = ParamString(form, p1);
	if (ret == null)
	    return form;
	return ret;
    }

    public static String ExceptionString(String exception, String p1, String p2) {
	final String tmp = ExceptionString(exception, p1);
	final String ret = ParamString(tmp, p2);
	if (ret == null)
	    return tmp;
	return ret;
    }

    public static String ExceptionString(String exception, String p1,
	    String p2, String p3) {
	final String tmp = ExceptionString(exception, p1, p2);
	final String ret = ParamString(tmp, p3);
	if (ret == null)
	    return tmp;
	return ret;
    }

    public static String ExceptionString(String exception, String p1,
	    String p2, String p3, String p4) {
	final String tmp = ExceptionString(exception, p1, p2, p3);
	final String ret = ParamString(tmp, p4);
	if (ret == null)
	    return tmp;
	return ret;
    }

    /**
     * Any failure, such as a missing resource giving a null URL, returns null.
     */
    public static ImageIcon GetImageIcon(Class cl, String name) {
	ImageIcon res = null;

	try {
	    URL url = cl.getResource(name);
	    res = new ImageIcon(url);
	} catch (Throwable e) {
	}

	return (res);
    }

    public static String GetResourceString(ResourceBundle resources, String nm) {
	String str = null;

	// A missing key is logged with its name and null is returned. Other failures return null
	// silently.
	try {
	    str = resources.getString(nm);
	} catch (MissingResourceException mre) {
	    Utility.PrintErrln("MissingResourceException Name:" + nm + " Key : "
		    + mre.getKey());
	} catch (Exception e) {
	}

	return (str);
    }

    public static void setLnF(Component comp, String lf) {
	if (comp == null) {
	    return;
	}

	String look = "";
	try {
	    // Names here are case-sensitive except "metouia". Other values are used as class names.
	    // Any failure leaves the look and feel unchanged, and the tree is refreshed only after a
	    // successful switch.
	    if (lf.equals("Metal")) {
		look = UIManager.getCrossPlatformLookAndFeelClassName();
	    } else if (lf.equals("Windows")) {
		look = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	    } else if (lf.equals("Motif")) {
		look = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	    } else if (lf.equals("Mac")) {
		look = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
	    } else if (lf.equals("System")) {
		look = UIManager.getSystemLookAndFeelClassName();
	    } else if (lf.equalsIgnoreCase("metouia")) {
		look = "net.sourceforge.mlf.metouia.MetouiaLookAndFeel";
	    } else {
		look = lf;
	    }
	    UIManager.setLookAndFeel(look);
	    setLnF(comp);
	} catch (Exception exc) {
	}
    }

    public static void setLnF(Component comp) {
	if (comp == null) {
	    return;
	}

	// After a look-and-feel change, existing components keep their old UI delegates until the tree
	// is updated.
	SwingUtilities.updateComponentTreeUI(comp);
	comp.validate();
	comp.repaint();
    }

    public static void setTheme(JComponent comp, String themeName) {
	setTheme(comp, ZenvizoDefaultTheme.getTheme(themeName));
    }

    public static void setTheme(JComponent comp, DefaultMetalTheme theme) {
	try {
	    MetalLookAndFeel.setCurrentTheme(theme);
	    UIManager
		    .setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
	    SwingUtilities.updateComponentTreeUI(comp);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    static public String getResourceString(String name) {
	return (getResourceString(UIConstant.UIResLoader, name));
    }

    static public String getResourceString(ResourceLoader loader, String name) {
	return (loader.getResourceString(name));
    }

    static public ImageIcon getIllustration() {
	return UIConstant.IconResLoader.getIllustration();
    }

    static public ImageIcon getIllustration(int idx) {
	return UIConstant.IconResLoader.getIllustration(idx);
    }

    public static ImageIcon getImageIcon(String key) {
	return (UIConstant.IconResLoader.getImageIcon(key));
    }

    public static ImageIcon getImageIcon(ResourceLoader loader, String key) {
	return (loader.getImageIcon(key));
    }

    /**
     * display a JavaEnvPanel
     * 
     * @param comp
     *            the parent component
     */
    public static void ShowJavaEnv(Component comp) {
	final JavaEnvPanel jep = new JavaEnvPanel();
	JBPrefs dlog = JBPrefs.CreateJBPrefs(
		comp,
		getResourceString("UIFactory.title008"),
		jep,
		760,
		360,
		1);
	dlog.setVisible(true);
	dlog = null;
    }

    /**
     * change a classloader into path string
     * 
     * @param cl
     *            the classloader
     * @return string for nice presentation
     */
    public static String ClassPathToString(ClassLoader cl) {
	final String nl = System.getProperty("line.separator");
	final StringBuffer sb = new StringBuffer();
	if (!(cl instanceof URLClassLoader)) {
	    return "";
	}
	URL[] urls = ((URLClassLoader) cl).getURLs();
	sb.append(cl.toString()).append(nl);
	for (int i = 0; i < urls.length; i++) {
	    sb.append("\t").append(urls[i].toString()).append(nl);
	}
	// Walks parent loaders until null. Loaders that are not URLClassLoaders are listed by name
	// with no entries.
	while (true) {
	    cl = cl.getParent();
	    if (cl == null) {
		break;
	    }
	    sb.append("parent:").append(cl.toString()).append(nl);
	    if (!(cl instanceof URLClassLoader)) {
		continue;
	    }
	    urls = ((URLClassLoader) cl).getURLs();
	    for (int i = 0; i < urls.length; i++) {
		sb.append("\t").append(urls[i].toString()).append(nl);
	    }
	}

	return sb.toString();
    }

    /**
     * change a classloader into path string
     * 
     * @param cl
     *            the classloader
     * @return string for nice presentation
     */
    public static String ClassPathFromClassLoader(ClassLoader cl) {
	return ClassPathFromClassLoader(cl, true);
    }

    /**
     * change a classloader into path string
     * 
     * @param cl
     *            the classloader
     * @param addParent
     *            true to show the parent classpath
     * @return string for nice presentation
     */
    public static String ClassPathFromClassLoader(ClassLoader cl,
	    boolean addParent) {
	final String ps = System.getProperty("path.separator");
	final StringBuffer sb = new StringBuffer();
	if (!(cl instanceof URLClassLoader)) {
	    // Since Java 9 the application class loader is no URLClassLoader: its path is java.class.path.
	    return cl == ClassLoader.getSystemClassLoader() ? System.getProperty("java.class.path") + ps : "";
	}
	URL[] urls = ((URLClassLoader) cl).getURLs();
	for (int i = 0; i < urls.length; i++) {
	    // Each URL's file part becomes an absolute path followed by the path separator, so the
	    // result ends with a separator.
	    sb.append(new File(urls[i].getFile()).getAbsolutePath()).append(ps);
	}
	while (addParent) {
	    cl = cl.getParent();
	    if (cl == null) {
		break;
	    }
	    if (!(cl instanceof URLClassLoader)) {
		continue;
	    }
	    urls = ((URLClassLoader) cl).getURLs();
	    for (int i = 0; i < urls.length; i++) {
		sb.append(new File(urls[i].getFile()).getAbsolutePath()).append(
			ps);
	    }
	}

	return sb.toString();
    }

    /**
     * dump the java environment
     * 
     * @return the java environment as key/value arrays sorted by key (not null)
     */
    public static ArrayList GetJavaEnv() {
	final ArrayList list = new ArrayList();
	final Properties prop = System.getProperties();
	final ArrayList lst = new ArrayList();
	final Iterator iter = prop.entrySet().iterator();
	while (iter.hasNext()) {
	    final Map.Entry entry = (Map.Entry) iter.next();
	    lst.add(entry.getKey());
	}

	// Keys are sorted, and each entry is a String[2] of {key, value}.
	final String[] keys = (String[]) lst.toArray(new String[lst.size()]);
	Arrays.sort(keys);
	for (int i = 0; i < keys.length; i++) {
	    list.add(new String[] { keys[i], System.getProperty(keys[i]) });
	}

	return list;
    }

    /**
     * dump the java environment
     * 
     */
    public static void PrintJavaEnv() {
	final ArrayList list = GetJavaEnv();
	Utility.PrintErrln("Java Environment");
	for (int i = 0; i < list.size(); i++) {
	    final String lab = ((String[]) list.get(i))[0];
	    Utility.PrintErr(lab + " ");
	    // Pads each key with dots to column 65. For example "java.version" (12 characters) gets 53
	    // dots, and keys of 65 or more characters get none.
	    for (int j = lab.length(); j < 65; j++) {
		Utility.PrintErr(".");
	    }
	    Utility.PrintErr(" : ");
	    Utility.PrintErrln(((String[]) list.get(i))[1]);
	}
	ClassLoaderFactory.printClassPath(
		"Class path ....................................", Thread
			.currentThread().getContextClassLoader());

	Utility.PrintErrln("");
    }

    /**
     * A null or empty name means "tiny". Names match case-insensitively, and any unrecognised
     * value is passed through as a class name. "nimbus" stays as the literal "nimbus" when Nimbus
     * is not installed, so setLookAndFeel fails and the caller's fallback applies.
     */
    private static String parseLookAndFeel(String landf) {
	if (isEmptyString(landf)) {
	    landf = "tiny";
	}
	String look = landf;

	if (landf.equalsIgnoreCase("metouia")) {
	    look = "net.sourceforge.mlf.metouia.MetouiaLookAndFeel";
	} else if (landf.equalsIgnoreCase("tiny")) {
	    look = "de.muntjak.tinylookandfeel.TinyLookAndFeel";
	} else if (landf.equalsIgnoreCase("nimrod")) {
	    look = "com.nilo.plaf.nimrod.NimRODLookAndFeel";
	} else if (landf.equalsIgnoreCase("officeXP")) {
	    look = "org.fife.plaf.OfficeXP.OfficeXPLookAndFeel";
	} else if (landf.equalsIgnoreCase("visualStudio")) {
	    look = "org.fife.plaf.VisualStudio2005.VisualStudio2005LookAndFeel";
	} else if (landf.equalsIgnoreCase("jgoodies")) {
	    look = "com.jgoodies.looks.plastic.PlasticXPLookAndFeel";
	} else if (landf.equalsIgnoreCase("lipstik")) {
	    look = "com.lipstikLF.LipstikLookAndFeel";
	} else if (landf.equalsIgnoreCase("square")) {
	    look = "net.beeger.squareness.SquarenessLookAndFeel";
	} else if (landf.equalsIgnoreCase("liquid")) {
	    look = "com.birosoft.liquid.LiquidLookAndFeel";
	} else if (landf.equalsIgnoreCase("ocean")) {
	    look = "javax.swing.plaf.metal.MetalLookAndFeel";
	} else if (landf.equalsIgnoreCase("windows")) {
	    look = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	} else if (landf.equalsIgnoreCase("motif")) {
	    look = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	} else if (landf.equalsIgnoreCase("mac")) {
	    look = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
	} else if (landf.equalsIgnoreCase("system")) {
	    look = UIManager.getSystemLookAndFeelClassName();
	} else if (landf.equalsIgnoreCase("metal")) {
	    look = UIManager.getCrossPlatformLookAndFeelClassName();
	} else if (landf.equalsIgnoreCase("nimbus")) {
	    for (UIManager.LookAndFeelInfo laf : UIManager
		    .getInstalledLookAndFeels()) {
		if ("Nimbus".equals(laf.getName())) {
		    look = laf.getClassName();
		    break;
		}
	    }
	}

	return look;
    }

    public static void SetLookAndFeel(String landf, String theme,
	    boolean usePlainFont) {
	// swing.boldMetal is read when the Metal look and feel initialises, so it must be set before
	// setLookAndFeel below.
	if (usePlainFont) {
	    System.setProperty("swing.boldMetal", "false");
	} else {
	    System.setProperty("swing.boldMetal", "true");
	}

	try {
	    // The theme is applied only for exactly "metal", case-sensitively, while parseLookAndFeel
	    // accepts any case.
	    if ("metal".equals(landf)) {
		if (!isEmptyString(theme)) {
		    MetalLookAndFeel.setCurrentTheme(ZenvizoDefaultTheme
			    .getTheme(theme));
		} else {
		    MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
		}
	    }
	} catch (Exception ex) {
	}

	try {
	    final String look = parseLookAndFeel(landf);
	    if (isEmptyString(look))
		return;
	    UIManager.setLookAndFeel(look);
	} catch (Exception ex) {
	    // fall back to the tiny look and feel
	    try {
		final String look = parseLookAndFeel("tiny");
		if (isEmptyString(look))
		    return;
		UIManager.setLookAndFeel(look);
	    } catch (Exception e) {
	    }
	}
    }

    public static void SetLookAndFeel(JFrame frame, String landf, String theme,
	    boolean usePlainFont) {
	try {
	    SetLookAndFeel(landf, theme, usePlainFont);
	    // Only this frame's component tree is refreshed. Other open windows keep their old UI
	    // delegates until they are updated.
	    SwingUtilities.updateComponentTreeUI(frame);
	} catch (Exception e) {
	    Utility.PrintErrln("unable to set UI " + e.getMessage());
	}
    }

    public static void SetDefaultLookAndFeel() {
	try {
	    MetalLookAndFeel.setCurrentTheme(ZenvizoDefaultTheme
		    .getTheme("Default"));
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    public static class JBComboBox extends JComboBox {
	int minimum_width = -1;

	JBComboBox() {
	    super();
	}

	JBComboBox(Vector v) {
	    super(v);
	}

	JBComboBox(ComboBoxModel m) {
	    super(m);
	}

	JBComboBox(Object[] o) {
	    super(o);
	}

	/**
	 * The preferred width is at least 150 px, then capped by minimum_width when that is positive,
	 * so the cap can go below the floor. For example, a natural width of 90 gives 150, and with
	 * minimum_width 120 it gives 120.
	 */
	public Dimension getPreferredSize() {
	    int w = Math.max(super.getPreferredSize().width, 150);
	    if (minimum_width > 0) {
		w = Math.min(w, minimum_width);
	    }

	    return new Dimension(w, super.getPreferredSize().height);
	}

	public Dimension getMinimumSize() {
	    int w;
	    // A negative minimum_width (the initial -1) means unset. Zero is applied here, giving
	    // width 0, while getPreferredSize ignores zero.
	    if (minimum_width < 0) {
		w = super.getMinimumSize().width;
	    } else {
		w = Math.min(super.getMinimumSize().width, minimum_width);
	    }

	    return new Dimension(w, super.getMinimumSize().height);
	}

	public Dimension getMaximumSize() {
	    // Returns JComboBox's own preferred size, without the 150 px floor or the cap applied in
	    // getPreferredSize.
	    return super.getPreferredSize();
	}

	public void setMinimumWidth(int w) {
	    minimum_width = w;
	}
    }

    /**
     * returns the current date and time as a formatted string
     */
    public static String GetDateString() {
	// "kk" prints hours 1-24, so the hour after midnight shows as 24.
	final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");
	return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Clamps each side to the range [30, screen - 30]. The max is applied first and the min
     * second, so on a screen under 60 px the screen bound wins. For example, 2000x500 on a
     * 1920x1080 screen gives 1890x500.
     */
    private static Dimension checkSize(int w, int h, Dimension screenSize) {
	w = Math.max(w, 30);
	w = Math.min(w, screenSize.width - 30);
	h = Math.max(h, 30);
	h = Math.min(h, screenSize.height - 30);

	return new Dimension(w, h);
    }

    public static void SetMinimumSize(Window dlog, int width, int height) {
	// pack() runs first so the packed size takes part in the comparison. For example, packed
	// 300x200 with (400, 150) gives 400x200.
	dlog.pack();
	final int w = Math.max(width, dlog.getSize().width);
	final int h = Math.max(height, dlog.getSize().height);
	final Dimension dim = checkSize(w, h, dlog.getToolkit().getScreenSize());
	dlog.setSize(dim.width, dim.height);
    }

    public static void SetMaximumSize(Window dlog, int width, int height) {
	// The packed size is an upper bound as well. For example, packed 300x200 with (250, 400) gives
	// 250x200.
	dlog.pack();
	final int w = Math.min(width, dlog.getSize().width);
	final int h = Math.min(height, dlog.getSize().height);
	final Dimension dim = checkSize(w, h, dlog.getToolkit().getScreenSize());
	dlog.setSize(dim.width, dim.height);
    }

    public static void SetMiniMaxiSize(Window dlog, int minW, int minH,
	    int maxW, int maxH) {
	dlog.pack();
	// An inverted range is resolved in favour of the maximum. For example, packed 500x300 with min
	// 200x200 and max 400x250 gives 400x250.
	if (minW > maxW) {
	    minW = maxW;
	}
	if (minH > maxH) {
	    minH = maxH;
	}
	int w = Math.max(minW, dlog.getSize().width);
	int h = Math.max(minH, dlog.getSize().height);
	w = Math.min(maxW, w);
	h = Math.min(maxH, h);
	final Dimension dim = checkSize(w, h, dlog.getToolkit().getScreenSize());
	dlog.setSize(dim.width, dim.height);
    }

    /**
     * retrieves the icon corresponding to file nature
     * 
     * @param file
     *            the file containing the icon
     * @param exp
     *            if true use the open folder icon
     * @return the icon found
     */
    public static ImageIcon GetFileIcon(File file, boolean exp) {
	ImageIcon icon = null;
	if (file.exists()) {
	    if (file.isDirectory()) {
		if (exp) {
		    icon = UIConstant.dirExpIcon;
		} else {
		    icon = UIConstant.dirIcon;
		}
	    } else {
		// choose by extension
		String nm = "";
		// The extension is the part after the last dot, compared case-insensitively. A name with
		// no dot, or one ending in a dot, gets the generic file icon. A path that does not exist
		// gets the bad-file icon.
		int idx = file.getName().lastIndexOf('.');
		if (idx >= 0) {
		    nm = file.getName().substring(idx + 1).toUpperCase();
		}
		if (nm.equals("JAVA")) {
		    icon = UIConstant.fileSrcIcon;
		} else if (nm.equals("CLASS")) {
		    icon = UIConstant.fileClassIcon;
		} else if (nm.equals("JAR") || nm.equals("EAR")
			|| nm.equals("RAR")) {
		    icon = UIConstant.fileJarIcon;
		} else if (nm.equals("ZIP")) {
		    icon = UIConstant.fileZipIcon;
		} else {
		    icon = UIConstant.fileIcon;
		}
	    }
	} else {
	    icon = UIConstant.badfileIcon;
	}

	return icon;
    }

    /**
     * returns the log file to use
     * 
     * @return the log file (not null)
     * @throws IOException
     *             if file does not exists and cannot be created
     */
    public static File GetLogFile() throws IOException {
	// Created once per JVM in the temporary directory, with a generated part in its name. Later
	// calls return the same file.
	if (logFile == null) {
	    logFile = File.createTempFile("zenvizo-gui", ".log");
	}

	return logFile;
    }

    /**
     * log the given message inside zenvizo-gui-xxxx.log file
     * 
     * @param str
     *            the message to log
     */
    public static synchronized void LogError(String str) {
	FileWriter fw = null;
	try {
	    final File f = GetLogFile();
	    // Opened in append mode. Each entry is a timestamp line, the message, and a line of 60
	    // dashes. Any write failure is silently dropped.
	    fw = new FileWriter(f, true);
	    fw.write(new java.util.Date().toString());
	    fw.write(UIConstant.lineSeparator);
	    fw.write(str);
	    fw.write(UIConstant.lineSeparator);
	    fw.write("------------------------------------------------------------");
	    fw.write(UIConstant.lineSeparator);
	} catch (Exception ex) {
	    // do nothing
	}
	if (fw != null) {
	    try {
		fw.close();
	    } catch (Exception ex) {
	    }
	}
    }

    /**
     * log the throwable stack trace
     * 
     * @param th
     *            the exception to log
     */
    public static void LogError(Throwable th) {
	LogError(getStackTrace(th));
    }

    /**
     * retrieves the stack trace as a nice string
     * 
     * @param th
     *            the throwable to print
     * @return the stack trace
     */
    public static String getStackTrace(Throwable th) {
	// A null throwable gives "". Only this throwable's frames are listed, not its causes.
	// StackTraceElement reports -1 when the line is unknown and -2 for native frames.
	if (th == null) {
	    return "";
	}

	final StackTraceElement[] trace = th.getStackTrace();
	final StringBuffer buff = new StringBuffer();
	buff.append("Exception : ");
	buff.append(th.getClass().getName());
	buff.append(" : ");
	buff.append(th.getMessage());
	buff.append(UIConstant.lineSeparator);
	buff.append("Message: ");
	buff.append(th.getLocalizedMessage());
	buff.append(UIConstant.lineSeparator);
	for (int i = 0; i < trace.length; i++) {
	    buff.append("\tat ");
	    buff.append(trace[i].getClassName());
	    buff.append(".");
	    buff.append(trace[i].getMethodName());
	    buff.append("(");
	    buff.append(trace[i].getFileName());
	    buff.append(":");
	    buff.append(trace[i].getLineNumber());
	    buff.append(")");
	    buff.append(UIConstant.lineSeparator);
	}

	return buff.toString();
    }

    /**
     * returns the shared file chooser, created on first call
     * 
     * @return the shared chooser
     */
    public static JBFileChooser getSharedFileChooser() {
	// Created once and shared, so the directory and filters chosen by one caller carry over to the
	// next.
	if (sharedFileChooser == null) {
	    sharedFileChooser = getJBFileChooser();
	    sharedFileChooser
		    .setDialogTitle(getResourceString("UIFactory.labelOpen"));
	}

	return sharedFileChooser;
    }

    /**
     * creates a file chooser starting in the user home directory, without the
     * accept all file filter
     * 
     * @return the new chooser
     */
    public static JBFileChooser getJBFileChooser() {
	final JBFileChooser fc = new JBFileChooser(false);
	try {
	    fc.setCurrentDirectory(new File(System.getProperty("user.home")));
	} catch (Exception ex) {
	}
	fc.setAcceptAllFileFilterUsed(false);
	return fc;
    }

    /**
     * create a font for label
     * 
     * @return the required font
     */
    public static Font getLabelUIFont() {
	// Computed once and cached, so a later look-and-feel change does not update it.
	if (labelUIFont == null) {
	    final Font fnt = UIManager.getLookAndFeelDefaults().getFont(
		    "Label.font");
	    if (fnt != null) {
		labelUIFont = fnt;
	    } else {
		labelUIFont = new JLabel().getFont();
	    }
	}

	return labelUIFont;
    }

    /**
     * use UIManager setting or JPanel default
     * 
     * @return the panel background color
     */
    public static Color getPanelBackgroundColor() {
	// Cached after the first call. Yellow is the last resort when neither UIManager nor JPanel
	// supplies a colour.
	if (panelBgColor == null) {
	    final Color col = UIManager.getColor("Panel.background");
	    if (col != null) {
		panelBgColor = col;
	    } else {
		panelBgColor = new JPanel().getBackground();
	    }
	    if (panelBgColor == null) {
		panelBgColor = Color.yellow;
	    }
	}

	return panelBgColor;
    }

    /**
     * use UIManager setting or JList default
     * 
     * @return the list selection background color
     */
    public static Color getListSelectionBackgroundColor() {
	if (listSelBgColor == null) {
	    final Color col = UIManager.getColor("List.selectionBackground");
	    if (col != null) {
		listSelBgColor = col;
	    } else {
		listSelBgColor = new JList().getSelectionBackground();
	    }
	    if (listSelBgColor == null) {
		listSelBgColor = Color.yellow;
	    }
	}

	return listSelBgColor;
    }

    /**
     * use UIManager setting or JList default
     * 
     * @return the list selection foreground color
     */
    public static Color getListSelectionForegroundColor() {
	if (listFgColor == null) {
	    final Color col = UIManager.getColor("List.selectionForeground");
	    if (col != null) {
		listFgColor = col;
	    } else {
		listFgColor = new JList().getSelectionForeground();
	    }
	    if (listFgColor == null) {
		listFgColor = Color.blue.darker();
	    }
	}

	return listFgColor;
    }

    /**
     * return true if the file end with .SER
     * 
     * @param str
     *            the string name to check
     * @return true if the string is a .SER file
     */
    public static boolean isSerialized(String str) {
	// str must not be null. The match is a case-insensitive suffix test.
	final String uName = str.toUpperCase();
	if (uName.endsWith(".SER")) {
	    return true;
	}
	return false;
    }

    /**
     * return true if the file end with .GIF, .PNG, .JPEG or .JPG
     * 
     * @param str
     *            the string name to check
     * @return true if the string is an image
     */
    public static boolean isImage(String str) {
	final String uName = str.toUpperCase();
	if (uName.endsWith(".GIF") || uName.endsWith(".PNG")
		|| uName.endsWith(".JPEG") || uName.endsWith(".JPG")) {
	    return true;
	}
	return false;
    }

    /**
     * return true if the file end with .JAVA
     * 
     * @param str
     *            the string name to check
     * @return true if the string is a .JAVA file
     */
    public static boolean isJava(String str) {
	final String uName = str.toUpperCase();
	if (uName.endsWith(".JAVA")) {
	    return true;
	}
	return false;
    }

    /**
     * return true if the file end with .JSP
     * 
     * @param str
     *            the string name to check
     * @return true if the string is a .JSP file
     */
    public static boolean isJsp(String str) {
	final String uName = str.toUpperCase();
	if (uName.endsWith(".JSP")) {
	    return true;
	}
	return false;
    }

    /**
     * return good source file candidate
     * 
     * @param str
     *            the string name to check
     * @return true if the string is a source file
     */
    public static boolean isSource(String str) {
	final String uName = str.toUpperCase();
	if (uName.endsWith(".JAVA") // java file
		|| uName.endsWith(".C") // C file
		|| uName.endsWith(".BAT") // batch file (win)
		|| uName.endsWith(".XML") // xml file
		|| uName.endsWith(".HTML") // HTML file
		|| uName.endsWith(".HTM") // HTM file
		|| uName.endsWith(".JSP") // JSP file
		|| uName.endsWith(".JS") // JS file
		|| uName.endsWith(".SH") // SH file (unix)
		|| uName.endsWith(".PROPERTIES") // properties file
	) {
	    return true;
	}
	return false;
    }

    /**
     * return good text file candidate
     * 
     * @param str
     *            the string name to check
     * @return true if the string is a text file
     */
    public static boolean isText(String str) {
	final String uName = str.toUpperCase();
	// This list differs from isSource: it adds INI, LOG and TXT and leaves out SH.
	if (uName.endsWith(".JAVA") // java file
		|| uName.endsWith(".C") // C file
		|| uName.endsWith(".INI") // infos file
		|| uName.endsWith(".BAT") // batch file (win)
		|| uName.endsWith(".LOG") // log file
		|| uName.endsWith(".TXT") // text file
		|| uName.endsWith(".XML") // XML file
		|| uName.endsWith(".HTML") // HTML file
		|| uName.endsWith(".HTM") // HTM file
		|| uName.endsWith(".JSP") // JSP file
		|| uName.endsWith(".JS") // JS file
		|| uName.endsWith(".PROPERTIES") // PROPERTIES file
	) {
	    return true;
	}
	return false;
    }

    /**
     * return true if the file end with .HTML or .HTM
     * 
     * @param str
     *            the string name to check
     * @return true if the string is a .HTML file
     */
    public static boolean isHtml(String str) {
	final String uName = str.toUpperCase();
	if (uName.endsWith(".HTML") || uName.endsWith(".HTM")) {
	    return true;
	}
	return false;
    }

    /**
     * return true if the file end with .XML
     * 
     * @param str
     *            the string name to check
     * @return true if the string is a .XML file
     */
    public static boolean isXml(String str) {
	final String uName = str.toUpperCase();
	if (uName.endsWith(".XML")) {
	    return true;
	}
	return false;
    }

    /**
     * return true if the file is an archive
     * 
     * @param file
     *            the file to check
     * @return true if the file is an archive
     */
    public static boolean isArchive(java.io.File file) {
	final JBFile jbf = new JBFile(file.getAbsolutePath());
	return jbf.isArchive();
    }

    /**
     * return true if the string if null or empty
     * 
     * @param str
     *            the string to check
     * @return true if the string is empty
     */
    public static boolean isEmptyString(String str) {
	return (str == null || str.length() == 0);
    }

    /**
     * return true if the list is null or empty
     * 
     * @param list
     *            the list to check
     * @return true if the list is empty
     */
    public static boolean isEmptyList(ArrayList list) {
	return (list == null || list.size() == 0);
    }

    /**
     * return true if the array is null or empty
     * 
     * @param obj
     *            the array to check
     * @return true if the array is empty
     */
    public static boolean isEmptyArray(Object[] obj) {
	return (obj == null || obj.length == 0);
    }

    public static boolean isPrimitive(String ret) {
	if (ret == null) {
	    return false;
	}

	return ret.equals("int") || ret.equals("boolean")
		|| ret.equals("void") || ret.equals("long")
		|| ret.equals("short") || ret.equals("byte")
		|| ret.equals("char") || ret.equals("double")
		|| ret.equals("float");
    }

    public static void showWebSite(Component parent, String urlString) {
	try {
	    BrowserHelper.displayURL(urlString, "_blank");
	} catch (Exception ex) {
	    ExceptionBox(parent, getResourceString("error"), ex.getMessage(), ex);
	}
    }

    /**
     * returns the zenvizo directory for ui settings. Creates it if needed.
     * 
     * @return the .zenvizo directory inside the zenvizo.home directory
     */
    public static final File getZenvizoUserDirectory() {
	// Created once under the zenvizo.home property. If that property is unset, File(null,
	// ".zenvizo") resolves against the working directory. mkdir's result is not checked, so an
	// existing directory is fine.
	if (zenvizoUserDir == null) {
	    try {
		zenvizoUserDir = new File(System.getProperty("zenvizo.home"),
			".zenvizo");
		zenvizoUserDir.mkdir();
	    } catch (Exception ex) {
	    }
	}

	return (zenvizoUserDir);
    }

    /**
     * load the default properties configuration. If does not exists, looks if a
     * copy is available from the jar file and copies it in the user home.
     * 
     * @return the properties or null if no file could be found
     */
    public static Properties loadProperties(String propFile) {
	return loadProperties(propFile, "uitools.properties", "zenvizo/ui");
    }

    /**
     * Lookup order: the given path if that file exists, then user.home/defaultPropFile. If that
     * file is also missing, the classpath resource defaultPath/defaultPropFile is copied there
     * through the context class loader. The result is null only when no file exists after these
     * steps.
     */
    public static Properties loadProperties(String sPropFile,
	    String defaultPropFile, String defaultPath) {
	String propFile = sPropFile;
	File prp = null;

	if (propFile != null) {
	    // look if exists
	    prp = new File(propFile);
	    if (!prp.exists()) {
		prp = null;
	    }
	}

	if (prp == null) {
	    propFile = System.getProperty("user.home") + File.separator
		    + defaultPropFile;
	    prp = new File(propFile);
	    if (!prp.exists()) {
		// retrieve the file from the jar and copy it
		InputStream in = null;
		FileOutputStream out = null;
		try {
		    final String fName = defaultPath + "/" + defaultPropFile;
		    final ClassLoader cl = Thread.currentThread()
			    .getContextClassLoader();
		    in = cl.getResourceAsStream(fName);
		    if (in != null) {
			out = new FileOutputStream(prp);
			// Chunks of up to 1024 * 1024 = 1,048,576 bytes are copied until the end of the
			// stream.
			int bufSize = 1024 * 1024;
			int len = 0;
			int ret = 0;
			while (true) {
			    len = bufSize;
			    final byte[] buf = new byte[len];
			    ret = in.read(buf);
			    if (ret > 0) {
				out.write(buf, 0, ret);
			    }
			    if (ret < 0) {
				// end of file
				break;
			    }
			}
			in.close();
			out.close();
		    }
		} catch (IOException ioex) {
		    ioex.printStackTrace();
		} catch (Exception ioex) {
		    ioex.printStackTrace();
		} finally {
		    if (in != null) {
			try {
			    in.close();
			} catch (IOException exx) {
			}
		    }
		    if (out != null) {
			try {
			    out.close();
			} catch (IOException ex) {
			}
		    }

		}
	    }
	}

	Properties properties = null;
	// The file is loaded even when it was just copied, so the first run and later runs read the
	// same user-home copy.
	if (prp.exists()) {
	    properties = new Properties();
	    FileInputStream fis = null;
	    try {
		fis = new FileInputStream(prp);
		properties.load(fis);
		fis.close();
	    } catch (Exception ex) {
		ex.printStackTrace();
	    } finally {
		try {
		    fis.close();
		} catch (Exception z) {
		}
	    }
	}

	return properties;
    }

    /**
     * opens a popup asking the user to replace or not the existing file/folder
     * 
     * @param comp
     *            the calling component
     * @param mess
     *            the message
     * @return the user choice: int replace = 0; rename = 1; cancel = 2;
     */
    public static int ConfirmReplace(Component comp, String[] mess) {
	final String[] buttons = new String[3];
	buttons[0] = getResourceString("UIFactory.labelReplace");
	buttons[1] = getResourceString("UIFactory.labelRename");
	buttons[2] = getResourceString("UIFactory.labelCancel");

	final Object[] message;
	if (mess != null) {
	    message = mess;
	} else {
	    message = new Object[2];
	    message[0] = getResourceString("UIFactory.labelExist");
	    message[1] = getResourceString("UIFactory.labelConfirmReplace");
	}

	// Rename (index 1) gets the default focus. The result is 0 for replace, 1 for rename, 2 for
	// cancel, or -1 when the dialog is closed.
	final int ret = JOptionPane.showOptionDialog(comp, message,
		getResourceString("UIFactory.titleWarning"),
		JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
		buttons, buttons[1]);

	return ret;
    }

    /**
     * dialog with several options, mess and buttons are mandatory
     * 
     * @param comp
     *            the parent component
     * @param mess
     *            the question label
     * @param buttons
     *            the label for buttons
     * @return the user choice: int option index
     */
    public static int OptionDialog(Component comp, String[] mess,
	    String[] buttons) {
	// buttons[1] is the default choice, so at least two labels are required.
	final int ret = JOptionPane.showOptionDialog(comp, mess,
		getResourceString("UIFactory.titleWarning"),
		JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
		buttons, buttons[1]);

	return ret;
    }

    /**
     * creates a popup asking for ok, cancel and dont ask check box selection
     * 
     * @param comp
     *            the parent comp
     * @param title
     *            the title
     * @param icn
     *            the icon for warning
     * @param mess
     *            message to display
     * @param okLabel
     *            the ok button label
     * @param cancelLabel
     *            the cancel button label
     * @return 0 for canceled, 1 for OK, 2 for dontask
     */
    public static int OptionDialogEnhanced(Component comp, String title,
	    Icon icn, String[] mess, String okLabel, String cancelLabel) {
	final JBGridLayoutPanel pane = new JBGridLayoutPanel();
	pane.setAnchor(GridBagConstraints.SOUTHWEST);
	// When an icon is given it fills column 0 of the first row, and every message line is moved to
	// column 1 so the text stays aligned under it.
	for (int i = 0; i < mess.length; i++) {
	    if (i == 0 && icn != null) {
		pane.add(CreateLabel(icn));
	    }
	    if (icn != null) {
		pane.setCurrentX(1);
	    }
	    pane.add(CreateLabel(mess[i]), true);
	    pane.changeLine();
	}
	pane.add(Box.createVerticalStrut(15), 2, 1, true);
	pane.changeLine();
	if (icn != null) {
	    pane.setCurrentX(1);
	}
	final JCheckBox check = CreateCheckBox(getResourceString("UIFactory.labelDontask"));
	pane.add(check, true);
	pane.terminate();

	final JBPrefs dlog = JBPrefs.CreateJBPrefs(comp, title, pane);
	if (!isEmptyString(okLabel)) {
	    dlog.getButton(JBPrefs.OK).setText(okLabel);
	}
	if (!isEmptyString(cancelLabel)) {
	    dlog.getButton(JBPrefs.CANCEL).setText(cancelLabel);
	}
	dlog.pack();
	dlog.setVisible(true);
	final int ret;
	// The check box counts only when the dialog is validated. A cancel or close returns 0 even
	// when "don't ask" is ticked.
	if (dlog.isValidated()) {
	    if (check.isSelected()) {
		ret = 2;
	    } else {
		ret = 1;
	    }
	} else {
	    ret = 0;
	}

	return ret;
    }

    /**
     * Parses "modifiers+key". Each character before the first '+' is read as a modifier letter: A
     * is Alt, C is Ctrl, M is Meta and S is Shift, in any case. Any other letter is ignored. For
     * example "cs+F5" gives Ctrl and Shift with VK_F5, and "a+x" gives Alt with the 'X' key code.
     */
    public static KeyStroke parseKeyStroke(String keyStroke) {
	if (keyStroke == null) {
	    return null;
	}
	int modifiers = 0;
	int ch = 0;
	final int index = keyStroke.indexOf('+');
	if (index != -1) {
	    for (int i = 0; i < index; i++) {
		switch (Character.toUpperCase(keyStroke.charAt(i))) {
		case 'A':
		    modifiers |= InputEvent.ALT_MASK;
		    break;
		case 'C':
		    modifiers |= InputEvent.CTRL_MASK;
		    break;
		case 'M':
		    modifiers |= InputEvent.META_MASK;
		    break;
		case 'S':
		    modifiers |= InputEvent.SHIFT_MASK;
		    break;
		}
	    }
	}
	// With no '+' the index is -1, so substring(0) keeps the whole string and there are no
	// modifiers. A trailing '+', as in "C+", leaves an empty key and the method returns null.
	final String key = keyStroke.substring(index + 1);
	if (key.length() == 1) {
	    // A single character is upper-cased and used as the key code. This works because
	    // VK_A..VK_Z and VK_0..VK_9 share their values with the ASCII characters 'A'..'Z' and
	    // '0'..'9'.
	    ch = Character.toUpperCase(key.charAt(0));
	} else if (key.length() == 0) {
	    return null;
	} else {
	    try {
		// Longer names are looked up by reflection as the field "VK_" + key. The lookup is
		// case-sensitive, so "F5" and "ENTER" resolve but "f5" prints a stack trace and returns
		// null.
		ch = KeyEvent.class.getField("VK_".concat(key)).getInt(null);
	    } catch (Exception e) {
		e.printStackTrace();
		return null;
	    }
	}
	return KeyStroke.getKeyStroke(ch, modifiers);
    }

    /**
     * invert the current color
     * 
     * @param c
     *            the color to invert
     * @return the inverted color
     */
    public static Color invert(Color c) {
	if (c == null) {
	    return null;
	}
	// Subtracts each channel from 255. For example (200, 100, 0) becomes (55, 155, 255). Alpha is
	// dropped, so the result is opaque.
	final int red = 0xFF - c.getRed();
	final int green = 0xFF - c.getGreen();
	final int blue = 0xFF - c.getBlue();
	return new Color(red, green, blue);
    }

    /**
     * sets the image path separated by the system separator to retrieve images
     * 
     * @param path
     *            the image path
     */
    public static void setImagePath(String path) {
	UIConstant.IconResLoader.setImagePath(path);
    }

    public static void setImageBundle(String path) {
	try {
	    UIConstant.IconResLoader
		    .setResourceBundle(ResourceBundle.getBundle(path));
	} catch (Throwable t) {
	}
    }

    /**
     * paints the gradient of the background from upper to lower
     * 
     * @param comp
     *            the component to paint
     * @param g
     *            the graphic context
     */
    public static void paintGradient(JComponent comp, Graphics g) {
	paintGradient(comp, g, 0);
    }

    /**
     * paints the gradient of the background from given orientation
     * 
     * @param comp
     *            the component to paint
     * @param g
     *            the graphic context
     * @param orientation
     *            0 top to bottom, 1 bottom to top, 3 diagonal, other values
     *            reversed diagonal
     */
    public static void paintGradient(JComponent comp, Graphics g,
	    int orientation) {
	if (comp == null || g == null) {
	    return;
	}
	final Color startColor = comp.getBackground();
	// The end colour is a brighter version of the background, so the gradient lightens toward the
	// end point.
	final Color endColor = startColor.brighter();
	paintGradient(comp, g, startColor, endColor, orientation);
    }

    public static void paintGradient(JComponent comp, Graphics g,
	    Color startColor, Color endColor, int orientation) {
	if (comp == null) {
	    return;
	}
	paintGradient(comp.getSize().width, comp.getSize().height, g,
		startColor, endColor, orientation);
    }

    public static void paintGradient(int width, int height, Graphics g,
	    Color startColor, Color endColor, int orientation) {
	if (g == null || startColor == null || endColor == null) {
	    return;
	}
	final Graphics2D g2d = (Graphics2D) g;
	final RenderingHints hints = new RenderingHints(
		RenderingHints.KEY_TEXT_ANTIALIASING,
		RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	// setRenderingHints replaces every hint on g. The gradient paint also stays set on g after
	// this call.
	g2d.setRenderingHints(hints);
	final GradientPaint gradient;
	// 0 runs top to bottom and 1 bottom to top. 3 runs diagonally from the top left, and every
	// other value runs the reverse diagonal.
	if (orientation == 0) {
	    gradient = new GradientPaint((float) 0.0, (float) 0.0, startColor,
		    (float) 0.0, height, endColor);
	} else if (orientation == 1) {
	    gradient = new GradientPaint((float) 0.0, (float) 0.0, endColor,
		    (float) 0.0, height, startColor);
	} else if (orientation == 3) {
	    gradient = new GradientPaint((float) 0.0, (float) 0.0, startColor,
		    width, height, endColor);
	} else {
	    gradient = new GradientPaint((float) 0.0, (float) 0.0, endColor,
		    width, height, startColor);
	}
	g2d.setPaint(gradient);
	g2d.fillRect(0, 0, width, height);
    }

    public static void paintGradient(int x, int y, int width, int height,
	    Graphics g, Color startColor, Color endColor, int orientation) {
	if (g == null || startColor == null || endColor == null) {
	    return;
	}
	final Graphics2D g2d = (Graphics2D) g;
	final RenderingHints hints = new RenderingHints(
		RenderingHints.KEY_TEXT_ANTIALIASING,
		RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	g2d.setRenderingHints(hints);
	final GradientPaint gradient;
	if (orientation == 0) {
	    gradient = new GradientPaint(x, y, startColor, x, y + height, endColor);
	} else if (orientation == 1) {
	    gradient = new GradientPaint(x, y, endColor, x, y + height, startColor);
	} else if (orientation == 3) {
	    gradient = new GradientPaint(x, y, startColor, x + width, y + height,
		    endColor);
	} else {
	    gradient = new GradientPaint(x, y, endColor, x + width, y + height,
		    startColor);
	}
	g2d.setPaint(gradient);
	g2d.fillRect(x, y, width, height);
    }

    /**
     * retrieves the icon corresponding to add key
     * 
     * @param key
     *            the key to icon resource
     * @return the icon found or null
     */
    public static ImageIcon getAddIcon(String key) {
	return getJBIcon(key, "bulletAddIcon");
    }

    /**
     * retrieves the icon corresponding to add key
     * 
     * @param icn
     *            the icon
     * @return the icon found or null
     */
    public static ImageIcon getAddIcon(ImageIcon icn) {
	return getJBIcon(icn, "bulletAddIcon");
    }

    /**
     * retrieves the icon corresponding to edit key
     * 
     * @param key
     *            the key to icon resource
     * @return the icon found or null
     */
    public static ImageIcon getEditIcon(String key) {
	return getJBIcon(key, "bulletEditIcon");
    }

    /**
     * retrieves the icon corresponding to edit key
     * 
     * @param icn
     *            the icon
     * @return the icon found or null
     */
    public static ImageIcon getEditIcon(ImageIcon icn) {
	return getJBIcon(icn, "bulletEditIcon");
    }

    /**
     * retrieves the icon corresponding to remove key
     * 
     * @param key
     *            the key to icon resource
     * @return the icon found or null
     */
    public static ImageIcon getDelIcon(String key) {
	return getJBIcon(key, "bulletDelIcon");
    }

    /**
     * retrieves the icon corresponding to remove key
     * 
     * @param icn
     *            the icon
     * @return the icon found or null
     */
    public static ImageIcon getDelIcon(ImageIcon icn) {
	return getJBIcon(icn, "bulletDelIcon");
    }

    /**
     * retrieves the icon corresponding to gear key
     * 
     * @param key
     *            the key to icon resource
     * @return the icon found or null
     */
    public static ImageIcon getGearIcon(String key) {
	return getJBIcon(key, "bulletGearIcon");
    }

    /**
     * retrieves the icon corresponding to gear key
     * 
     * @param icn
     *            the icon
     * @return the icon found or null
     */
    public static ImageIcon getGearIcon(ImageIcon icn) {
	return getJBIcon(icn, "bulletGearIcon");
    }

    /**
     * retrieves the icon corresponding to error key
     * 
     * @param key
     *            the key to icon resource
     * @return the icon found or null
     */
    public static ImageIcon getErrorIcon(String key) {
	return getJBIcon(key, "bulletErrorIcon");
    }

    /**
     * retrieves the icon corresponding to error key
     * 
     * @param icn
     *            the icon
     * @return the icon found or null
     */
    public static ImageIcon getErrorIcon(ImageIcon icn) {
	return getJBIcon(icn, "bulletErrorIcon");
    }

    public static ImageIcon getJBIcon(ImageIcon icn, String bull) {
	return getJBIcon(icn, getImageIcon(bull));
    }

    public static ImageIcon getJBIcon(String key, String bull) {
	return getJBIcon(getImageIcon(key), getImageIcon(bull));
    }

    /**
     * A null icon gives null. Without a bullet the result is a plain JBIcon of the same image.
     */
    public static ImageIcon getJBIcon(ImageIcon icn, ImageIcon bullet) {
	if (icn == null) {
	    return null;
	}
	final JBIcon jbIcon = new JBIcon(icn.getImage());
	if (bullet != null) {
	    jbIcon.setModifierIcon(4, bullet);
	}

	return jbIcon;
    }

    /**
     * returns the list of files contained inside the given directory. if ext is
     * not empty, only files ending by the extension is filtered. This does not
     * scan for recursive directories
     * 
     * @param dir
     *            the parent directory
     * @param ext
     *            the extension to use as filter or empty string
     * @return null if dir does not exists
     */
    public static File[] listFiles(final java.io.File dir, String ext) {
	if (dir == null || !dir.exists() || dir.isFile()) {
	    return null;
	}
	// A null or empty ext returns every entry, directories included. File.listFiles itself returns
	// null on an I/O error.
	if (isEmptyString(ext)) {
	    return dir.listFiles();
	}
	// ext is matched as a case-insensitive suffix, so "java" without a dot also matches a name
	// like "notjava".
	final String str = ext.toLowerCase();
	final File[] files = dir.listFiles(new FileFilter() {
	    public boolean accept(File pathname) {
		return (pathname.getName().toLowerCase()).endsWith(str);
	    }
	});

	return files;
    }

    /**
     * change style and size
     * 
     * @param comp
     *            component whose font changes
     * @param style
     *            Font.PLAIN, BOLD, ITALIC, ...
     * @param size
     *            absolute font size to set
     */
    public static void changeFont(Component comp, int style, int size) {
	if (comp == null) {
	    return;
	}
	comp.setFont(changeFont(comp.getFont(), style, size));
    }

    /**
     * change the size encapsulates setFont. Does not affect the font if size is
     * negative.
     * 
     * @param comp
     *            component whose font changes
     * @param size
     *            absolute font size to set
     */
    public static void changeFontSize(Component comp, int size) {
	if (comp == null) {
	    return;
	}
	comp.setFont(changeFontSize(comp.getFont(), size));
    }

    /**
     * change the style and encapsulates setFont
     * 
     * @param comp
     *            component whose font changes
     * @param style
     *            Font.PLAIN, BOLD, ITALIC, ...
     */
    public static void changeFontStyle(Component comp, int style) {
	if (comp == null) {
	    return;
	}
	comp.setFont(changeFontStyle(comp.getFont(), style));
    }

    /**
     * add 1 size
     * 
     * @param font
     *            the font to change
     * @return the new font
     */
    public static Font increaseFontSize(Font font) {
	return increaseFontSize(font, 1);
    }

    /**
     * double the size
     * 
     * @param font
     *            the font to double
     * @return the doubled font
     */
    public static Font doubleFontSize(Font font) {
	if (font == null) {
	    return null;
	}
	// For example, 12 pt becomes 24 pt. Name and style are kept.
	return (new Font(font.getName(), font.getStyle(), 2 * font.getSize()));
    }

    /**
     * increase only the size
     * 
     * @param font
     *            the font to change
     * @param size
     *            the size to add to current size
     * @return the new font
     */
    public static Font increaseFontSize(Font font, int size) {
	if (font == null) {
	    return null;
	}
	// Negative increments are ignored rather than shrinking the font.
	if (size < 0) {
	    return font;
	}
	return (new Font(font.getName(), font.getStyle(), font.getSize() + size));
    }

    /**
     * add 1 size and encapsulates setFont
     * 
     * @param comp
     *            component whose font changes
     */
    public static void increaseFontSize(Component comp) {
	increaseFontSize(comp, 1);
    }

    /**
     * add n size and encapsulates setFont
     * 
     * @param comp
     *            component whose font changes
     * @param size
     *            the size to add
     */
    public static void increaseFontSize(Component comp, int size) {
	if (comp == null) {
	    return;
	}
	comp.setFont(increaseFontSize(comp.getFont(), size));
    }

    /**
     * remove 1 size and encapsulates setFont
     * 
     * @param comp
     *            component whose font changes
     */
    public static void decreaseFontSize(Component comp) {
	decreaseFontSize(comp, 1);
    }

    /**
     * remove n size and encapsulates setFont
     * 
     * @param comp
     *            component whose font changes
     * @param size
     *            the size to remove
     */
    public static void decreaseFontSize(Component comp, int size) {
	if (comp == null) {
	    return;
	}
	comp.setFont(decreaseFontSize(comp.getFont(), size));
    }

    /**
     * remove 1 size
     * 
     * @param font
     *            the font to change
     * @return the new font
     */
    public static Font decreaseFontSize(Font font) {
	return decreaseFontSize(font, 1);
    }

    /**
     * remove n size, the size becomes 1 if n is greater than the current size
     * 
     * @param font
     *            the font to change
     * @param size
     *            the size to remove
     * @return the new font
     */
    public static Font decreaseFontSize(Font font, int size) {
	// A null font gives null and a negative size returns the font unchanged. Removing more than
	// the current size gives size 1. Removing exactly the current size gives 0. For example, 12
	// minus 12 gives 0 and 12 minus 13 gives 1.
	if (font == null) {
	    return null;
	}
	if (size < 0) {
	    return font;
	}
	if (size > font.getSize()) {
	    size = 1;
	} else {
	    size = font.getSize() - size;
	}
	return (new Font(font.getName(), font.getStyle(), size));
    }

    /**
     * change style and size
     * 
     * @param font
     *            the font to change
     * @param style
     *            Font.PLAIN, BOLD, ITALIC, ...
     * @param size
     *            absolute font size to set, current size kept if negative
     * @return the new font
     */
    public static Font changeFont(Font font, int style, int size) {
	if (font == null) {
	    return null;
	}
	// A negative size keeps the current size, while the style is always replaced.
	if (size < 0) {
	    size = font.getSize();
	}
	return (new Font(font.getName(), style, size));
    }

    /**
     * change the size. Does not affect the font if size is negative.
     * 
     * @param font
     *            the font to change
     * @param size
     *            absolute font size to set
     * @return the new font
     */
    public static Font changeFontSize(Font font, int size) {
	if (font == null) {
	    return null;
	}
	// Only negative sizes are ignored, so 0 is applied as is.
	if (size < 0) {
	    return font;
	}
	return (new Font(font.getName(), font.getStyle(), size));
    }

    /**
     * change the style
     * 
     * @param font
     *            the font to change
     * @param style
     *            Font.PLAIN, BOLD, ITALIC, ...
     * @return the new font
     */
    public static Font changeFontStyle(Font font, int style) {
	if (font == null) {
	    return null;
	}
	return (new Font(font.getName(), style, font.getSize()));
    }
}
