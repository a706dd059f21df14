package zenvizo.ui;

import java.io.File;

/**
 * User object of the nodes of an FSTree: the file it stands for.
 */
public class FSTreeNodeObject {

  File file;

  FSTreeNodeObject(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  /** The file name; a file-system root, which has none, shows its path. */
  public String toString() {
    String name = file.getName();
    return (name.length() > 0) ? name : file.getPath();
  }
}
