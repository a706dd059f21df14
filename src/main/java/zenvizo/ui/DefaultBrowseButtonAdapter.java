package zenvizo.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import zenvizo.ui.util.UIFactory;

/**
	Class to add to a button to add a default file or folder browsing 
	feature.
 */
public class DefaultBrowseButtonAdapter implements ActionListener
{
	static String[] defaultExtensions = {"class", "jar", "rar"};

	/** field to populate with selection */
	JTextField targetFld;
	
	/** Array of Strings representing possible extensions */
	String[] extensions; 

	/** Message to display in JFileChosser */
	String message; 
	
	/** Dialog type (Open and save) */
	int dlogType; 
	
	/** JFileChooser file selection mode */
	int selectionMode; 
	
	/** whether the "accept all" file filter is offered */
	boolean acceptAllFiles; 
	
	/** a shared single instance of JBFileChooser associated  with this adapter */
	JBFileChooser fileChooser;
	
	public DefaultBrowseButtonAdapter(JTextField targetFld, 
												       String[] extensions, 
												       String message, 
												       int dlogType,
												       int selectionMode, 
												       boolean acceptAllFiles
												       )
	{
		this.targetFld = targetFld;
		this.extensions = extensions;
		this.message = message;
		this.dlogType = dlogType;
		this.selectionMode = selectionMode;
		this.acceptAllFiles = acceptAllFiles;
	}
			
	/**
	 * The field always receives the absolute path.
	 */
	public void setFile(File f)
	{
		targetFld.setText(f.getAbsolutePath());
	}
	
	public void setFieldText(String str)
	{
		targetFld.setText(str);
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		chooseFile();
	}
  
	/** set JBFileChooser used by this adapter */
	public void setFileChooser( JBFileChooser fc )
	{
		fileChooser = fc;
	}
	
	public JBFileChooser getFileChooser()
	{
		// Created once and reused on every later click. It starts in the JVM working directory,
		// and a failure to set that directory is ignored.
		if( fileChooser == null )
		{
     	fileChooser = UIFactory.getJBFileChooser();
			try
			{
	    	fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
			}
			catch(Exception ex)
			{
			}
    }
    
		return fileChooser;		
	}
  
  void chooseFile()
  {
  	JBFileChooser fc = getFileChooser();
		fc.setFileSelectionMode(selectionMode);
		fc.setDialogType(dlogType);
		// The chooser can be shared through setFileChooser, so filters and selection from an
		// earlier use are reset each time.
		fc.resetChoosableFileFilters();
		if( selectionMode == JFileChooser.FILES_AND_DIRECTORIES || selectionMode == JFileChooser.DIRECTORIES_ONLY )
		 fc.setUseDirectoryFilter(true);
		if( extensions != null )
		 fc.addChoosableFileFilter(new MultiFileFilter(extensions, message));
		fc.setAcceptAllFileFilterUsed(acceptAllFiles);
		// Cleared first so an empty field does not offer the previous pick.
		fc.setSelectedFile(null);
		String current = targetFld.getText();
		if( current != null && !current.equals("") )
		{
			try
     	{
     		fc.setSelectedFile(new File(current));
  		}
  		catch(Exception ex)
  		{
  		}
  	}
  	// Cancel or close leaves the field unchanged.
  	fc.setApproveButtonText(UIFactory.getResourceString("UIFactory.label027"));
  	int ret = fc.showDialog(null, null);
  	fc.setApproveButtonText(null);
  	if( ret == JFileChooser.APPROVE_OPTION )
  	 setFile(fc.getSelectedFile());
  }
}
