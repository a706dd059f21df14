/*
 * Draws content tree nodes with an icon and a path tooltip. The root shows the model's name and
 * type icon, or its folder name when there is no model. Children of the root get project icons,
 * deeper nodes get archive or file-type icons, and missing files get a bad-file icon. Tooltips for
 * files under the temporary jar directory come from findFileInUserlib, which maps them back under
 * the nearest ancestor node outside that directory.
 */
package zenvizo.adt;

import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Renderer of <a href="JarContentTree.html"><code>JarContentTree</code></a> with displaying tooltip
 */


public class JarContentTreeCellRenderer extends ContentTreeCellRenderer{
  static ImageIcon projectIcon = ObjectContentPanel.getImageIcon("projectIcon");
  static ImageIcon projectExpIcon = ObjectContentPanel.getImageIcon("projectExpIcon");
  static  ImageIcon packageIcon = ObjectContentPanel.getImageIcon("packageIcon");
  static  ImageIcon packageExpIcon = ObjectContentPanel.getImageIcon("packageExpIcon");

  static ImageIcon fileJarIcon = ObjectContentPanel.getImageIcon("fileJarIcon");


  ObjectModel objModel;

  public JarContentTreeCellRenderer(ObjectModel obj){
    super(obj);
    objModel = obj;
  }


  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
      boolean leaf, int row, boolean hasFocus)
  {
    ContentTreeNode node = (ContentTreeNode)value;
    File file = node.getFile() ;
    ImageIcon icn = null;

    if( node.equals(tree.getModel().getRoot()) ) {
      if(objModel != null) {
	setText(objModel.getAdtName());
	setIcon(ADTUtility.adtObjectIcons[objModel.getType()]);
      }
      else {
	setText(file.getName());
	setIcon( expanded?UIConstant.dirExpIcon:UIConstant.dirIcon);
      }
    }
    else {

      if(file != null && file.exists() ) {
	if(node.getParent() == node.getRoot()) {
	  if(expanded)
	    icn = projectExpIcon;
	  else
	    icn = projectIcon;
	}
	else {
	  String nm = file.getName().toUpperCase();
	  // Extensions are matched on the upper-cased name, so x.Jar, x.EAR and x.rar all get the jar
	  // icon.
	  if(nm.endsWith(".JAR") || nm.endsWith(".EAR") || nm.endsWith(".RAR") )
	    icn = UIConstant.fileJarIcon;
	  else if(nm.endsWith(".ZIP"))
	    icn = UIConstant.fileZipIcon;
	  else
	    icn = UIFactory.GetFileIcon(file, expanded);
	}
      }else
	icn = UIConstant.badfileIcon;

      setText(file.getName());
      setIcon(icn);

    }

    // file is read here for every node, so each node is expected to carry a file.
    if(file.exists()) {
      String tt = findFileInUserlib(file, node);
      setToolTipText(tt);
    }else
      setToolTipText(file.getAbsolutePath()+"   (doesn't exist)");

    setFont( tree.getFont() );
    setForeground( sel?UIManager.getColor("Tree.selectionForeground"):UIManager.getColor("Tree.textForeground") );
    setBackground( sel?UIManager.getColor("Tree.selectionBackground"):tree.getBackground() );

    selected = sel;

    return this;

  }

  public String findFileInUserlib(File file, ContentTreeNode node) {
    StringBuffer buff = new StringBuffer("<html><code>");
    String path = null;
    String filePath = file.getAbsolutePath();
    String tmpPath = ADTUtility.GetTmpJarDir().getAbsolutePath();
    
    // Example: with tmpPath /t and file /t/lib-a/x.jar/com/A.class, path becomes x.jar/com/A.class
    // after the first folder is dropped. If the walk then stops at a node for /app/lib, the
    // tooltip is /app/lib/x.jar/com/A.class followed by the full temporary path. A path with no
    // further separator keeps its whole remainder, since indexOf gives -1.
    if(filePath.startsWith(tmpPath)){
      path = filePath.substring(tmpPath.length()+1);
      int idx = path.indexOf(File.separator);
      path = path.substring(idx+1);

      ContentTreeNode nd = node;
      // Climbs until it reaches a node whose file lies outside the temporary directory, a node
      // without a file, or the top of the tree.
      while(nd != null && nd.getFile() != null && nd.getFile().getAbsolutePath().startsWith(tmpPath) )
	nd = (ContentTreeNode)nd.getParent();

      if(nd != null && nd.getFile() != null )
	buff.append(nd.getFile().getAbsolutePath()).append(File.separator).append(path).append("<br> (").append(filePath).append(")");
      else
	buff.append(path);

    }else
      buff.append(filePath);

    buff.append("</code></html>");

    return buff.toString();
  }

} // end class
