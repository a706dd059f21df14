package zenvizo.adt.version;

import java.io.File;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import zenvizo.adt.ADTGeneralTreeRenderer;
import zenvizo.adt.ADTTools;
import zenvizo.convert.XMLJava;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;
import zenvizo.util.JarVersionBean;
import zenvizo.util.ZenvizoVersionBean;
import zenvizo.util.PackageVersionBean;
import zenvizo.util.VersionBean;

/**
 * A Tree For ADT
 *
 */
@ClassVersion(date="10/01/2008",reason="Begin : new class")
public class VersionTree extends JTree {
  /**
   * Constructor
   * @param jvb the versions
   */
  public VersionTree(ZenvizoVersionBean jvb) {
    initTree(jvb);
  }
  /**
   * Constructor
   * @param xmlFile xml's file
   * @throws Exception
   */
  public VersionTree(File xmlFile) throws Exception {
    // The file's root object must be a ZenvizoVersionBean, otherwise the cast throws
    // ClassCastException.
    ZenvizoVersionBean jvb = (ZenvizoVersionBean)FileUtility.ReadFromXml(xmlFile);
    initTree(jvb);
  }
  /**
   * Constructor
   * @param xml versions in xml format
   * @throws Exception
   */
  public VersionTree(String xml) throws Exception {
    XMLJava conv = new XMLJava();
    ZenvizoVersionBean jvb = (ZenvizoVersionBean)conv.convert(xml, null);
    initTree(jvb);
  }
  /**
   * initTree
   */
  private void initTree(ZenvizoVersionBean jvb) {
    // JTree is not registered with the tooltip manager by default, so without this the renderer's
    // tooltips would not appear.
    ToolTipManager.sharedInstance().registerComponent(this);
    setRootVisible(true);
    setShowsRootHandles(true);
    setCellRenderer(getRenderer());
    setRowHeight(22);
    this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    buildTree(jvb);
  }
  /**
   * @return the renderer
   * return new ADTGeneralTreeRenderer()
   */
  public TreeCellRenderer getRenderer() {
    return new ADTGeneralTreeRenderer();
  }
  /**
   * Refresh rootNode
   */
  public void buildTree(VersionBean vb) {
    // A null bean leaves the current model in place.
    if(vb == null) return;
    DefaultMutableTreeNode rootNode = buildTreeNode(vb);
    DefaultTreeModel model = new DefaultTreeModel(rootNode);
    setModel(model);
    // open tree
    this.expandPath(ADTTools.getTreePath(rootNode));
  }
  /**
   * buildTreeNode
   * @param vb VersionBean
   * @return DefaultMutableTreeNode
   */
  DefaultMutableTreeNode buildTreeNode(VersionBean vb) {
    // The bean itself is the node's user object, and the renderer receives it. The chain runs from
    // Zenvizo to jars to packages to classes. Any other bean type, or a null child array, becomes a
    // leaf.
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(vb);
    VersionBean[] versionBeans = null;
    if(vb instanceof ZenvizoVersionBean) {
      versionBeans = ((ZenvizoVersionBean)vb).getJarVersion();      
    }
    else if(vb instanceof JarVersionBean) {
      versionBeans = ((JarVersionBean)vb).getPackageVersion();
    }
    else if(vb instanceof PackageVersionBean) {
      versionBeans = ((PackageVersionBean)vb).getClassVersion();
    }
    if(versionBeans != null) {
      for(int i=0; i<versionBeans.length; i++) {
        DefaultMutableTreeNode newNode = buildTreeNode(versionBeans[i]);
        node.add(newNode);
      }
    }
    return node;
  }
}
