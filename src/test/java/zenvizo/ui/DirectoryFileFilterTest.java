package zenvizo.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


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
}
