package zenvizo.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import zenvizo.ui.util.UIFactory;

/**
 * An action that perform a default file chooser.
 * <p>
 * By default the directory choosed is <code>${user.dir}</code>.
 * 
 * @see zenvizo.ui.util.UIFactory
 */
public class BrowseAction implements ActionListener {

    private JFileChooser fc;
    
    String          className;
    String			title;
    static String[] defaultExtensions = { "class", "jar", "rar" };

	private JTextField targetFld;
	
	private boolean askConfirm;

	
    /**
     * Create the Browse action.
     */
	public BrowseAction(JTextField targetFld, JFileChooser fc) {
		this.targetFld = targetFld;
        className = getClass().getName();
        this.fc = fc;
	}
    
    /**
     * Create the Browse action.
     * @param targetFld a <code>JTextField</code> where to set file name choosen.
     */
    public BrowseAction(JTextField targetFld) {
      // Defaults: class, jar and rar filter, save dialog, files only.
      this(targetFld,defaultExtensions,null,JFileChooser.SAVE_DIALOG,JFileChooser.FILES_ONLY);
    }
	
    /**
     * Create the Browse action.
     * We use <code>JFileChooser.SAVE_DIALOG</code>.
     * 
     * @param targetFld a <code>JTextField</code> where to set file name choosen.
     * @param extensions array of extensions, <code>null</code> for no file filter.
     * @see JFileChooser#SAVE_DIALOG
     */
    public BrowseAction(JTextField targetFld, String[] extensions) {
      this(targetFld,extensions,null,JFileChooser.SAVE_DIALOG,JFileChooser.FILES_ONLY);
    }
	
	/**
	 * Create the Browse action.
	 * @param targetFld a <code>JTextField</code> where to set file name choosen.
	 * @param extensions array of extensions as {"html", "xml"}, <code>null</code> for no file filter.
	 * @param message the message to display in file chooser (optional).
	 * @param dlogType <code>JFileChooser.OPEN_DIALOG</code> and 
	 * <code>JFileChooser.SAVE_DIALOG</code> are recognized.
	 * @see JFileChooser#SAVE_DIALOG
	 * @see JFileChooser#OPEN_DIALOG
	 */
    public BrowseAction(JTextField targetFld, String[] extensions, String message, int dlogType) {
        this(targetFld,extensions,message,dlogType,JFileChooser.FILES_ONLY);
    }
	
	/**
	 * Create the Browse action.
	 * @param targetFld a <code>JTextField</code> where to set file name choosen.
	 * @param extensions array of extensions as {"html", "xml"}, <code>null</code> for no file filter.
	 * @param message the message to display in file chooser (optional).
	 * @param dlogType <code>JFileChooser.OPEN_DIALOG</code> and 
	 * <code>JFileChooser.SAVE_DIALOG</code> are recognized.
	 * @param selectionMode <code>JFileChooser.FILES_ONLY</code>,
	 * <code>JFileChooser.DIRECTORIES_ONLY</code> and
	 * <code>JFileChooser.FILES_AND_DIRECTORIES</code> are recognized.
	 * @see JFileChooser#FILES_ONLY
	 * @see JFileChooser#FILES_AND_DIRECTORIES
	 * @see JFileChooser#SAVE_DIALOG
	 * @see JFileChooser#OPEN_DIALOG
	 */
    public BrowseAction(JTextField targetFld, String[] extensions, String message, int dlogType, int selectionMode) {
		this.targetFld = targetFld;
        className = getClass().getName();
        fc = new JFileChooser();
        fc.setFileSelectionMode(selectionMode);
	     fc.setDialogType(dlogType);
	     try {
      	// Starts in the working directory. If that fails, the chooser keeps its own default
      	// directory.
      	fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
	     } catch(Exception ex) {}
	     // Leaves only the accept-all filter. It stays the only filter when extensions is null.
	     fc.resetChoosableFileFilters();
		if (extensions != null) {
        	if (message == null)
        		message = UIFactory.getResourceString("UIFactory.label026");
			fc.addChoosableFileFilter(new MultiFileFilter(extensions, message));
		}
        
        initSelectedFile();
	 }
	 
	 /**
	  * Seeds the chooser with the field's current text, or clears the selection when the field is
	  * empty. actionPerformed does not call it, so the dialog opens on the selection from the last
	  * call.
	  */
	 public void initSelectedFile() {
		 String current = targetFld.getText();
		 if (current != null && !current.equals("")) {
		 	fc.setSelectedFile(new File(current));
		 } else
		 	fc.setSelectedFile(null);
	}
	 
	/**
	 * Set the dialog title (default is <code>null</code>).
	 * 
	 * @see javax.swing.JFileChooser#setDialogTitle
	 */
	public void setDialogTitle(String t) {
		fc.setDialogTitle(t);
	}

	public void setFileSelectionMode(int i) {
		fc.setFileSelectionMode(i);
	}

	public void setDialogType(int i) {
		fc.setDialogType(i);
	}
	
	public void setCurrentDirectory(File dir) {
		fc.setCurrentDirectory(dir);
	}
	
	public void addChoosableFileFilter(FileFilter filter) {
		// Drops every filter added earlier, keeping the accept-all filter plus this one.
		fc.resetChoosableFileFilters();
		fc.addChoosableFileFilter(filter); 
	}
	
	public void setAskConfirm(boolean b) {
		askConfirm = b;
	}
	
	public boolean getAskConfirm() {
		return askConfirm;
	}
	
	/**
	 * Set the <code>JFileChooser</code>
 	 */
	public void setFileChooser(JFileChooser fc) {
		this.fc = fc;
	}
	
	/**
	 * Returns the <code>JFileChooser</code>
 	 */
	public JFileChooser getFileChooser() {
		return fc;
	}
	
	/**
	 * Set the <code>JTextField</code> associated to this action.
	 * The file selected in dialog will be displayed here.
 	 */
	public void setTargetField(JTextField fld) {
		this.targetFld = fld;
	}
	
	/**
	 * Returns the <code>JTextField</code> associated to this action.
 	 */
	public JTextField getTargetField() {
		return targetFld;
	}

	/**
	 * A null file leaves the field unchanged.
	 */
	public void setFieldText(File file) {
		if (file != null)
	        setFieldText(file.getAbsolutePath());
	}

	public void setFieldText(String str) {
		targetFld.setText(str);	
	}
	
	/**
	 * Executed by Swing; this method does the work. It
	 * displays the <code>JFileChooser</code> and sets the 
	 * selected file on target, asking to confirm a replace if required.
	 * 
	 * @see javax.swing.JFileChooser
	 */
    public void actionPerformed(ActionEvent evt) {
    
    	// The loop ends when b becomes true or on Cancel. Answering neither Yes nor Cancel in the
    	// confirmation reopens the chooser.
    	boolean b = false;
    	do {
	        if (fc.showDialog(UIFactory.GetParentComponent(targetFld),UIFactory.getResourceString("UIFactory.label018")) == 
	         	 JFileChooser.APPROVE_OPTION) {
	         	 File file = fc.getSelectedFile();
				// Asks only for an existing file or a non-empty directory. list() is null for
				// non-directories, and an empty directory is accepted without asking.
				if (getAskConfirm() && file.exists()
					&& (file.isFile() || (file.list() != null && file.list().length > 0))) {
					String[] mess=new String[2];	
		            
		            if (file.isDirectory()) {
						mess[0] = UIFactory.ParamString(UIFactory.getResourceString("UIFactory.label034"),file.getName());
						mess[1] = UIFactory.getResourceString("UIFactory.label035");
					} else {
						mess[0] = UIFactory.ParamString(UIFactory.getResourceString("UIFactory.label036"),file.getName());
						mess[1] = UIFactory.getResourceString("UIFactory.label037");
		            }

					// Yes accepts the file, Cancel leaves the field untouched, and any other
					// answer shows the chooser again.
					int ret = UIFactory.ConfirmReplace(targetFld, mess);
					if (ret == JOptionPane.YES_OPTION)
						b = true;
					else if (ret == JOptionPane.CANCEL_OPTION)
						return;
				} else
					b = true;
					
	            if (b)
		         	setFieldText(file);
		    } else
	         	b = true;
         } while(!b);
    }
}
