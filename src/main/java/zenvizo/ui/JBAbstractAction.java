package zenvizo.ui;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Base action that fills its properties from resource lookups keyed on the action name. The
 * constructor builds keys from the name: for "open" it reads "UIFactory.openName",
 * "UIFactory.openTip" and the "open16Icon" and "open24Icon" images. Subclasses override
 * getAccelerator, getPressedIcon or getSelectedIcon to supply more. These hooks run during
 * construction, before any subclass fields are set.
 */
@SuppressWarnings("serial")
public abstract class JBAbstractAction extends AbstractAction {

	/**
	 * Large icon for larger buttons.
	 */
	public static final String LARGE_ICON = "LargeIcon";

	/**
	 * Icon when the buttons is pressed.
	 */
	public static final String PRESSED_ICON = "PressedIcon";

	/**
	 * Icon for a selected toggle buttons.
	 */
	public static final String SELECTED_ICON = "SelectedIcon";

	private JBToolAppli appli;

	public JBAbstractAction(String name, JBToolAppli appli) {
		super(name);
		this.appli = appli;
		// The raw name stays the action command even when a localized display name replaces NAME.
		putValue(Action.ACTION_COMMAND_KEY, name);

		putValue(Action.NAME, getDisplayName(name));
		putValue(Action.SMALL_ICON, getSmallIcon(name));
		putValue(LARGE_ICON, getLargeIcon(name));
		putValue(PRESSED_ICON, getPressedIcon(name));
		putValue(SELECTED_ICON, getSelectedIcon(name));
		putValue(Action.SHORT_DESCRIPTION, getToolTip(name));

		String accelerator = getAccelerator(name);
		// Only subclasses that return an accelerator get a key binding, since the base
		// getAccelerator returns null.
		if (accelerator != null) {
			putValue(Action.ACCELERATOR_KEY, getKeyStroke(accelerator));
			putValue("keyBinding", accelerator);
		}
	}

	public JBToolAppli getAppli() {
		return appli;
	}

	public String getDisplayName(String key) {
		String dn = getResourceString(key + "Name");
		// Falls back to the raw key when no display name resource exists or it is empty.
		if (!UIFactory.isEmptyString(dn)) return dn;
		return key;
	}

	public String getToolTip(String key) {
		return getResourceString(key + "Tip");
	}

	public Icon getSmallIcon(String key) {
		Icon icn = getImageIcon(key + "16" + "Icon");
		// A blank 16-pixel icon replaces a missing one so that items stay aligned; large icons
		// have no such fallback.
		if (icn == null) icn = UIConstant.blank16Icon;
		return icn;
	}

	public Icon getLargeIcon(String key) {
		return getImageIcon(key + "24" + "Icon");
	}

	public Icon getPressedIcon(String key) {
		return null;
	}

	public Icon getSelectedIcon(String key) {
		return null;
	}

	private KeyStroke getKeyStroke(String accelerator) {
		return UIFactory.parseKeyStroke(accelerator);
	}

	public String getAccelerator(String key) {
		return null;
	}

	public String getResourceString(String k) {
		return UIFactory.getResourceString("UIFactory." + k);
	}

	public ImageIcon getImageIcon(String k) {
		return UIConstant.IconResLoader.getImageIcon(k);
	}
}
