package zenvizo.ui;

import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class DebugPreferences extends GeneralPreferences
{

	/***************************************
	 * Constructs a new preferences dialog box
	 * with specified preferences model.
	 *
	 * @param model the preferences model
	 * @param f the parent
	 ***************************************
	 */

	public DebugPreferences(PrefsModel model, JFrame f)
	{
		// 256 is 0x100, the bit initTabbedPane tests for the debug tab.
		super(model, f, 256);
	}

	/***************************************
	 * Initializes the tabbed pane.
	 ***************************************
	 */

	protected void initTabbedPane(int what)
	{
		JTabbedPane tabs = getTabbedPane();
		if (tabs == null)
			return;
		// The debug tab is added only when bit 0x100 is set in what.
		if ((what & 0x100) != 0)
			tabs.addTab(getResourceString("title12"), null, new DebugPreferencesPanel(prefsModel));
	}

	/***************************************
	 * Applies changes when the OK button is
	 * pressed
	 *
	 * @return a boolean value
	 ***************************************
	 */

	public boolean applyChange()
	{
		// Copies every property into spModel only when something changed, then clears the flag so
		// a second OK copies nothing. Keys absent from prefsModel stay in spModel. Always returns
		// true.
		if (prefsModel.getChanged())
		{
			Enumeration enumer = prefsModel.propertyNames();
			String key;
			while (enumer.hasMoreElements())
			{
				key = (String)enumer.nextElement();
				spModel.setProperty(key,prefsModel.getProperty(key));
			}
			prefsModel.setChanged(false);
		}
		return true;
	}

}
