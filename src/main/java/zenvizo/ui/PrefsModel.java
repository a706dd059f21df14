/*
 * Holds string preferences in a Properties table, plus an in-memory map of objects that are never
 * persisted, and lets Swing-style listeners watch both under one shared key namespace. initialize
 * layers values from classpath resources, per-user default files, caller defaults and finally the
 * given file, so later sources override earlier ones. Reads in getProperty first try system
 * properties and an optional key prefix, then fall back to the model's own table. Writes fire a
 * change event and raise the changed flag only when the value really differs. Typed getters parse
 * the stored strings into boolean, numeric, Color and Font values and return the caller's default
 * on any failure.
 */
package zenvizo.ui;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;

import zenvizo.ui.util.UIFactory;
import zenvizo.util.Utility;

/**
 * A properties-based data model for user data.
 *
 */
public class PrefsModel {
  /**
   * Debug-table key that, when mapped to TRUE, turns tracing on for every key.
   */
  public final static String allKey = "all";

  private transient Properties properties;
  private String header = "";
  /**
   * Objects kept only in memory: store never writes them, yet their keys share the event namespace
   * with persistent keys.
   */
  private transient Hashtable<String, Object> volatilePropMap;
  private File propFile;
  protected transient boolean debug;
  /**
   * Maps keys, or allKey, to Boolean trace flags; removeDebugData stores FALSE rather than
   * deleting the entry.
   */
  protected Hashtable dbgData;
  protected PropertyChangeSupport change;
  /**
   * Raised by every effective write; only setChanged lowers it again, and store does not touch it.
   */
  protected boolean changed;
  /**
   * Prepended exactly as given, with no dot inserted, so a prefix "app." with key "color" reads
   * "app.color".
   */
  protected String prefix;
  protected boolean useSession = true;
  protected boolean usePrefix = true;
  protected transient String name; // for debugging

  public PrefsModel() {
    this(null, null, (String[])null);
  }

  public PrefsModel(Properties p) {
    this(null, p, (String[])null);
  }

  /**
   * Wraps the single default name in a one-element array so both file constructors share
   * initialize.
   */
  public PrefsModel(File file, Properties defaultProp, String defaultName) {
    String[] defNames = new String[1];
    defNames[0] = defaultName;
    initialize(file, defaultProp, defNames);
  }

  public PrefsModel(File file, Properties defaultProp, String[] defNames) {
    initialize(file, defaultProp, defNames);
  }

  /**
   * Merge order sets precedence: resource, then user default file per name, then defaultProp, then
   * the given file, each overwriting matching keys. No listener can be attached yet, so the events
   * fired here reach nobody.
   */
  void initialize(File file,
                  Properties defaultProp,
                  String[] defNames) {
    dbgData = new Hashtable();
    volatilePropMap = new Hashtable();
    change = new PropertyChangeSupport(this);
    // Marks the model changed; the setChanged(false) at the end clears this along with the flags
    // raised by the merges.
    setProperties(new Properties());
    File defaultFile = null;
    if (defNames != null) {
      for (int i = 0; i < defNames.length; i++) {
        if (!UIFactory.isEmptyString(defNames[i])) {
          // Bundled resource first, so the user's copy loaded just after can override it; with
          // several names, later names override earlier ones.
          initProperties(loadRsrc("zenvizo/ui/resources/" + defNames[i]));
          defaultFile = getDefaultPropFile(defNames[i]);
          initProperties(load(defaultFile));
        }
      }
    }
    initProperties(defaultProp);
    File f = file;
    // A relative path that does not exist is retried under the user directory; absolute or
    // existing paths are used unchanged.
    if (file!=null && !file.exists() && !file.isAbsolute())
      f = new File(UIFactory.getZenvizoUserDirectory(),
                                    file.getPath());
    initProperties(load(f));
    // With no file given, saving goes to the last default name's user file.
    setPropertiesFile((f!=null)? f:defaultFile);
    setChanged(false);
  }

  /**
   * Returns null when rsrc is null, the resource cannot be found, or parsing fails.
   */
  public static Properties loadRsrc(String rsrc) {
    Properties prop = null;
    if (rsrc != null) {
      InputStream is = null;
      try {
        // ressources, example: "zenvizo/ui/resources/blackWhite.properties"
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        is = cl.getResourceAsStream(rsrc);
        prop = new Properties();
        // A missing resource yields a null stream, which makes Properties.load throw; the catch
        // turns that into a null result.
        prop.load(is);
      }
      catch (Exception ex) {
        prop = null;
      }
      if (is != null) {
        try {
          is.close();
        }
        catch (Exception ex) {}
      }
    }
    return prop;
  }

  public Properties load() {
    return load(getPropertiesFile());
  }

  /**
   * Returns null for a null, missing or non-regular file, or on a read error; the stream is closed
   * in every case.
   */
  public static Properties load(File file) {
    if (file == null) return null;
    if (!file.exists()) return null;
    if (!file.isFile()) return null;
    FileInputStream fis = null;
    Properties prop = null;
    try {
      fis = new FileInputStream(file);
      prop = new Properties();
      prop.load(fis);
    }
    catch (Exception ex) {
      prop = null;
    }
    if (fis != null)
      try {fis.close();} catch (IOException ex) {}
    return prop;
  }

  public boolean store() {
    return store(getProperties(), getHeader(), getPropertiesFile());
  }

  /**
   * Returns true only after the whole table is written; false for a null file, a path that is not
   * a regular file, or any write error.
   */
  public static boolean store(Properties prop, String header, File file) {
    if (file == null) return false;
    // A missing file is created by the output stream; an existing directory is refused.
    if (file.exists() && !file.isFile()) return false;  
    FileOutputStream fos = null;
    boolean b = false;
    try {
      fos = new FileOutputStream(file);
      prop.store(fos, header);
      b = true;
    }
    catch (Exception ex) {}
    if (fos != null)
      try {fos.close();} catch (Exception ioex) {}
    return b;
  }
  
  public File getPropertiesFile() {
    return propFile;
  }

  public void setPropertiesFile(File file) {
    propFile = file;
  }

  public Properties getProperties() {
    return properties;
  }

  public void setProperties(Properties p) {
    if (p == null) properties = new Properties();
    else properties = p;
    setChanged(true);
  }

  /**
   * Returns null when reading system properties throws, for example a SecurityException.
   */
  public Properties getSessionProperties() {
    try {
      return System.getProperties();
    }
    catch (Exception ex) {
      return null;
    }
  }

  /**
   * Copies each entry into the system properties, skipping any key whose set throws, so later
   * reads see them through the session layer.
   */
  public void setSessionProperties(Properties p) {
    if (p == null) return;
    Enumeration en = p.propertyNames();
    while (en.hasMoreElements()) {
      String key = (String) en.nextElement();
      try {
        System.setProperty(key, p.getProperty(key));
      }
      catch (Exception ex) {}
    }
  }

  /**
   * Overwrites existing keys through setProperty, so each differing value fires an event; a
   * failure on one entry is printed and the rest continue.
   */
  void initProperties(Properties prop) {
    if (prop == null) return;
    Enumeration en = prop.propertyNames();
    while (en.hasMoreElements()) {
      try {
        String pName = (String)en.nextElement();
          setProperty(pName, prop.getProperty(pName));
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Only fills keys missing from the model's own table; a value present only as a system property
   * still gets copied.
   */
  public void addProperties(Properties prop) {
    if (prop == null) return;
    Enumeration en = prop.propertyNames();
    while (en.hasMoreElements()) {
      try {
        String pName = (String)en.nextElement();
        if (getProperties().getProperty(pName) == null) {
          setProperty(pName, prop.getProperty(pName));
        }
      }
      catch (Exception ex) {}
    }
  }

  public String getHeader() {
    return header;
  }

  public void setHeader(String s) {
    if (s != null) header = s;
  }

  public void setPrefix(String p) {
    prefix = p;
  }

  public String getPrefix() {
    return prefix;
  }

  public void setUseSession(boolean b) {
    useSession = b;
  }

  public boolean getUseSession() {
    return useSession;
  }

  public void setUsePrefix(boolean b) {
    usePrefix = b;
  }

  public boolean getUsePrefix() {
    return usePrefix;
  }

  /**
   * old comes from the layered getProperty, so a system property holding the same value counts as
   * unchanged: with system "x"="1", setProperty("x","1") stores nothing and fires nothing.
   */
  public void setProperty(String key, String value) {
    boolean trace = getDebug(key);
    if (trace) {
      Utility.PrintErrln("PrefsModel:" + 
                         ((getName() == null)?(Integer.valueOf(this.hashCode())):getName()) +
                         ":setProperty:<" + key + "> value:<" + value + ">");
    }
    String old = getProperty(key);
    if ((old == null) || !old.equals(value)) {
      properties.setProperty(key, value);
      changed = true;
      if (trace)
        Utility.PrintErrln("PrefsModel:" +
                           ((getName() == null)?(Integer.valueOf(this.hashCode())):getName()) +
                           ":firePropertyChange(" + key + ", " + old + ", " + value + ")");
      firePropertyChange(key, old, value);
    }
  }

  public String getProperty(String key) {
    return getProperty(null, key, null);
  }

  public String getProperty(String key, String defaultValue) {
    return getProperty(null, key, defaultValue);
  }

  /**
   * Lookup order: session then own table under tmpPrefix; session under the model prefix, then the
   * bare key; own table under the prefix; own bare key. The first non-null value wins.
   */
  public String getProperty(String tmpPrefix,
                            String key,
                            String defaultValue) {
    boolean trace = getDebug(key);
    if (trace)
      Utility.PrintErrln("PrefsModel:" + 
                         ((getName() == null)?(Integer.valueOf(this.hashCode())):getName()) +
                         ":getProperty(" + key + ")");
    String val = null;
    if ((tmpPrefix != null) && !"".equals(tmpPrefix)) {
      // A temporary prefix "view" becomes "view.", so key "color" is looked up as "view.color".
      if (!tmpPrefix.endsWith(".")) tmpPrefix += ".";
      if (trace)
        Utility.PrintErrln("\t Temporary Prefix:<" + tmpPrefix +
                           ">");
      if (getUseSession() && (getSessionProperties() != null)) {
        val = getSessionProperties().getProperty(tmpPrefix + key);
        if (trace)
          Utility.PrintErrln("\t tmpPrefix:1:getSessionProperties:<" + tmpPrefix + key +
                             "> <" + val + ">");
        if (val != null) return val;
      }
      val = properties.getProperty(tmpPrefix + key);
      if (trace)
        Utility.PrintErrln("\t tmpPrefix:2:getProperty:<" + tmpPrefix + key + "> <" + val + ">");
      if (val != null) return val;
    }
    // Session lookups are skipped entirely when useSession is off or the system properties cannot
    // be read.
    if (getUseSession() && (getSessionProperties() != null)) {
      if (getUsePrefix() && (getPrefix() != null)) {
        if (trace)
          Utility.PrintErrln("\t getPrefix():<" + getPrefix() + ">");
        val = getSessionProperties().getProperty(getPrefix() + key);
        if (trace)
          Utility.PrintErrln("\t 1:getSessionProperties:<" + getPrefix() + key +
                             "> <" + val + ">");
        if (val != null) return val;
      }
      val = getSessionProperties().getProperty(key);
        if (trace)
          Utility.PrintErrln("\t 2:getSessionProperties:<" + key +
                             "> <" + val + ">");
        if (val != null) return val;
    }
    if (getUsePrefix() && (getPrefix() != null)) {
      val = properties.getProperty(getPrefix() + key);
      if (trace)
        Utility.PrintErrln("\t 3:getProperty:<" + getPrefix() + key + "> <" + val + ">");
      if (val != null) return val;
    }
    // defaultValue applies only here, after every earlier layer has missed.
    val = properties.getProperty(key, defaultValue);
    if (trace)
      Utility.PrintErrln("\t 4:getProperty:<" + key + "> <" + val + "> defaultValue:<" + defaultValue + ">");
    return val;
  }

  /**
   * Removes only from the own table, without firing an event or raising the changed flag.
   */
  public String removeProperty(String key) {
    return (String)properties.remove(key);
  }

  public Enumeration propertyNames() {
    return properties.propertyNames();
  }

  /**
   * A null key is ignored. A null value removes the entry. Equal values cause no event.
   */
  public void setVolatileProperty(String key, Object value) {
    if (key == null) return;
    boolean trace = getDebug(key);
    if (trace) {
      Utility.PrintErrln("PrefsModel:" +
                         ((getName() == null)?(Integer.valueOf(this.hashCode())):getName()) +
                         ":setVolatileProperty:<" + key + "> value:<" + value + ">");
    }
    Object old = volatilePropMap.get(key);
    boolean doChange;
    // From null to null counts as no change, so nothing fires.
    if (old == null) doChange = value != null;
    else doChange = !old.equals(value);
    if (doChange) {
      if (value != null) volatilePropMap.put(key, value);
      else volatilePropMap.remove(key);
      changed = true;
      if (trace)
        Utility.PrintErrln("PrefsModel:" +
                           ((getName() == null)?(Integer.valueOf(this.hashCode())):getName()) +
                           ":firePropertyChange(" + key + ", " + old + ", " + value +
                           ")");
      firePropertyChange(key, old, value);
    }
  }

  public Object getVolatileProperty(String key) {
    return volatilePropMap.get(key);
  }

  /**
   * Installs the given table itself as the volatile map, so later changes through either reference
   * affect both.
   */
  public void setVolatileData(Hashtable<String, Object> d) {
    volatilePropMap = d;
  }

  public Hashtable getVolatileData() {
    return volatilePropMap;
  }

  public Enumeration volatileKeys() {
    return volatilePropMap.keys();
  }

  /** Recreate a HashMap from persistent data. */
  public HashMap getHashMapValue(String k) {
    HashMap map = null;
    String searchKey = k;
    // Collects every own key under k plus a dot, with that prefix cut off: for k "cols", key
    // "cols.a" becomes map key "a". Returns null when no key matches.
    if (!searchKey.endsWith(".")) searchKey += ".";
    int n = searchKey.length();
    try {
      Enumeration enumer = propertyNames();
      while (enumer.hasMoreElements()) {
        String key = (String)enumer.nextElement();
        if (key.startsWith(searchKey)) {
          if (map == null) map = new HashMap();
          // Values are read through the layered getProperty, so a system property for the full key
          // overrides the stored value.
          map.put(key.substring(n), getProperty(key));
        }
      }
    } catch (Exception ex) {}
    return map;
  }

  /** Store a HashMap as persistent data. */
  public void setHashMapValue(String k, HashMap map) {
    String key;
    String prefixKey;
    // Accepts k with or without a trailing dot: the bare key holds a summary value and the dotted
    // form prefixes each entry.
    if (k.endsWith(".")) {
      key = k.substring(0, k.length() - 1);
      prefixKey = k;
    } else {
      key = k;
      prefixKey = k + ".";
    }
    // Clears old entries first, so keys missing from the new map do not survive; these removals
    // fire no events.
    Enumeration enumer = propertyNames();
    while (enumer.hasMoreElements()) {
      String str = (String)enumer.nextElement();
      if (str.startsWith(prefixKey)) {
        removeProperty(str);
      }
    }
    if (map == null) {
      setProperty(key, "");
    } else {
      Iterator     iter;
      Map.Entry    entry;
      int          h = 0;
      String       str;
      Object       obj;
  
      iter = map.entrySet().iterator();
      while (iter.hasNext()) {
        entry = (Map.Entry)iter.next();
        obj = entry.getValue();
        str = (obj == null) ? "" : obj.toString();
        // The bare key gets the sum of all value and key hash codes, with int overflow wrapping:
        // {a:"1"} gives 49 + 97 = 146. Any content change can thus alter that one value and notify
        // its listeners.
        h += str.hashCode();
        setProperty(prefixKey + entry.getKey().toString(), str);
        h += entry.getKey().toString().hashCode();
      }
      setProperty(key, Integer.toString(h));
    }
  }

  /**
   * Only "true" in any letter case yields true; any other stored text yields false, not
   * defaultValue, which is used only when the key is absent.
   */
  public boolean getBooleanValue(String key, boolean defaultValue) {
    try {
      String val = getProperty(key);
      if (val == null)
        return defaultValue;
      else
        return (new Boolean(val)).booleanValue();
    }
    catch (Exception ex) {
      return defaultValue;
    }
  }

  public String getBooleanString(String key, boolean defaultValue) {
    return Boolean.toString(getBooleanValue(key, defaultValue));
  }

  /**
   * An absent key makes parseFloat(null) throw, so absent and unparseable values both return
   * defaultValue.
   */
  public float getFloatValue(String key, float defaultValue) {
    try {
      return Float.parseFloat(getProperty(key));
    }
    catch (Exception ex) {
      return defaultValue;
    }
  }

  public int getIntValue(String key, int defaultValue) {
    try {
      return Integer.parseInt(getProperty(key));
    }
    catch (Exception ex) {
      return defaultValue;
    }
  }

  public Integer getIntegerValue(String key) {
    return getIntegerValue(key, null);
  }

  /**
   * defaultValue may be null, which the one-argument overload passes on.
   */
  public Integer getIntegerValue(String key, Integer defaultValue) {
    try {
      return new Integer(getProperty(key));
    }
    catch (Exception ex) {
      return defaultValue;
    }
  }

  public String getIntegerString(String key, int defaultValue) {
    return Integer.toString(getIntValue(key, defaultValue));
  }

  /**
   * Parsing goes through getColorFromString, so "#FF0000" gives red; text it cannot parse returns
   * defaultValue.
   */
  public Color getColorValue(String key, Color defaultValue) {
    try {
      Color c =
        getColorFromString(getProperty(key));
        if (c == null)
          return defaultValue;
        else
          return c;
    }
    catch (Exception ex) {
      return defaultValue;
    }
  }

  /**
   * Expects "name,style,size", the form setFontValue writes; a missing or non-numeric field throws
   * and returns defaultValue.
   */
  public Font getFontValue(String key, Font defaultValue) {
    try {
      String obj = getProperty(key);
      if (obj == null)
        return defaultValue;
      else {
        StringTokenizer t = new StringTokenizer(obj, ",");
        String nm = t.nextToken();
        int style = Integer.parseInt(t.nextToken());
        int size = Integer.parseInt(t.nextToken());
        return new Font(nm, style, size);
      }
    }
    catch (Exception ex) {
      return defaultValue;
    }
  }

  /**
   * A null font is stored as "", which getFontValue cannot parse and so reads back as its default.
   */
  public void setFontValue(String key, Font fnt) {
    if (fnt == null)
      setProperty(key, "");
    else {
      StringBuffer buff = new StringBuffer(fnt.getName());
      buff.append(",").append(fnt.getStyle());
      buff.append(",").append(fnt.getSize());
      setProperty(key, buff.toString());
    }
  }

  public void setChanged(boolean b) {
    this.changed = b;
  }

  public boolean getChanged() {
    return this.changed;
  }

  /**
   * Copies the prefix, raw own-table entries, volatile entries, the debug switch and only the TRUE
   * debug keys. Listeners, the file, header, name and the session and prefix switches are not
   * copied.
   */
  public Object clone() {
    PrefsModel model = new PrefsModel();
    model.setPrefix(this.getPrefix());
    Enumeration en = propertyNames();
    while (en.hasMoreElements()) {
      String key = (String) en.nextElement();
      try {
        model.setProperty(key, getProperties().getProperty(key));
      } catch (Exception ex) {}
    }
    en = volatileKeys();
    while (en.hasMoreElements()) {
      String key = (String) en.nextElement();
      try {
        model.setVolatileProperty(key, getVolatileProperty(key));
      } catch (Exception ex) {}
    }
    model.setDebug(getDebug());
    Iterator iter = dbgData.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();
      Boolean  val    = (Boolean)entry.getValue();
      if (val) model.putDebugData(entry.getKey());
    }
    // Set last because each copying setProperty call raised the flag on the new model.
    model.setChanged(this.getChanged());
    return model;
  }

  public void print() {
    Utility.PrintErrln("==========================================================");
    Utility.PrintErrln(toString());
    Utility.PrintErrln("==========================================================");
  }

  /**
   * Lists only the own table, sorted by key through the TreeMap, one "key=value" per line.
   */
  public String toString() {
    StringBuffer buff = new StringBuffer("PrefsModel ");
    buff.append((getName()!=null)?getName():"Untitled");
    buff.append("\n");
    TreeMap map = new TreeMap();
    Enumeration en = propertyNames();
    while (en.hasMoreElements()) {
      String key = (String) en.nextElement();
      try {
        map.put(key, getProperties().getProperty(key));
      } catch (Exception ex) {}
    }
    Iterator iter = map.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();
      String    key   = (String)entry.getKey();
      String    val   = (String)entry.getValue();
      buff.append(key).append("=").append(val);
      buff.append("\n");
    }
    return new String(buff);
  }

  public PropertyChangeListener[] getPropertyChangeListeners() {
    return change.getPropertyChangeListeners();
  }

  public PropertyChangeListener[] getPropertyChangeListeners(String pname) {
    return change.getPropertyChangeListeners(pname);
  }

   public void addPropertyChangeListener(PropertyChangeListener x) {
     change.addPropertyChangeListener(x);
   }

   public void addPropertyChangeListener(String prop, PropertyChangeListener x) {
     change.addPropertyChangeListener(prop, x);
   }

   public void removePropertyChangeListener(PropertyChangeListener x) {
     change.removePropertyChangeListener(x);
   }

   public void removePropertyChangeListener(String prop, PropertyChangeListener x) {
     change.removePropertyChangeListener(prop, x);
   }

   /**
    * PropertyChangeSupport sends nothing when old and new are equal and non-null.
    */
   protected void firePropertyChange(String key, Object old, Object value) {
     change.firePropertyChange(key, old, value);
   }

  public String getName() {
    return name;
  }

  public void setName(String n) {
    name = n;
  }

  public void setDebug(boolean b) {
    debug = b;
  }

  public boolean getDebug() {
    return debug;
  }

  public void putDebugData(Object key) {
    dbgData.put(key, Boolean.TRUE);
  }

  public void removeDebugData(Object key) {
    dbgData.put(key, Boolean.FALSE);
  }

  /**
   * Trace is on only if debugging is enabled and the allKey entry, the exact key or the prefix
   * plus key maps to TRUE, checked in that order.
   */
  private boolean getDebug(String key) {
    boolean trace = false;
    if (getDebug()) {
      if (dbgData.get(allKey) != null)
        trace = ((Boolean)dbgData.get(allKey)).booleanValue();
      if (!trace && (dbgData.get(key) != null))
        trace = ((Boolean)dbgData.get(key)).booleanValue();
      String k = getPrefix() + key;
      if (!trace &&
          (getPrefix() != null) &&
          (dbgData.get(k) != null)) {
        trace = ((Boolean)dbgData.get(k)).booleanValue();
      }
    }
    return trace;
  }

  /**
   * propertyNames also covers the source's default table, so inherited values become plain entries
   * in the copy.
   */
  public static Properties cloneProperties(Properties prop) {
    if (prop == null) return null;
    Properties p = new Properties();
    Enumeration en = prop.propertyNames();
    while (en.hasMoreElements()) {
      try {
        String key = (String)en.nextElement();
        p.setProperty(key, prop.getProperty(key));
      }
      catch (Exception ex) {}
    }
    return p;
  }

  /**
   * Integer.decode takes decimal, "0x" and "#" hex forms; a null or unparseable string returns
   * null.
   */
  public static Color getColorFromString(String s) {
    try {
      return new Color(Integer.decode(s).intValue());
    } catch (Exception ex) {
      return null;
    }
  }

  public static String getColorHexString(Color c) {
    // Masks off alpha and pads to six digits: Color(0,0,255) gives "ff", and "#0000" plus "ff"
    // makes "#0000ff", always lower-case.
    String colString = Integer.toHexString(c.getRGB() & 0x00FFFFFF);
    return "#000000".substring(0, 7 - colString.length()).concat(colString);
  }

  public static String getFontString(Font fnt) {
    StringBuffer buff = new StringBuffer(fnt.getName()).append(","+fnt.getStyle())
                                                       .append(","+fnt.getSize());
    return buff.toString();
  }

  /**
   * Appends ".properties" unless the name already ends with it in any case, then resolves the name
   * under the user directory.
   */
  public static final File getDefaultPropFile(String name) {
    if (UIFactory.isEmptyString(name)) return null;
    if (!name.toLowerCase().endsWith(".properties"))
      name += ".properties";
    try {
      return new File(UIFactory.getZenvizoUserDirectory(), name);
    }
    catch (Exception ex) {
      return null;
    }
  }
}
