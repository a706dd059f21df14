package zenvizo.ui;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree shaped like a file system over a virtual source; its nodes hold
 * VirtualFSTreeNodeObjects.
 */
public class VirtualFSTree extends JTree {

  public static DefaultMutableTreeNode getTreeNode(TreePath path) {
    return FSTree.getTreeNode(path);
  }

  /** null when the node holds no VirtualFSTreeNodeObject. */
  public static VirtualFSTreeNodeObject getVirtualFSTreeNodeObject(DefaultMutableTreeNode node) {
    if (node != null && node.getUserObject() instanceof VirtualFSTreeNodeObject)
      return (VirtualFSTreeNodeObject) node.getUserObject();
    return null;
  }
}
