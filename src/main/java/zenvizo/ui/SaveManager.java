package zenvizo.ui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import zenvizo.ui.util.UIFactory;

/**
 * This component is able to control the Save Actions associated to a
 * JBApplication. An informed use of the actions depending on the state of
 * editing is performed with the updateSaveActionState() method. <br>
 * The SaveManager gives 2 different kind of methods :
 * <ul>
 * <li>operation methods (getXXXAction()) that return AbstractAction to be added
 * as action listener
 * <li>behavior methods (canXXX()) that tell whether the save is able to be
 * processed
 * </ul>
 */
public class SaveManager {
  // ---------------------------------------------------------
  // PROPERTIES
  // ---------------------------------------------------------

  /** The managed Application. */
  JBApplication application;

  /** Operations actions */
  private AbstractAction saveAction;
  private AbstractAction saveAsAction;
  private AbstractAction saveAllAction;

  /** Event propagation manager */
  private transient PropertyChangeSupport change;

  // ------------------------------------------------------------------
  // CONSTRUCTORS
  // ------------------------------------------------------------------

  /**
   * Creates a new SaveManager attached to the specified Application.
   * 
   * @param appli
   *          the managed application.
   */
  public SaveManager(JBApplication appli) {
    // The create methods are public and can be overridden. They run inside this constructor, so an
    // override runs before the subclass's own field initializers.
    application = appli;

    // create actions
    saveAction = createSaveAction(application);
    saveAsAction = createSaveAsAction(application);
    saveAllAction = createSaveAllAction(application);
  }

  /**
   * The name given here must be "save", "saveas" or "saveall". enableAction, the icons and the
   * tooltips all look actions up by these names.
   */
  public AbstractAction createSaveAction(JBApplication appli) {
    return new SaveAction("save", appli);
  }

  public AbstractAction createSaveAsAction(JBApplication appli) {
    return new SaveAction("saveas", appli);
  }

  public AbstractAction createSaveAllAction(JBApplication appli) {
    return new SaveAction("saveall", appli);
  }

  // --------------------------------------------------
  // ACTIONS SUPPORT
  // --------------------------------------------------

  public AbstractAction getSaveAction() {
    return saveAction;
  }

  public AbstractAction getSaveAsAction() {
    return saveAsAction;
  }

  public AbstractAction getSaveAllAction() {
    return saveAllAction;
  }

  /**
   * The action state is refreshed even when canSave() is false, so the enabled flags follow the
   * application's state after every attempt.
   */
  private void performSave() {
    if (canSave())
      save();
    updateSaveActionState();
  }

  private void performSaveAs() {
    if (canSaveAs())
      saveAs();
    updateSaveActionState();
  }

  private void performSaveAll() {
    if (canSaveAll())
      saveAll();
    updateSaveActionState();
  }

  /**
   * This method enables the specified action if the specified enabled boolean is
   * true. It takes care of updating the names of the actions (disabled vs
   * enabled).
   * 
   * @param name
   *          the action name.
   * @param enabled
   *          the value of enabling.
   */
  public void enableAction(String name, boolean enabled) {
    // An unknown name returns without any change. Any exception thrown while updating the action
    // is swallowed.
    AbstractAction act;
    String str;
    if ("save".equals(name)) {
      act = getSaveAction();
      if (enabled)
        str = getSavePresentationName();
      else
        str = getDisabledSavePresentationName();
    } else if ("saveas".equals(name)) {
      act = getSaveAsAction();
      if (enabled)
        str = getSaveAsPresentationName();
      else
        str = getDisabledSaveAsPresentationName();
    } else if ("saveall".equals(name)) {
      act = getSaveAllAction();
      if (enabled)
        str = getSaveAllPresentationName();
      else
        str = getDisabledSaveAllPresentationName();
    } else
      return;

    try {
      act.setEnabled(enabled);
      act.putValue(Action.NAME, str);
    } catch (Exception ex) {
    }
  }

  /**
   * Enforces the update of all the save actions state to be the most adequate
   * one depending on the state of the managed application. That means sets the
   * enabled property of all actions depending on canSave(), canSaveAs() and
   * canSaveAll().<br>
   * <p>
   * Exceptions are catched and thus are spurious without any influence on the
   * behavior of this method.
   */
  public void updateSaveActionState() {
    // Each action is updated in its own try block, so an exception from one can* method does not
    // stop the other two from updating.
    try {
      enableAction("save", canSave());
    } catch (Exception e) { /* nothing to do as specified */
    }
    try {
      enableAction("saveas", canSaveAs());
    } catch (Exception e) { /* nothing to do as specified */
    }
    try {
      enableAction("saveall", canSaveAll());
    } catch (Exception ex) { /* nothing to do as specified */
    }
  }

  // --------------------------------------
  // Application State service
  // --------------------------------------

  /**
   * This method tells whether the application needs/doesn't need saving, as
   * reported by the managed application.
   * 
   * @return true if the application has been modified and needs saving;
   *         otherwise false.
   */
  public boolean needSaving() {
    // Delegates every check to the application, so application must be non-null.
    return application.needSaving();
  }

  /**
   * Tells whether the action can be enabled depending on the current state of
   * the Application.
   * 
   * @return true if the save action can be performed; otherwise false.
   */
  public boolean canSave() {
    return application.canSave();
  }

  /**
   * Tells whether the action can be enabled depending on the current state of
   * the Application.
   * 
   * @return true if the saveas action can be performed; otherwise false.
   */
  public boolean canSaveAs() {
    return application.canSaveAs();
  }

  /**
   * Tells whether the action can be enabled depending on the current state of
   * the Application.
   * 
   * @return true if the saveall action can be performed; otherwise false.
   */
  public boolean canSaveAll() {
    return application.canSaveAll();
  }

  // ------------------------
  // Operations
  // ------------------------

  /** Perform the save operation. */
  public void save() {
    // does nothing
  }

  /** Perform the save as operation. */
  public void saveAs() {
    // does nothing
  }

  /** Perform the save all operation. */
  public void saveAll() {
    // does nothing
  }

  // -------------------------------
  // Accessors
  // -------------------------------

  /**
   * This group of methods returns the labels corresponding to the disabled or
   * enabled actions. If these default labels should be different for each
   * managed treatment, just overrides each of these methods.
   * 
   * @return the presentation string of the action.
   */
  public String getSavePresentationName() {
    return getDefaultSavePresentationName();
  }

  // returns the disabled Presentation name
  public String getDisabledSavePresentationName() {
    return getSavePresentationName();
  }

  public String getSaveAsPresentationName() {
    return getDefaultSaveAsPresentationName();
  }

  public String getDisabledSaveAsPresentationName() {
    return getSaveAsPresentationName();
  }

  public String getSaveAllPresentationName() {
    return getDefaultSaveAllPresentationName();
  }

  public String getDisabledSaveAllPresentationName() {
    return getSaveAllPresentationName();
  }

  // ---------------------------------------------------
  // Action Support
  // ---------------------------------------------------

  public Icon getSmallIcon(String actionName) {
    if (!"save".equals(actionName)
        && !"saveas".equals(actionName)
        && !"saveall".equals(actionName))
      return null;
    // For example, "saveas" gives the resource key "saveas16Icon". Any other name returns null,
    // which makes SaveAction fall back to its superclass.
    return UIFactory.getImageIcon(actionName + "16" + "Icon");
  }

  public Icon getLargeIcon(String actionName) {
    if (!"save".equals(actionName)
        && !"saveas".equals(actionName)
        && !"saveall".equals(actionName))
      return null;
    // For example, "save" gives the key "save24Icon".
    return UIFactory.getImageIcon(actionName + "24" + "Icon");
  }

  public String getToolTip(String actionName) {
    if (!"save".equals(actionName)
        && !"saveas".equals(actionName)
        && !"saveall".equals(actionName))
      return null;
    // For example, "saveall" gives the key "UIFactory.saveallTip".
    return UIFactory.getResourceString("UIFactory."
        + actionName + "Tip");
  }

  // -------------------------------------------------------
  // PROPERTY CHANGE SUPPORT
  // -------------------------------------------------------

  private PropertyChangeSupport getPropertyChangeSupport() {
    // Created on first use. The field is transient, so after deserialization it is null and is
    // rebuilt here.
    if (change == null) {
      change = new PropertyChangeSupport(this);
    }
    return change;
  }

  /**
   * Adds a PropertyChangeListener to this instance.
   * 
   * @param propertyName
   *          the name of the property to listen on.
   * @param x
   *          the PropertyChangeListener to add.
   * @see #removePropertyChangeListener
   */
  public void addPropertyChangeListener(String propertyName,
      PropertyChangeListener x) {
    getPropertyChangeSupport().addPropertyChangeListener(propertyName, x);
  }

  /**
   * Removes a PropertyChangeListener currently associated with this instance.
   * 
   * @param propertyName
   *          the name of the property that was listened on.
   * @param x
   *          the PropertyChangeListener to remove.
   */
  public void removePropertyChangeListener(String propertyName,
      PropertyChangeListener x) {
    getPropertyChangeSupport().removePropertyChangeListener(propertyName,
        x);
  }

  /**
   * Reports a bound property update to any registered listeners. No event is
   * fired if old and new are equal and non-null.
   * 
   * @param propertyName
   *          the name of the property that changed.
   * @param oldValue
   *          the old value of the property.
   * @param newValue
   *          the new value of the property.
   */
  protected void firePropertyChange(String propertyName, Object oldValue,
      Object newValue) {
    getPropertyChangeSupport().firePropertyChange(propertyName, oldValue,
        newValue);
  }

  protected void firePropertyChange(String propertyName, boolean oldValue,
      boolean newValue) {
    getPropertyChangeSupport().firePropertyChange(propertyName, oldValue,
        newValue);
  }

  // --------------------------------------------------------------
  // STATIC METHODS
  // --------------------------------------------------------------

  // CONFIGURATION

  public static String getDefaultSavePresentationName() {
    return UIFactory.getResourceString("UIFactory.saveName");
  }

  public static String getDefaultSaveAsPresentationName() {
    return UIFactory.getResourceString("UIFactory.saveasName");
  }

  public static String getDefaultSaveAllPresentationName() {
    return UIFactory.getResourceString("UIFactory.saveallName");
  }

  // --------------------------------------------------------------
  // Specific SaveAction class --> which delegates
  // --------------------------------------------------------------
  class SaveAction extends JBAbstractAction {
    public SaveAction(String name, JBApplication appli) {
      super(name, appli);
    }

    public String getAccelerator(String name) {
      // Only "save" gets this accelerator. The other actions use the superclass default.
      if ("save".equals(name))
        return "C+S";
      return super.getAccelerator(name);
    }

    /**
     * The method in charge of applying the file operation.
     */
    public void actionPerformed(ActionEvent ae) {
      // Dispatch uses the action command. Any command other than the three names does nothing.
      String action = ae.getActionCommand();
      if ("save".equals(action)) {
        performSave();
      } else if ("saveas".equals(action)) {
        performSaveAs();
      } else if ("saveall".equals(action)) {
        performSaveAll();
      }
    }

    // The large icon of the action
    public Icon getLargeIcon(String name) {
      Icon icn = SaveManager.this.getLargeIcon(name);
      if (icn == null)
        icn = super.getLargeIcon(name);
      return icn;
    }

    // The small icon of the action
    public Icon getSmallIcon(String name) {
      Icon icn = SaveManager.this.getSmallIcon(name);
      if (icn == null)
        icn = super.getSmallIcon(name);
      return icn;
    }

    public String getToolTip(String name) {
      String str = SaveManager.this.getToolTip(name);
      // For example, an unknown name "x" asks the superclass for "xTip".
      if (str == null)
        str = super.getToolTip(name + "Tip");
      return str;
    }

  }
}
