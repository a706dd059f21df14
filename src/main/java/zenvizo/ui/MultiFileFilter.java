/*
 * Filters a Swing file chooser by a set of file-name endings, matched without regard to case.
 * Extensions are stored lowercase with a leading dot. Directories are always shown, and a filter
 * with no extension array accepts every file.
 */
package zenvizo.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MultiFileFilter extends FileFilter
{
  private String description = null;
  private String[] extension = null;
  
  public MultiFileFilter(String[] ext, String desc)
  {
    description = desc;
    setExtension(ext);
  }

  public boolean accept(File f)
  {
    if (f == null)
      return false;
      
    if (f.isDirectory())
      return true;
      
    String[] ext = getExtension();
    if (ext == null)
      return true;
      
    // Example: with "TXT" stored as ".txt", "Notes.Txt" is accepted because the name is lowercased
    // before the suffix test.
    for (int i=0; i<extension.length; i++)
    {
      if (extension[i] == null)
        continue;
        
      if (f.getName().toLowerCase().endsWith(extension[i]))
        return true;
    }
    return false;
  }

    public String getExtension(int i) {
	try {
	    return extension[i];
	} catch (ArrayIndexOutOfBoundsException ex) {
	    return null;
	}
    }

    public void setExtension(int i, String ext) {
	try {
	    String x = ext.toLowerCase();
	    if (!x.startsWith("."))
		x = "." + x;
	    extension[i] = x;
	} catch (ArrayIndexOutOfBoundsException ex) {
	    // extension[i] is out of range, do nothing...
	}
    }

  public String [] getExtension()
  {
    return extension;
  }
  
  public void setExtension(String [] ext)
  {
    // A null array leaves the current extensions in place.
    if (ext == null)
      return;
    int len = ext.length;
    extension = new String[len];
	
    for (int i=0; i<len; i++)
	{
	    String x = ext[i].toLowerCase();
	    if (!x.startsWith("."))
		x = "." + x;
	    extension[i] = x;
	}
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public void setDescription(String desc)
  {
    description = desc;
  }
}
