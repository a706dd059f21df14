/*
 * Builds a Swing menu bar from string tables supplied by a UIToolsBuilder and keeps lookup maps of
 * the menus, items and radio groups it creates. createMenus splits a key list and, for each key,
 * createMenuByKey reads the entry list stored under key+"Menu". createMenu then turns each entry
 * into a separator, a nested submenu (recursing when the entry has its own "Menu" entry), or a
 * regular, radio or check item built by createMenuItem. Labels, tooltips and icons come first from
 * the UIResourceTool or UIFactory resources and fall back to the builder tables, while actions
 * come from the builder's commands map. Items and the menus passed through addMenu or addSubMenu
 * are registered by key, so setEnabledItem, setSelectedItem, removeMenuItem, setAction and
 * selectItem by title only reach keys registered that way.
 */
package zenvizo.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIResourceTool;
import zenvizo.ui.util.UIToolsBuilder;

public class JBMenuBar
    extends JMenuBar
    implements PropertyChangeListener
{

    /**
     * Optional resource source; when null, names and tips come only from UIFactory resources and
     * the builder tables, and regular items without an action get no default blank icon.
     */
    private UIResourceTool resource = null;
    /**
     * Holds top-level menus and submenus in one map, so a submenu key replaces a top-level menu
     * registered under the same key.
     */
    private HashMap<String,JMenu> menuMap;
    /**
     * Both createMenuItem and addMenuItem write here, so a later item with the same key replaces
     * the earlier entry while both stay in their menus.
     */
    private HashMap<String,JMenuItem> itemsMap;
    /**
     * Radio groups keyed by the key of the menu whose "Group" entry exists.
     */
    private HashMap<String,ButtonGroup> groupsMap;

    /**
     * Builder tables held by reference and looked up with composite keys: key+"Menu",
     * key+"MenuText" and key+"MenuTooltip" in menuItems, key+"Action" in actionKeys, key+"Group"
     * in itemsGroups, and the action name in commands.
     */
    private HashMap menuItems;
    private HashMap actionKeys;
    private HashMap itemsGroups;
    private HashMap commands;

    /**
     * Item type codes for createMenuItem; any other value makes it return null.
     */
    public static final int REGULAR = 0;
    public static final int RADIO = 1;
    public static final int CHECK = 2;

    /**
     * Only stores references and empty maps; nothing appears on the bar until createMenus or
     * addMenu is called.
     */
    public JBMenuBar(UIResourceTool resource, UIToolsBuilder builder) {

        this.resource = resource;
        menuItems  = builder.getMenuItems(); 
        actionKeys = builder.getActionKeys(); 
        itemsGroups = builder.getItemsGroups(); 
        commands   = builder.getCommands();

        menuMap   = new HashMap<String,JMenu>();
        itemsMap  = new HashMap<String,JMenuItem>();
        groupsMap = new HashMap<String,ButtonGroup>();
    }

    /**
     * All three name getters read the same resource key, key+"Name"; null means no resource
     * defines it and callers fall back to the builder's "MenuText" entry.
     */
    public String getMenuName(String key) {
        return getResourceString(key + "Name");
    }

    public String getSubMenuName(String key) {
        return getResourceString(key + "Name");
    }

    public String getMenuItemName(String key) {
        return getResourceString(key + "Name");
    }

 /**
  * Create a List of Menus based on the values defined in the passed String
  * 
  * @param menuKeys String containing a BlankSeparated list of Menu Keys
  * 
  */
    public void createMenus(String menuKeys) {

        if (UIFactory.isEmptyString(menuKeys)) { return; }

        String[] tokens = UIFactory.tokenize(menuKeys);
        JMenu menuObj = null;
  
        for (int index = 0; index < tokens.length; index++) {
            // Keys without a "Menu" entry yield null and are skipped; token order becomes
            // left-to-right menu order on the bar.
            if ((menuObj = createMenuByKey(tokens[index])) != null) {
                addMenu(tokens[index], menuObj);
            }
        }

    }
    

 /**
  * Create a Menu based on the values defined using the passed String as a Key
  * 
  * @param menuKey String containing a Menu Key
  * 
  */
    public JMenu createMenuByKey(String menuKey) {

        if (menuItems == null) { return null; }
        if (UIFactory.isEmptyString(menuKey)) { return null; }

        // first Check Menu Text!
        String text = getMenuName(menuKey);
        if (text == null) {
            text = (String) menuItems.get(menuKey + "MenuText");
        }

        // For key "file": label from resource "fileName" or table "fileMenuText", entries from
        // "fileMenu".
        String menuItem = (String) menuItems.get(menuKey + "Menu");
        if (menuItem != null) {
            // The returned menu is not added to the bar; createMenus does that through addMenu.
            return createMenu(menuKey, text, menuItem);
        }

        return null;

    }
    

 /**
  * Create a Menu based on the passed String values
  * @param key String containing Menu Name Key
  * @return JMenu New Menu
  */
    public JMenu createMenu(String key,
                            String name,
                            String baseItems) {

        return createMenu(key, name, baseItems, false);

    }


 /**
  * Create a Menu based on the passed String values
  * @param key String containing Menu Name Key
  * @param name String containing the Menu Text
  * @param items String containing items or menu keys Information
  * @param isSubMenu boolean containing information if submenu creation flow
  * @return JMenu New Menu
  */
    public JMenu createMenu(String key, String name, String items, boolean isSubMenu) {

        ButtonGroup bg = null;
        // With neither a resource nor a table label, the key itself becomes the visible text.
        if (name == null) {
            name = new String(key);
        }

        JMenu menu = new JMenu(name);

        String[] menuItemKeys;
        // A "|" anywhere switches the whole list to "|"-separated entries; otherwise
        // UIFactory.tokenize's default splitting applies, so the two styles cannot be mixed in one
        // list.
        if (items.indexOf("|") < 0) {
            menuItemKeys = UIFactory.tokenize(items);
        } else {
            menuItemKeys = UIFactory.tokenize(items, "|");
        }

        String groupItems = null;
        // Without a group table the lookup throws, the trace is printed and the menu is built with
        // no radio group.
        try {
            groupItems = (String) itemsGroups.get(key + "Group");
            if (  groupItems != null) {
                bg = new ButtonGroup();
                // The group is registered before its items exist; members join it as the loop
                // below reaches them.
                groupsMap.put(key, bg );
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        for (int i = 0; i < menuItemKeys.length; i++) {

            if (menuItemKeys[i].equals("-") || menuItemKeys[i].equals("|")) {

                menu.addSeparator();

            } else {

                String actionKey = null;
                String menuitemName;
                boolean isCheckItem = false;

                // A leading "!" marks a check item: "!wrap" gives a check item keyed "wrap".
                if ( menuItemKeys[i].startsWith("!") ) {
                    isCheckItem = true;
                    menuitemName = menuItemKeys[i].substring(1);
                } else {
                    menuitemName = menuItemKeys[i];
                }

                // Text after "$" is accelerator text for createMenuItem: in a "|"-separated list,
                // "save$ctrl S" gives key "save" and accelerator text "ctrl S".
                int cnt = menuitemName.indexOf("$");
                if ( cnt >= 0 ) {
                    try {
                        actionKey = menuitemName.substring(cnt + 1);
                    } catch (Exception ex) {}
                    menuitemName = menuitemName.substring(0, cnt);
                }

                String subMenuItem = null;
                if (menuItems != null) {
                    subMenuItem = (String) menuItems.get(menuitemName + "Menu");
                }

                // An entry with its own "Menu" entry becomes a submenu built recursively with
                // isSubMenu set; any "!" marker or "$" accelerator on it is then ignored.
                if (subMenuItem != null) {
                    String text = getSubMenuName(menuitemName);
                    if (text == null) {
                        text = (String) menuItems.get(menuitemName + "MenuText");
                    }
                    addSubMenu(menuitemName, menu, createMenu(menuitemName, text, subMenuItem, true));
                } else {
                    // A NullPointerException while building an item is swallowed, leaving that
                    // entry out of the menu.
                    try {
                        // Group members, matched as whole entries of the group string, become radio
                        // items unless "!" made them check items; bg is non-null whenever
                        // groupItems is.
                        if ( groupItems != null  
                            && java.util.Arrays.asList( (groupItems.indexOf("|")<0) ? UIFactory.tokenize( groupItems )
                                   : UIFactory.tokenize( groupItems, "|" ) ).contains( menuitemName ) ) 
                        {
                            JMenuItem rbmi;
                            rbmi = createMenuItem(menuitemName,
                                                  isCheckItem ? CHECK : RADIO,
                                                  actionKey);
                            bg.add(rbmi);
                            addMenuItem(menuitemName, menu, rbmi );
                        } else {
                            if (isCheckItem) {
                                addMenuItem(menuitemName, menu,
                                            createMenuItem(menuitemName, CHECK, actionKey));
                            } else {
                                addMenuItem(menuitemName, menu,
                                            createMenuItem(menuitemName, REGULAR, actionKey));
                            }
                        }
                    } catch (NullPointerException ex) {}
                }
            }
        }

        // Icons are looked up as key+"16Icon"; only submenus fall back to the blank icon,
        // top-level menus stay without one.
        ImageIcon icon = getImageIcon(key);
        if ((icon == null) && isSubMenu) {
            icon = UIConstant.blank16Icon;
        } 
        try {
            menu.setIcon(icon);
        } catch (Exception ex) {}

        return menu;

    }
    
    public JMenuItem createMenuItem(String menukey) {
        return createMenuItem(menukey, REGULAR);
    }

    public JMenuItem createMenuItem(String menukey, int type, String acceleratorkey) {

        JMenuItem mi = createMenuItem(menukey, type );
        if (mi == null) {
            return mi;
        }
        // When UIFactory.parseKeyStroke returns null the item gets no accelerator.
        if (acceleratorkey != null) {
            KeyStroke ks = UIFactory.parseKeyStroke(acceleratorkey);
            if (ks != null) {
                Action act = mi.getAction();
                if (act != null) {
                    // Stored in the Action as well as on the item, so the keystroke and its source
                    // text stay attached to the action object.
                    act.putValue("keyBinding", acceleratorkey);
                    act.putValue(Action.ACCELERATOR_KEY, ks);
                }
                mi.setAccelerator(ks);
            }
        }
        return mi;
    }
    
    public JMenuItem createMenuItem(String menukey, int type) {

        String acttionCommand = null;
        String itemName = null;

        // Label order: resource key+"Name", then table key+"MenuText", then the key itself.
        itemName = getMenuItemName(menukey);
        if (itemName == null) {
            itemName = (String) menuItems.get(menukey + "MenuText");
        }
        if (itemName == null) {
            itemName = menukey;
        }

        String actionName = null;
        // Entry format is "name command": "openFile open" gives action "openFile" and command
        // "open"; "openFile" alone sets both to "openFile"; no entry sets both to the item key.
        String actionkey = (actionKeys != null) 
                           ? (String) actionKeys.get(menukey + "Action")
                           : null;

        if (actionkey == null) {
            actionName = menukey;
        } else {
            int cnt = actionkey.indexOf(" ");
            if (cnt < 0) {
                actionName = actionkey;
            } else {
                actionName = actionkey.substring(0, cnt);
                acttionCommand = actionkey.substring(cnt + 1);
            }
        }

        if (acttionCommand == null) {
            acttionCommand = actionName;
        }

        Action act = null;
        try {
            // If commands is null the exception is swallowed and the item is built without an
            // action.
            act = (Action) commands.get(actionName);
        } catch (Exception ex) {}

        JMenuItem mi = null;

        // With an action the item is built from the action alone; the label and command resolved
        // above are not passed on.
        if (act != null) {
            if (type == REGULAR) {
                mi = UIFactory.CreateMenuItem(act);
            } else if (type == RADIO) {
                mi = UIFactory.CreateRadioButtonMenuItem(act);
            } else if (type == CHECK) {
                mi = UIFactory.CreateCheckBoxMenuItem(act, false);
            }
        } else {
            ImageIcon icon = getImageIcon(menukey);
            // if exists a resource bundle assign blank menu icon by default
            if (icon == null && resource != null && type == REGULAR ) {
                icon = UIConstant.blank16Icon;
            } 

            if (type == REGULAR) {
                mi = UIFactory.CreateMenuItem(itemName,
                                              acttionCommand,
                                              act,
                                              icon);
            } else if (type == RADIO) {
                mi = UIFactory.CreateRadioButtonMenuItem(itemName,
                                                         acttionCommand,
                                                         act,
                                                         icon);
            } else if (type == CHECK) {
                mi = UIFactory.CreateCheckBoxMenuItem(itemName,
                                                      acttionCommand,
                                                      act,
                                                      icon,
                                                      false);
            }

            if (mi != null) {
                // Tooltip comes from resource key+"Tip", then table key+"MenuTooltip", and is set
                // only on items built without an action.
                String toolTip = getResourceString(menukey + "Tip");
                if (toolTip == null) {
                   toolTip = (String) menuItems.get(menukey + "MenuTooltip");
                }
                if (toolTip != null) {
                    mi.setToolTipText(toolTip);
                }
            }

        }

        if (mi != null) {
            // Registering here means getMenuItem finds the item even if the caller never adds it
            // to a menu.
            itemsMap.put(menukey, mi);
        }
        return mi;
    }
    
    public HashMap getActionKeysMap() { return actionKeys; }

    public HashMap getMenuItemsMap() { return menuItems; }

    public HashMap getCommandsMap() { return commands; }

    public HashMap getItemsMap() { return itemsMap; }

    public HashMap getGroupsMap() { return groupsMap; }

    public JMenuItem getMenuItem(String key) { return itemsMap.get(key); }
    
    public UIResourceTool getResourceTool() { return resource; }

    /**
     * Checks direct children only; separators, for which getItem returns null, and any other
     * failure are caught and skipped; the first item whose action command matches wins, otherwise
     * null.
     */
    public JMenuItem getMenuItemByCommand(JMenu menu, String command) {

        Object obj = null;
        for(int i=0; i <= menu.getItemCount(); i++) {
            try {
                obj = menu.getItem(i);
                if ( ((JMenuItem)obj).getActionCommand().equals(command)) {
                    return (JMenuItem)obj;
                } else {
                    continue;
                }
            } catch (Exception ex) {
                continue;
            }
        }
        return null;

    }

    public JMenu getMenu(String key) { return menuMap.get(key); }
    
    public ButtonGroup getGroup(String key) { return groupsMap.get(key); }

    /**
     * Matches visible text, not a key, among direct children only, unlike getMenu(String) which
     * reads menuMap.
     */
    public JMenu getMenu(JMenu menu, String value) {

        Object obj = null;
        for(int i=0; i <= menu.getItemCount(); i++) {
            try {
                obj = menu.getItem(i);
                if ( !(obj instanceof JMenu) ) {
                    continue;
                }
                if ( !((JMenu)obj).getText().equals(value) ) {
                    continue;
                } else {
                    return (JMenu)obj;
                }
            } catch (Exception ex) {
                continue;
            }
        }
        return null;

    }

    public void addMenu(String key, JMenu menu) {
        if (menu != null) {
            menuMap.put(key, menu);
            this.add(menu);
        }
    }

    /**
     * The submenu goes into the same menuMap as top-level menus, so getMenu(key) and
     * selectItem(key, ...) find it too.
     */
    public void addSubMenu(String key, JMenu menu, JMenu subMenu) {
        if ( (menu != null) && (subMenu != null) ) {
            this.menuMap.put(key, subMenu);
            menu.add(subMenu);
        }
    }

    public void addMenuItem(String key, JMenu menu, JMenuItem mi) {
        if ( (mi != null) && (menu != null) ) {
            this.itemsMap.put(key, mi);
            menu.add(mi);
        }
    }

    /**
     * Only an item registered under key is removed; the caller must pass the menu that holds it,
     * since the map entry is dropped either way.
     */
    public JMenuItem removeMenuItem(String key, JMenu menu) {
        if ( menu != null) {
            JMenuItem mi = itemsMap.get(key);
            if (mi != null) {
                itemsMap.remove(key);
                menu.remove(mi);
                return mi;
            }
        }
        return null;
    }

    /**
     * title is a menuMap key, not visible text; an unknown key leaves the menu null, the loop
     * throws and false is returned.
     */
    public boolean selectItem(String title, String value) {
        try {
            return selectItem(this.getMenu(title), value);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Depth-first: stops at the first radio item whose text equals value, descending into
     * submenus; check and regular items never match. In a ButtonGroup, selecting it deselects the
     * other members.
     */
    public boolean selectItem(JMenu menu, String value) {

        Object obj = null;
        boolean found = false;

        for(int i=0; (!found) && (i < menu.getItemCount() ); i++) {
            try {
                obj = menu.getItem(i);
                if (obj instanceof JRadioButtonMenuItem) {
                    if ( ((JMenuItem)obj).getText().equals(value) ) {
                        found = true;
                        ((JRadioButtonMenuItem)obj).setSelected(true);
                    }
                } else if (obj instanceof JMenu) {
                    if ( ((JMenu)obj).getSubElements() != null) {
                        found = selectItem((JMenu)obj, value );
                    }
                }
            } catch (Exception ex) {}
        }
        return found;
    }
    
    /**
     * Returns false when no item is registered under name, so callers can detect unknown keys.
     */
    public boolean setEnabledItem(String name, boolean value) {
        JMenuItem item = this.getMenuItem(name);
        if (item == null) return false;
        item.setEnabled(value);
        return true;
    }

    public boolean setSelectedItem(String name, boolean value) {
        JMenuItem item = this.getMenuItem(name);
        if (item == null) return false;
        item.setSelected(value);
        return true;
    }

    /**
     * Overriding F10 in this component's own input map hides the look-and-feel binding that would
     * activate the menu bar, as long as no action is registered under "none".
     */
    public void specialUnsetF10() {
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke("F10"), "none");
    }

    /**
     * Swing's setAction reconfigures text and icon from the new action; with null, the previous
     * text and icon are restored and the item is disabled. An unregistered key throws inside the
     * try and changes nothing.
     */
    public void setAction(String menu, Action act) {
        try {
            JMenuItem mi = getMenuItem(menu);
            String txt = mi.getText();
            Icon ic = mi.getIcon();
            mi.setAction(act);
            if (act == null) {
                if (ic != null) {
                    mi.setIcon(ic);
                }
                if (txt != null) {
                    mi.setText(txt);
                }
                mi.setEnabled(false);
            }
        } catch (Exception ex) {}
    }

    public void propertyChange(PropertyChangeEvent e) {
    }

    /**
     * For "fileName", the resource tool is asked first, then UIFactory with "UIFactory.fileName";
     * null when neither has it.
     */
    protected String getResourceString(String key) {
        String str = null;

        if (resource != null) {
            str = resource.getResourceString(key);
        }

        if (str == null) {
            str = UIFactory.getResourceString("UIFactory." + key);
        }

        return str;

    }

    protected ImageIcon getImageIcon(String key) {
        // "file" becomes "file16Icon".
        String k = (new StringBuilder()).append(key).append("16").append("Icon").toString();
        return UIConstant.IconResLoader.getImageIcon(k);
    }
  

} // end menuBar class
