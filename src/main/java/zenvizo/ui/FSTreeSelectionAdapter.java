package zenvizo.ui;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Enables a button while an FSTree has a selection; it may be added to the tree
 * itself or to its selection model. With fsNodesOnly, the selection must also
 * hold a file-system node (the top of an FSTree without root is none).
 */
public class FSTreeSelectionAdapter extends ListSelectionAdapter {

  boolean fsNodesOnly;

  public FSTreeSelectionAdapter(AbstractButton btn, boolean fsNodesOnly) {
    super(btn);
    this.fsNodesOnly = fsNodesOnly;
  }

  protected boolean getEnable(TreeSelectionEvent e) {
    Object src = e.getSource();
    TreeSelectionModel model = (src instanceof JTree) ? ((JTree) src).getSelectionModel() : (TreeSelectionModel) src;
    TreePath[] paths = model.getSelectionPaths();
    if (paths == null)
      return false;
    for (int i = 0; i < paths.length; i++)
      if (!fsNodesOnly || FSTree.getFSTreeNodeObject((DefaultMutableTreeNode) paths[i].getLastPathComponent()) != null)
        return true;
    return false;
  }
}
