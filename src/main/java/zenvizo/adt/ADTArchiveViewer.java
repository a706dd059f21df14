/*
 * ArchiveViewer subclass that passes the file to its parent and supplies ADTGeneralViewer
 * instances whenever an internal viewer is requested.
 */
package zenvizo.adt;

import java.awt.Component;
import java.io.File;

import zenvizo.ui.ArchiveViewer;
import zenvizo.ui.GeneralViewer;

/** 
 * ADT implementation of ArchiveViewer.
 */

public class ADTArchiveViewer extends ArchiveViewer {

  public ADTArchiveViewer(File file) {
    super(file);
  }

  public GeneralViewer getInternalViewer (Component comp, boolean modal) {
    return new ADTGeneralViewer(comp, modal);
  }

}
