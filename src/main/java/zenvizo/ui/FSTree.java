/*
 * Shows a file system as a JTree whose directories are read from disk only when first expanded.
 * The constructor installs an icon renderer and a will-expand listener, then reinitTree builds the
 * top node and its first level through loadChildren. Expanding a node that has no children yet
 * calls loadChildren, which takes listFiles' filtered, sorted entries, and then tells the model
 * the node changed. Each child allows children only if it is a directory. Because the model asks
 * allowsChildren, a directory shows an expand handle before it is read.
 */
package zenvizo.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import zenvizo.ui.util.UIConstant;

/**
 * A tree of the file system, read from disk as its directories are expanded.
 * Each node holds an FSTreeNodeObject. With a null root the top level shows the
 * file-system roots.
 */
public class FSTree extends JTree {

  /**
   * Null means the top node lists File.listRoots instead of one directory.
   */
  protected File root;
  protected FileFilter filter;

  public FSTree(File root, FileFilter filter) {
    this.root = root;
    this.filter = filter;
    setShowsRootHandles(true);
    // Without a root the top node holds a null user object, so it is hidden.
    setRootVisible(root != null);
    setCellRenderer(new FSTreeRenderer());
    addTreeWillExpandListener(new TreeWillExpandListener() {
      public void treeWillExpand(TreeExpansionEvent e) {
        DefaultMutableTreeNode node = getTreeNode(e.getPath());
        // Only a node with no children is read, so expanding again adds no duplicates; an empty
        // directory is read again on each expansion.
        if (node.getChildCount() == 0) {
          // Children added straight to the node send no model events, so the tree is told here.
          loadChildren(node);
          ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
        }
      }
      public void treeWillCollapse(TreeExpansionEvent e) {
      }
    });
    // listFiles is called from here, so a subclass override runs before that subclass's own fields
    // are set.
    reinitTree();
  }

  /**
   * Reads the tree again from disk; only the first level is loaded until expanded.
   */
  public void reinitTree() {
    DefaultMutableTreeNode top = new DefaultMutableTreeNode(
        (root == null) ? null : new FSTreeNodeObject(root), true);
    // The first level is read before setModel, so the new model starts out filled.
    loadChildren(top);
    setModel(new DefaultTreeModel(top, true));
  }

  /**
   * Children of a node, directories first, then by name.
   */
  protected File[] listFiles(DefaultMutableTreeNode node) {
    // The roots list is not filtered; a directory's entries go through the filter.
    File[] files = (node.isRoot() && root == null) ? File.listRoots()
        : getFSTreeNodeObject(node).getFile().listFiles(filter);
    // File.listFiles gives null for a non-directory or a read error; an empty array keeps
    // loadChildren's loop simple.
    if (files == null)
      return new File[0];
    // Directories come before files, then full paths are compared ignoring case, so dir "b"
    // precedes file "a.txt", and "A.txt" precedes "b.txt".
    Arrays.sort(files, new Comparator() {
      public int compare(Object o1, Object o2) {
        File f1 = (File) o1, f2 = (File) o2;
        if (f1.isDirectory() != f2.isDirectory())
          return f1.isDirectory() ? -1 : 1;
        return f1.getPath().compareToIgnoreCase(f2.getPath());
      }
    });
    return files;
  }

  void loadChildren(DefaultMutableTreeNode node) {
    File[] files = listFiles(node);
    for (int i = 0; i < files.length; i++)
      node.add(new DefaultMutableTreeNode(new FSTreeNodeObject(files[i]), files[i].isDirectory()));
  }

  public static DefaultMutableTreeNode getTreeNode(TreePath path) {
    return (DefaultMutableTreeNode) path.getLastPathComponent();
  }

  /** null when the node holds no FSTreeNodeObject. */
  public static FSTreeNodeObject getFSTreeNodeObject(DefaultMutableTreeNode node) {
    if (node != null && node.getUserObject() instanceof FSTreeNodeObject)
      return (FSTreeNodeObject) node.getUserObject();
    return null;
  }

  static class FSTreeRenderer extends IconTreeRenderer {

    public ImageIcon getIcon(Object value, boolean expanded, boolean isSelected, boolean hasFocus) {
      // The top node of a tree without root holds no FSTreeNodeObject.
      FSTreeNodeObject fno = getFSTreeNodeObject((DefaultMutableTreeNode) value);
      if (fno == null)
        return UIConstant.compIcon;
      File f = fno.getFile();
      // A file without a parent, such as each entry of File.listRoots, gets the disk icon.
      if (f.getParentFile() == null)
        return UIConstant.diskIcon;
      if (f.isDirectory())
        return expanded ? UIConstant.dirExpIcon : UIConstant.dirIcon;
      return UIConstant.fileIcon;
    }
  }
}
