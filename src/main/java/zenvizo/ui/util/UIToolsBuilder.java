package zenvizo.ui.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;

/**
 * Keys in each map are the caller's key plus a suffix, so menuItems can hold one key under Menu,
 * MenuText, MenuTooltip and Tool at once.
 */
public class UIToolsBuilder {
  protected HashMap
    menuItems,actionKeys,commands ,itemsGroups;

  public UIToolsBuilder() {
    menuItems = new HashMap();
    itemsGroups = new HashMap();
    actionKeys = new HashMap();
    commands = new HashMap();
  }

  /**
   * Non-null maps are kept by reference, not copied, so builder changes show up in the caller's
   * maps. A null argument gets a fresh empty map.
   */
  public UIToolsBuilder(HashMap menuItems, HashMap actionKeys, HashMap commands, HashMap itemsGroups) {
    if (menuItems != null) {
      this.menuItems = menuItems;
    } else {
      this.menuItems = new HashMap();
    }
    if (itemsGroups != null) {
      this.itemsGroups = itemsGroups;
    } else {
      this.itemsGroups = new HashMap();
    }
    if (actionKeys != null) {
      this.actionKeys = actionKeys;
    } else {
      this.actionKeys = new HashMap();
    }    
    if (commands != null) {
      this.commands = commands;
    } else {
      this.commands = new HashMap();
    }          
  }
  
  // Adds a menu entry under the key title+"Menu"
  public void addItem(String title, String entry) {
    // Same key as addMenu; likewise groupItem matches addGroup, attachAction matches
    // addActionCommand and addToolbar matches addTool.
    menuItems.put(title+"Menu", entry);
  }  
  
  // This assigns a group for action and menu items
  public void groupItem(String title, String entry) {
    itemsGroups.put(title+"Group", entry);
  }  

  // This assigns an action key for the "title"
  public void attachAction(String title, String cmd) {
    actionKeys.put(title+"Action", cmd);
  }  
    
  // This attaches a full class to the command table based on the Name
  // field in the Action map "thisAction.put(Action.NAME, x)" where x is
  // key.
  public void attachClassAction(Action act){
    // The key is the Action's NAME value, unsuffixed, so getAction must be called with that name.
    // A null NAME becomes a null key.
    commands.put(act.getValue(Action.NAME),act);
  }
  
  // A toolbar is a menu item, so it is stored in the menu items table
  public void addToolbar(String title, String entry) {
    menuItems.put(title+"Tool", entry);
  }

  // Remove a toolbar
  public void removeToolbar(String title) {
    menuItems.remove(title+"Tool");
  }
  
  // These next methods differentiate between the different menu and action
  // keys to manipulate.  The addMenu
  // is the same as addItem, I included them both in case you wanted the look
  // to be the same in your methods.  All your keys will have the form
  // myKeyMenu, etc.  using suffix Tool, MenuText, MenuTooltip, Menu, Group, 
  // and Action.  To access a key, just call the set and get tables that you
  // are interested in
  public void addMenuText(String key, String text) {
    menuItems.put(key+"MenuText", text);
  }  
  // remove a menu text item
  public void removeMenuText(String key) {
    menuItems.remove(key+"MenuText");
  }
    public void addMenuTooltip(String key, String tip) {
      menuItems.put(key+"MenuTooltip", tip);
    }  
  // remove a menu tooltip
  public void removeMenuTooltip(String key) {
    menuItems.remove(key+"MenuTooltip");
  }
  public void addMenu(String key, String entry) {
    menuItems.put(key+"Menu", entry);
  }
  // remove a menu
  public void removeMenu(String key) {
    // Also drops the MenuText entry but leaves any MenuTooltip entry.
    menuItems.remove(key+"Menu");
    menuItems.remove(key+"MenuText");
  }
  public void addGroup(String key, String entry) {
    itemsGroups.put(key+"Group", entry);
  }
  // remove a group key
  public void removeGroup(String key) {
    itemsGroups.remove(key+"Group");
  }
  public void addActionCommand(String key, String cmd) {
    actionKeys.put(key+"Action", cmd);
  }  
  // remove an action command key
  public void removeActionCommand(String key) {
    actionKeys.remove(key+"Action");
  }
  public void setAction(String key, Action act) {
    addAction(key, act);
  }  
  // call this to add a new action to the command key table
  public void addAction(String key, Action act) {
    // The Action entry maps back to the plain key, so getActionString(key) returns the key
    // getAction expects.
    actionKeys.put(key+"Action", key);
    commands.put(key,act);
  }  
  public void removeAction(String key) {
    actionKeys.remove(key+"Action");
    commands.remove(key);
  }
  public void addTool(String key, String entry) {
    menuItems.put(key+"Tool", entry);
  }
  public void removeTool(String key) {
    menuItems.remove(key+"Tool");
  }
  /**
   * Getters return the live maps; changes made through them bypass the suffix rules.
   */
  public HashMap getMenuItems() {
    return menuItems;
  }
  public void setMenuItems(HashMap menuItems) {
    // A null argument is ignored and the current map stays.
    if (menuItems != null)
      this.menuItems = menuItems;
  }
  public HashMap getActionKeys() {
    return actionKeys;
  }
  public void setActionKeys(HashMap actionKeys) {
    if (actionKeys != null)
      this.actionKeys = actionKeys;
  }
  public HashMap getItemsGroups(){
    return itemsGroups;
  }
  public void setItemsGroups(HashMap itemsGroups){
    if (itemsGroups != null)
      this.itemsGroups = itemsGroups;
  }  
  public HashMap getCommands() {
    return commands;
  }
  public void setCommands(HashMap commands) {
    if (commands != null)
      this.commands = commands;
  }
  public String getToolString(String key){
    // Casts assume String values; a map supplied from outside holding other types throws
    // ClassCastException here.
    return (String)menuItems.get(key+"Tool");
  }
  public String getMenuString(String key){
    return (String)menuItems.get(key+"Menu");
  }
    public String getGroupString(String key){
      return (String)itemsGroups.get(key+"Group");
    }
  public String getActionString(String key) {
    return (String)actionKeys.get(key+"Action");
  }
  // This method calls up the entire Action instance in the command table
  public Action getAction(String key) {
    return (Action)commands.get(key);
  }
  // This method sets the enabled state of every action in the command table.
  public void enableAll(boolean b) {
    // Every value in commands must be a non-null Action, or this stops partway with an exception.
    Iterator iter = commands.entrySet().iterator();
    while(iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      ((Action)entry.getValue()).setEnabled(b);
    }
  }
}
