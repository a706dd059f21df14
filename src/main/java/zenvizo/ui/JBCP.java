/*
 * Keeps UI preferences as string properties whose keys are a component name plus a type suffix,
 * such as "tree.font.size" or "tree.font.color". Typed setters encode a value, compare it with the
 * current decoded value and, when it differs, store it, set the changed flag and fire a property
 * change named after the component name. Getters decode stored text and fall back to built-in
 * defaults when a key is absent. The load methods and clear route each key by its suffix through
 * those same setters, so loading or resetting notifies listeners key by key. Colors are kept as
 * six hex digits or as a color name, and lists are kept as length-prefixed text.
 */
package zenvizo.ui;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import zenvizo.ui.util.UIConstant;
import zenvizo.util.Utility;

public class JBCP {
  /**
   * Events carry the component name without its suffix, so a listener on "tree.font" receives both
   * Font changes and Color changes from "tree.font.color".
   */
  protected PropertyChangeSupport change = new PropertyChangeSupport(this);
  /**
   * Every setter that alters a stored value sets this to true; only setChanged clears it.
   */
  protected boolean changed;
  protected transient boolean debug;
  /**
   * Maps a component name, or the key "all", to a Boolean that trace reads to decide whether to
   * log a write.
   */
  protected Hashtable dbgData = new Hashtable();
  /**
   * Holds every value as text under name plus suffix; a missing key means the getter's default
   * applies.
   */
  Properties preferences = new Properties();
  public static final transient String prefFontName = ".font.face";
  public static final transient String prefFontStyle = ".font.style";
  public static final transient String prefFontSize = ".font.size";
  public static final transient String prefColor = ".color";
  public static final transient String prefString = ".value";
  public static final transient String prefList = ".values";
  public static final transient String prefInteger = ".integer";
  public static final transient String prefBoolean = ".boolean";
  /**
   * The index of each suffix is the case number in the switches of load, clear and equals, so
   * reordering this array changes which setter a key reaches. No suffix ends another suffix, so at
   * most one entry matches a key.
   */
  private static final transient String[] ends =
      {
      prefFontName,
      prefFontStyle,
      prefFontSize,
      prefColor,
      prefString,
      prefList,
      prefInteger,
      prefBoolean
  };

  public static final transient String fontPlain = "plain";
  public static final transient String fontBold = "bold";
  public static final transient String fontItalic = "italic";
  public static final transient String fontItalicBold = "italic, bold";

  /**
   * The index of each entry is its digit value, which both codeColor and the searches in
   * decodeColor rely on.
   */
  private static final transient String[] hexa =
  {
      "0", "1", "2", "3", "4", "5", "6", "7",
      "8", "9", "a", "b", "c", "d", "e", "f"};
  /**
   * Index is 1 for bold plus 2 for italic, the same sum codeStyle builds from the Font bits.
   */
  private static final transient String[] styleName = {fontPlain, fontBold, fontItalic, fontItalicBold};
  /**
   * Matched after lowercasing, so "Zenvizo" and "ZENVIZO" select the same entry. Kept parallel to
   * colorValue.
   */
  private static final String[] colorName =
  {
      "black", "blue", "cyan", "darkgray", "gray", "green",
      "lightgray", "magenta", "orange", "pink", "red", "white", "yellow", "zenvizo",
      "primary3"};
  /**
   * Must keep the same length and order as colorName, since decodeColor returns the entry at the
   * matching index.
   */
  private static final Color[] colorValue =
  {
      Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray, Color.green,
      Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red, Color.white, Color.yellow,
      UIConstant.zenvizoLightGray, UIConstant.titlePanelColor};

  /**
   * Defaults that getters return for missing keys and that clear writes back.
   */
  private static final String default_font_name = "Monospaced";
  private static final String default_font_style = "plain";
  private static final String default_font_size = "12";
  private static final String default_color = "000000";
  /**
   * Used only to label trace output.
   */
  protected transient String name;

  public String getName() {
    return name;
  }

  public void setName(String n) {
    name = n;
  }

  public void setChanged(boolean b) {
    changed=b;
  }

  public boolean getChanged(){
    return changed;
  }

  public void setDebug(boolean b){
    debug=b;
  }

  public boolean getDebug(){
    return debug;
  }

  public void putDebugData(Object key){
    dbgData.put(key, Boolean.TRUE);
  }

  /**
   * Stores FALSE instead of deleting the entry; trace treats that the same as an absent entry.
   */
  public void removeDebugData(Object key) {
    dbgData.put(key, Boolean.FALSE);
  }

  public void addPropertyChangeListener(PropertyChangeListener x) {
    change.addPropertyChangeListener(x);
  }

  public void addPropertyChangeListener(String prop,
                                        PropertyChangeListener x) {
    change.addPropertyChangeListener(prop, x);
  }

  public void removePropertyChangeListener(PropertyChangeListener x) {
    change.removePropertyChangeListener(x);
  }

  public void removePropertyChangeListener(String prop,
                                           PropertyChangeListener x) {
    change.removePropertyChangeListener(prop, x);
  }

  protected void firePropertyChange(String key, Object old, Object value){
    change.firePropertyChange(key, old, value);
  }

  public JBCP() {
  }

  /**
   * Runs every setter while no listener can be registered yet, so no one is notified, but any
   * value that differs from the defaults sets changed to true.
   */
  public JBCP(PrefsModel model) {
    load(model);
  }

  /**
   * Font.BOLD is 1 and Font.ITALIC is 2, so BOLD|ITALIC gives idx 3, which selects "italic, bold";
   * a style of 0 gives "plain".
   */
  static String codeStyle(int style){
    int idx=0;
    if ((style & Font.BOLD)!=0)
      idx++;
    if ((style & Font.ITALIC)!=0)
      idx+=2;
    return styleName[idx];
  }

  /**
   * Matching is by substring after lowercasing, so "Bold Italic" gives 1+2 = 3, the value of
   * Font.BOLD|Font.ITALIC; text containing neither word gives Font.PLAIN.
   */
  static int decodeStyle(String styleName){
    int style=0;
    styleName=styleName.toLowerCase();
    if (styleName.indexOf("bold")>=0)
      style++;
    if (styleName.indexOf("italic")>=0)
      style+=2;
    if (style==0)
      return Font.PLAIN;
    return style;
  }

  /**
   * Walks backwards and prepends, so ["ab", null, "c"] becomes "{2}{ab}{1}{c}"; null entries are
   * dropped and an empty list gives "".
   */
  static String codeList(ArrayList list){
    String coded="";
    for (int i=list.size(); i-->0;){
      String entry=(String)list.get(i);
      if (entry!=null)
        coded="{"+entry.length()+"}{"+entry+"}"+coded;
    }
    return coded;
  }

  /**
   * For "{2}{ab}{1}{c}", len is "2", the text becomes "{ab}{1}{c}", "ab" is added and the text
   * becomes "{1}{c}". Because the length is read first, entries may themselves contain braces. An
   * empty string gives an empty list, and text that does not start with "{" at a segment boundary
   * gives null.
   */
  static ArrayList decodeList(String coded){
    ArrayList list=new ArrayList();
    while (coded.length()>0){
      if (!coded.startsWith("{"))
        return null;
      String len=coded.substring(1,coded.indexOf("}"));
      int l=Integer.decode(len).intValue();
      coded=coded.substring(len.length()+2);
      list.add(coded.substring(1,l+1));
      coded=coded.substring(l+2);
    }
    return list;
  }

  /**
   * Each channel becomes two lowercase hex digits from its high and low nibbles, e.g. Color(51,
   * 102, 255) gives "3366ff".
   */
  static String codeColor(Color color) {
    return hexa[color.getRed() >> 4 & 0xf] + hexa[color.getRed() & 0xf] +
        hexa[color.getGreen() >> 4 & 0xf] + hexa[color.getGreen() & 0xf] +
        hexa[color.getBlue() >> 4 & 0xf] + hexa[color.getBlue() & 0xf];
  }

  /**
   * Tries the color names first, then reads six hex digits. For example, "3366FF" lowercases to
   * "3366ff" and gives red 3*16+3 = 51, green 102 and blue 255.
   */
  static Color decodeColor(String code) {
    int red = 0, green = 0, blue = 0;
    try {
      code=code.toLowerCase();
      int i;
      for (i=0; i < colorName.length; i++)
        if (colorName[i].equals(code))
          return colorValue[i];
      // A character outside 0-9 and a-f ends each search with i at 16, which adds 16 or 256 to a
      // channel, and the clamping below caps the channel at 255.
      for (i=0; i < hexa.length; i++)
        if (hexa[i].equals(code.substring(0,1)))
          break;
      red = i*16;
      for (i=0; i < hexa.length; i++)
        if (hexa[i].equals(code.substring(1,2)))
          break;
      red += i;
      for (i=0; i < hexa.length; i++)
        if (hexa[i].equals(code.substring(2,3)))
          break;
      green = i*16;
      for (i=0; i < hexa.length; i++)
        if (hexa[i].equals(code.substring(3,4)))
          break;
      green += i;
      for (i=0; i < hexa.length; i++)
        if (hexa[i].equals(code.substring(4,5)))
          break;
      blue = i*16;
      for (i=0; i < hexa.length; i++)
        if (hexa[i].equals(code.substring(5,6)))
          break;
      blue += i;
    }
    catch (Exception ex) {
      // Null or short input throws here. Channels decoded before the failure are kept and the rest
      // stay 0, so "ff" gives red 255 with green and blue 0, and null gives black.
      ex.printStackTrace();
    }
    // Two digits can reach at most 16*16+16 = 272, so only the upper bound can actually take
    // effect.
    if (red < 0)
      red = 0;
    if (red > 255)
      red = 255;
    if (green < 0)
      green = 0;
    if (green > 255)
      green = 255;
    if (blue < 0)
      blue = 0;
    if (blue > 255)
      blue = 255;
    return new Color(red, green, blue);
  }

  public void setFont(String name, Font font) {
    // Each part of the font is converted to its stored text form, and the private overload writes
    // only the parts that differ.
    setFont(name, font.getName(), codeStyle(font.getStyle()), Integer.toString(font.getSize()));
  }

  /**
   * A null part is left untouched. Each non-null part is compared with the current decoded font,
   * so a call that changes nothing neither writes nor fires.
   */
  private void setFont(String name, String fontName, String fontStyle, String fontSize) {
    boolean flag = false;
    Font old=getFont(name);
    if (fontName != null && !fontName.equals(old.getName())) {
      flag = true;
      trace(name, fontName);
      preferences.setProperty(name + prefFontName, fontName);
    }
    // Compared in decoded form, so "Bold" counts as equal to a stored "bold".
    if (fontStyle != null && decodeStyle(fontStyle) !=old.getStyle()) {
      flag = true;
      trace(name, fontStyle);
      preferences.setProperty(name + prefFontStyle, fontStyle);
    }
    if (fontSize != null && Integer.decode(fontSize).intValue() !=old.getSize()) {
      flag = true;
      trace(name, fontSize);
      preferences.setProperty(name + prefFontSize, fontSize);
    }
    if (flag){
      setChanged(true);
      // One event per call carries the whole old and new Font, even when several parts changed.
      firePropertyChange(name, old, getFont(name));
    }
  }

  public void setFontName(String name, String fontName) {
    setFont(name, fontName, (String)null, (String)null);
  }

  public void setFontStyle(String name, String style) {
    // Round-trips through decodeStyle, so "BOLD Italic" is stored as "italic, bold".
    setFont(name, (String)null, codeStyle(decodeStyle(style)), (String)null);
  }

  public void setFontStyle(String name, int style) {
    setFont(name, (String)null, codeStyle(style), (String)null);
  }

  public void setFontSize(String name, String size) {
    // Integer.decode also accepts "0x0E" or "#E"; non-numeric text throws NumberFormatException to
    // the caller.
    setFontSize(name, Integer.decode(size).intValue());
  }

  public void setFontSize(String name, int size) {
    setFont(name, (String)null, (String)null, Integer.toString(size));
  }

  public Font getFont(String name) {
    String font = preferences.getProperty(name + prefFontName, default_font_name);
    String style = preferences.getProperty(name + prefFontStyle, default_font_style);
    String size = preferences.getProperty(name + prefFontSize, default_font_size);
    // With nothing stored, this yields Monospaced, plain, size 12.
    return new Font(font, decodeStyle(style), Integer.decode(size).intValue());
  }

  public void setColor(String name) {
    // Resets the color to the default "000000", that is, black.
    setColor(name, default_color);
  }

  public void setColor(String name, Color color) {
    setColor(name, codeColor(color));
  }

  /**
   * Stores the new text even when it decodes to the same color, but fires only when the RGB values
   * differ. So "FFFFFF" replacing "ffffff" changes the stored text without setting changed or
   * notifying listeners.
   */
  private void setColor(String name, String color) {
    if (color != null){
      Color old = getColor(name);
      trace(name, color);
      preferences.setProperty(name + prefColor, color);
      if (old.getRGB() !=getColor(name).getRGB()){
        setChanged(true);
        firePropertyChange(name,old,getColor(name));
      }
    }
  }

  public Color getColor(String name) {
    String color = preferences.getProperty(name + prefColor, default_color);
    return decodeColor(color);
  }

  /**
   * An absent key reads as "", so setting "" on a missing key stores nothing and fires nothing.
   */
  public void setString(String name, String value) {
    if (value != null) {
      String old = getString(name);
      if (!value.equals(old)) {
        trace(name, value);
        preferences.setProperty(name + prefString, value);
        setChanged(true);
        firePropertyChange(name, old, value);
      }
    }
  }

  public String getString(String name) {
      return preferences.getProperty(name + prefString, "");
  }

  public void setList(String name, ArrayList list) {
    setList(name, codeList(list));
  }

  /**
   * Compares encoded text, but the event carries decoded lists: an empty list as the old value
   * when nothing was stored, or null if either side is malformed.
   */
  private void setList(String name, String value) {
    if (value != null) {
      String old = preferences.getProperty(name + prefList, "");
      if (!value.equals(old)) {
        trace(name, value);
        preferences.setProperty(name + prefList, value);
        setChanged(true);
        firePropertyChange(name, decodeList(old), decodeList(value));
      }
    }
  }

  public ArrayList getList(String name) {
    // Returns an empty list when nothing is stored and null when the stored text is malformed.
    return decodeList(preferences.getProperty(name + prefList, ""));
  }

  public void setInteger(String name, int i){
    setInteger(name, Integer.toString(i));
  }

  public void setInteger(String name, Integer i){
    setInteger(name, i.toString());
  }

  /**
   * The raw text is stored, so "0x10" is kept as "0x10" and reads back as 16. Text that
   * Integer.decode rejects is silently ignored, leaving the old value in place.
   */
  private void setInteger(String name, String i){
    if (i!=null){
      Integer old=getInteger(name);
      try {
        if (old.intValue() != Integer.decode(i).intValue()) {
          trace(name, i);
          preferences.setProperty(name + prefInteger, i);
          setChanged(true);
          firePropertyChange(name, old, getInteger(name));
        }
      }
      catch (Exception ex){}
    }
  }

  public int getInt(String name){
    return getInteger(name);
  }

  public Integer getInteger(String name){
    // With nothing stored, this reads "0" and returns 0.
    return Integer.decode(preferences.getProperty(name + prefInteger, "0"));
  }

  public void setBoolean(String name, boolean value){
    setBoolean(name, new Boolean(value));
  }

  public void setBoolean(String name, String value){
    // new Boolean(String) is true only for "true" in any letter case; any other text, including
    // null, gives false.
    setBoolean(name, new Boolean(value));
  }

  /**
   * Stores the value as "true" or "false" and fires with Boolean old and new values; a missing key
   * counts as false.
   */
  public void setBoolean(String name, Boolean value){
    Boolean old=getBoolean(name);
    if (old.booleanValue() !=value.booleanValue()) {
      trace(name, value);
      preferences.setProperty(name + prefBoolean, value.toString());
      setChanged(true);
      firePropertyChange(name, old, value);
    }
  }

  public Boolean getBoolean(String name){
    return new Boolean(preferences.getProperty(name + prefBoolean, "false"));
  }

  public boolean getBool(String name){
    return getBoolean(name).booleanValue();
  }

  /**
   * Returns the live store itself, so changes made through it skip events, tracing and the changed
   * flag.
   */
  public Hashtable getData() {
    return preferences;
  }

  public void setData(Hashtable pref) {
    // The argument must be a Properties instance, or the cast throws ClassCastException. The store
    // is replaced without any events.
    preferences = (Properties)pref;
  }

  /**
   * Logs only while debug is on, and then if "all" maps to TRUE or the given key, which setters
   * pass as the name without suffix, maps to TRUE.
   */
  private void trace(Object key, Object value){
    if (getDebug()) {
      boolean trace = false;
      if (dbgData.get("all") != null)
        trace = ((Boolean)dbgData.get("all")).booleanValue();
      if (!trace && dbgData.get(key)!=null)
        trace = ((Boolean)dbgData.get(key)).booleanValue();
      if (trace) {
        Utility.PrintErrln("JBCP : " + getName() + ".put(" + key + ", " + value + ")");
      }
    }
  }

  public void put(Object key, Object value) {
    // Traces the attempt, then always throws; values can only be written through the typed setters
    // or the raw store.
    trace(key, value);
    throw new UnsupportedOperationException("JBCP.put(key, value)");
  }

  /**
   * Takes the full key including its suffix and applies no default, so a missing key gives null.
   * Keys that are not strings also give null.
   */
  public Object get(Object key) {
    if (key instanceof String)
      return preferences.getProperty((String)key);
    return null;
  }

  public Object remove(Object key){
    // Removes the raw entry without firing events or marking the object changed.
    if (key instanceof String)
      return preferences.remove((String)key);
    return null;
  }

  public Enumeration keys() {
    return preferences.propertyNames();
  }

  /**
   * For "tree.font.color" only ".color" matches, so cmd is "tree.font" and the value goes to
   * setColor. A key with no known suffix leaves indice at 8, matches no case and is skipped, as
   * "autoconnect" is.
   */
  public void load(Properties p) {
    Enumeration e = p.propertyNames();
    while (e.hasMoreElements()) {
      String cmd = (String)null;
      String name = (String)e.nextElement();
      int indice = 0;
      while (indice < ends.length) {
        if (name.endsWith(ends[indice]))
          break;
        ++indice;
      }
      if (indice < ends.length) {
        cmd = name.substring(0, name.length() - ends[indice].length());
      }
      switch (indice) {
        case 0: // font name
          setFontName(cmd, p.getProperty(name));
          break;
        case 1: // font style
          setFontStyle(cmd, p.getProperty(name));
          break;
        case 2: // font size
          // A non-numeric size throws NumberFormatException out of this method and stops the
          // remaining keys; load(InputStream) catches and prints it.
          setFontSize(cmd, p.getProperty(name));
          break;
        case 3: // color
          setColor(cmd, p.getProperty(name));
          break;
        case 4: // string
          setString(cmd, p.getProperty(name));
          break;
        case 5: // list
          setList(cmd, p.getProperty(name));
          break;
        case 6: // integer
          setInteger(cmd, p.getProperty(name));
          break;
        case 7: // boolean
          setBoolean(cmd, p.getProperty(name));
          break;
      }
    }
  }

  public void load(InputStream in) throws IOException{
    Properties p = new Properties();
    // The stream is parsed in full first; any error from applying the values is only printed, so
    // keys applied before the error stay set.
    p.load(in);
    try {
      load(p);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void load(JBCP pref) {
    // Copies another instance's values through the setters, so this object's listeners hear each
    // change.
    load(pref.preferences);
  }

  /**
   * Uses the same suffix dispatch as load(Properties), reading names and values from the model
   * instead.
   */
  public void load(PrefsModel model) {
    Enumeration e = model.propertyNames();
    while (e.hasMoreElements()) {
      String cmd = (String)null;
      String name = (String)e.nextElement();
      int indice = 0;
      while (indice < ends.length) {
        if (name.endsWith(ends[indice]))
          break;
        ++indice;
      }
      if (indice < ends.length) {
        cmd = name.substring(0, name.length() - ends[indice].length());
      }
      switch (indice) {
        case 0: // font name
          setFontName(cmd, model.getProperty(name));
          break;
        case 1: // font style
          setFontStyle(cmd, model.getProperty(name));
          break;
        case 2: // font size
          setFontSize(cmd, model.getProperty(name));
          break;
        case 3: // color
          setColor(cmd, model.getProperty(name));
          break;
        case 4: // string
          setString(cmd, model.getProperty(name));
          break;
        case 5: // list
          setList(cmd, model.getProperty(name));
          break;
        case 6: // integer
          setInteger(cmd, model.getProperty(name));
          break;
        case 7: // boolean
          setBoolean(cmd, model.getProperty(name));
          break;
      }
    }
  }

  /**
   * An IOException is rethrown unchecked; other exceptions are swallowed.
   */
  public void store(OutputStream out, String header){
    try {
      preferences.store(out, header);
    }
    catch (IOException ex) {
      throw new RuntimeException(ex);
    }
    catch (Exception ex) {
    };
  }

  /**
   * The copy is built through the setters on a fresh instance, so keys whose values equal the
   * defaults, such as a font size of "12", are not stored in the copy even though its getters
   * return the same values. Listeners, the name, the debug settings and the changed flag are not
   * copied.
   */
  public Object clone() {
    JBCP prefs = new JBCP();
    prefs.load(preferences);
    return prefs;
  }

  /**
   * Each known key is first reset through its setter, so listeners see the change back to the
   * default; then the raw entry is removed. Keys with no known suffix are just removed.
   */
  public void clear() {
    Enumeration e = preferences.propertyNames();
    while (e.hasMoreElements()) {
      String cmd = (String)null;
      String name = (String)e.nextElement();
      int indice = 0;
      while (indice < ends.length) {
        if (name.endsWith(ends[indice]))
          break;
        ++indice;
      }
      if (indice < ends.length) {
        cmd = name.substring(0, name.length() - ends[indice].length());
      }
      switch (indice) {
        case 0: // font name
          setFontName(cmd, default_font_name);
          break;
        case 1: // font style
          setFontStyle(cmd, default_font_style);
          break;
        case 2: // font size
          setFontSize(cmd, default_font_size);
          break;
        case 3: // color
          setColor(cmd, default_color);
          break;
        case 4: // string
          setString(cmd, "");
          break;
        case 5: // list
          setList(cmd, "");
          break;
        case 6: // integer
          setInteger(cmd, "0");
          break;
        case 7: // boolean
          setBoolean(cmd, false);
          break;
      }
      preferences.remove(name);
    }
  }

  /**
   * Only the keys of obj are checked, so entries that exist only in this object do not affect the
   * result. Comparison is on raw text, so "FFFFFF" and "ffffff" are not equal.
   */
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    Properties p;
    if (obj instanceof JBCP)
      p = ( (JBCP) obj).preferences;
    else if (obj instanceof Properties)
      p = (Properties)obj;
    else
      return false;
    Enumeration e = p.propertyNames();
    while (e.hasMoreElements()) {
      String value = null;
      String name = (String)e.nextElement();
      // A key missing here stands for its default, so an empty instance equals one that holds only
      // "tree.font.size" = "12".
      if ( (value = preferences.getProperty(name)) == null) {
        int indice = 0;
        while (indice < ends.length) {
          if (name.endsWith(ends[indice]))
            break;
          ++indice;
        }
        switch (indice) {
          case 0: // font name
            value = default_font_name;
            break;
          case 1: // font style
            value = default_font_style;
            break;
          case 2: // font size
            value = default_font_size;
            break;
          case 3: // color
            value = default_color;
            break;
          case 4: // string
          case 5: // list
            value = "";
            break;
          case 6: // integer
            value = "0";
            break;
          case 7: // boolean
            value = "false";
            break;
        }
        // A key missing here with no known suffix has no default to compare against, so the two
        // are treated as unequal.
        if (value == null)
          return false;
      }
      if (!value.equals(p.getProperty(name)))
        return false;
    }
    return true;
  }

  public String toString(){
    // Lists each entry on its own line and rewrites newline, tab and carriage return as the
    // two-character escapes \n, \t and \r, so each value stays on one line.
    String newLine=System.getProperty("line.separator");
    String retour="JBCP["+newLine;
    Enumeration e=preferences.propertyNames();
    while (e.hasMoreElements()){
      String name=(String)e.nextElement();
      retour+="    "+name+" := "
             +((String)preferences.get(name))
             .replaceAll("\n","\\\\n")
             .replaceAll("\t","\\\\t")
             .replaceAll("\r","\\\\r")
             +newLine;
    }
    return retour+"]";
  }
  
  public void setDefault(Properties props){
    // Replaces the whole store with the given object, with no events and no change to the changed
    // flag.
    this.preferences = props;
  }
  
  /**
   * Built-in values. "autoconnect" has no suffix, so load skips it. Uppercase hex and "Zenvizo"
   * work because decodeColor lowercases. "tree.font.color" reads as the color of "tree.font".
   */
  public static Properties GetDefaultProperties(){
      // A new Properties is built on each call, so callers may change the result freely.
      Properties props = new Properties();
      props.setProperty("autoconnect", "");
      props.setProperty("connect.method.value", "Zenvizo");
      props.setProperty("connect.repository.value", "");
      props.setProperty("connect.jdbc.driver.value", "");
      props.setProperty("connect.jdbc.host.value", "");
      props.setProperty("connect.jdbc.user.value", "");
      props.setProperty("connect.jdbc.password.value", "");
      props.setProperty("connect.zenvizo.host.value", "");
      props.setProperty("connect.zenvizo.port.value", "");
      props.setProperty("connect.zenvizo.user.value", "");
      props.setProperty("connect.zenvizo.password.value", "");
      props.setProperty("tree.font.face", "Monospaced");
      props.setProperty("tree.font.size", "14");
      props.setProperty("tree.font.style", "plain");
      props.setProperty("tree.font.color", "000000");
      props.setProperty("tree.background.color", "Zenvizo");
      props.setProperty("tree.selection.color", "primary3");
      props.setProperty("snapshot.background.color", "CCCCCC");
      props.setProperty("snapshot.border.boolean", "true");
      props.setProperty("snapshot.fixedlength_fld_field.color", "66ccff");
      props.setProperty("snapshot.fixedlength_fld_record.color", "3366ff");
      props.setProperty("snapshot.font.color", "000000");
      props.setProperty("snapshot.font.face", "Monospaced");
      props.setProperty("snapshot.font.size", "14");
      props.setProperty("snapshot.font.style", "plain");
      props.setProperty("snapshot.grid.boolean", "true");
      props.setProperty("snapshot.grid.color", "FFFFFF");
      props.setProperty("snapshot.separator_fld_field.color", "ffcccc");
      props.setProperty("snapshot.separator_fld_record.color", "ff3333");
      props.setProperty("snapshot.xml_fld_field.color", "ccffcc");
      props.setProperty("snapshot.xml_fld_record.color", "33ff33");

      return props;
  }
}
