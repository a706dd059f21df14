/*
 * Builds the right-click menu for one node of the ADT tree, choosing entries from an integer node
 * type code and from whether the running ADT instance is the builder tool. Every entry is made by
 * the shared menubar of `ADT.GetInstance()`, so labels, commands and actions come from that
 * menubar. The constructor fills the menu at once, in three stages: entries for builder mode or
 * deploy mode, entries for each type code, then an optional cut/copy/paste/delete group.
 * `hasEditMenu()` reports whether that group was added.
 */
package zenvizo.adt;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import zenvizo.ui.util.UIFactory;

/**
 * The menu is complete when the constructor returns, and nothing here adds or removes entries
 * later.
 */
class ADTTreePopup extends JPopupMenu {

    /**
     * Starts true and is set false only for type 14 outside builder mode. No later branch handles
     * type 14, so that node is the only one without the edit group. Unlisted types such as 12 or
     * 13 keep the default and still get it.
     */
    boolean hasEditMenu = true;

    public ADTTreePopup(int type, ADTTreeNode node) {

        ADT tool = ADT.GetInstance();

        // Set false only for types 21 and 39. Those types add no entries of their own, so the edit
        // group needs no extra separator before it.
        boolean addSep = true;

        // `isBuilder` is read twice: once here to add the creation entries, and again for type 24
        // to add the extra resource entries and deploy.
        boolean isBuilder = (tool.getToolType() == ADT.BUILDER);

        // In builder mode every node gets "newobject" and a separator at the top. Types 1 and 14
        // also get the application-level creation entries.
        if (isBuilder) {
            add(tool.getMenubar().createMenuItem("newobject"));

            addSeparator();

            if (type == 1 || type == 14) {
                add(tool.getMenubar().createMenuItem("newappl"));

                add(tool.getMenubar().createMenuItem("newrar"));
                add(tool.getMenubar().createMenuItem("newuser"));
                add(tool.getMenubar().createMenuItem("newgroup"));
                add(tool.getMenubar().createMenuItem("newrolemap"));
            }
        } else {

            // Outside builder mode, type 14 loses the edit group. It gets "newrar" only when the
            // tool is a `RaDeployTool`, so other tools show an empty menu for that node.
            if (type == 14) {
                hasEditMenu = false;
                if (tool instanceof RaDeployTool) {
                    add(tool.getMenubar().createMenuItem("newrar"));
                }
            }
        }

        // entries depending on the node type code
        if (type == 12) {
            // Type 12 is not in the builder block above, so "newappl" is never listed twice. Type
            // 14 gets "newappl" only from that block.
            add(tool.getMenubar().createMenuItem("newappl"));
        } else {
            if (type == 2) {
                add(tool.getMenubar().createMenuItem("newejbjar"));
                add(tool.getMenubar().createMenuItem("newrar"));
                add(tool.getMenubar().createMenuItem("newwebapp"));
                add(tool.getMenubar().createMenuItem("newappdeploy"));

                addSeparator();
                add(tool.getMenubar().createMenuItem("deploy"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("export"));
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 4) {
                add(tool.getMenubar().createMenuItem("newejb"));
                add(tool.getMenubar().createMenuItem("newejbjardeploy"));
                add(tool.getMenubar().createMenuItem("newejbdeploy"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 8) {
                add(tool.getMenubar().createMenuItem("newejbdeploy"));
                hasEditMenu = true;
            } else if (type == 20) {
                add(tool.getMenubar().createMenuItem("newejbdeploy"));
                hasEditMenu = true;
            } else if (type == 21) {
                hasEditMenu = true;
                addSep = false;
            } else if (type == 32) {
                hasEditMenu = true;
                add(tool.getMenubar().createMenuItem("newwardeploy"));
            } else if (type == 39) {
                hasEditMenu = true;
                addSep = false;
            } else if (type == 3) {
                add(tool.getMenubar().createMenuItem("newcf"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("generApp"));
                add(tool.getMenubar().createMenuItem("generWTH"));
                add(tool.getMenubar().createMenuItem("deploy"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("export"));
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 15) {
                hasEditMenu = true;
                add(tool.getMenubar().createMenuItem("generApp"));
                add(tool.getMenubar().createMenuItem("generWTH"));
            } else if (type == 13) {
                add(tool.getMenubar().createMenuItem("newrar"));
            } else if (type == 10) {
                add(tool.getMenubar().createMenuItem("newuser"));
                add(tool.getMenubar().createMenuItem("newgroup"));
                add(tool.getMenubar().createMenuItem("newrolemap"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("deploy"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 6 || type == 7 || type == 23) {
                add(tool.getMenubar().createMenuItem("newuser"));
                add(tool.getMenubar().createMenuItem("newgroup"));
                add(tool.getMenubar().createMenuItem("newrolemap"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 24) {
                add(tool.getMenubar().createMenuItem("newjdbc"));
                add(tool.getMenubar().createMenuItem("newjdbcxa"));
                // For type 24 outside builder mode, only the two JDBC entries and "save" appear.
                // The first separator and deploy exist only in builder mode, while the separator
                // before "save" is always added.
                if (isBuilder) {
                    add(tool.getMenubar().createMenuItem("newjms"));
                    add(tool.getMenubar().createMenuItem("newsmtp"));
                    add(tool.getMenubar().createMenuItem("newwsrsrc"));
                    addSeparator();
                    add(tool.getMenubar().createMenuItem("deploy"));
                }
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 28) {
                add(tool.getMenubar().createMenuItem("newjdbc"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 29) {
                add(tool.getMenubar().createMenuItem("newjdbcxa"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 30) {
                add(tool.getMenubar().createMenuItem("newjms"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 81) {
                add(tool.getMenubar().createMenuItem("newsmtp"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 40) {
                add(tool.getMenubar().createMenuItem("newwsrsrc"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 25) {
                add(tool.getMenubar().createMenuItem("newjdbcds"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 26) {
                add(tool.getMenubar().createMenuItem("newjdbcxads"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 36) {
                add(tool.getMenubar().createMenuItem("newjdbcds"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 37) {
                add(tool.getMenubar().createMenuItem("newjdbcxads"));
                addSeparator();
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 27) {
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 82) {
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            } else if (type == 41) {
                add(tool.getMenubar().createMenuItem("save"));
                hasEditMenu = true;
            }

        }

        // Trace for type 21 in builder mode: "newobject", separator, then cut/copy/paste/delete
        // with no second separator, because `addSep` is false.
        if (hasEditMenu) {
            if (addSep) {
                addSeparator();
            }
            // The extra arguments pass the shortcut labels shown beside the item to the menubar's
            // own `createMenuItem`, not to the overload in this class.
            add(tool.getMenubar().createMenuItem("cut", 0, "C+X"));
            add(tool.getMenubar().createMenuItem("copy", 0, "C+C"));
            add(tool.getMenubar().createMenuItem("paste", 0, "C+V"));
            add(tool.getMenubar().createMenuItem("delete"));
        }
    }

    /**
     * Callers can use this to tell whether the edit group is present, for example before relying
     * on cut or paste for the node.
     */
    boolean hasEditMenu() {
        return hasEditMenu;
    }

    JMenuItem createMenuItem(String key) {
        return createMenuItem(key, null);
    }

    /**
     * The label is looked up under the key plus extension plus "Name". If that resource is
     * missing, the raw combined string is shown instead. The action is found by the key alone, so
     * every extension of one key shares one action. Example: key "save" and extension "As" give
     * label resource "saveAsName", command "saveAs", and the action registered for "save".
     */
    JMenuItem createMenuItem(String key, String extension) {
        String str = null;
        String cmd = null;

        if (extension != null) {
            str = ADT.getResourceString(key + extension + "Name");
            if (str == null) {
                str = key + extension;
            }
            cmd = key + extension;
        } else {
            str = ADT.getResourceString(key + "Name");
            if (str == null) {
                str = key;
            }
            cmd = key;
        }

        // `getAction` is called with the bare key even when an extension changes the command
        // string.
        Action action = ADT.GetInstance().getAction(key);

        return UIFactory.CreateMenuItem(str, cmd, action);
    }

    /**
     * Returns a menu only for type 2; every other type gives null, so callers must check. The
     * label is the resource string for the key itself, with no "Name" suffix.
     */
    JMenu createMenu(int type, String key) {
        JMenu menu = null;
        if (type == 2) {
            menu = UIFactory.CreateMenu(ADT.getResourceString(key));
        }
        return menu;
    }

}
