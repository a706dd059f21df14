/*
 * Wraps a File and classifies it by name when it is built: a name ending in ".class" is read with
 * ClassFileUtility to get its package and package-qualified class name, and a name ending in
 * ".java" is marked as Java source. Archive detection is lazy. The first isArchive() call runs
 * parseArchive, which reads an archive-like name as a jar stream. The result is cached after that
 * call.
 */
package zenvizo.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import zenvizo.util.ClassFileUtility;

public class JBFile extends File {
  private boolean archiveParsed = false;
  private boolean isClass = false;
  private boolean isArchive = false;
  private boolean isJavaSrc = false;
  private String className;
  private String pkgName;

  /**
   * Creates a zenviZo File using the input java.io.File
   */
  public JBFile(File file) {
    // Delegates through the absolute path, so the copy runs the same initialize() as the other
    // constructors.
    this(file.getAbsolutePath());
  }

  public JBFile(File parent, String child) {
    super(parent, child);

    initialize();
  }

  public JBFile(String pathname) {
    super(pathname);

    initialize();
  }

  public JBFile(String parent, String child) {
    super(parent, child);

    initialize();
  }

  /**
   * Resets the class flag, class name and package to false and "", then sets them again from the
   * name. It can be called again, but it never clears the Java-source flag.
   */
  public void initialize() {
    setIsClass(false);
    setClassName("");
    setPackage("");

    String fname = getName();
    String lowerName = fname.toLowerCase();

    // The extension test is case-insensitive, but the class name is cut from the original-case
    // name. Cutting six characters works because ".class" has the same length in any case.
    if (lowerName.endsWith(".class")) {
      try {
        ClassFileUtility cfu = new ClassFileUtility(this);

        String packagePath = cfu.getPackage();

        // Set only after getPackage() returns, so if ClassFileUtility throws first, the file stays
        // a non-class with empty names.
        setIsClass(true);
        setPackage(packagePath);

        // For "Foo.class" in package "a.b" this gives "a.b.Foo". With an empty package it gives
        // just "Foo".
        if (!packagePath.equals(""))
          setClassName(packagePath + "." + fname.substring(0, fname.length() - 6));
        else
          setClassName(fname.substring(0, fname.length() - 6));
      } catch (Throwable t) {
      }
    }
    else if (lowerName.endsWith(".java")) {
      setIsJavaSource(true);
    }
  }

  public void setIsJavaSource(boolean value) {
    isJavaSrc = value;
  }

  public boolean isJavaSource() {
    return isJavaSrc;
  }

  public void setIsClass(boolean value) {
    isClass = value;
  }

  public boolean isClass() {
    return isClass;
  }

  public void setPackage(String packageName) {
    pkgName = packageName;
  }

  public String getPackage() {
    return pkgName;
  }

  public void setClassName(String name) {
    className = name;
  }

  public String getClassName() {
    return className;
  }

  public boolean isZenvizoClass() {
    boolean result = false;

    try {
      // The catch covers a null package, which setPackage(null) can leave in place.
      result = (isClass() && getPackage().startsWith("zenvizo."));
    } catch (Exception ex) {
    }

    return result;
  }

  public void setIsArchive(boolean value) {
    isArchive = value;
  }

  public boolean isArchive() {
    // A value given earlier through setIsArchive is overwritten by this first parse.
    if (!archiveParsed)
      parseArchive();

    return isArchive;
  }

  private void parseArchive() {
    String lowerName = getName().toLowerCase();
    if (lowerName.endsWith(".jar") || // Java Archive
        lowerName.endsWith(".zip") || // PKZip compatible format
        lowerName.endsWith(".rar") || // WinRAR compatible format
        lowerName.endsWith(".ear") || // Enterprise Archive
        lowerName.endsWith(".war")) { // Web ARchive
      JarEntry entry = null;
      JarInputStream jin = null;
      FileInputStream fis = null;

      try {
        fis = new FileInputStream(this);
        jin = new JarInputStream(fis);
        entry = jin.getNextJarEntry();
      } catch (FileNotFoundException fnfe) {
      } catch (IOException ioe) {
      }

      // Counts as an archive only if at least one entry could be read. If the file can't be opened
      // or read, entry stays null and the result is false.
      setIsArchive(entry != null);

      entry = null;

      if (jin != null)
        try {
          jin.close();
        } catch (IOException ioe) {
        }
      if (fis != null)
        try {
          fis.close();
        } catch (IOException ioe) {
        }
    }
    else
      setIsArchive(false);

    // Set on every path, including failures, so the file is never read twice.
    archiveParsed = true;
  }
}
