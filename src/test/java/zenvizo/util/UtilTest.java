/*
 * Holds unrelated utility checks: JBGetopt parsing and usage text, a Cipher round trip, and
 * FileUtility copying and deleting real directories inside a TemporaryFolder.
 */
package zenvizo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JBGetopt getopt() {
        JBGetopt getopt = new JBGetopt("builder");
        getopt.setUsage(new String[] { "Usage : %program-name% [-w dir]" });
        // The d and laf options used below come from these two helper calls, not from addToken.
        JBGetopt.addPropFileOptions(getopt);
        JBGetopt.addLookAndFeelOptions(getopt);
        getopt.addToken("w", "workingDir", 1, 1);
        getopt.addToken("x", "extra", 1, 0);
        return getopt;
    }

    @Test
    public void getoptReadsValuesFlagsAndOptionalValue() {
        JBGetopt getopt = getopt();
        // x takes no value, and d is followed here by another option, so it is present without a
        // value. The second parse shows d taking debug.txt when a plain argument follows.
        getopt.parseArgs(new String[] { "-w", "work", "-x", "-d", "-laf", "tiny" });
        assertEquals("work", getopt.getValue("w"));
        assertEquals("tiny", getopt.getValue("laf"));
        assertTrue(getopt.isPresent("x"));
        assertTrue(getopt.isPresent("d"));
        assertNull(getopt.getValue("d"));
        assertFalse(getopt.isPresent("p"));
        // The placeholder %program-name% is replaced by the name given to the constructor.
        assertEquals("Usage : builder [-w dir]", getopt.getUsage());

        getopt = getopt();
        getopt.parseArgs(new String[] { "-d", "debug.txt" });
        assertEquals("debug.txt", getopt.getValue("d"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void getoptRefusesUnknownOption() {
        getopt().parseArgs(new String[] { "-nope" });
    }

    @Test
    public void cipherRoundTrip() {
        // The é checks that characters beyond ASCII survive the round trip.
        String enc = Cipher.crypt("ADT", "s3cret é");
        assertNotEquals("s3cret é", enc);
        assertEquals("s3cret é", Cipher.decrypt("ADT", enc));
    }

    @Test
    public void copyDirCopiesIntoTheParent() throws Exception {
        File src = tmp.newFolder("src");
        Files.write(new File(tmp.newFolder("src", "sub"), "a.txt").toPath(), "hello".getBytes("UTF-8"));
        // The source folder is copied under its own name inside the destination, so the result is
        // dest/src rather than dest.
        File dest = FileUtility.CopyDir(src, new File(tmp.getRoot(), "dest"), true, true);
        assertEquals(new File(tmp.getRoot(), "dest/src"), dest);
        assertEquals("hello", new String(FileUtility.ReadFile(new File(dest, "sub/a.txt")), "UTF-8"));
    }

    @Test
    public void deleteDirectoryEmptiesIt() throws Exception {
        File dir = tmp.newFolder("dir");
        Files.write(new File(tmp.newFolder("dir", "sub"), "a.txt").toPath(), "hello".getBytes("UTF-8"));
        // The directory's contents are removed but the directory itself remains.
        assertTrue(FileUtility.DeleteDirectory(dir));
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
    }
}
