// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import zenvizo.convert.JavaXML;
import zenvizo.convert.XMLJava;
import zenvizo.server.deploy.DeployDescriptor;

public class FileUtility {

    public static JavaXML jxml = new JavaXML();

    /** Copies src into destParent/src.getName() and returns the new directory. */
    public static File CopyDir(File src, File destParent, boolean overwrite, boolean recursive) throws IOException {
        return CopyDirContent(src, new File(destParent, src.getName()), overwrite, recursive);
    }

    public static File CopyDirContent(File src, File dest, boolean overwrite, boolean recursive) throws IOException {
        File[] files = src.listFiles();
        if (files == null)
            throw new IOException("Not a directory: " + src);
        dest.mkdirs();
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory())
                CopyFile(files[i], dest, overwrite);
            else if (recursive)
                CopyDir(files[i], dest, overwrite, true);
        }
        return dest;
    }

    public static File CopyFile(File src, File dest) throws IOException {
        return CopyFile(src, dest, true);
    }

    /** dest is a directory to copy into, or the target file itself. */
    public static File CopyFile(File src, File dest, boolean overwrite) throws FileExistsException, IOException {
        File target = dest.isDirectory() ? new File(dest, src.getName()) : dest;
        // A file copied onto itself is already in place.
        if (target.getAbsoluteFile().equals(src.getAbsoluteFile()))
            return target;
        if (!overwrite && target.exists())
            throw new FileExistsException(target.getPath());
        if (target.getParentFile() != null)
            target.getParentFile().mkdirs();
        Files.copy(src.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    /** Empties the directory and keeps it. */
    public static boolean DeleteDirectory(File dir) {
        return DeleteDirectory(dir, false);
    }

    public static boolean DeleteDirectory(File dir, boolean removeDir) {
        boolean ok = true;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory() && !Files.isSymbolicLink(files[i].toPath()))
                ok &= DeleteDirectory(files[i], true);
            else
                ok &= files[i].delete();
        }
        return removeDir ? dir.delete() && ok : ok;
    }

    public static boolean DeleteFile(File file) {
        return file.delete();
    }

    public static boolean DeleteFile(File file, boolean onExit) {
        boolean ok = file.delete();
        if (!ok && onExit)
            file.deleteOnExit();
        return ok;
    }

    /** Removes the directory with its content. */
    public static boolean RemoveDirectory(File dir) {
        return RemoveDirectory(dir, false, true);
    }

    /** Without recursive, only an empty directory is removed. */
    public static boolean RemoveDirectory(File dir, boolean keepDir, boolean recursive) {
        return recursive ? DeleteDirectory(dir, !keepDir) : keepDir || dir.delete();
    }

    /** Directories first, then files, each by name. */
    public static File[] SortedListFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return new File[0];
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        return files;
    }

    /** Files and directories under dir, each directory before its content. */
    public static ArrayList GetFileListFromDir(File dir, boolean recursive) throws IOException {
        if (!dir.isDirectory())
            throw new IOException("Not a directory: " + dir);
        File[] files = SortedListFiles(dir);
        ArrayList list = new ArrayList();
        for (int i = 0; i < files.length; i++) {
            list.add(files[i]);
            if (recursive && files[i].isDirectory())
                list.addAll(GetFileListFromDir(files[i], true));
        }
        return list;
    }

    /** Files only. */
    public static ArrayList listFiles(String dir, boolean recursive) throws IOException {
        ArrayList list = GetFileListFromDir(new File(dir), recursive);
        list.removeIf(f -> ((File) f).isDirectory());
        return list;
    }

    public static byte[] ReadFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public static File WriteFile(File file, byte[] content) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null)
            file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    public static File WriteFile(File file, String content) throws IOException {
        return WriteFile(file, content.getBytes(StandardCharsets.UTF_8));
    }

    public static File WriteFile(File file, String content, boolean overwrite) throws FileExistsException, IOException {
        if (!overwrite && file.exists())
            throw new FileExistsException(file.getPath());
        return WriteFile(file, content);
    }

    public static Object ReadFromXml(File file) throws Exception {
        return new XMLJava().convert(new String(ReadFile(file), StandardCharsets.UTF_8), null);
    }

    public static File WriteToXml(File file, Object bean) throws Exception {
        return WriteToXml(file, bean, true);
    }

    public static File WriteToXml(File file, Object bean, boolean overwrite) throws Exception {
        return WriteFile(file, (String) new JavaXML().convert(bean), overwrite);
    }

    /** Standard descriptor: no class attribute, and the DOCTYPE line after the XML declaration. */
    public static File WriteToStdXml(File file, Object bean, boolean overwrite) throws Exception {
        JavaXML conv = new JavaXML();
        conv.setFormat("class-comments=false");
        String xml = (String) conv.convert(bean);
        String docType = DeployDescriptor.getDocType(bean);
        if (docType != null) {
            int i = xml.indexOf("?>") + 2;
            xml = xml.substring(0, i) + "\n" + docType + xml.substring(i);
        }
        return WriteFile(file, xml, overwrite);
    }

    public static Object ReadSerialized(File file) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
