package zenvizo.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryFileFilterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void acceptsDirectories() throws Exception {
    assertTrue(new DirectoryFileFilter().accept(tmp.newFolder("dir")));
  }

  @Test
  public void refusesPlainFiles() throws Exception {
    File f = tmp.newFile("plain.txt");
    assertFalse(new DirectoryFileFilter().accept(f));
  }
}
