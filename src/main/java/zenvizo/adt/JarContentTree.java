package zenvizo.adt;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.tree.TreeCellRenderer;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.editor.UserLibModel;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;

/**
 *  A concrete implementation of the ContentTree which is able to 
 *  expand jar, zip,... files into a temporary folder and then import
 *  them in a tree.
 */



public class JarContentTree extends ContentTree {

  public JarContentTree(ObjectModel model, File dir, ArrayList fileList, FileFilter filter){
    super(model, dir, fileList, filter);
  }

  public JarContentTree(String sName, File dir, ArrayList fileList, FileFilter filter){
    super(sName, dir, fileList, filter);
  }


  protected TreeCellRenderer getTreeCellRenderer(ObjectModel objModel) {
    return new JarContentTreeCellRenderer(objModel);
  }


  /**
   * Initialize selected files in the tree (directories are added first)
   *
   * @param files files to add to the tree
   */
  public void initSelectedFiles(File[] files) {

    ((ContentTreeModel)getModel()).removeAll();

    if(files  == null)
      return;

    // Directories are added before files, so the folder node of each jar exists when addJarToTree
    // looks it up with getNode.
    Arrays.sort(files);

    ArrayList fileList = new ArrayList();
    ArrayList dirList = new ArrayList();

    // Paths that do not exist fall into the file list.
    for(int i=0; i < files.length; i++) 
      if( files[i].exists() && !files[i].isFile() ) 
	dirList.add(files[i]);
      else
	fileList.add(files[i]);

    for(int i=0; i < dirList.size(); i++) 
      ((ContentTreeModel)getModel()).addFile((File)dirList.get(i));

    for(int i=0; i < fileList.size(); i++) {
      File f = (File)fileList.get(i);
      String nm = f.getName().toUpperCase();
      // The name is upper-cased so the extension test ignores case.
      if(nm.endsWith(".JAR") || nm.endsWith(".ZIP"))
	addJarToTree(f);
      else
	((ContentTreeModel)getModel()).addFile(f);
    }

  }

  /**
   * adds a jar file to the tree, explodes and places .class files in a structure that mirrors the .jar file in the tree
   *
   * @param jarFile the jar file to be added to the tree
   */
  public void addJarToTree(File jarFile) {
    ArrayList jarList = new ArrayList();


    String s="";
    int indice=0;
    // Joins the path segments after the last "userlib" or "lib" marker with "-". For example,
    // tokens a, userlib, x, y.jar give s = "x-y.jar" and tmp = <tmpdir>/x-y.jar/y.jar. With no
    // marker, or a marker at index 0, s stays empty.
    String[] path = UIFactory.tokenize(jarFile.toString(), File.separator);
    for(int i = 0; i < path.length; i++) {
      if(getObjectModel() instanceof UserLibModel){
	if(path[i].equals("userlib"))
	  indice = i;
      }else if(getObjectModel() instanceof ApplicationModel){
	if(path[i].equals("lib"))
	  indice = i;
      }

      if(indice==0)
	continue;
      if(i>indice) {
	if(i==path.length-1)
	  s = s + path[i];
	else
	  s = s + path[i] + "-";
      }
    }

    String tmp = String.valueOf(ADTUtility.GetTmpJarDir())+File.separator+s+File.separator+jarFile.getName();

    File file = new File(tmp);
    try {
      if(!file.exists())
	file.mkdir();

      if(jarFile.getName().toUpperCase().endsWith(".ZIP")) {
	ADTUtility.ExplodeZip(jarFile, new File(tmp));
      }else {
	ADTUtility.ExplodeJar(jarFile, new File(tmp));
      }

      jarList = FileUtility.GetFileListFromDir( file, true );
      // the folder the jar was exploded into is the jar's own node
      jarList.add(0, file);

      for(int j=0; j < jarList.size(); j ++) {
	File parent = ((File)jarList.get(j)).getParentFile().getParentFile();
	// The exploded folder, whose grandparent is the temp jar root, is inserted at index 0 under the
	// node of the jar's own folder. Its entries go under their parent's node.
	if(String.valueOf(parent).equals(String.valueOf(ADTUtility.GetTmpJarDir()))) {
	  parent = jarFile.getParentFile();
	  ContentTreeNode node = getNode(parent);
	  if(node != null) {
	    String str =  String.valueOf(parent)+File.separator+((File)jarList.get(j)).getName();
	    ContentTreeNode jarNode = new ContentTreeNode((File)jarList.get(j));
	    ((ContentTreeModel)getModel()).insertNodeInto(jarNode, node, 0);
	  }
	}else {
	  parent = ((File)jarList.get(j)).getParentFile();
	  ContentTreeNode node = getNode(parent);
	  if(node != null) {
	    String str =  String.valueOf(parent)+File.separator+((File)jarList.get(j)).getName();
	    ((ContentTreeModel)getModel()).addFile(node, new File(str));
	  }
	}
      }

    } catch(Exception e) {
      // On failure the error is shown, and any nodes already added stay in the tree.
      UIFactory.showError(this, ADT.getResourceString("error089"), e);
    }

  }



  public void propertyChange(PropertyChangeEvent evt) {

  }

  // ---------------------
  // ACTION
  // ---------------------

  public void addFiles(ArrayList fileList){
    // A null list is ignored; jar and zip files are exploded as in initSelectedFiles.
    if(fileList == null)
      return;

    for(int i=0; i < fileList.size(); i++) {
      File f = (File)fileList.get(i);
      String nm = f.getName().toUpperCase();

      if(nm.endsWith(".JAR") || nm.endsWith(".ZIP"))
	addJarToTree(f);
      else
	((ContentTreeModel)getModel()).addFile(f);
    }
  }



}//end class
