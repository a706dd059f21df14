/*
 * Builds a sorted tree of the packages and classes reachable from a class path by scanning
 * directories and JAR files, and fills it lazily. The constructor fixes the class loader, the
 * class path and the modifier mask. The first call that needs the tree runs initMaps, which
 * records top-level names and, in flpMap, which class path entries hold each name. getClassMap
 * then rescans only those entries for one package: processClassName loads matching classes without
 * initializing them, isEligible screens them, and they hang into packMap as Class leaves beside
 * nested maps for sub-packages. The two showTree methods print that tree and pull in class maps on
 * demand.
 */
package zenvizo.ui.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import zenvizo.ui.ClassTreeFilter;

/**
 * Utility class to obtain available packages/classes.
 */
public class ListClassUtility implements FileFilter {

  /**
   * path.separator splits class path strings and joins the entries that buildClassMap assembles;
   * file.separator splits directory-relative paths.
   */
  private static final String pathSep = System.getProperty("path.separator");
  private static final String fileSep = System.getProperty("file.separator");
  private static final String classExt = ".class";
  /**
   * Key used in place of a package name for the default package, both in packMap and in flpMap.
   */
  private static final String nopackage = "_NOPKG_";
  /**
   * Aliases of java.lang.reflect.Modifier bits. A class is kept only when its modifiers share at
   * least one bit with the configured mask, so ALL admits public, protected, private and interface
   * types.
   */
  public static final int INTERFACE = Modifier.INTERFACE;
  public static final int PUBLIC = Modifier.PUBLIC;
  public static final int PROTECTED = Modifier.PROTECTED;
  public static final int PRIVATE = Modifier.PRIVATE;
  public static final int ALL = PUBLIC | PROTECTED | PRIVATE | INTERFACE;
  /**
   * One comparator instance orders every map in the tree and is shared by all instances.
   */
  private static ClassComparator comparator
                              = new ClassComparator(true);

  /**
   * Regex that matches one file separator when relative paths are turned into dotted names. The
   * default matches a single backslash; on other systems the constructor replaces it with the
   * separator itself, which is a plain regex literal.
   */
  private String fileRegex = "\\\\";
  /**
   * Root of the tree: nested maps keyed by package part, with Class values keyed by class file
   * name including ".class", e.g. java -> util -> "List.class" -> List. It stays null until
   * initMaps runs.
   */
  private TreeMap packMap;
  /**
   * Maps each top-level package name, or the no-package key, to the class path directories and JAR
   * files that hold it, each listed once, so buildClassMap scans only those.
   */
  private HashMap flpMap;
  private ClassLoader loader;
  /**
   * Class path string that every scan tokenizes.
   */
  private String cp;
  /**
   * Modifier mask tested in isEligible.
   */
  private int modifiers;
  // when set to true, only include classes exposing at least
  // one bean property (interfaces are always included)
  private boolean  beansOnly;
  /**
   * Filters that must all accept a class before it enters the tree; null means no filtering.
   */
  private ClassTreeFilter[] classTreeFilters;

  /**
   * Uses the context class loader, a public/protected/interface mask, no bean filtering and a
   * class path derived from the loader.
   */
  public ListClassUtility() {
    this(null);
  }

  public ListClassUtility(ClassLoader classLoader) {
    this(classLoader, PUBLIC | PROTECTED | INTERFACE, null);
  }

  public ListClassUtility(ClassLoader classLoader, int mods) {
    this(classLoader, mods, null);
  }

  public ListClassUtility(ClassLoader classLoader, int mods,
                          String classpath) {
    this(classLoader, mods, false, classpath);
  }

  public ListClassUtility(ClassLoader classLoader, int mods,
                          boolean onlyBeans, String classpath) {
    // On a backslash separator the default regex stays, because a bare backslash is not a valid
    // pattern.
    if (!"\\".equals(fileSep)) {
      fileRegex = fileSep;
    }
    if (classLoader != null) {
      loader = classLoader;
    } else {
      loader = Thread.currentThread().getContextClassLoader();
    }
    if (classpath != null) {
      cp = classpath;
    } else {
      // The derived path is prefixed with the boot class path when that property exists, so
      // platform classes are scanned first. A trailing separator is added before joining, e.g.
      // "a.jar" and cp become "a.jar", separator, cp.
      cp = UIFactory.ClassPathFromClassLoader(loader, true);
      // we add system classes to the class path.
      String bcp = System.getProperty("sun.boot.class.path");
      if (bcp != null) {
        if (!bcp.endsWith(File.pathSeparator)) {
          bcp = bcp + File.pathSeparator;
        }
        cp = bcp + cp;
      }
    }
    modifiers = mods;
    beansOnly = onlyBeans;
  }

  /**
   * Copies the current filters into an array one longer and appends the new one, keeping earlier
   * filters first. Filters act only when classes are loaded, so classes already in the tree are
   * unaffected.
   */
  public void addClassTreeFilter(ClassTreeFilter filter) {
    ClassTreeFilter[] filters;

    if (classTreeFilters == null) {
      filters = new ClassTreeFilter[1];
    } else {
      filters = new ClassTreeFilter[classTreeFilters.length+1];
      System.arraycopy(classTreeFilters, 0, filters, 0,
                       classTreeFilters.length);
    }
    filters[filters.length-1] = filter;
    setClassTreeFilter(filters);
  }

  /**
   * Stores the caller's array itself, so later changes to that array alter eligibility checks.
   */
  public void setClassTreeFilter(ClassTreeFilter[] f) {
    classTreeFilters = f;
  }

  public ClassTreeFilter[] getClassTreeFilter() {
    return classTreeFilters;
  }

  /**
   * Runs once. The first call scans every existing class path entry, treating directories by their
   * relative paths and anything else as a JAR; an entry that cannot be read as a JAR is skipped.
   * Later calls return the cached map.
   */
  private TreeMap initMaps() {

    if (packMap == null) {
      packMap = new TreeMap(comparator);
      flpMap = new HashMap();

      StringTokenizer tokens = new StringTokenizer(cp, pathSep);
      while (tokens.hasMoreTokens()) {
        String tok = tokens.nextToken();
        File file = new File(tok).getAbsoluteFile();
        if (file.exists()) {
          if (file.isDirectory()) {
            // len skips the directory path plus one separator, so child paths become relative
            // names like "java".
            getSubPackageFromDirectory(file,
                                       file.getAbsolutePath().length()+1);
          } else {
            try {
              getSubPackageFromJar(file);
            } catch (Exception ex) {
              // do nothing
            }
          }
        }
      }
    }

    return packMap;
  }

  /**
   * Looks only at the direct children of a class path root. A child directory counts when
   * isPackageDirectory finds a class file somewhere below it; its name gets an empty placeholder
   * map inside the no-package map, and the root is added to flpMap under that name. A child class
   * file belongs to the default package and is loaded right away.
   */
  private void getSubPackageFromDirectory(File directory, int len) {
    String fkey = null;

    TreeMap tmap = (TreeMap)packMap.get(nopackage);
    if (tmap == null) {
      tmap = new TreeMap(comparator);
      packMap.put(nopackage, tmap);
    }

    File[] files = directory.listFiles(this);
    for (int j=0;j<files.length;j++) {
      File file = files[j];
      if (file.exists()) {
        String pkg = null;
        fkey = null;
        String filePath = file.getPath();
        String entryName = filePath.substring(len, filePath.length());
        if (file.isDirectory()) {
          if (isPackageDirectory(file)) {
            int idx = entryName.indexOf(fileSep);
            if (idx >= 0) {
              pkg = entryName.substring(0, idx);
            } else {
              pkg = entryName;
            }
            fkey = pkg;
          }
        } else { // .class
          if (file.getName().endsWith(classExt)) {
            fkey = nopackage;
            pkg = nopackage;
          }
        }

        // A package name not yet in the no-package map gets an empty placeholder map, while
        // default-package class files go to processClassName instead.
        if ((pkg!=null) && (tmap.get(pkg) == null)) {
          if (pkg.equals(nopackage)) {
            processClassName(entryName, fileSep);
          } else {
            tmap.put(pkg, new TreeMap(comparator));
          }
        }

        // Remembers which root holds this name; the contains check keeps each root once even when
        // many children map to the same key.
        if (fkey != null) {
          ArrayList lst = (ArrayList)flpMap.get(fkey);
          if (lst == null) {
            lst = new ArrayList();
            lst.add(directory);
            flpMap.put(fkey, lst);
          } else {
            if (!lst.contains(directory)) {
              lst.add(directory);
            }
          }
        }


      } // file.exists()
    } // end of for
  }

  /**
   * Does the same bookkeeping as the directory scan, but over every ".class" entry of the archive.
   * The part before the first "/" names the top-level package. Entries without "/" are
   * default-package classes, loaded unless the archive is one of the two JAR files named below.
   */
  private void getSubPackageFromJar(File jarFile) throws Exception
  {
    TreeMap tmap = (TreeMap)packMap.get(nopackage);
    if (tmap == null) {
      tmap = new TreeMap(comparator);
      packMap.put(nopackage, tmap);
    }

    InputStream is = new BufferedInputStream(new FileInputStream(jarFile));
    JarInputStream jis;
    try {
      // If the stream is not a readable JAR, the file stream is closed here before the exception
      // reaches initMaps, which ignores it; otherwise the finally block closes the JAR stream and
      // with it the file stream.
      jis = new JarInputStream(is);
    } catch (Exception ex) {
      is.close();
      throw ex;
    }
    JarEntry entry;

    try {
      while ((entry = jis.getNextJarEntry()) != null) {
        // A failure on one entry is swallowed so the rest of the archive is still read.
        try {
          String entryName = entry.getName();
          if (!entryName.endsWith(classExt)) {
            continue;
          }
          int idx = entryName.indexOf("/");
          String pkg = null;
          String fkey = null;
          if (idx >= 0) {
            pkg = entryName.substring(0, idx);
            fkey = pkg;
          } else {
            fkey = nopackage;
            pkg = nopackage;
          }

          if ((pkg!=null) && (tmap.get(pkg) == null)) {
            if (pkg.equals(nopackage)) {
              if (!jarFile.getName().equals("zenvizo-connector.jar") &&
                  !jarFile.getName().equals("zenvizo-license.jar")) {
                processClassName(entryName, "/");
              }
            } else {
              tmap.put(pkg, new TreeMap(comparator));
            }
          }

          ArrayList lst = (ArrayList)flpMap.get(fkey);
          if (lst == null) {
            lst = new ArrayList();
            lst.add(jarFile);
            flpMap.put(fkey, lst);
          } else {
            if (!lst.contains(jarFile)) {
              lst.add(jarFile);
            }
          }
        } catch (Exception ex) {
           // Do nothing
        }

      } // end of while
    } finally {
      jis.close();
    }
  }

  /**
   * Triggers the initial scan on first use; the result is the live tree, not a copy.
   */
  public TreeMap getPackageMap() {
    if (packMap == null) {
      initMaps();
    }
    return packMap;
  }

  /**
   * Walks the tree one dotted part at a time, e.g. "java.util" reads packMap["java"] and then
   * ["util"]. Returns null when a part is missing; when a part holds a Class instead of a map,
   * that entry is removed before null is returned. The empty name maps to the default-package map.
   * It reads packMap directly, so the tree must already exist.
   */
  public TreeMap getPackageMap(String packageName) {
    if (packageName == null) {
      return null;
    }
    String key;
    TreeMap tmap=null;
    if ("".equals(packageName)) {
      key = nopackage;
      return (TreeMap)packMap.get(key);
    }
    String[] pkg = UIFactory.tokenize(packageName, ".");
    TreeMap curMap = packMap;
    for (int i=0;i<pkg.length;i++) {
      key = pkg[i];
      Object obj = curMap.get(key);
      if (obj == null) {
        return null;
      } else {
        if (!(obj instanceof TreeMap)) {
          curMap.remove(key);
          return null;
        } else {
          curMap = (TreeMap)obj;
          if (i == pkg.length-1) {
            return curMap;
          }
        }
      }
    }
    return curMap;
  }

  /**
   * Creates the missing maps along a dotted name, so a sub-package appears in the tree before its
   * classes are loaded. Existing maps are reused; a part holding a Class is passed over, which
   * leaves the walk at the parent level.
   */
  private void setPackageMap(String packageName) {
    if (packageName == null) {
      return;
    }
    String key;
    if ("".equals(packageName)) {
      key = nopackage;
      if (packMap.get(key) == null) {
        TreeMap tmap = new TreeMap(comparator);
        packMap.put(key, tmap);
      }
    } else {
      String[] pkg = UIFactory.tokenize(packageName, ".");
      TreeMap curMap = packMap;
      for (int i=0;i<pkg.length;i++) {
        key = pkg[i];
        Object obj = curMap.get(key);
        if (obj == null) {
          TreeMap tmap = new TreeMap(comparator);
          curMap.put(key, tmap);
          curMap = tmap;
        } else {
          if (obj instanceof TreeMap) {
            curMap = (TreeMap)obj;
          }
        }
      }
    }
  }

  /**
   * Loads the classes of one package on demand. If the package map holds no Class value yet,
   * buildClassMap rescans the relevant entries and its result is merged in. A package with only
   * sub-packages and no eligible class is therefore rescanned on every call. Returns null when
   * nothing is found.
   */
  public TreeMap getClassMap(String packageName) {
    if (packageName == null) {
      return null;
    }
    initMaps();
    TreeMap tmap = getPackageMap(packageName);
    boolean found = false;
    if (tmap != null) {
      Iterator iter = tmap.entrySet().iterator();
      while(iter.hasNext() && !found) {
        Object val = ((Map.Entry)iter.next()).getValue();
        if (val instanceof Class) {
          found = true;
        }
      }
    }
    if (!found) {
      TreeMap map1 = buildClassMap(packageName, false);
      if (map1 != null) {
        if (tmap != null) {
          tmap.putAll(map1);
        } else {
          tmap = map1;
        }
      }
    }
    return tmap;
  }

  /**
   * Splits a dotted class name at its last dot and looks up the class file key in that package's
   * class map. For example, "java.util.List" and "java.util.List.class" both give package
   * "java.util" and key "List.class", and "List" is looked up in the default package. Returns null
   * when the package or the class is unknown.
   */
  public Class getClass(String className) {
    String packageName;
    if (className.endsWith(classExt)) {
      packageName = 
        className.substring(0,className.length()-classExt.length());
    } else {
      packageName = className;
    }

    int idx = packageName.lastIndexOf(".");
    String cName;
    if (idx >= 0) {
      packageName = packageName.substring(0, idx);
      cName = className.substring(idx+1);
    } else {
      packageName = "";
      cName = className;
    }

    if (!cName.endsWith(classExt)) {
      cName += classExt;
    }
    TreeMap tmap = getClassMap(packageName);
    if (tmap == null) {
      return null;
    } else {
      return (Class)tmap.get(cName);
    }
  }

  /**
   * Scans for one package, or for its whole subtree when inclSub is true, and returns that
   * package's map. The top-level part of the name selects the flpMap entries, so only roots and
   * JARs known to hold it are read; e.g. "java.util" uses key "java". An unknown key gives null
   * before any scan.
   */
  public TreeMap buildClassMap(String packageName, boolean inclSub) {
    String clpath;
    if (packageName != null) {
      String key;
      if ("".equals(packageName)) {
        key = nopackage;
      } else {
        int idx = packageName.indexOf(".");
        if (idx >= 0) {
          key = packageName.substring(0,idx);
        } else {
          key = packageName;
        }
      }
      ArrayList lst = (ArrayList)flpMap.get(key);
      if (lst == null || lst.size()<=0) {
        return null;
      } else {
        StringBuffer buff = new StringBuffer();
        for (int i=0;i<lst.size();i++) {
          buff.append(((File)lst.get(i)).getAbsolutePath()).append(pathSep);
        }
        // Drops the separator appended after the last entry.
        buff.deleteCharAt(buff.length()-1);
        clpath = buff.toString();
      }
    } else {
      // With a null name the full class path is listed, but both scanners return at once on null
      // and the final lookup returns null.
      clpath = cp;
    }
    StringTokenizer tokens = new StringTokenizer(clpath, pathSep);
    while (tokens.hasMoreTokens()) {
      File file = new File(tokens.nextToken()).getAbsoluteFile();
      if (file.exists()) {
        if (file.isDirectory()) {
          checkDirectoryContents(file, 
                                 packageName, 
                                 file.getAbsolutePath().length()+1,
                                 inclSub);
        } else {
          try {
            checkJARFileContents(file, packageName, 
                                 inclSub);
          } catch (Exception ex) {
            // Do nothing
          }
        }
      }
    }
    return getPackageMap(packageName);
  }

  /**
   * Acts as the FileFilter for the directory scans: keeps directories and files ending in
   * ".class", and rejects paths that no longer exist.
   */
  public boolean accept(File file) {
      if (file.exists()) {
        if (file.isDirectory()) {
          return true;
        }
        try {
          return file.getName().endsWith(classExt);
        }
        catch (Exception exc) {
          return false;
        }
      }
      return false;
  }

  /**
   * Recursively walks a class path root toward packageName, turning each path into a dotted name
   * and comparing it with the target. Ancestors of the target are entered. Directories below it
   * are entered only with inclSub; otherwise they are registered as empty package maps. Class
   * files are loaded when they are in the target package, or anywhere below it with inclSub. len
   * stays the root's prefix length through the recursion.
   */
  private void checkDirectoryContents(File directory, String packageName, 
                                      int len, boolean inclSub){
    if (packageName == null) {
      return;
    }
    File[] files = directory.listFiles(this);
    for (int j=0;j<files.length;j++) {
      File file = files[j];
      if (file.exists()) {
        String pName = file.getAbsolutePath().substring(len)
                    .replaceAll(fileRegex, ".");
        if (file.isDirectory()) {
          // This is a prefix test. For target "java.util", the directory "java" gives pName "java"
          // and is entered, and so is "java/util" itself, whose children then lie below the
          // target.
          if (packageName.startsWith(pName)) {
            checkDirectoryContents(file, packageName, len, inclSub);
          } else if (pName.startsWith(packageName)) {
            if (inclSub) {
              if (isPackageDirectory(file)) {
                checkDirectoryContents(file, packageName, len, inclSub);
              }
            } else {
              String filePath = file.getPath();
              String entryName = filePath.substring(len, filePath.length());
              // now check if this package exists
              String classFullPkg = entryName.replaceAll(fileRegex, ".");
              // Without inclSub a child package is only registered: for target "" the directory
              // "java" has the parent "", so it becomes an empty map at packMap["java"].
              if (!"".equals(classFullPkg) &&
                  (getPackageMap(classFullPkg) == null)) {
                int idx = classFullPkg.lastIndexOf(".");
                String subPkg;
                if (idx >= 0) {
                  subPkg = classFullPkg.substring(0,idx);
                } else {
                  subPkg = "";
                }
                if (subPkg.startsWith(packageName)) {
                  setPackageMap(classFullPkg);
                }
              }
            }
          }
        } else { // .class
          String filePath = file.getPath();
          String entryName = filePath.substring(len, filePath.length());
          if (entryName.endsWith(classExt)) {
            String classFullPkg = "";
            int idx = entryName.lastIndexOf(fileSep);
            if (idx >= 0) {
              String tmp = entryName.substring(0, idx);
              classFullPkg = tmp.replaceAll(fileRegex, ".");
            }
            // An empty target accepts class files in every package.
            if (("".equals(packageName)) ||
                 (classFullPkg.startsWith(packageName))) {
              if (inclSub) {
                processClassName(entryName, fileSep);
              } else if (packageName.equals(classFullPkg)) {
                processClassName(entryName, fileSep);
              } else { // check if this package exists
                if (!"".equals(classFullPkg) &&
                    (getPackageMap(classFullPkg) == null)) {
                  idx = classFullPkg.lastIndexOf(".");
                  String subPkg;
                  if (idx >= 0) {
                    subPkg = classFullPkg.substring(0,idx);
                  } else {
                    subPkg = "";
                  }
                  if (subPkg.startsWith(packageName)) {
                    setPackageMap(classFullPkg);
                  }
                }
              }
            }
          }
        }
      } // file.exists()
    } // end of for
  }

  /**
   * Applies the same selection as the directory walk to each JAR entry. The entry path up to its
   * last "/" gives the package, e.g. "java/util/List.class" gives "java.util". Because every entry
   * is seen, a target "java" without inclSub registers "java.util" and deeper packages such as
   * "java.util.concurrent" as empty maps, since their parent names start with "java".
   * Default-package classes of the two named JAR files are skipped.
   */
  private void checkJARFileContents(File jarFile, String packageName,
                                  boolean inclSub)
       throws Exception {
    if (packageName == null) {
      return;
    }
    InputStream is = new BufferedInputStream(new FileInputStream(jarFile));
    JarInputStream jis;
    try {
      jis = new JarInputStream(is);
    } catch (Exception ex) {
      is.close();
      throw ex;
    }
    JarEntry entry;

    try {
      while ((entry = jis.getNextJarEntry()) != null) {
        try {
          String entryName = entry.getName();
          if (!entryName.endsWith(classExt)) {
            continue;
          }
          String classFullPkg = "";
          int idx = entryName.lastIndexOf("/");
          if (idx >= 0) {
            String tmp = entryName.substring(0, idx);
            classFullPkg = tmp.replaceAll("/",".");
          }
          if (("".equals(packageName)) ||
              (classFullPkg.startsWith(packageName))) {
            if (inclSub) {
              processClassName(entryName, "/");
            } else if (packageName.equals(classFullPkg)) {
              if ( ("".equals(packageName)) &&
                   ("".equals(classFullPkg)) &&
                   (jarFile.getName().equals("zenvizo-connector.jar") ||
                    jarFile.getName().equals("zenvizo-license.jar")) ) {
                ;
              } else {
                processClassName(entryName, "/");
              }
            } else { // check if this package exists
              if (!"".equals(classFullPkg) &&
                  (getPackageMap(classFullPkg) == null)) {
                idx = classFullPkg.lastIndexOf(".");
                String subPkg;
                if (idx >= 0) {
                  subPkg = classFullPkg.substring(0,idx);
                } else {
                  subPkg = "";
                }
                if (subPkg.startsWith(packageName)) {
                  setPackageMap(classFullPkg);
                }
              }
            }
          }
        } catch (Exception ex) {
          // Do nothing
        }
      } // end of while
    } finally {
      jis.close();
    }
  }
 
  /**
   * Decides whether a loaded class enters the tree. Every non-null filter must accept it, and its
   * modifiers must share a bit with the mask; e.g. a public class passes the default mask, while a
   * package-private class has none of the four bits and fails. Interfaces then pass. Other classes
   * need at least one bean property when beansOnly is set, and a failed introspection keeps them.
   * Any other exception rejects the class.
   */
  private boolean isEligible(Class cl) {
    try {
      if (classTreeFilters != null) {
        for (int i=0;i<classTreeFilters.length;i++) {
          if ( (classTreeFilters[i]!=null) &&
               (!classTreeFilters[i].accept(cl))
             ){
            return false;
          }
        }
      }
      int mod = cl.getModifiers();
      if ((mod & modifiers) == 0) {
        return false;
      }
      // interface
      if ((mod & INTERFACE) != 0) {
        return true;
      }
      // bean check: at least one property descriptor required
      if (beansOnly) {
        try {
          BeanInfo bi = Introspector.getBeanInfo(cl);
          PropertyDescriptor[] pd  = bi.getPropertyDescriptors();
          if ((pd == null) || (pd.length == 0)) {
            return false;
          }
        } catch (Exception ex) {
          // introspection failed: keep the class
          ;
        }
      }
      return true;
    } catch (Exception ex) {
    }
    return false;
  }

  /**
   * Turns an entry path into a class name by replacing the separator with dots and dropping
   * ".class", e.g. "java/util/Map$Entry.class" gives "java.util.Map$Entry". The class is loaded
   * through the configured loader without running its static initializers. An eligible class is
   * stored under its file name in its package's map, creating maps along the way. Any Throwable
   * from loading or linking leaves the class out.
   */
  private void processClassName(String entryName, String separator) {
    String className = entryName.replace(separator.charAt(0), '.');
    String cnm = className.substring(0, className.length()-classExt.length());
    try {
      Class cl = Class.forName(cnm, false, loader);
      if (isEligible(cl)) {
        // split the class name into its components
        String[] pkg = UIFactory.tokenize(entryName, separator);
        // A single part means a default-package class, which is kept in the no-package map.
        if (pkg.length == 1) {
          String key = nopackage;
          TreeMap tmap = (TreeMap)packMap.get(key);
          if (tmap == null) {
            tmap = new TreeMap(comparator);
            packMap.put(key, tmap);
          }
          tmap.put(pkg[0], cl);
        } else {
          String key = pkg[0];
          TreeMap curMap = packMap;
          for (int i=0;i<pkg.length;i++) {
            if (i<pkg.length-1) {
              key = pkg[i];
              Object obj = curMap.get(key);
              if (obj == null) {
                TreeMap tmap = new TreeMap(comparator);
                curMap.put(key, tmap);
                curMap = tmap;
              } else {
                if (obj instanceof TreeMap) {
                  curMap = (TreeMap)obj;
                }
              }
            } else {
              curMap.put(pkg[i], cl);
            }
          }
        }
      } // if (isEligible())
    } catch (Throwable thr) {
    }
  }

  /**
   * Returns true when the directory holds a class file at any depth. It searches depth-first and
   * stops at the first one found; unreadable or empty directories give false.
   */
  private boolean isPackageDirectory(File directory) {
    if (directory.isFile()) {
      return false;
    }
    File[] files = directory.listFiles(this);
    if ((files == null) || (files.length == 0)) {
      return false;
    }
    for (int i = 0; i < files.length; i++) {
      if (files[i].isFile() &&
          files[i].getName().endsWith(classExt)) {
        return true;
      } else if (files[i].isDirectory() && isPackageDirectory(files[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Get a Package object.
   * 
   * @param pkgName the name of the package package.
   *
   * @return the package object.
   */
  public Package getPackage(String pkgName) {
    try {
      // Package.getPackage looks the name up through the caller's class loader, so a package not
      // yet defined there or in its parents yields null.
      return Package.getPackage(pkgName);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Show the current tree.
   *
   * @param map the subtree to display
   * @param parentPkg the parent package to prefix package names with
   * @param lcu the ListClassUtility instance for which the map was built
   * @param level the level in the tree identifying how much space to leave 
   * in front of the node names
   */
  public static void showTree(Map map, String parentPkg,
                              ListClassUtility lcu, int level) {
    if (map == null) {
       return;
    }
    Iterator iter = map.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();
      Object key = entry.getKey();
      Object val = entry.getValue();
      for (int i=0;i<level;i++) {
        System.out.print("  ");
      }
      // Sub-package names are joined to the parent prefix. An empty map is a package whose classes
      // are not loaded yet, so getClassMap fills it before recursing. Appending the dot changes
      // parentPkg once for all later siblings.
      if (val instanceof Map) {
        String k = (String)key;
        if (parentPkg != null) {
          if (!parentPkg.endsWith(".")) {
            parentPkg += ".";
          }
          k = parentPkg + k;
        }
        if (((Map)val).size() == 0) {
          val = lcu.getClassMap(k);
        }
        System.out.println(k);
        showTree((Map)val, k, lcu, level+1);
      } else {
        System.out.println(((Class)val).getName());
      }
    } // end of while
  }

  // Like showTree, but loads the class map of a package when
  // the given map is missing or empty.
  public static void showTree2(Map map, String parentPkg,
                              ListClassUtility lcu, int level) {
    // With no map, the package named by parentPkg is loaded first. Its name is printed before its
    // entries, after the indentation the caller printed.
    if ((map == null) || (map.size()==0)) {
      map = lcu.getClassMap(parentPkg);
    }
    if (parentPkg != null) {
      System.out.println(parentPkg);
    }
    if (map == null) {
      return;
    }
    Iterator iter = map.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();
      Object key = entry.getKey();
      Object val = entry.getValue();
      for (int i=0;i<level;i++) {
        System.out.print("  ");
      }
      if (val instanceof Map) {
        String k = (String)key;
        if (parentPkg != null) {
          // An empty prefix gets no dot, so below the default package the part "java" becomes
          // "java", not ".java".
          if (!parentPkg.equals("") && !parentPkg.endsWith(".")) {
            parentPkg += ".";
          }
          k = parentPkg + k;
        }
        showTree2((Map)val, k, lcu, level+1);
      } else {
        System.out.println(((Class)val).getName());
      }
    } // end of while
  }

  /**
   * Prints the tree under the package given as the only argument, or under the default package
   * otherwise. Every modifier is admitted, and nested or anonymous classes are filtered out by the
   * "$" in their names.
   */
  public static void main(String[] args) {

    // Here is an example of a filter:
    ClassTreeFilter filter = new ClassTreeFilter() {
        public boolean accept(Class c) {
          if (c == null) return false;

          // discard inner classes, if any
          if (c.getName().indexOf("$") >= 0) return false;

          return true;
        }
        
    };

    ListClassUtility lcu = new ListClassUtility(null, ALL, false, null);

    // specify the filter
    lcu.addClassTreeFilter(filter);

    String pkgName;
    if (args.length == 1) {
      pkgName = args[0];
    } else {
      pkgName = "";
    }

    TreeMap tmap = null;
    // A null map makes showTree2 load the package's class map itself, which also triggers the
    // initial scan.
    tmap = null;
    // display the package/class map from the given package
    showTree2(tmap , pkgName, lcu, 0);
  }
}
