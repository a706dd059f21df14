// Replacement written for this project for the maker's library.
package zenvizo.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import zenvizo.util.ProgressModel;

/** Applies an update archive to an installation: each entry replaces the file of the same path. */
public class ZenvizoUpdate {

    /**
     * @param home the installation, null for zenvizo.home
     * @param backupDir where replaced files are kept, null for home/tmp/backup-time
     * @param backup keep the replaced files
     * @return true when every entry was installed
     */
    public boolean processUpdate(String zipPath, String home, String backupDir, boolean backup, PrintStream log, ProgressModel pm) throws Exception {
        File root = new File(home != null ? home : System.getProperty("zenvizo.home")).getCanonicalFile();
        File save = new File(backupDir != null ? backupDir : root + File.separator + "tmp" + File.separator + "backup-" + System.currentTimeMillis());
        try (ZipFile zip = new ZipFile(zipPath)) {
            log.println("Update " + zipPath + " -> " + root);
            pm.setIndeterminate(false);
            pm.setMaximum(zip.size());
            int n = 0;
            for (Enumeration en = zip.entries(); en.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) en.nextElement();
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.toPath().startsWith(root.toPath()))
                    throw new IOException("Entry outside the installation: " + entry.getName());
                pm.setString(entry.getName());
                pm.setValue(++n);
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (backup && target.isFile()) {
                    File old = new File(save, entry.getName());
                    old.getParentFile().mkdirs();
                    Files.copy(target.toPath(), old.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    log.println("  saved    " + entry.getName());
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                log.println("  updated  " + entry.getName());
            }
            log.println(n + " entries installed" + (backup && save.exists() ? ", replaced files kept in " + save : ""));
        }
        return true;
    }
}
