/*
 * Checks DirectoryFileFilter against a real folder and file, and FileListRenderer's label text for
 * a few paths. It uses a TemporaryFolder that JUnit deletes after each test.
 */
package zenvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryFileFilterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void acceptsDirectoriesAndRefusesPlainFiles() throws Exception {
    assertTrue(new DirectoryFileFilter().accept(tmp.newFolder("dir")));
    assertFalse(new DirectoryFileFilter().accept(tmp.newFile("plain.txt")));
  }

  @Test
  public void listedNamesKeepTheirDotsUnlessExtensionsAreHidden() throws Exception {
    // A folder name containing dots keeps them in full with this renderer.
    assertEquals("jdk1.8.0", text(new FileListRenderer(true), tmp.newFolder("jdk1.8.0")));
    // This renderer is given the temporary root path. The file A.java is shown without its
    // extension, and the root itself is shown as empty text.
    FileListRenderer noExt = new FileListRenderer(false, tmp.getRoot().getAbsolutePath(), false);
    assertEquals("A", text(noExt, tmp.newFile("A.java")));
    assertEquals("", text(noExt, tmp.getRoot()));
  }

  /**
   * Renders the value as an unselected, unfocused list cell at index 0 and reads the label text.
   * The cast expects the renderer to return a JLabel.
   */
  String text(FileListRenderer r, Object value) {
    return ((JLabel) r.getListCellRendererComponent(new JList(), value, 0, false, false)).getText();
  }
}
