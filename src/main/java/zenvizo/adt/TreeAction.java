/*
 * Swing action for tree context menus and toolbars that forwards one command to an
 * ObjectContentPanel. The command is stored in the action's own ACTION_COMMAND_KEY at construction
 * and read back in actionPerformed, which calls the matching panel method. The helper lookups
 * build prefixed resource keys for labels and icons.
 */
package zenvizo.adt;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import zenvizo.adt.editor.UserLibContentPanel;
import zenvizo.ui.JBAbstractAction;
import zenvizo.ui.util.UIConstant;

public class TreeAction extends JBAbstractAction {
    ObjectContentPanel contentPanel;

    /**
     * Action.NAME falls back to the command when no name is given, so the action always has a
     * label.
     */
    public TreeAction(ObjectContentPanel obj, String name, String command, String tooltip, Icon icon) {
        super(name, null);
        this.contentPanel = obj;
        if (name != null)
            putValue(Action.NAME, name);
        else
            putValue(Action.NAME, command);
        // actionPerformed dispatches on this stored value, so every button or menu item sharing
        // the action behaves the same.
        putValue(Action.ACTION_COMMAND_KEY, command);
        if (tooltip != null) putValue(Action.SHORT_DESCRIPTION, tooltip);
        if (icon != null) putValue(Action.SMALL_ICON, icon);
    }

    /**
     * Stores no command, so actionPerformed matches no branch unless ACTION_COMMAND_KEY is put
     * later.
     */
    public TreeAction(ObjectContentPanel obj, String name) {
        super(name, null);
        this.contentPanel = obj;
    }

    /**
     * For example, key "newfolder" looks up "ContentPanel.action-newfolder".
     */
    public String getResourceString(String key) {
        return UIConstant.ADTResLoader.getResourceString("ContentPanel.action-" + key);
    }

    public ImageIcon getImageIcon(String key) {
        return UIConstant.IconResLoader.getImageIcon("action-" + key);
    }

    /**
     * Implement abstract method in the JBAbstractAction.
     */
    public void actionPerformed(ActionEvent evt) {
        String cmd = (String) getValue(Action.ACTION_COMMAND_KEY);
        // The newproject command casts the panel to UserLibContentPanel, so it works only on
        // panels of that type; unknown commands do nothing.
        if ("addtofolder".equals(cmd))
            contentPanel.addToFolder();
        else if ("remfile".equals(cmd))
            contentPanel.removeFromTree();
        else if ("newfolder".equals(cmd))
            contentPanel.newFolder();
        else if ("newproject".equals(cmd))
            ((UserLibContentPanel) (Object) contentPanel).newProject();
        else if ("newfile".equals(cmd))
            contentPanel.newFile();
        else if ("newpackage".equals(cmd))
            contentPanel.newPackage();
        else if ("properties".equals(cmd))
            contentPanel.properties();
        else if ("filefilter".equals(cmd))
            contentPanel.addFileFilter();
    }
}
