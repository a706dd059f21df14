package zenvizo.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import zenvizo.ui.util.UIFactory;

/**
 * Accepts directories only. The file choosers switch to directory selection
 * while this filter is the current one.
 */
public class DirectoryFileFilter extends FileFilter {

  public boolean accept(File f) {
    return f != null && f.isDirectory();
  }

  public String getDescription() {
    return UIFactory.getResourceString("UIFactory.labelDirectories");
  }
}
