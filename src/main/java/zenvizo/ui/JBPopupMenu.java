/*
 * Builds a Swing popup menu from string-keyed maps. menuItems lists each menu's entries under
 * "<key>Menu", actionKeys names actions, itemsGroups lists radio groups and commands holds the
 * Action objects. createPopup empties the popup and calls createMenuByKey, which calls createMenu.
 * createMenu recurses into submenus and creates leaf entries through the createMenuItem overloads.
 * Each built menu and item is recorded in menuMap or itemsMap under its key, so later lookups by
 * key can find it: getMenu, getMenuItem, selectItem and the setEnabled, setVisible and setSelected
 * helpers. Those two maps are never cleared, so a rebuild replaces entries with equal keys. Labels
 * and tooltips come from getResourceString, which tries the resource tool first and then
 * UIFactory.
 */
package zenvizo.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIResourceTool;

public class JBPopupMenu extends javax.swing.JPopupMenu implements PropertyChangeListener 
{
  protected UIResourceTool resource = null;

  /**
   * Menus built by createMenu, keyed by menu key; a later menu with the same key replaces the
   * earlier one.
   */
  private java.util.HashMap<String, JMenu> menuMap;
  /**
   * Items built by createMenuItem, keyed by item key; an item key used in several menus keeps only
   * the last item.
   */
  private java.util.HashMap<String, JMenuItem> itemsMap;
  /**
   * Raw map holding "<key>Menu" entry lists and the fallback "<key>MenuText" and
   * "<key>MenuTooltip" strings; values are cast to String.
   */
  private java.util.HashMap menuItems;
  /**
   * Maps "<key>Action" to an action name, optionally followed by a space and an action command.
   */
  private java.util.HashMap actionKeys;
  /**
   * Maps "<menuKey>Group" to the item keys that become radio items of one ButtonGroup in that
   * menu.
   */
  private java.util.HashMap itemsGroups;
  /**
   * Maps action names to Action objects; values are cast to Action.
   */
  private java.util.HashMap commands;
  
  /**
   * Constructor.
   */
  public JBPopupMenu() 
  {
    this( null, null, null, null, null );
  }
  
  /**
   * Constructor.
   */
  public JBPopupMenu( zenvizo.ui.util.UIResourceTool resource ) 
  {
    this( resource, null, null, null, null );
  }
  
  /**
   * Constructor.
   */
  public JBPopupMenu( zenvizo.ui.util.ResourceLoader rsc, java.util.HashMap menuItems,
                      java.util.HashMap actionKeys, java.util.HashMap itemsGroups,
                      java.util.HashMap commands, String prefix  ) 
  {
    // The loader and prefix are wrapped in a UIDefaultResourceTool, which then serves every label,
    // tip and name lookup.
    this( new zenvizo.ui.util.UIDefaultResourceTool( rsc, prefix ), menuItems,
          actionKeys, itemsGroups, commands );
  }
  
  /**
   * Constructor.
   */
  public JBPopupMenu( java.util.HashMap menuItems, java.util.HashMap actionKeys,
                      java.util.HashMap itemsGroups, java.util.HashMap commands ) 
  {
    this( null, menuItems, actionKeys, itemsGroups, commands );
  }

  /**
   * Constructor.
   */
  public JBPopupMenu( zenvizo.ui.util.UIResourceTool resource, java.util.HashMap menuItems,
                      java.util.HashMap actionKeys, java.util.HashMap itemsGroups,
                      java.util.HashMap commands ) 
  {
    // Every other constructor chains here; the maps are kept by reference, so later changes to
    // them affect menus built afterwards.
    this.resource = resource;
    this.menuItems = menuItems;
    this.actionKeys = actionKeys;
    this.itemsGroups = itemsGroups;
    this.commands = commands;

    // These two registries are created only here and fill up as createMenu and createMenuItem run.
    menuMap = new java.util.HashMap<String, JMenu>();
    itemsMap = new java.util.HashMap<String, JMenuItem>();
  }

  /**
   * Constructor.
   */
  public JBPopupMenu( zenvizo.ui.util.UIToolsBuilder builder )
  {
    this( null, builder );
  }

  /**
   * Construtor.
   */ 
  public JBPopupMenu( zenvizo.ui.util.UIResourceTool resource,
                      zenvizo.ui.util.UIToolsBuilder builder )
  {
    this( resource, builder.getMenuItems(), builder.getActionKeys(),
          builder.getItemsGroups(), builder.getCommands() );
  }
  
  /**
   * Set ResourceTool
   */
  public void setUIResourceTool( zenvizo.ui.util.UIResourceTool resource ) 
  {
    this.resource = resource;
  }

  /**
   * Set UIToolsBuilder.
   */  
  public void setUIToolsBuilder( zenvizo.ui.util.UIToolsBuilder builder ) 
  {
    // Only menus built after this call see the new maps; menus already in the popup are unchanged.
    this.menuItems = builder.getMenuItems();
    this.actionKeys = builder.getActionKeys();
    this.itemsGroups = builder.getItemsGroups();
    this.commands = builder.getCommands();
  }

  /**
   * Overridable method to provide internationalization.
   */
  public String getMenuName( String key )
  {
    return getResourceString( key + "Name" );
  }
  
  /**
   *  Overridable method to provide internationalization.
   */
  public String getSubMenuName( String key )
  {
    return getResourceString( key + "Name" );
  }
  
  /**
   *  Overridable method to provide internationalization.
   */
  public String getMenuItemName( String key )
  {
    // createMenuItem calls this for item labels, so an override changes them; a null result falls
    // back to "<key>MenuText", then to the key.
    return getResourceString( key + "Name" );
  }

  public void createPopup( String menuKeys ) 
  {
    try  {
      // JPopupMenu.remove(int) throws IllegalArgumentException once index 0 is out of range, so
      // this loop ends only when the popup is empty; the build below runs inside that handler.
      while ( true ) { this.remove(0); }  // Removing Component of Pupup
   } catch (IllegalArgumentException ex) {
    		String keys[] = UIFactory.tokenize( menuKeys );
        // Several keys each become a top-level submenu. One key has its entries moved straight
        // into the popup. No keys leaves the popup empty.
        if ( keys.length > 1 ) {
          JMenu menu = null;
          for( int i=0; i<keys.length; i++ ) {
            if ( ( menu=createMenuByKey( keys[i] ) ) != null ) {
              this.add( menu );
            }
          }
        } else if ( keys.length == 1 ) {
          JMenu menu = createMenuByKey( keys[0] );
          if ( menu != null ) {
            JMenuItem item = null;
            // JMenu.getItem returns null for a separator, so null is turned back into a popup
            // separator. The emptied JMenu stays registered in menuMap.
            while( menu.getItemCount()>0 ) {
              item = menu.getItem(0);
              menu.remove(0);
              if ( item == null )
                this.addSeparator();
              else 
                this.add( item );
            }
            String name = getResourceString( keys[0]+"Name" );
            if ( name == null ) name = new String( keys[0] );
            this.setLabel( name );
          }  
      }
    }
  }
  
  /**
   * Create the menu given the menu key.
   */
  public JMenu createMenuByKey( String menuKey ) 
  {
    
    try { 
      JMenu menu = null;
      
      // Yields null when menuItems is unset or has no "<key>Menu" entry. For key "edit", the label
      // comes from "editName" and the entries from "editMenu".
      if ( this.menuItems != null ) {
        String name = getResourceString( menuKey+"Name" );
        String items = (String)this.menuItems.get( menuKey+"Menu" );
        if ( name == null ) name = new String( menuKey );
        if ( items != null ) 
          menu = createMenu( menuKey, name, items );
      }
      return menu;
    } catch (NullPointerException ex) {
      return null;
    }
  }

  ////////////////
    
  /**
   * Create submenu which includes configurated action/radiobutton 
   */
  public JMenu createMenu( String key, String name, String items ) 
  {
    String[] menuItemKeys;
    JMenu menu = new JMenu( name );		    

    // Entries are split on "|" when one is present, otherwise by UIFactory's default tokenizing.
    if (items.indexOf("|")<0) menuItemKeys  = UIFactory.tokenize( items );
    else menuItemKeys  = UIFactory.tokenize( items, "|" );

    String key2;

    javax.swing.ButtonGroup bg = null;
    String mig = null;
    try {
      // With no itemsGroups map the NullPointerException is swallowed, mig stays null and no entry
      // becomes a radio item; bg exists exactly when mig is set.
      mig = (String)itemsGroups.get( key + "Group" );
      if ( mig != null ) bg = new javax.swing.ButtonGroup();
    } catch ( NullPointerException ex ) {}

    String accelerator = null;
    for ( int i=0; i<menuItemKeys.length; i++ ) {
      // Add separator
      if ( menuItemKeys[i].equals("-") ) { menu.addSeparator(); continue; }
      // Add menu or menuitem (also check-menuitem)
      accelerator = null;
      // A leading "!" marks a check item
      boolean isCheckItem= false;
      if ( menuItemKeys[i].startsWith("!") ) { 
        isCheckItem = true;
        key2 = menuItemKeys[i].substring(1);
      } else  
        key2 = menuItemKeys[i];
      // A "$" splits off an accelerator: "!wrap$F5" yields check item "wrap" with accelerator
      // "F5".
      int idx = key2.indexOf("$");
      if ( idx >= 0 ) { 
	      try { accelerator = key2.substring(idx+1); } catch ( Exception ex ) {}
        key2 = key2.substring(0,idx);
      } // otherwise: null
      String sitems = (menuItems==null) ?  null : (String)menuItems.get(key2+"Menu");
      // An entry that has its own "<key>Menu" list becomes a nested submenu built recursively, so
      // submenu keys must not lead back to an enclosing menu.
      if ( sitems != null ) {      // menu/submenu!
        String name2 = getResourceString( key2+"Name" );
        if ( name2 == null ) name2 = new String( key2 );
        menu.add( createMenu( key2, name2, sitems ) );
      } else { 		     // Item
        try {
          // Radiobutton:
          if ( ( mig != null ) && java.util.Arrays.asList( (mig.indexOf("|")<0) ? UIFactory.tokenize( mig )
                                   : UIFactory.tokenize( mig, "|" ) ).contains( key2 ) ) {
	          JRadioButtonMenuItem rbmi;
            rbmi = (JRadioButtonMenuItem)createMenuItem( key2, RADIO, accelerator );
            bg.add( rbmi);
            menu.add( rbmi );
          } else if ( isCheckItem )  
            menu.add( createMenuItem( key2, CHECK, accelerator ) );
          else
            menu.add( createMenuItem( key2, REGULAR, accelerator ) );
        } catch ( NullPointerException e ) {}
      }
    }
    // Put Menu Icon
    try {
      // The icon key is "<menuKey>16Icon"; any failure leaves the menu without an icon.
      menu.setIcon( getImageIcon(key + "16" + "Icon"));
    } catch ( Exception e ) {}
    
    if (menu != null)
      menuMap.put( key, menu );
    
    return menu;
  }
  
  /*
   *  Item: Regular Menu Item (default)
   */  
  public static final int REGULAR = 0;
  /*
   *  Item: Radio Button
   */  
  public static final int RADIO   = 1;
  /*
   *  Item: Checkbox 
   */  
  public static final int CHECK   = 2;
  
  /**
   * Create a menu item.
   */
  public JMenuItem createMenuItem( String key ) 
  {
    return createMenuItem( key, REGULAR );
  }

  
  /**
   * Create a menu item.
   */
  public JMenuItem createMenuItem( String key, Character accelerator ) 
  {
    return createMenuItem( key, REGULAR, accelerator );
  }

  /**
   * Create a menu item
   */  
  public JMenuItem createMenuItem( String key, int what, Character accelerator )
  {
    // accelerator must not be null here, unlike the String overload, which simply skips a null
    // accelerator.
    return createMenuItem( key, what, accelerator.toString() );
  }

  /**
   * Create a menu item
   */
  public JMenuItem createMenuItem( String key, int what, String accelerator ) 
  {
    JMenuItem mi = createMenuItem( key, what );
    if ( mi != null && accelerator != null ) {
      // The accelerator is applied only when UIFactory can parse it; the raw string is also stored
      // as "keyBinding" on the item's Action.
      KeyStroke ks = UIFactory.parseKeyStroke( accelerator );
      if ( ks != null ) {
        // If menu item has an action, set keyBinding in Action
        Action act = mi.getAction();
        if ( act != null )
          act.putValue( "keyBinding", accelerator );
        mi.setAccelerator( ks );
      }
    }
    return mi;
  }

  
  /**
   * Create a menu item
   */
  public JMenuItem createMenuItem( String key, int what ) 
  {
    String actionName,
           actionCommand = null,
           nmi,
           actionkey;
    Action a = null;
    ImageIcon icon;
    JMenuItem mi = null;

    nmi=getMenuItemName( key ); 
    if ( nmi == null )  // Need to assign "Name" from INI-file
      nmi = (String)menuItems.get( key+"MenuText" );
    if ( nmi == null ) nmi = key;
    actionkey  = (actionKeys==null) ?  null : (String)actionKeys.get(key+"Action");
    // For "open doOpen" the action name is "open" and the command "doOpen"; without a space both
    // equal the value; with no entry both equal the key.
    if ( actionkey == null ) actionName = key;
    else {
      int k = actionkey.indexOf(" ");
      if ( k < 0 ) 
        actionName = actionkey;
      else { 
        actionName = actionkey.substring(0,k);
        actionCommand = actionkey.substring(k+1);
      }   
    }
    if ( actionCommand == null ) actionCommand = actionName;
    
    try { 
      // A missing commands map leaves a as null and falls through to the plain-item path.
      a = (Action)commands.get( actionName );
    } catch ( Exception ex ) {}
    
    if ( a != null )  {
      // With an Action, the item is built from it alone; nmi and the tooltip lookups below are not
      // applied.
      if ( what == REGULAR )
        mi = UIFactory.CreateMenuItem( a );
      else if ( what == RADIO )
        mi = UIFactory.CreateRadioButtonMenuItem( a );
      else if ( what == CHECK )
        mi = UIFactory.CreateCheckBoxMenuItem( a, false );
    } else {
      icon = getImageIcon( key );
      // The blank icon replaces a missing one only for regular items and only when a resource tool
      // is set.
      if ( (icon == null) && (resource != null) && (what == REGULAR) )
        icon = UIConstant.blank16Icon;
      if ( what == REGULAR )
        mi = UIFactory.CreateMenuItem( nmi, actionCommand, a, icon );
      else if ( what == RADIO )
        mi = UIFactory.CreateRadioButtonMenuItem( nmi, actionCommand, a, icon );
      else if ( what == CHECK )
        mi = UIFactory.CreateCheckBoxMenuItem( nmi, actionCommand, a, icon, false );

      // Set ToolTip
      if ( mi != null ) {
        // At first get from .properties (resource)
        String tip = getResourceString( key+"Tip" );
        // The tooltip comes from resource "<key>Tip", else from "<key>MenuTooltip" in menuItems.
        if ( tip == null ) 
          // second: get tip from the .ini-file
          tip = (String)menuItems.get( key+"MenuTooltip" );
        if ( tip != null )
          mi.setToolTipText( tip );
      }
    }
     
    // A what value other than REGULAR, RADIO or CHECK leaves mi null, so nothing is registered and
    // null is returned.
    if ( mi != null )
      itemsMap.put( key, mi );
    
    return mi;
  }
  
  ///// Support functions
  
  
  public JMenuItem getMenuItem( String key ) 
  {
    return itemsMap.get( key );
  }
  
  public JMenuItem getMenuItemByCommand( JMenu menu, String cmd )
  {
    JMenuItem obj = null;
    // Searches only direct entries and returns the first whose action command equals cmd; failures
    // on single slots, including separators, are ignored.
    for ( int i=0; i<=menu.getItemCount(); i++ ) {
      try {
        obj = menu.getItem( i );
        if ( obj.getActionCommand().equals( cmd ) ) {
          return obj;
        }
      } catch ( Exception ex ) {}
    }
    return null;
  }
  
  public JMenu getMenu( String key ) 
  {
    return menuMap.get( key );
  }
  
  public JMenu getMenu( JMenu menu, String value ) 
  {
    JMenuItem obj = null;
    // Matches only direct submenus by their displayed text, not nested ones.
    for ( int i=0; i<=menu.getItemCount(); i++ ) {
      try {
        obj = menu.getItem( i );
        if ( obj instanceof JMenu ) {
          if ( obj.getText().equals(value) ) {
            return (JMenu)obj;
          }
        }
      } catch ( Exception ex ) {}
    }
    return null;
  }
  
  public boolean selectItem( String title, String value ) 
  {
    try {
      // An unknown title gives a null menu, and the resulting exception ends as false.
      JMenu menu = this.getMenu( title );
      return this.selectItem( menu, value );
    } catch ( Exception ex ) {}
    return false;
  }

  public boolean selectItem( JMenu menu, String value ) 
  {
    JMenuItem obj = null;
    boolean found = false;
    // Depth-first search that stops at the first radio item whose text equals value. Selecting it
    // through its ButtonGroup deselects that group's other items.
    for ( int i=0; !found && i<menu.getItemCount(); i++ ) {
      try {
        obj = menu.getItem( i );
        if ( obj instanceof JRadioButtonMenuItem ) {
          if ( obj.getText().equals(value) )  {
            found = true;
            ( (JRadioButtonMenuItem)obj ).setSelected( found );
          }  
        } else if ( ( obj instanceof JMenu  ) && 
                    ( ( (JMenu)obj ).getSubElements() != null ) ) {
          found = this.selectItem( (JMenu)obj, value );
        }  
      } catch ( Exception ex ) {}
    }
    return found;
  }

  public boolean setEnabledItem( String name, boolean value ) 
  {
    boolean status = false;
    // The name is an item key from itemsMap, not a label; false means no item was registered under
    // it.
    JMenuItem item = this.getMenuItem( name );
    if ( item != null ) {
      item.setEnabled( value );
      status = true;
    }
    return status;
  }
  
  public boolean setVisibleItem( String name, boolean value ) 
  {
    boolean status = false;
    JMenuItem item = this.getMenuItem( name );
    if ( item != null ) {
      item.setVisible( value );
      status = true;
    }
    return status;
  }
  
  public boolean setSelectedItem( String name, boolean value ) 
  {
    boolean status = false;
    JMenuItem item = this.getMenuItem( name );
    if ( item != null ) {
      item.setSelected( value );
      status = true;
    }
    return status;
  }
  
  // Unset F10 key
  public void specialUnsetF10() 
  {
    // Maps F10, for when the popup's window has focus, to the action name "none"; no action under
    // that name is registered here.
    getInputMap( WHEN_IN_FOCUSED_WINDOW )
         .put( KeyStroke.getKeyStroke("F10"), "none" );
  }

  
  // Property changes are ignored
  @Override
  public void propertyChange( PropertyChangeEvent e )  {}
  
  protected String getResourceString( String key ) 
  {
    String str = null;
    // For "editName" the resource tool is asked first, then UIFactory with "UIFactory.editName";
    // the result is null if neither has it.
    if ( resource != null )
      str = resource.getResourceString( key );
    if ( str == null ) 
      str = UIFactory.getResourceString( "UIFactory."+key );
    return str;
  }
  
  protected ImageIcon getImageIcon( String key ) 
  {
    // All icons come from one shared loader, regardless of the resource tool.
    return UIConstant.IconResLoader.getImageIcon( key );
  }
}
