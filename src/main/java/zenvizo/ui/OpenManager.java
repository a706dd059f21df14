/*
 * Builds four Swing actions keyed "open", "new", "closew" and "closeall" that route menu or
 * toolbar clicks to the JBApplication given at construction. Each action's click runs a perform
 * method that asks the application whether the operation is allowed, runs it if so, then refreshes
 * all four actions. updateOpenActionState re-queries every can method and pushes the enabled flag
 * and display name into each action. Names, icons and tooltips come from UIFactory resources built
 * from the key. The public create and get methods let a subclass supply other actions, icons,
 * tooltips or names.
 */
package zenvizo.ui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import zenvizo.ui.util.UIFactory;

public class OpenManager {
	/**
	 * Every can and do method delegates here, so the application decides what is allowed and does
	 * the work.
	 */
	JBApplication application;

	private AbstractAction openAction;
	private AbstractAction newAction;
	private AbstractAction closeWindowAction;
	private AbstractAction closeAllAction;

	private transient PropertyChangeSupport change;

	/**
	 * The actions are built through the public create methods, so an override in a subclass
	 * decides what is stored; such an override runs before the subclass's own field initialisers.
	 */
	public OpenManager(JBApplication appli) {
		application = appli;
		openAction = createOpenDocumentAction(application);
		newAction = createNewDocumentAction(application);
		closeWindowAction = createCloseDocumentAction(application);
		closeAllAction = createCloseAllDocumentAction(application);
	}

	public AbstractAction createOpenDocumentAction(JBApplication appli) {
		return new OpenAction("open", appli);
	}

	public AbstractAction createNewDocumentAction(JBApplication appli) {
		return new OpenAction("new", appli);
	}

	public AbstractAction createCloseDocumentAction(JBApplication appli) {
		return new OpenAction("closew", appli);
	}

	public AbstractAction createCloseAllDocumentAction(JBApplication appli) {
		return new OpenAction("closeall", appli);
	}

	public AbstractAction getOpenDocumentAction() {
		return openAction;
	}

	public AbstractAction getNewDocumentAction() {
		return newAction;
	}

	public AbstractAction getCloseDocumentAction() {
		return closeWindowAction;
	}

	public AbstractAction getCloseAllDocumentAction() {
		return closeAllAction;
	}

	// Les callback des actions
	private void performOpenDocument() {
		// Checking again at click time guards against an action that was left enabled after the
		// application state changed.
		if (canOpenDocument()) {
			doOpenDocument();
		}
		// Runs whether or not the operation happened, so all four actions reflect the state left
		// by the click.
		updateOpenActionState();
	}

	private void performNewDocument() {
		if (canNewDocument()) {
			doNewDocument();
		}
		updateOpenActionState();
	}

	private void performCloseDocument() {
		if (canCloseDocument()) {
			doCloseDocument();
		}
		updateOpenActionState();
	}

	private void performCloseAllDocument() {
		if (canCloseAllDocument()) {
			doCloseAllDocument();
		}
		updateOpenActionState();
	}

	/**
	 * Sets one action's enabled flag and its display name, picked by the same key used to build
	 * it; an unknown key changes nothing. Exceptions from the action are swallowed so one failure
	 * does not stop the caller.
	 */
	public void enableAction(String key, boolean enabled) {
		String name;

		if ("open".equals(key)) {
			AbstractAction a = getOpenDocumentAction();
			if (enabled) {
				name = getOpenDocumentPresentationName();
			} else {
				// The disabled names fall back to the enabled ones, so the label stays the same
				// unless a subclass overrides a getDisabled method.
				name = getDisabledOpenDocumentPresentationName();
			}
			try {
				a.setEnabled(enabled);
				a.putValue(Action.NAME, name);
			} catch (Exception e) {
			}
			return;
		} else if ("new".equals(key)) {
			AbstractAction a = getNewDocumentAction();
			if (enabled) {
				name = getNewDocumentPresentationName();
			} else {
				name = getDisabledNewDocumentPresentationName();
			}
			try {
				a.setEnabled(enabled);
				a.putValue(Action.NAME, name);
			} catch (Exception e) {
			}
		} else if ("closew".equals(key)) {
			AbstractAction a = getCloseDocumentAction();
			if (enabled) {
				name = getCloseDocumentPresentationName();
			} else {
				name = getDisabledCloseDocumentPresentationName();
			}
			try {
				a.setEnabled(enabled);
				a.putValue(Action.NAME, name);
			} catch (Exception e) {
			}
		} else if ("closeall".equals(key)) {
			AbstractAction a = getCloseAllDocumentAction();
			if (enabled) {
				name = getCloseAllDocumentPresentationName();
			} else {
				name = getDisabledCloseAllDocumentPresentationName();
			}
			try {
				a.setEnabled(enabled);
				a.putValue(Action.NAME, name);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each key is refreshed in its own try block, so an exception from one application check still
	 * lets the other three be updated.
	 */
	public void updateOpenActionState() {
		try {
			enableAction("open", canOpenDocument());
		} catch (Exception ex) {
		}
		try {
			enableAction("new", canNewDocument());
		} catch (Exception ex) {
		}
		try {
			enableAction("closew", canCloseDocument());
		} catch (Exception ex) {
		}
		try {
			enableAction("closeall", canCloseAllDocument());
		} catch (Exception ex) {
		}
	}

	// ------------------------------------------------------
	// Conditions
	public boolean canOpenDocument() {
		return application.canOpenDocument();
	}

	public boolean canNewDocument() {
		return application.canNewDocument();
	}

	public boolean canCloseDocument() {
		return application.canCloseDocument();
	}

	public boolean canCloseAllDocument() {
		return application.canCloseAllDocument();
	}

	// ------------------------------------------------------
	// Actions
	public void doOpenDocument() {
		application.doOpenDocument();
	}

	public void doNewDocument() {
		application.doNewDocument();
	}

	public void doCloseDocument() {
		application.doCloseDocument();
	}

	public void doCloseAllDocument() {
		application.doCloseAllDocument();
	}

	// ***********************************************************
	// textes associes avec leurs antecedents
	public String getOpenDocumentPresentationName() {
		return getDefaultOpenDocumentPresentationName();
	}

	/**
	 * Returns the enabled name, so by default a disabled action keeps its label.
	 */
	public String getDisabledOpenDocumentPresentationName() {
		return getOpenDocumentPresentationName();
	}

	public String getNewDocumentPresentationName() {
		return getDefaultNewDocumentPresentationName();
	}

	public String getDisabledNewDocumentPresentationName() {
		return getNewDocumentPresentationName();
	}

	public String getCloseDocumentPresentationName() {
		return getDefaultCloseDocumentPresentationName();
	}

	public String getDisabledCloseDocumentPresentationName() {
		return getCloseDocumentPresentationName();
	}

	public String getCloseAllDocumentPresentationName() {
		return getDefaultCloseAllDocumentPresentationName();
	}

	public String getDisabledCloseAllDocumentPresentationName() {
		return getCloseAllDocumentPresentationName();
	}

	// =======================================
	// pour overriding dans un sous-classe
	// =======================================
	public Icon getSmallIcon(String key) {
		if ("open".equals(key) || "new".equals(key) || "closeall".equals(key) || "closew".equals(key)) {
			return UIFactory.getImageIcon(key + "16" + "Icon");
		}
		return null;
	}

	public Icon getLargeIcon(String key) {
		if ("open".equals(key) || "new".equals(key) || "closeall".equals(key) || "closew".equals(key)) {
			// Same scheme with the larger size, for example "closew" gives "closew24Icon".
			return UIFactory.getImageIcon(key + "24" + "Icon");
		}
		return null;
	}

	public String getToolTip(String key) {
		if ("open".equals(key) || "new".equals(key) || "closeall".equals(key) || "closew".equals(key)) {
			// For example "new" reads the resource "newTip".
			return UIFactory.getResourceString(key + "Tip");
		}
		return null;
	}

	// =======================================
	// ** Property Change
	private PropertyChangeSupport getPropertyChangeSupport() {
		// Created on first use; being transient, the field is null again after deserialization and
		// this getter rebuilds it.
		if (change == null) change = new PropertyChangeSupport(this);
		return change;
	}

	/**
	 * Listeners are registered for one property name and only hear changes fired under that name.
	 */
	public void addPropertyChangeListener(String prop, PropertyChangeListener x) {
		getPropertyChangeSupport().addPropertyChangeListener(prop, x);
	}

	public void removePropertyChangeListener(String prop, PropertyChangeListener x) {
		getPropertyChangeSupport().removePropertyChangeListener(prop, x);
	}

	protected void firePropertyChange(String key, Object old, Object value) {
		getPropertyChangeSupport().firePropertyChange(key, old, value);
	}

	protected void firePropertyChange(String key, boolean old, boolean value) {
		getPropertyChangeSupport().firePropertyChange(key, old, value);
	}

	// ***********************************************************
	// textes associes avec leurs antecedents
	public static String getDefaultOpenDocumentPresentationName() {
		// Resource keys carry the "UIFactory." prefix followed by the action key and "Name".
		return UIFactory.getResourceString("UIFactory.openName");
	}

	public static String getDefaultNewDocumentPresentationName() {
		return UIFactory.getResourceString("UIFactory.newName");
	}

	public static String getDefaultCloseDocumentPresentationName() {
		return UIFactory.getResourceString("UIFactory.closewName");
	}

	public static String getDefaultCloseAllDocumentPresentationName() {
		return UIFactory.getResourceString("UIFactory.closeallName");
	}

	// -----------------------------------------------------
	// Class Basic Actions
	class OpenAction extends JBAbstractAction {
		/**
		 * The key is handed to JBAbstractAction along with the application.
		 */
		public OpenAction(String key, JBApplication appli) {
			super(key, appli);
		}

		/**
		 * "closeall" has no shortcut here and gets whatever the superclass returns.
		 */
		public String getAccelerator(String key) {
			if ("open".equals(key)) {
				return "C+O";
			} else if ("new".equals(key)) {
				return "C+N";
			} else if ("closew".equals(key)) {
				return "C+F4";
			}
			return super.getAccelerator(key);
		}

		public void actionPerformed(ActionEvent ae) {
			// Dispatches on the event's action command, matching the same four keys; any other
			// command is ignored.
			String key = ae.getActionCommand();
			if ("open".equals(key)) {
				performOpenDocument();
			} else if ("new".equals(key)) {
				performNewDocument();
			} else if ("closew".equals(key)) {
				performCloseDocument();
			} else if ("closeall".equals(key)) {
				performCloseAllDocument();
			}
		}

		public Icon getLargeIcon(String key) {
			// The manager's icon wins; the superclass is asked only when the manager returns null.
			Icon icon = OpenManager.this.getLargeIcon(key);
			if (icon == null) {
				icon = super.getLargeIcon(key);
			}
			return icon;
		}

		public Icon getSmallIcon(String key) {
			Icon icon = OpenManager.this.getSmallIcon(key);
			if (icon == null) {
				icon = super.getSmallIcon(key);
			}
			return icon;
		}

		public String getToolTip(String key) {
			String tip = OpenManager.this.getToolTip(key);
			if (tip == null) {
				// Reached only for keys the manager does not know; the superclass is given the key
				// already suffixed with "Tip".
				tip = super.getToolTip(key + "Tip");
			}
			return tip;
		}
	}
}
