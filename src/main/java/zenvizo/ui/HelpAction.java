/*
 * Opens JavaHelp for the application's helpset in response to two commands. "help" shows help for
 * the event's source, and "helptrack" lets the user pick a component before its help is shown.
 * Both build the HelpSet through getHelpSet, make a broker from it, and pass the event to a CSH
 * helper that is created on first use and then kept. Nothing happens when the application has no
 * helpset name; any failure is reported in an alert box.
 */
package zenvizo.ui;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JComponent;

import zenvizo.ui.util.UIFactory;

/** 
 * Action displaying the application help.
 *
 */

public class HelpAction extends JBAbstractAction {

	// For F1 help
	private CSH.DisplayHelpAfterTracking fDisplayHelpAfterTracking;
	/**
	 * Created once with the first broker and reused for later "help" commands.
	 */
	private CSH.DisplayHelpFromSource fDisplayHelp;
	JComponent parent;

	public HelpAction(String name, JBToolAppli appli, JComponent parent) {
		super(name, appli);
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		if (cmd.equals("help")) {
			if (getAppli().getHelpsetName() != null) {
				try {
					HelpSet hs = getHelpSet(getAppli().getHelpsetName());
					HelpBroker hb = hs.createHelpBroker();
					if (fDisplayHelp == null)
						fDisplayHelp = new CSH.DisplayHelpFromSource(hb);
					fDisplayHelp.actionPerformed(ae);
				} catch (Exception ex) {
					// The alert is parented on the application object, which this cast requires to
					// be a JComponent.
					UIFactory.AlertBox((JComponent) getAppli(), UIFactory
							.getResourceString("UIFactory.error"), UIFactory
							.getResourceString("UIFactory.error003"));
				}
			}
		} else if (cmd.equals("helptrack")) {
			if (getAppli().getHelpsetName() != null) {
				try {
					HelpSet hs = getHelpSet(getAppli().getHelpsetName());
					HelpBroker hb = hs.createHelpBroker();
					if (fDisplayHelpAfterTracking == null)
						fDisplayHelpAfterTracking = new CSH.DisplayHelpAfterTracking(
								hb);
					fDisplayHelpAfterTracking.actionPerformed(ae);
				} catch (Exception ex) {
					UIFactory.AlertBox((JComponent) getAppli(), UIFactory
							.getResourceString("UIFactory.error"), UIFactory
							.getResourceString("UIFactory.error003"));
				}
			}
		}
	
	}

	/**
	 * A factory method to create a HelpSet from the HelpSet file name.
	 */
	public javax.help.HelpSet getHelpSet(String helpsetfile)
			throws HelpSetException {
		ClassLoader cl = this.getClass().getClassLoader();
		// Searches for the helpset name through this class's loader; the HelpSet is then built
		// from that URL with a null class loader.
		java.net.URL hsURL = HelpSet.findHelpSet(cl, helpsetfile);
		return new HelpSet(null, hsURL);
	}

}
