/*
 * Stores UI preferences in a Properties table whose keys are a base name plus a type suffix such
 * as .font.size or .color, and converts between those strings and Font, Color, list, integer and
 * boolean values. Typed setters compare the new value with the decoded current one, write the raw
 * string through setPreferencesProperty, mark the object changed and fire an event keyed by the
 * base name. setPreferencesProperty fires a second event keyed by the full property name. Loading
 * from a stream, a Properties table, another instance or a PrefsModel sends every entry through
 * setProperty, which picks the setter from the key's suffix and skips keys with no known suffix.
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

public class JBComponentPreferences {

	protected transient String name;

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	/**
	 * Set to true by each typed setter that actually alters a value; only setChanged(false) clears
	 * it.
	 */
	protected boolean changed;

	public void setChanged(boolean b) {
		changed = b;
	}

	public boolean getChanged() {
		return changed;
	}

	protected transient boolean debug;

	public void setDebug(boolean b) {
		debug = b;
	}

	public boolean getDebug() {
		return debug;
	}

	/**
	 * Maps a property base name, or the key "all", to Boolean.TRUE or FALSE; trace reads it when
	 * debug is on.
	 */
	protected Hashtable dbgData = new Hashtable();

	public void putDebugData(Object key) {
		dbgData.put(key, Boolean.TRUE);
	}

	public void removeDebugData(Object key) {
		// Stores FALSE rather than removing the entry, so trace skips this key unless "all" is
		// TRUE.
		dbgData.put(key, Boolean.FALSE);
	}

	/**
	 * change carries events keyed by base names from the typed setters, with decoded old and new
	 * values; propertiesChange carries events keyed by full property names, with the raw strings.
	 */
	protected PropertyChangeSupport change = new PropertyChangeSupport(this);
	protected PropertyChangeSupport propertiesChange;

	public void addPropertiesListener(PropertyChangeListener x) {
		propertiesChange.addPropertyChangeListener(x);
	}

	/**
	 * Removes x both as a listener for prop and as a general listener, so either kind of
	 * registration is undone.
	 */
	public void removePropertieseListener(String prop,
			PropertyChangeListener x) {
		propertiesChange.removePropertyChangeListener(prop, x);
		propertiesChange.removePropertyChangeListener(x);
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

	public void removePropertyChangeListener(String prop,
			PropertyChangeListener x) {
		change.removePropertyChangeListener(prop, x);
	}

	protected void firePropertyChange(String key, Object old, Object value) {
		change.firePropertyChange(key, old, value);
	}

	public JBComponentPreferences() {
		super();
		propertiesChange = new PropertyChangeSupport(this);
	}

	public JBComponentPreferences(PrefsModel model) {
		super();
		// propertiesChange must exist before load, because each stored value is written through
		// setPreferencesProperty, which fires on it.
		propertiesChange = new PropertyChangeSupport(this);
		load(model);
	}

	/**
	 * property name suffixes, one per stored value type
	 */
	public static final transient String prefFontName = ".font.face";
	public static final transient String prefFontStyle = ".font.style";
	public static final transient String prefFontSize = ".font.size";
	public static final transient String prefColor = ".color";
	public static final transient String prefString = ".value";
	public static final transient String prefList = ".values";
	public static final transient String prefInteger = ".integer";
	public static final transient String prefBoolean = ".boolean";
	/**
	 * The position of each suffix here is the case number used by setProperty, clear and equals,
	 * so reordering this array changes which setter or default each suffix gets.
	 */
	private static final transient String[] ends = { prefFontName,
			prefFontStyle, prefFontSize, prefColor, prefString, prefList,
			prefInteger, prefBoolean };

	public static final transient String fontPlain = "plain";
	public static final transient String fontBold = "bold";
	public static final transient String fontItalic = "italic";
	public static final transient String fontItalicBold = fontItalic + ", "
			+ fontBold;
	/**
	 * Lowercase digits, so codeColor emits lowercase hex and decodeColor lowercases its input
	 * before looking digits up.
	 */
	private static final transient String[] hexa = { "0", "1", "2", "3", "4",
			"5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
	private static final transient String[] styleName = { fontPlain, fontBold,
			fontItalic, fontItalicBold };
	/**
	 * Parallel to colorValue: decodeColor returns colorValue[i] when the lowercased code equals
	 * colorName[i].
	 */
	private static final String[] colorName = { "black", "blue", "cyan",
			"darkgray", "gray", "green", "lightgray", "magenta", "orange",
			"pink", "red", "white", "yellow", "zenvizo", "primary3" };
	private static final Color[] colorValue = { Color.black, Color.blue,
			Color.cyan, Color.darkGray, Color.gray, Color.green, Color.lightGray,
			Color.magenta, Color.orange, Color.pink, Color.red, Color.white,
			Color.yellow, UIConstant.zenvizoLightGray,
			UIConstant.titlePanelColor };

	/**
	 * Maps the BOLD bit to 1 and the ITALIC bit to 2 as an index into styleName; BOLD|ITALIC gives
	 * 3, which is "italic, bold".
	 */
	static String codeStyle(int style) {
		int idx = 0;
		if ((style & Font.BOLD) != 0) {
			idx++;
		}
		if ((style & Font.ITALIC) != 0) {
			idx += 2;
		}
		return styleName[idx];
	}

	/**
	 * Matches by substring after lowercasing, so "Italic, Bold" contains both words and yields 1 +
	 * 2 = 3; the increment for bold relies on Font.BOLD being 1.
	 */
	static int decodeStyle(String styleName) {
		int style = 0;
		styleName = styleName.toLowerCase();
		if (styleName.indexOf(fontBold) >= 0) {
			style++;
		}
		if (styleName.indexOf(fontItalic) >= 0) {
			style += Font.ITALIC;
		}
		if (style == 0) {
			return Font.PLAIN;
		}
		return style;
	}

	/*
	 * converts a list into a String
	 */
	static String codeList(ArrayList list) {
		// Each entry is written as its length in braces followed by its text in braces, prepended
		// while walking backwards so the output keeps list order; ["ab", "c"] becomes
		// "{2}{ab}{1}{c}". Null entries are dropped and an empty list gives "".
		String coded = "";
		for (int i = list.size(); i-- > 0;) {
			String entry = (String) list.get(i);
			if (entry == null)
				continue;
			coded = "{" + entry.length() + "}{" + entry + "}" + coded;
		}
		return coded;
	}

	/*
	 * reverse of codeList
	 */
	static ArrayList decodeList(String coded) {
		ArrayList list = new ArrayList();
		while (coded.length() > 0) {
			// check valid
			if (!coded.startsWith("{")) {
				return null; // parsing error
			}
			// The length prefix lets entries contain braces: for "{2}{ab}{1}{c}" len is "2", the
			// cut leaves "{ab}{1}{c}", "ab" is taken, and the next cut leaves "{1}{c}". An empty
			// string yields an empty list.
			String len = coded.substring(1, coded.indexOf("}"));
			int l = Integer.decode(len);
			coded = coded.substring(len.length() + 2); // jump out '{','}'
			list.add(coded.substring(1, l + 1)); // skip first '{' nd catch needed chars
			coded = coded.substring(l + 2); // jump to next element
		}
		return list;
	}

	/*
	 * encodes a color as a six-digit hexa RGB string
	 */
	static String codeColor(Color color) {
		// Splits each channel into high and low nibbles; new Color(255, 128, 0) becomes "ff8000".
		// Alpha is not stored.
		return hexa[(color.getRed() >> 4) & 0xF] + hexa[color.getRed() & 0xF]
				+ hexa[(color.getGreen() >> 4) & 0xF]
				+ hexa[color.getGreen() & 0xF]
				+ hexa[(color.getBlue() >> 4) & 0xF] + hexa[color.getBlue() & 0xF];
	}

	/*
	 * we allowed named colors not only HexaRGB color
	 */
	static Color decodeColor(String code) {
		int red = 0, green = 0, blue = 0;
		try {
			code = code.toLowerCase();

			// check color name
			int i;
			// Names are tried before hex; the lowercasing makes "Zenvizo" match "zenvizo".
			for (i = 0; i < colorName.length; i++) {
				if (colorName[i].equals(code)) {
					return colorValue[i];
				}
			}
			;
			// red
			for (i = 0; (i < hexa.length) && !hexa[i].equals(code.substring(0, 1)); i++) {
				;
			}
			// The first digit is the high nibble: "cc" gives 12 * 16 + 12 = 204.
			red = i * 16;
			for (i = 0; (i < hexa.length) && !hexa[i].equals(code.substring(1, 2)); i++) {
				;
			}
			red += i;

			// green
			for (i = 0; (i < hexa.length) && !hexa[i].equals(code.substring(2, 3)); i++) {
				;
			}
			green = i * 16;
			for (i = 0; (i < hexa.length) && !hexa[i].equals(code.substring(3, 4)); i++) {
				;
			}
			green += i;

			// blue
			for (i = 0; (i < hexa.length) && !hexa[i].equals(code.substring(4, 5)); i++) {
				;
			}
			blue = i * 16;
			for (i = 0; (i < hexa.length) && !hexa[i].equals(code.substring(5, 6)); i++) {
				;
			}
			blue += i;
		} catch (Exception ex) {
			// A code shorter than six characters makes substring throw; the trace is printed, the
			// channels parsed so far are kept and the rest stay 0.
			ex.printStackTrace();
		}
		;

		// clamp values to 0..255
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

	/*
	 * set a full font : let Font do its own encoding job
	 */
	public void setFont(String name, final Font font) {
		// Passes every part as a string so the private setFont can compare each one with the
		// stored font.
		setFont(name, font.getName(), codeStyle(font.getStyle()),
				Integer.toString(font.getSize()));
	}

	/*
	 * client could want to only modify part of font, not everything
	 */
	private void setFont(String name, final String fontName,
			final String fontStyle, final String fontSize) {
		boolean flag = false;
		// The current font, built from defaults for any part not yet stored, is the baseline; only
		// parts that differ from it are written.
		Font old = getFont(name);
		if (fontName != null && !fontName.equals(old.getName())) {
			flag = true;
			trace(name, fontName);
			setPreferencesProperty(name + prefFontName, fontName);
		}
		if (fontStyle != null && decodeStyle(fontStyle) != old.getStyle()) {
			flag = true;
			trace(name, fontStyle);
			setPreferencesProperty(name + prefFontStyle, fontStyle);
		}
		if (fontSize != null && Integer.decode(fontSize).intValue() != old.getSize()) {
			flag = true;
			trace(name, fontSize);
			setPreferencesProperty(name + prefFontSize, fontSize);
		}
		if (flag) {
			setChanged(true);
			// One event covers the whole font, carrying the old and new Font objects, even when
			// several parts changed.
			firePropertyChange(name, old, getFont(name));
		}
	}

	public void setFontName(String name, final String fontName) {
		setFont(name, fontName, (String) null, (String) null);
	}

	public void setFontStyle(String name, final String style) {
		// Round-trips the text through decodeStyle and codeStyle so any casing or word order is
		// stored in canonical form; "Bold, Italic" becomes "italic, bold".
		setFont(name, (String) null, codeStyle(decodeStyle(style)), (String) null);
	}

	public void setFontStyle(String name, final int style) {
		setFont(name, (String) null, codeStyle(style), (String) null);
	}

	public void setFontSize(String name, final String size) {
		setFontSize(name, Integer.decode(size).intValue());
	}

	public void setFontSize(String name, final int size) {
		setFont(name, (String) null, (String) null, Integer.toString(size));
	}

	/**
	 * Defaults used by getFont, getColor, clear and equals when a key is absent.
	 */
	private static final String default_font_name = "Monospaced";
	private static final String default_font_style = fontPlain;
	private static final String default_font_size = "12";
	private static final String default_color = "000000";

	/*
	 * we let Font do its own decoding job
	 */
	public Font getFont(String name) {
		String font = preferences.getProperty(name + prefFontName,
				default_font_name);
		String style = preferences.getProperty(name + prefFontStyle,
				default_font_style);
		String size = preferences.getProperty(name + prefFontSize,
				default_font_size);
		// Integer.decode also accepts hex and octal forms, so a stored size of "0x10" means 16.
		return (new Font(font, decodeStyle(style), Integer.decode(size).intValue()));
	}

	/*
	 * Set Color name in hexa RVB color code
	 */
	public void setColor(String name) {
		// Writes the default "000000", which decodes to black.
		setColor(name, default_color);
	}

	public void setColor(String name, Color color) {
		setColor(name, codeColor(color));
	}
	
	private void setColor(final String name, final String color) {
		if (color != null) {
			Color old = getColor(name);
			trace(name, color);
			// The string is written even when it names the same color, so "black" replaces
			// "000000", but no change event fires because the RGB values match.
			setPreferencesProperty(name + prefColor, color);
			if (old.getRGB() != (getColor(name).getRGB())) {
				setChanged(true);
				firePropertyChange(name, old, getColor(name));
			}
		}
	}

	public Color getColor(String name) {
		String color = preferences.getProperty(name + prefColor, default_color);
		return decodeColor(color);
	}

	public void setString(String name, String value) {
		if (value != null) {
			String old = getString(name);
			// A null value is ignored; because the default is "", setting "" on an absent key
			// stores nothing.
			if (!value.equals(old)) {
				trace(name, value);
				setPreferencesProperty(name + prefString, value);
				setChanged(true);
				firePropertyChange(name, old, value);
			}
		}
	}

	public String getString(String name) {
		// default value is empty string
		return preferences.getProperty(name + prefString, "");
	}

	public void setList(String name, final ArrayList list) {
		setList(name, codeList(list));
	}

	private void setList(final String name, final String value) {
		if (value != null) {
			// Compares the encoded strings, but the event carries decoded lists so listeners
			// receive ArrayList values.
			String old = preferences.getProperty(name + prefList, "");
			if (!value.equals(old)) {
				trace(name, value);
				setPreferencesProperty(name + prefList, value);
				setChanged(true);
				firePropertyChange(name, decodeList(old), decodeList(value));
			}
		}
	}

	public ArrayList getList(String name) {
		// default value is empty string
		return decodeList(preferences.getProperty(name + prefList, ""));
	}

	/*
	 * set primitive types
	 */
	public void setInteger(String name, int i) {
		setInteger(name, Integer.toString(i));
	}

	public void setInteger(String name, Integer i) {
		setInteger(name, i.toString());
	}

	private void setInteger(final String name, final String i) {
		// tests content validity
		if (i != null) {
			Integer old = getInteger(name);
			try {
				// Compares decoded numbers, so "0x10" against a stored 16 counts as unchanged;
				// text Integer.decode rejects throws into the catch and is dropped with no write.
				if (old.intValue() != Integer.decode(i).intValue()) {
					trace(name, i);
					setPreferencesProperty(name + prefInteger, i);
					setChanged(true);
					// The value is read back, so listeners get the decoded Integer even when the
					// stored text was hex.
					firePropertyChange(name, old, getInteger(name));
				}
			} catch (Exception ex) { // ignore false entry
			}
		}
	}

	public int getInt(String name) {
		return (getInteger(name).intValue());
	}

	public Integer getInteger(String name) {
		// An absent key reads as "0".
		return Integer.decode(preferences.getProperty(name + prefInteger, "0"));
	}

	// allow boolean(true|false) and String(null|"")
	public void setBoolean(String name, boolean value) {
		setBoolean(name, new Boolean(value));
	}

	public void setBoolean(String name, String value) {
		// new Boolean(String) is true only for "true" ignoring case; null, "" and any other text
		// give false.
		setBoolean(name, new Boolean(value));
	}

	public void setBoolean(String name, Boolean value) {
		Boolean old = getBoolean(name);
		// Only a change in truth value is written, and the stored text is then "true" or "false".
		if (old.booleanValue() != value.booleanValue()) {
			trace(name, value);
			setPreferencesProperty(name + prefBoolean, value.toString());
			setChanged(true);
			firePropertyChange(name, old, value);
		}
	}

	public Boolean getBoolean(String name) {
		// default value is "false"
		return new Boolean(preferences.getProperty(name + prefBoolean, "false"));
	}

	public boolean getBool(String name) {
		return getBoolean(name).booleanValue();
	}

	Properties preferences = new Properties();

	public Hashtable getData() {
		// Returns the live table, so edits made through it bypass the typed setters, the changed
		// flag and all listeners.
		return preferences;
	};

	public void setData(Hashtable pref) {
		// The cast requires a Properties instance; any other Hashtable throws ClassCastException.
		preferences = (Properties) pref;
	}

	private void trace(Object key, Object value) {
		if (getDebug()) {
			boolean trace = false;
			// An "all" entry of TRUE traces every key; the per-key entry is checked only when
			// "all" is absent or FALSE.
			if (dbgData.get("all") != null) {
				trace = ((Boolean) dbgData.get("all")).booleanValue();
			}
			// a particular attribute ?
			if (!trace && dbgData.get(key) != null) {
				trace = ((Boolean) dbgData.get(key)).booleanValue();
			}
			// Debug it ?
			if (trace) {
				Utility.PrintErrln("JBComponentPreferences : " + getName() + ".put(" + key + ", " + value + ")");
			}
		}
	}

	// direct puts are not supported
	public void put(Object key, Object value) {
		trace(key, value);
		// Writes have to go through the typed setters or setPreferencesProperty, so that values
		// are encoded and events fire.
		throw new UnsupportedOperationException("JBComponentPreferences.put(key, value)");
	};

	public Object get(Object key) {
		if (key instanceof String) {
			return (preferences.getProperty((String) key));
		}
		return null;
	};

	public Object remove(Object key) {
		if (key instanceof String) {
			// Removes the raw entry directly: no event fires and changed is left as it is.
			return preferences.remove((String) key);
		}
		return null;
	};

	public Enumeration keys() {
		return preferences.propertyNames();
	};

	public void load(Properties p) {
		Enumeration e = p.propertyNames();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			// Going through setProperty means keys without a known suffix are skipped, and each
			// accepted value fires events like a normal set.
			setProperty(name, p.getProperty(name));
		}
	}

	/**
	 * @param in
	 *            stream in java.util.Properties format
	 */
	public void load(InputStream in) throws IOException {
		Properties p = new Properties();
		p.load(in);
		try {
			// Errors from parsing the stream propagate as IOException; errors while dispatching
			// the parsed entries are only printed, and entries already dispatched stay applied.
			load(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void load(JBComponentPreferences pref) {
		// Reads the other instance's table directly and sends it through the same suffix dispatch.
		load(pref.preferences);
	}

	public void load(PrefsModel model) {
		Enumeration e = model.propertyNames();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			setProperty(name, model.getProperty(name));
		}
	}

	/**
	 * dispatches a property to the typed setter matching its name suffix
	 */
	public void setProperty(String name, String val) {
		String cmd = null;
		int indice;
		for (indice = 0; indice < ends.length; indice++) {
			if (name.endsWith(ends[indice])) {
				break;
			}
		}
		// if it is not a JBComponentPreferences property, don't do anything
		if (indice >= ends.length)
			return;

		// Strips the suffix to get the base name; "tree.font.color" matches ".color" and sets the
		// color of base "tree.font".
		cmd = name.substring(0, name.length() - ends[indice].length());
		switch (indice) {
		case 0:
			setFontName(cmd, val);
			break;
		case 1:
			setFontStyle(cmd, val);
			break;
		case 2:
			setFontSize(cmd, val);
			break;
		case 3:
			setColor(cmd, val);
			break;
		case 4:
			setString(cmd, val);
			break;
		case 5:
			setList(cmd, val);
			break;
		case 6:
			setInteger(cmd, val);
			break;
		case 7:
			setBoolean(cmd, val);
			break;
		}
		return;
	}

    /**
     * stores a raw property and notifies the properties listeners
     */
    public void setPreferencesProperty( String name, String val ){
        // A null or empty key is ignored. PropertyChangeSupport skips the event when old and new
        // are equal and non-null.
        if ( name == null || "".equals( name ) ) { return; }
        String old = preferences.getProperty( name ) ;
        preferences.setProperty( name, val ) ;
        propertiesChange.firePropertyChange( name, old, val ) ;
    }

	public void store(OutputStream out, String header) {
		try {
			preferences.store(out, header);
		} catch (Exception ex) {
			// IOException and any other failure are rethrown unchecked, so callers need no throws
			// clause.
			throw new RuntimeException(ex);
		}
		;
	}

	public Object clone() {
		// The copy is filled through the typed setters, so only suffixed keys are copied. Values
		// equal to their defaults are not stored, except colors. Name, debug settings and
		// listeners are not carried over.
		JBComponentPreferences prefs = new JBComponentPreferences();
		prefs.load(preferences);
		return prefs;
	}

	/**
	 * resets every known property to its default value, then removes all entries
	 */
	public void clear() {
		Enumeration e = preferences.propertyNames();
		String cmd = null;
		String name;
		// Each recognized key is first set back to its default through its setter, so listeners
		// see the reset, and then the key itself is removed.
		while (e.hasMoreElements()) {
			name = (String) e.nextElement();

			int indice;
			for (indice = 0; indice < ends.length; indice++) {
				if (name.endsWith(ends[indice])) {
					break;
				}
			}
			// if it is a JBComponentPreferences property
			if (indice < ends.length) {
				cmd = name.substring(0, name.length() - ends[indice].length());
			}
			// reset default values
			switch (indice) {
			case 0:
				setFontName(cmd, default_font_name);
				break;
			case 1:
				setFontStyle(cmd, default_font_style);
				break;
			case 2:
				setFontSize(cmd, default_font_size);
				break;
			case 3:
				setColor(cmd, default_color);
				break;
			case 4:
				setString(cmd, "");
				break;
			case 5:
				setList(cmd, "");
				break;
			case 6:
				setInteger(cmd, "0");
				break;
			case 7:
				setBoolean(cmd, false);
				break;
			default:
				cmd = null;
				break;
			}
			preferences.remove(name);
		}; // while
	}

	/**
	 * test equality with Object which can be either a Propertie or a
	 * JBComponentPreference
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		Properties p;
		if (obj instanceof JBComponentPreferences) {
			p = ((JBComponentPreferences) obj).preferences;
		} else if (obj instanceof Properties) {
			p = (Properties) obj;
		} else {
			return false;
		}

		// Only keys present in obj are checked, so extra keys held here do not make the result
		// false.
		Enumeration e = p.propertyNames();
		while (e.hasMoreElements()) {
			String value = null;
			String name = (String) e.nextElement();
			value = preferences.getProperty(name);
			// if name is a ref, use Default value
			if (value == null) {
				int indice;
				for (indice = 0; indice < ends.length; indice++) {
					if (name.endsWith(ends[indice])) {
						break;
					}
				}
				switch (indice) {
				case 0:
					value = default_font_name;
					break;
				case 1:
					value = default_font_style;
					break;
				case 2:
					value = default_font_size;
					break;
				case 3:
					value = default_color;
					break;
				case 4:
				case 5:
					value = "";
					break;
				case 6:
					value = "0";
					break;
				case 7:
					value = "false";
					break;
				default:
					value = null;
					break;
				}
				if (value == null) {
					// A missing key with no known suffix has no default, so the objects differ.
					return false;
				}
			}

			if (!value.equals(p.getProperty(name))) {
				return false;
			}
		}
		; // while

		return true;
	}

	/**
	 * readable representation
	 */
	public String toString() {
		String newLine = System.getProperty("line.separator");
		String retour = "JBComponentPreferences[" + newLine;
		Enumeration e = preferences.propertyNames();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			// Newlines, tabs and carriage returns are shown as \n, \t and \r so each entry stays
			// on one line.
			retour = retour + "    " + name + " := " + ((String) preferences.get(name)).replaceAll("\n", "\\\\n").replaceAll("\t", "\\\\t").replaceAll("\r", "\\\\r") // escape chars
					+ newLine;
		}
		;
		return retour + "]";
	}

	public void setDefault(java.util.Properties props) {
		// Replaces the backing table with props itself; no setter runs and no events fire.
		preferences = props;
	}

	/**
	 * built-in default preferences
	 */
	public static java.util.Properties GetDefaultProperties() {
		// Keys follow the base-plus-suffix scheme read by setProperty; "autoconnect" has no known
		// suffix, so setProperty skips it on load. Color values may be names such as "Zenvizo",
		// which decodeColor matches after lowercasing.
		java.util.Properties props = new java.util.Properties();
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
