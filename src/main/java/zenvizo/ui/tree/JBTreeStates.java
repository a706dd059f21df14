package zenvizo.ui.tree;

import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Cette classe permet d'enregistrer les différents éléments du JTree (noeuds etendus, sélectionné, etc..) à un instant T pour pouvoir les restituer ultérieurement.
 */
public class JBTreeStates {
  private JBTreeList selection;
  JBTreeNodeState expanded;

  /**
   * l'instance à sauvegarder doit être passée en paramètre pour pouvoir effectuer l'analyse.
   * @param parent JBTreeView
   * l'instance de JBTreeView à sauvegarder
   */
  public JBTreeStates(JBTreeView parent)
  {
    JTree tree = parent.getTree();
    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();

    // The model's nodes must be DefaultMutableTreeNode instances holding JBTreeList user objects,
    // or the casts fail.
    expanded = __getExpandedStates(tree, model, model.getRoot());
    try {
      // With no selection, getSelectionPath returns null; the exception is caught and selection
      // stays null.
      selection = (JBTreeList)( (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
    } catch (Exception ex) {selection = null;}
  }

  /**
   * l'instance à restaurer doit être passée en paramètre pour pouvoir effectuer a remise en état.
   * ATTENTION : le DefaultTreeModel d'ou doit être originaire l'instance d'enregistrement doit être fourni afin d'être synchronisé
   * avec l'instance à rétablir
   * @param parent JBTreeView
   * l'instance de JBTreeView
   * @param model DefaultTreeModel
   */
  public void setStates(JBTreeView parent, DefaultTreeModel model)
  {
    JTree tree = parent.getTree();
    __setExpandedStates(tree, model, model.getRoot(), expanded);
    if (selection != null) { parent.setSelectionPath(selection); }
  }

  /**
   * A collapsed node is stored without children, so expansion below it is not kept.
   */
  public JBTreeNodeState __getExpandedStates(JTree tree, DefaultTreeModel model, Object node)
  {
    TreePath path;

    path = new TreePath(model.getPathToRoot((TreeNode) node));
    if (tree.isExpanded(path))
    {
      JBTreeNodeState states = new JBTreeNodeState(( (JBTreeList)( (DefaultMutableTreeNode)node).getUserObject()), true);
      for (int i = 0; i < model.getChildCount(node); i++) {
        states.add(__getExpandedStates(tree, model, model.getChild(node, i)));
      }
      return states;
    } else {
      return new JBTreeNodeState(( (JBTreeList) ( (DefaultMutableTreeNode) node).getUserObject()), false);
    }
  }

  private void __setExpandedStates(JTree tree, DefaultTreeModel model, Object node, JBTreeNodeState state)
  {
    TreePath path;
    if (state.isExpanded())
    {
      path = new TreePath(model.getPathToRoot((TreeNode) node));
      tree.expandPath(path);
      JBTreeList uData;
      DefaultMutableTreeNode cNode;
      int j = 0;
      for (int i = 0; i < model.getChildCount(node); i++) {
        cNode = (DefaultMutableTreeNode)model.getChild(node, i);
        uData = (JBTreeList)cNode.getUserObject();
        // Saved records are matched by equal top values, not position, so the new model may have
        // gained or lost children. The search resumes at the last matched record, so children
        // should keep their saved relative order.
        for (int k = j; k < state.count(); k++) {
          if (state.get(k).getData().getTop().equals(uData.getTop()))
          {
            j = k;
            __setExpandedStates(tree, model, cNode, state.get(k));
            break;
          }
        }
        // The saved selection is reselected by equal top, and only among children of expanded
        // nodes.
        if (selection != null && uData.getTop().equals(selection.getTop()))
        {
          tree.setSelectionPath(new TreePath(model.getPathToRoot(cNode)));
        }
      }
    }
  }

  private class JBTreeNodeState {
    JBTreeList data;
    ArrayList expanded;

    public JBTreeNodeState(JBTreeList data, boolean expanded) {
      this.data = data;
      if (expanded)
      { this.expanded = new ArrayList();}
      else
      { this.expanded = null; }
    }

    public JBTreeList getData() {
      return data;
    }

    public void add(JBTreeNodeState node)
    {
      // Only valid on expanded records; a collapsed record has no child list.
      this.expanded.add( node);
    }

    public int count()
    {
      if (expanded == null) {
        return 0;
      } else {
        return this.expanded.size();
      }
    }

    public JBTreeNodeState get(int i)
    {
      return (JBTreeNodeState)expanded.get(i);
    }

    public boolean isExpanded()
    {
      return (expanded != null);
    }
  }
}
