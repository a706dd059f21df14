package zenvizo.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JTextField;

/**
 * This action is bound to the "..." button. Displays the list directory chooser dialog
 * and fills the field with the selected directory name when appropriate
 */
 
 public class ListDirectoryAction implements ActionListener {
	
    /**
     * Created on first use by getListDirectoryChooser and reused for later clicks.
     */
    private ListDirectoryChooser dc;

    String className = null;
    JTextField targetFld;
    File rootDir;
	
    /**
     * Constructor
     * @param fld : The field to fill with the chosen directory
     * @param rootDir : The root directory of the chooser
     */
    public ListDirectoryAction(JTextField fld, File rootDir) {
	targetFld = fld;
	this.rootDir = rootDir;
	className = getClass().getName();
    }
	
    /**
     * Shows the dialog and handles the event.
     */
    public void actionPerformed(ActionEvent evt) {
	// With no target field there is nothing to fill.
	if (targetFld == null) return;
	ListDirectoryChooser dc = getListDirectoryChooser();
	String dir = targetFld.getText();
	// The field holds only a name (see below), so it is resolved against rootDir.
	if (dir != null && !dir.equals("")) dc.setDirectory(new File(rootDir, dir));
	dc.setVisible(true);
	if (dc.isValidated()) {
	    File d = dc.getDirectory();
	    // Only the last path element is written back, not the full path.
	    if (d != null) targetFld.setText(d.getName());
	}
    }
	
    /**
     * Associate this action to an other JTextField
     */
    public void setTargetField(JTextField fld) {
	targetFld = fld;
    }
	
    /**
     * Gets the textfield associated with this action
     */
    public JTextField getTargetField() { return targetFld; }
	
    /**
     * Gets the dialog, creating it on first use
     */
    public ListDirectoryChooser getListDirectoryChooser() {
	// Built with no owner and with the rootDir given at construction. Later target changes reuse
	// it.
	if (dc == null)  dc = new ListDirectoryChooser(null, rootDir, true);
	return dc;
    }
}
