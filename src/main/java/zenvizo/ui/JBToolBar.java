/*
 * Builds toolbar tools from a string of keys and keeps each created button in toolMap under its
 * key, so that setAction, groupButtons and the enable and select helpers can reach it later by
 * name. A key's action name comes from an optional "<key>Action" entry in the builder's action-key
 * map, and that name is then looked up in the builder's command map. Tools without an action fall
 * back to resources: the icon "<key>24Icon" and the tip "<key>Tip". Popup tools take their menu
 * from the builder's menu string for the key.
 */
package zenvizo.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.plaf.ToolBarUI;
import javax.swing.plaf.basic.BasicToolBarUI;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIResourceTool;
import zenvizo.ui.util.UIToolsBuilder;

public class JBToolBar extends JToolBar implements PropertyChangeListener {
	private boolean addFinalGlue = false;
  private UIResourceTool resource = null;
	private UIToolsBuilder builder;

	private HashMap actionKeys;
	private HashMap commands;
	/**
	 * Every tool built by the create methods, by key; if a key is used twice, only the last button
	 * is kept.
	 */
	private HashMap<String,AbstractButton> toolMap;

	public JBToolBar(UIToolsBuilder tBuilder, boolean floatable) {
		this(null,tBuilder,floatable);
	}

	/**
	 * tBuilder must not be null, because its action-key and command maps are read here, once.
	 */
	public JBToolBar(UIResourceTool resource, UIToolsBuilder tBuilder, boolean floatable) {
    setFloatable(floatable);
    putClientProperty("JToolBar.isRollover", Boolean.TRUE);
		this.resource = resource;
		this.builder = tBuilder;
		actionKeys = builder.getActionKeys();
		commands = builder.getCommands();
		toolMap = new HashMap<String,AbstractButton>();
	}

	public HashMap getToolMap() {
		return toolMap;
	}

	public HashMap getCommands() {
		return commands;
	}

	public HashMap getActionKeys() {
		return actionKeys;
	}

	public UIResourceTool getResourceTool() {
		return resource;
	}

	public UIToolsBuilder getToolsBuilder() {
		return builder;
	}

	/**
	 * Only a BasicToolBarUI can report floating; under any other UI this returns false.
	 */
	public boolean toolBarIsFloating() {
		boolean isFloating = false;
		ToolBarUI ui = getUI();
    if (ui instanceof BasicToolBarUI) {
			isFloating = ((BasicToolBarUI) ui).isFloating();
		}
		return isFloating;
	}

	public void createTools(String toolItems) {
		JButton b1;
    JPopupBtn b2;
    JToggleButton tb;

    // Trailing glue is added only when addFinalGlue is set and the string has no "--" token,
    // because that token places its own glue and cancels the final one.
    boolean finalGlue = getAddFinalGlue();

    String[] toolKeys = UIFactory.tokenize(toolItems);
    for (int i = 0; i < toolKeys.length; i++) {
      // Token meanings: "-" or "|" adds a separator, "--" adds stretchable glue, a leading "!"
      // makes a toggle, a leading ">" makes a popup button, and anything else makes a plain
      // button. The prefix is stripped before the key is used.
      if (toolKeys[i].equals("-") || toolKeys[i].equals("|")) {
        addSeparator();
      }
      else if (toolKeys[i].equals("--")) {
        add(Box.createHorizontalGlue());
        finalGlue = false;
      }
      else {
        // A NullPointerException while creating or adding one tool skips only that token; the
        // remaining tokens are still built.
        try {
          if (toolKeys[i].startsWith("!")) {
            tb = createToolbarToggleButton(toolKeys[i].substring(1));
            add(tb);
          }
          else if (toolKeys[i].startsWith(">")) {
            b2 = createPopupButton(toolKeys[i].substring(1));
            add(b2);
          }
          else {
            b1 = createToolbarButton(toolKeys[i]);
            add(b1);
          }
        }
        catch (NullPointerException ex) {
          // nop
        }
      }
    } // for

    if (finalGlue) {
      add(Box.createHorizontalGlue());
    }

	} // createTools

	/**
	 * Positionne le flag d'ajout d'une glue en fin de la toolBar.
	 */
	public void setAddFinalGlue(boolean b) {
		addFinalGlue = b;
	}

	/**
	 * retourne le flag d'ajout d'une glue en fin de la toolBar.
	 */
	public boolean getAddFinalGlue() {
		return addFinalGlue;
	}

	/**
	 * Crée un toolBarButton associé à key;
	 * Key est soit le nom de l'action.
	 * Soit le nom logique (utilise une table de correspondance).
	 */
	public JButton createToolbarButton(String key) {
		return createToolbarButton(key, true);
	}

  /**
   * Crée un bouton et l'enregistre dans la table des outils
   * @return JButton
   */
  public JButton createToolbarButton(String key, boolean rollover) {
    JButton btn;

    String actionCommand = null;
    String actionName = null;
    // Example: for key "save" with no "saveAction" entry, the action name is "save" itself. With
    // an entry, its first token is the action name and a second token, if any, is the command.
    String actionkey = (String) actionKeys.get(key + "Action");
    if (actionkey == null) {
      actionName = key;
    }
    else {
      String[] act = UIFactory.tokenize(actionkey);
      actionName = act[0];
      if (act.length > 1) {
        actionCommand = act[1];
      }
    }
    if (actionCommand == null) {
      actionCommand = actionName;
    }

    Action action = null;
    try {
      // A null command map counts as no action.
      action = (Action) commands.get(actionName);
    }
    catch (NullPointerException ex) {}

    if (action != null) {
      btn = createNewButton(rollover, action);
    }
    else {
      // With no action, the button shows the "<key>24Icon" icon, or the key as text when that icon
      // is missing. It carries the "<key>Tip" tooltip and starts disabled until setAction gives it
      // an action.
      ImageIcon icon = getImageIcon(key + "24" + "Icon");
      String tip = getResourceString(key + "Tip");
      btn = createNewButton(rollover, key, icon, tip);
      btn.setEnabled(false);
    }

    if (btn != null) {
      toolMap.put(key, btn);
      btn.setName(key);
      btn.setOpaque(false);
    }

    return btn;
  }

	/**
	 * Buttons made here don't take keyboard focus when clicked and don't paint a focus ring; they
	 * are transparent so the toolbar background shows through.
	 */
	public static JButton createNewButton(boolean rollover, Action action) {
    JButton btn = new JBToolBarButton();
    btn.setAction(action);
    btn.setRequestFocusEnabled(false);
    btn.setFocusPainted(false);
    btn.setOpaque(false);  
    return btn;
	}

	public static JButton createNewButton(boolean rollover, String key, ImageIcon icon, String tip) {
		JButton btn = new JBToolBarButton();
		if (icon != null) {
			btn.setIcon(icon);
		}
		else {
			btn.setText(key);
		}

		btn.setToolTipText(tip);

    btn.setRequestFocusEnabled(false);
    btn.setFocusPainted(false);
    btn.setOpaque(false);  
		return btn;
	}

	public static JPopupBtn createNewPopupBtn(boolean rollover, ImageIcon icon, JPopupMenu pop) {
    JBIcon jbIcon = null;
		if (icon != null) {
      jbIcon = UIFactory.CreateJBIcon(icon);
      // The icon is wrapped in a JBIcon carrying the small down-arrow icon as modifier 2; a null
      // icon passes null to the button.
      jbIcon.setModifierIcon(2, UIConstant.smallDownArrowIcon);
		}
		JPopupBtn btn = new JPopupBtn(jbIcon, pop, rollover);
    btn.setRequestFocusEnabled(false);
		btn.setFocusPainted(false);
		btn.setOpaque(false);
		return btn;
	}

	public JToggleButton createNewToggleButton(boolean rollover, Action action) {
		JToggleButton togBtn = new JBToolBarToggleButton();
		togBtn.setAction(action);
    togBtn.setRequestFocusEnabled(false);
		togBtn.setFocusPainted(false);
		togBtn.setOpaque(false);
		return togBtn;
	}

	/**
	 * Crée un bouton qui ouvre le menu popup associé à key.
   */
  public JPopupBtn createPopupButton(String key) {
    return createPopupButton(key, true);
  }
  
  public JPopupBtn createPopupButton(String key, boolean rollover) {
    // Returns null and adds no tool when there is no builder, when the builder has no menu string
    // for the key, or when "<key>24Icon" is missing. The popup menu is built before the icon
    // check.
    if (builder == null)
      return null;
    String items = builder.getMenuString(key);
    if (items == null) {
      return null;
    }

    JBPopupMenu pop = new JBPopupMenu(resource,builder);
    pop.createPopup(key);

    ImageIcon icon = getImageIcon(key + "24" + "Icon");
    if (icon == null) {
      return null;
    }

    JPopupBtn btn = createNewPopupBtn(rollover, icon, pop);
    String tip = getResourceString(key + "Tip");
    if (tip != null) {
      btn.setToolTipText(tip);
    }
    
    if (btn != null) {
      toolMap.put(key, btn);
      btn.setOpaque(false);
    }
    return btn;
  }
  
  public JToggleButton createToolbarToggleButton(String key) {
    return createToolbarToggleButton(key, true);
  }
  
	public JToggleButton createToolbarToggleButton(String key, boolean rollover) {
		JToggleButton togBtn;
		
    String actionCommand = null;
    String actionName = null;
    
    String actionkey = (String) actionKeys.get(key + "Action");
    if (actionkey == null) {
      actionName = key;
    } else {
      String[] act = UIFactory.tokenize(actionkey);
      actionName = act[0];
      if (act.length > 1) {
        actionCommand = act[1];
      }
    }
    if (actionCommand == null) {
      actionCommand = actionName;
    }
    
    Action action = null;
    try {
      action = (Action) commands.get(actionName);
    } catch (NullPointerException ex) {
    }

    // Unlike a plain button, a toggle is made even with no action, and it stays enabled.
    togBtn = createNewToggleButton(rollover, action);

    if (action == null) {
      // pas d'action : icones et bulle d'aide issues des ressources
      ImageIcon icon = getImageIcon(key + "24" + "Icon");
      if (icon != null) {
        togBtn.setIcon(icon);
      } else {
        togBtn.setText(key);
      }
      
      // Example: key "bold" looks up "boldselected24Icon" here and "boldpressed24Icon" next;
      // either may be absent.
      icon = this.getImageIcon(key + "selected24" + "Icon");
      if (icon != null) {
        togBtn.setSelectedIcon(icon);
      }
      
      icon = this.getImageIcon(key + "pressed24" + "Icon");
      if (icon != null) {
        togBtn.setPressedIcon(icon);
      }
      String tip = getResourceString(key + "Tip");
      togBtn.setToolTipText(tip);
    }

    if (togBtn != null) {
      toolMap.put(key, togBtn);
      togBtn.setOpaque(false);
    }

		return togBtn;
	}

	/**
	 * Unknown keys and any exception are ignored. The old icon is read before the action changes,
	 * because a new action reconfigures the button from its own values.
	 */
	public void setAction(String key, Action act) {
		AbstractButton btn;
		Icon icn;
		try {
			btn = getTool(key);
			if (btn == null) {
				return;
      }
			icn = btn.getIcon();
			btn.setAction(act);
      // With no new action, the old icon is put back and the tool is disabled, so it stays visible
      // but inert; a tool that had no icon is left enabled.
      if (act == null) {
				if (icn != null) {
					btn.setIcon(icn);
					btn.setEnabled(false);
        }
      }
		} catch (Exception e) {
			return;
    }
  }

  /**
   * Accède à un outil.
   */
  public AbstractButton getTool(String key) {
    return toolMap.get(key);
  }

  /**
   * Group some buttons by name
   */
  public void groupButtons(String[] names) {
    // Grouped buttons select exclusively, so selecting one deselects the others. Names with no
    // tool are skipped.
    ButtonGroup bg = new ButtonGroup();
    AbstractButton btn = null;
    for (int i = 0; i < names.length; i++) {
      btn = getTool(names[i]);
      if (btn != null) {
        bg.add(btn);
      }
    }
  }

  /**
   * Enable an item.
   */
  public boolean enableButton(String name, boolean value) {
    AbstractButton btn = getTool(name);
    // Returns false and changes nothing when no tool has that name; selectButton does the same.
    if (btn == null) {
      return false;
    }
    btn.setEnabled(value);
    return true;
  }

  /**
   * Test if an item is enabled.
   */
  public boolean buttonEnabled(String name) {
    AbstractButton btn = getTool(name);
    if (btn == null) {
      return false;
    }
    return btn.isEnabled();
  }

  /**
   * Select or deselect a radio button item.
   */
  public boolean selectButton(String name, boolean value) {
    AbstractButton btn = getTool(name);
    if (btn == null) {
      return false;
    }
    btn.setSelected(value);
    return true;
  }

  /**
   * Test if a button is selected.
   */
  public boolean buttonSelected(String name) {
    AbstractButton button = getTool(name);
    return button != null && button.isSelected();
  }

	public void propertyChange(PropertyChangeEvent evt) {
  }

  // -----------------------------------------------------------------------------
  protected String getResourceString(String key) {
    // Looks in the resource tool first, then in the shared defaults under the "UIFactory." prefix,
    // so "saveTip" falls back to "UIFactory.saveTip". Returns null when neither has the key.
    String str = null;
    if (resource != null) {
      str = resource.getResourceString(key);
    }
    if (str == null) { // => default resources if any
      str = UIFactory.getResourceString("UIFactory." + key);
    }
    return str;
  }
	
  // -----------------------------------------------------------------------------
  protected ImageIcon getImageIcon(String key) {
    // Icons come only from the shared icon loader; the resource tool is not consulted.
    return UIConstant.IconResLoader.getImageIcon(key);
  }

} // JBToolBar
