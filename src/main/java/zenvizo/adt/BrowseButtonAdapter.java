package zenvizo.adt;

import javax.swing.JTextField;

import zenvizo.ui.DefaultBrowseButtonAdapter;
import zenvizo.ui.JBFileChooser;

/**
 * Browse adapter whose chooser comes from the ADT instance instead of being created per field, so
 * every browse button uses that same chooser.
 */
public class BrowseButtonAdapter extends DefaultBrowseButtonAdapter {

	/**
	 * Link a field to a file selection component.
	 * <p>
	 * @param targetFld text field holding the selected path
	 * @param extensions file filter 
	 * @param message dialog message
	 * @param dlogType type of dialog
	 * @param selectionMode Type of files to be displayed
	 * @param acceptAllFiles if "true" offers as choice "All Files" on top of the filter specified above
	 */
	public BrowseButtonAdapter( JTextField targetFld, 
						String[] extensions,
						String message,
						int dlogType,
						int selectionMode,
						boolean acceptAllFiles) {
		super(targetFld,
			extensions,
			message,
			dlogType,
			selectionMode,
			acceptAllFiles);
	}

	public JBFileChooser getFileChooser() {
		return ADT.GetInstance().getSharedFileChooser();
	}
}
