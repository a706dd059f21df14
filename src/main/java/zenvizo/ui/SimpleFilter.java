package zenvizo.ui;

/**
 * A MultiFileFilter for a single extension: files with it, and directories.
 */
public class SimpleFilter extends MultiFileFilter {

  public SimpleFilter(String ext, String description) {
    super(new String[] {ext}, description);
  }
}
