package zenvizo.adt;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 *  <p> Accepts directories and files whose name ends with one of the
 *  accepted extensions ("all" alone accepts every file).
 *
 */


public class ExtensionFilter implements FileFilter {
  ArrayList acceptedFiles = new ArrayList();


  public ExtensionFilter(){
    this(new ArrayList());
  }

  public ExtensionFilter(ArrayList filterList){
    acceptedFiles = filterList;
  }

  /**
   * Missing or null files are rejected; any existing directory is accepted.
   */
  public boolean accept(File f){
    if(f == null || f.exists() == false)
      return false;

    String n = f.getName().toLowerCase();

    if(f.isDirectory())
      return true;

    // "all" accepts every file only when it is the single entry.
    if( (acceptedFiles.size() == 1) && (acceptedFiles.get(0).toString().equals("all")) )
      return true;

    // The name is lower-cased but the entries are not, so entries must be lower case to match. An
    // empty list accepts directories only.
    for(int i=0; i < acceptedFiles.size(); i ++) 
      if( n.endsWith(String.valueOf(acceptedFiles.get(i))) )
	return true;
     
    return false;
  }

  //--------------------
  //  initialisations
  //--------------------

  public void setAcceptedFiles(ArrayList list){
    acceptedFiles = list;
  }

  public ArrayList getAcceptedFiles(){
    return acceptedFiles;
  }


}//end class
