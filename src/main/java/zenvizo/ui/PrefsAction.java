/*
 * Handles the preferences commands: showing the preferences view, loading a PrefsModel from a
 * properties file and saving the current one. actionPerformed chooses the branch from the action
 * command, or from the action's name when the event has none. Loading and saving both use the
 * application's shared file chooser and reset its filters first, so filters from earlier uses
 * don't carry over.
 */
package zenvizo.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;

import zenvizo.ui.util.UIFactory;

public class PrefsAction extends JBAbstractAction {

	public static final String SHOW_PREFS_CMD = "prefs";
	public static final String OPEN_PREFS_CMD = "openprefs";
	public static final String SAVE_PREFS_CMD = "saveprefs";

	/** Initial directory */
	File initialDirectory;

	/**
	 *  Constructor
	 * @param name String
	 * @param tool JBToolAppli
	 * @param directory File
	 */
	public PrefsAction(String name, JBToolAppli tool, File directory) {
		super(name, tool);

		initialDirectory = directory;
	}

    /**
     * Main processing method for the Action object
     * @param ae Action event
     */
    public void actionPerformed(ActionEvent ae) {

		String cmd = ae.getActionCommand();

		// Without a command, the name given at construction decides the branch, so one class can
		// serve each of the three commands.
		if (cmd == null) {
			cmd = (String)getValue(Action.NAME);
		}

		if (OPEN_PREFS_CMD.equals(cmd)) {
			PrefsModel model = null;
			try {
				// A null result means the dialog was cancelled or reading failed, and in that case
				// the application keeps its current model.
				model = (PrefsModel)loadPrefs();
				if (model != null) {
					getAppli().setPrefsModel(model);
				}
			}
			catch (ClassCastException ex) {
			}
		}
		else if (SAVE_PREFS_CMD.equals(cmd)) {
			savePrefs(getAppli().getPrefsModel());
		}
		else {
			// Any command other than open or save, including SHOW_PREFS_CMD, is passed on to
			// showPrefs.
			getAppli().showPrefs(cmd);
		}
    }

    /**
     * Load prefs
     * @return Object
     */
    protected Object loadPrefs() {
		JBFileChooser fileChooser = getAppli().getSharedFileChooser();
		fileChooser.resetChoosableFileFilters();
		fileChooser.setFileFilter(new SimpleFilter("properties", "Properties files"));

		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		Component comp = UIFactory.GetParentComponent((Component)getAppli());
		if (fileChooser.showOpenDialog(comp) == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			try {
				return new PrefsModel(file, null, (String[])null);
			}
			catch (Exception e) {
				UIFactory.AlertBox(comp,
						"Error",
						"Error while reading file:" + e.getMessage());
			}
		}

		return null;
	}

    /**
     * Save prefs
     * @param toSave PrefsModel
     * @return boolean
     */
    protected boolean savePrefs(PrefsModel toSave) {
		JBFileChooser fileChooser = getAppli().getSharedFileChooser();
		fileChooser.resetChoosableFileFilters();
		fileChooser.setFileFilter(new SimpleFilter("properties", "Properties files"));

		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		// Preselecting the model's own file puts its current location in the save dialog.
		if (toSave.getPropertiesFile() != null)
			fileChooser.setSelectedFile(toSave.getPropertiesFile());
		Component comp = UIFactory.GetParentComponent((Component)getAppli());
		if (fileChooser.showSaveDialog(comp) == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			// Names without the extension get it appended, so "mine" becomes "mine.properties" and
			// "mine.txt" becomes "mine.txt.properties".
			if (!file.getName().endsWith(".properties"))
				file = new File(file.getParentFile(), file.getName() + ".properties");
			try {
				return PrefsModel.store(toSave.getProperties(), null, file);
			}
			catch (Exception e) {
				UIFactory.AlertBox(comp,
						"Error",
						"Error while writing file:" + e.getMessage());
			}
		}
        // False on cancel or when the file could not be written.
        return false;
	}
}
