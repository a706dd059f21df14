package zenvizo.ui;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIResourceTool;
import zenvizo.ui.util.UIToolsBuilder;

/**
 * Builds toolbar buttons from resource keys, using 24x24 icons and hidden action text.
 */
public class OldStyleToolBar extends JBToolBar {
    public OldStyleToolBar(UIToolsBuilder toolsBuilder, boolean floatable) {
        super(toolsBuilder, floatable);
    }

    public OldStyleToolBar(UIResourceTool resourceTool,
            UIToolsBuilder toolsBuilder, boolean floatable) {
        super(resourceTool, toolsBuilder, floatable);
    }

    /**
     * Creates a button based on the button information in key.
     * @param key Key of the button item in the resource file.
     * @param rollover Should this button respond to rollover events.
     * @return JButton The button.
     */
    public JButton createToolbarButton(String key, boolean rollover) {
        String actionCommand = null;
        String actionName = null;
        // The value of "<key>Action" is tokenized. The first part names the action, and a second
        // part, if present, becomes the action command; otherwise the name does. Example: parts
        // [save, saveAs] fire action save with command saveAs. With no entry, both equal key.
        String actionkey = (String) getActionKeys().get(key + "Action");

        if (actionkey == null) {
            actionName = key;
        } else {
            String[] actionParts = UIFactory.tokenize(actionkey);

            actionName = actionParts[0];
            if (actionParts.length > 1) {
                actionCommand = actionParts[1];
            }
        }
        if (actionCommand == null) {
            actionCommand = actionName;
        }


        Action action = null;

        // A NullPointerException is swallowed, so a missing command table leaves action null.
        try {
            action = (Action) getCommands().get(actionName);
        } catch (NullPointerException ex) {
        }
        // Use 24x24 icons
        ImageIcon icon = getImageIcon(key + "24" + "Icon");

        // Without an icon the button shows key as its text.
        JButton btn = createNewButton(rollover, icon, key);

        // hide the text
        btn.putClientProperty("hideActionText", Boolean.TRUE);

        // With an action, the button forwards clicks to it and follows its enabled state,
        // including later changes through ActionChangedListener. Without an action the button
        // stays disabled.
        if (action != null) {
            btn.setActionCommand(actionCommand);
            action.addPropertyChangeListener(new ActionChangedListener(btn));
            btn.addActionListener(action);
            btn.setEnabled(action.isEnabled()); // follow the action's enable state
        } else {
            btn.setEnabled(false);
        }
        String tip = getResourceString(key + "Tip");

        if (tip != null) {
            btn.setToolTipText(tip);
        }
        if (btn != null) {
            // Buttons are registered by key in the tool map and named after it, so they can be
            // found later.
            getToolMap().put(key, btn);
            btn.setName(key);
            btn.setOpaque(false);
        }
        return btn;
    }

    /**
     * Creates a button (with popup) based on the button information
     * defined in resource file.
     * @param key Key of the popup definition in the resource file.
     * @param rollover Should this button respond to rollover events.
     * @return JPopupBtn The button.
     */
    public JPopupBtn createPopupButton(String key, boolean rollover) {
        // Returns null when there is no tools builder, no menu string for key, or no 24x24 icon.
        // Callers must handle null.
        if (getToolsBuilder() == null) {
            return null;
        }
        String items = getToolsBuilder().getMenuString(key);

        if (items == null) {
            return null;
        }

        // create popup
        JBPopupMenu pop = new JBPopupMenu(getResourceTool(), getToolsBuilder());

        pop.createPopup(key);
        // Use 24x24 icons
        ImageIcon icon = getImageIcon(key + "24" + "Icon");

        if (icon == null) {
            return null;
        }
        JPopupBtn btn = createNewPopupBtn(rollover, icon, pop);

        // hide the text
        btn.putClientProperty("hideActionText", Boolean.TRUE);

        String tip = getResourceString(key + "Tip");

        if (tip != null) {
            btn.setToolTipText(tip);
        }
        if (btn != null) {
            getToolMap().put(key, btn);
            btn.setOpaque(false);
        }
        return btn;
    }

    /**
     * Creates a toggle button based on the button information in key.
     * @param key Key of the item in the resource file.
     * @return JToggleButton The button.
     */
    public JToggleButton createToolbarToggleButton(String key) {
        return createToolbarToggleButton(key, true);    // rollover is on by default
    }

    /**
     * Creates a toggle button based on the button information in key.
     * @param key Key of the item in the resource file.
     * @param rollover Should this button respond to rollover events.
     * @return JToggleButton The button.
     */
    public JToggleButton createToolbarToggleButton(String key, boolean rollover) {
        // Use 24x24 icons
        ImageIcon icon = getImageIcon(key + "24" + "Icon");
        // Optional variants are looked up as "<key>selected24Icon" and "<key>pressed24Icon".
        ImageIcon selectedIcon = getImageIcon(key + "selected24" + "Icon");
        ImageIcon pressedIcon = getImageIcon(key + "pressed24" + "Icon");
        String actionCommand = null;
        String actionName = null;

        String actionkey = (String) getActionKeys().get(key + "Action");

        if (actionkey == null) {
            actionName = key;
        } else {
            String[] actionParts = UIFactory.tokenize(actionkey);

            actionName = actionParts[0];
            if (actionParts.length > 1) {
                actionCommand = actionParts[1];
            }
        }
        if (actionCommand == null) {
            actionCommand = actionName;
        }

        Action action = null;

        try {
            action = (Action) getCommands().get(actionName);
        } catch (NullPointerException ex) {
        }

        // create toggle button
        JToggleButton togBtn = createNewToggleButton(rollover, icon,
                pressedIcon, selectedIcon, key);

        // hide the text
        togBtn.putClientProperty("hideActionText", Boolean.TRUE);

        // ActionChangedListener keeps the toggle in step with later changes to the action.
        if (action != null) {
            togBtn.setActionCommand(actionCommand);
            action.addPropertyChangeListener(new ActionChangedListener(togBtn));
            togBtn.addActionListener(action);
            togBtn.setEnabled(action.isEnabled()); // follow the action's enable state
        } else {
            togBtn.setEnabled(false);
        }

        // make tip
        String tip = getResourceString(key + "Tip");

        if (tip != null) {
            togBtn.setToolTipText(tip);
        }
        if (togBtn != null) {
            getToolMap().put(key, togBtn);
            togBtn.setOpaque(false);
        }
        return togBtn;
    }

    /**
     * Creates a new button.
     * @param rollover True if rollover buttons should be used.
     * @param icon the default button icon.
     * @param key the name of the button.
     */
    public static JButton createNewButton(boolean rollover, ImageIcon icon,
            String key) {
        // create button
        JButton btn = null;

        if (icon != null) {
            btn = new JButton(icon);
        } else {
            btn = new JButton(key);
        }
        // Clicks do not pull focus away from the component that holds it.
        btn.setRequestFocusEnabled(false);
        btn.setFocusPainted(false);
        btn.setOpaque(false);
        return btn;
    }

    public static JToggleButton createNewToggleButton(boolean rollover,
            ImageIcon icon, ImageIcon pressedIcon, ImageIcon selectedIcon,
            String key) {
        return createNewToggleButton(null, rollover, icon, pressedIcon,
                selectedIcon, key);
    }

    /**
     * Creates a new ToggleButton.
     * @param rollover True if rollover buttons should be used.
     * @param icon the default button icon.
     * @param key the name of the button.
     */
    public static JToggleButton createNewToggleButton(Action action,
            boolean rollover, ImageIcon icon, ImageIcon pressedIcon,
            ImageIcon selectedIcon, String key) {
        // Create a toolbar toggle button
        JToggleButton togBtn = new JBToolBarToggleButton();

        // With an action, setAction supplies the icon, text and listener, and the icon arguments
        // are ignored. The text is hidden only when the action has a large or small icon.
        if (action != null) {
            if (action.getValue("LargeIcon") != null
                    || action.getValue(Action.SMALL_ICON) != null) {
                // hide the text
                togBtn.putClientProperty("hideActionText", Boolean.TRUE);
            }
            togBtn.setAction(action);
        } else {
            // Without an action, key is shown as text only when there is no icon.
            if (icon != null) {
                // hide the text
                togBtn.putClientProperty("hideActionText", Boolean.TRUE);
                togBtn.setIcon(icon);
            } else {
                togBtn.setText(key);
            }
            if (pressedIcon != null) {
                togBtn.setPressedIcon(pressedIcon);
            }
            if (selectedIcon != null) {
                togBtn.setSelectedIcon(selectedIcon);
            }
        }
        togBtn.setRequestFocusEnabled(false);
        return togBtn;
    }
}
