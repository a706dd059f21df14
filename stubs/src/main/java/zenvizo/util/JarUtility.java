// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JarUtility {

    /** Entry names of the archive. */
    public static ArrayList ListJar(String jarPath) throws IOException {
        ArrayList list = new ArrayList();
        try (ZipFile zip = new ZipFile(jarPath)) {
            for (Enumeration en = zip.entries(); en.hasMoreElements();)
                list.add(((ZipEntry) en.nextElement()).getName());
        }
        return list;
    }

    public static byte[] getContent(String jarPath, String entry) throws IOException {
        try (ZipFile zip = new ZipFile(jarPath)) {
            ZipEntry ze = zip.getEntry(entry);
            if (ze == null)
                throw new FileNotFoundException(entry + " in " + jarPath);
            InputStream in = zip.getInputStream(ze);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
