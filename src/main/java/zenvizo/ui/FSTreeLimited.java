package zenvizo.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An FSTree whose first level holds only the given files; the levels below are
 * read from disk as usual.
 */
public class FSTreeLimited extends FSTree {

  File[] files;

  public FSTreeLimited(File root, File[] files, FileFilter filter, boolean rootVisible) {
    super(root, filter);
    this.files = files;
    reinitTree();
    setRootVisible(rootVisible);
  }

  protected File[] listFiles(DefaultMutableTreeNode node) {
    if (!node.isRoot() || files == null)
      return super.listFiles(node);
    ArrayList list = new ArrayList();
    for (int i = 0; i < files.length; i++)
      if (filter == null || filter.accept(files[i]))
        list.add(files[i]);
    return (File[]) list.toArray(new File[list.size()]);
  }
}
