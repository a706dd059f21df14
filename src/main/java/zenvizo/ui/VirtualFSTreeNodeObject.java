package zenvizo.ui;

import java.io.File;

/**
 * User object of the nodes of a VirtualFSTree: the path of an entry of a
 * virtual file system, such as an archive, given as a File.
 */
public class VirtualFSTreeNodeObject {

  File file;

  public VirtualFSTreeNodeObject(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  public String toString() {
    return file.getName();
  }
}
