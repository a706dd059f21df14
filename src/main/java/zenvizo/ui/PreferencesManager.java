package zenvizo.ui;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

public class PreferencesManager {
	/** properties */
	protected Properties data;

	/** debug hashmap */
	protected HashMap dbgData = new HashMap();

	/** event support */
	protected PropertyChangeSupport change = new PropertyChangeSupport(this);

	/** tells if something has changed */
	protected boolean changed;

	/** debug flag */
	protected transient boolean debug;

	/** properties file */
	private File propFile;

	/** name */
	protected transient String name;

	/**
	 * Get name
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set name
	 * @param n String
	 */
	public void setName(String n) {
		name = n;
	}

	/**
	 *	Create a default preference manager
	 */
	public PreferencesManager(Properties defaults) {
		this(defaults, null, null);
	}

	/**
	 *	Create a default preference manager
	 */
	public PreferencesManager(Properties defaults, File propFile, String rsrc) {
		// Starts empty, not backed by defaults, so every value below is a real entry that store()
		// writes out.
		data = new Properties();

		// Defaults go in first so that loaded values override them. Each value passes through
		// setProperty, which fires change events and sets changed.
		initProperties(defaults);

		boolean loaded = false;
		Properties prop;

		if ((propFile != null) && propFile.exists()) {
			// try to load saved properties
			try (FileInputStream in = new FileInputStream(propFile.getAbsolutePath())) {
				prop = new Properties();
				prop.load(in);
				// The file is remembered only when it loads. A file that does not exist yet needs
				// setPropFile before store() can write it.
				this.propFile = propFile;
				initProperties(prop);
				loaded = true;
			}
			catch (Exception ex) { }
		}

		// The resource is used only when no file was loaded, and it overrides the defaults.
		if (!loaded && (rsrc != null)) {
			// try to load properties from the resource
			try {
				prop = new Properties();
				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				try (InputStream is = cl.getResourceAsStream(rsrc)) {
					prop.load(is);
				}
				initProperties(prop);
			}
			catch (Exception ex) { }
		}
	}

	/**
	 * Init properties
	 * @param prop Properties
	 */
	void initProperties(Properties prop) {
		if (prop != null) {
			Enumeration en = prop.propertyNames();
			while (en.hasMoreElements()) {
				String pName = (String)en.nextElement();
				setProperty(pName, prop.getProperty(pName));
			}
		}
	}

	/**
	 * Load a properties
	 * @param propFile File
	 */
	public void load(File propFile) {
		if ((propFile != null) && propFile.exists()) {
			// try to load saved properties
			try (FileInputStream in = new FileInputStream(propFile.getAbsolutePath())) {
				// Unlike the constructor, this loads straight into data, with no change events, no
				// changed flag and no debug output.
				data.load(in);
				this.propFile = propFile;
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Store changed properties
	 */
	public void store() {
		// save properties
		if (propFile != null) {
			try (FileOutputStream out = new FileOutputStream(propFile.getAbsolutePath())) {
				// Writes every entry, not just changed ones, and leaves the changed flag as it
				// was. Failures are silently ignored.
				data.store(out, null);
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Set properties file
	 * @param f File properties file
	 */
	public void setPropFile(File f) {
		propFile = f;
	}

	/**
	 *	Get the data
	 */
	public Properties getProperties() {

		return data;
	}

	/**
	 *	Set data
	 */
	public void setProperties(Properties d) {

		// Merges into the existing entries. Keys missing from d are kept.
		initProperties(d);
	}

	/**
	 * Put debug data
	 * @param key key
	 */
	public void putDebugData(Object key) {
		dbgData.put(key, Boolean.TRUE);
	}

	/**
	 * Remove debug data
	 * @param key key
	 */
	public void removeDebugData(Object key) {
		dbgData.remove(key);
	}

	/**
	 *	Sets a property
	 */
	public void setProperty(String key, Object value) {

		// A null value is stored as the text "null", not removed.
		setProperty(key, toString(value));
	}

	/**
	 *	Sets a property
	 */
	public void setProperty(String key, String value) {

		if (getDebug()) {
			boolean b = false;
			// The key "all" traces every property. Otherwise only keys registered through
			// putDebugData are traced.
			if (dbgData.get("all") != null) {
				b = true;
			}
			if (!b && (dbgData.get(key) != null)) {
				b = true;
			}
			if (b) {
				System.err.println(
					"PreferencesManager:" + getName() + ":setProperty:<" + key + "> value:<" + value + ">");
			}
		}

		String old = data.getProperty(key);

		data.setProperty(key, value);

		changed = true;

		// PropertyChangeSupport fires nothing when old and new values are equal and non-null, but
		// changed is still set.
		firePropertyChange(key, old, value);
	}

	/**
	 *	Get a property
	 */
	public String getProperty(String key) {

		return data.getProperty(key);
	}

	/**
	 *	Get a property
	 */
	public String getProperty(String key, String defaultValue) {

		return data.getProperty(key, defaultValue);
	}

	/**
	 *	Remove a property
	 */
	public Object remove(Object key) {

		return data.remove(key);
	}

	/**
	 *	Get the properties names
	 */
	public Enumeration propertyNames() {

		return data.propertyNames();
	}

	/**
	 *	Get a string from an object
	 */
	public String toString(Object obj) {
		if (obj == null) {
			// Colors become "#rrggbb" and fonts become "name,style,size", the forms that
			// getColorValue and getFontValue read back.
			return "null";
		}
		if (obj instanceof Color) {
			return getColorHexString((Color)obj);
		}
		else if (obj instanceof Font) {
			return getFontString((Font)obj);
		}
		else {
			return obj.toString();
		}
	}

	/**
	 * Get a string representation of a font
	 * @param fnt Font
	 * @return String
	 */
	public static String getFontString(Font fnt) {
		StringBuffer buff = new StringBuffer(fnt.getName()).append("," + fnt.getStyle()).append(
				"," + fnt.getSize());
		return buff.toString();
	}

	/**
	 * Get a color from a string
	 * @param s String
	 * @return Color
	 */
	public static Color getColorFromString(String s) {
		try {
			// Integer.decode accepts "#0000ff", "0xff" or decimal. Any unparseable or null text
			// yields null.
			return new Color(Integer.decode(s).intValue());
		}
		catch (Exception ex) {
		}

		return null;
	}

	/**
	 * Get a hex representation of a color
	 * @param c color
	 * @return String
	 */
	public static String getColorHexString(Color c) {
		// The mask drops alpha, and the hex is left-padded to six digits. For example, blue gives
		// "ff", which becomes "#0000ff".
		String colString = Integer.toHexString(c.getRGB() & 0xffffff);
		return "#000000".substring(0, 7 - colString.length()).concat(colString);
	}

	/**
	 *	Get font value
	 */
	public Font getFontValue(String key, Font defaultValue) {

  	  	try {
			String obj = getProperty(key);

			if (obj == null) {
				return defaultValue;
			}
			else {
				// A value with fewer than three comma-separated parts, or with non-numeric style
				// or size, returns the default.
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
	 * Get boolean value
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean
	 */
	public boolean getBooleanValue(String key, boolean defaultValue) {

	  	try {
	  		String obj = getProperty(key);
	  		// Only "true" or "false", in any case, is accepted. Anything else returns the default.
	  		if ((obj == null) || (!obj.equalsIgnoreCase("true") && !obj.equalsIgnoreCase("false"))) {
	  			return defaultValue;
	  		}
	  		else {
	  			return (new Boolean(obj)).booleanValue();
	  		}
		}
		catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 * Get int value
	 * @param key String
	 * @param defaultValue int
	 * @return int
	 */
	public int getIntValue(String key, int defaultValue) {
		try {
	  		String obj = getProperty(key);
	  		// Decode reads "0x10" and "#10" as 16 and "010" as octal 8. A missing key throws here
	  		// and returns the default.
	  		return (Integer.decode(obj)).intValue();
		}
		catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 *	Get colour value
	 */
	public Color getColorValue(String key, Color defaultValue) {

		try {
			Color c = getColorFromString(getProperty(key));

			if (c == null) {
				return defaultValue;
  	  		}

  	  		return c;
		}
		catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 *	Get string value
	 */
	public String getStringValue(String key, String defaultValue) {

  		return getProperty(key, defaultValue);
	}

	/**
	 *	Sets the changed flag
	 */
	public void setChanged(boolean b) {

		changed = b;
	}

	/**
	 *	Gets the changed flag
	 */
	public boolean getChanged() {

		return changed;
	}

	/**
	 *	Sets the debug flag
	 */
	public void setDebug(boolean b) {

		debug = b;
	}

	/**
	 *	Gets the debug flag
	 */
	public boolean getDebug() {

		return debug;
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
	 *	Fire a property change
	 */
	protected void firePropertyChange(String key, Object old, Object value) {

		change.firePropertyChange(key, old, value);
	}

	/**
	 *	Gets a clone
	 */
	public Object clone() {

		// Only the entries are carried over. Name, file, listeners and debug flag are not, and the
		// copy starts with changed set.
		return new PreferencesManager(data);
	}

	/**
	 *	Print data
	 */
	public void print() {

		System.err.println("==========================================================");
		System.err.println(toString());
		System.err.println("==========================================================");
	}

	/**
	 *	Returns a string representation
	 */
	public String toString() {

		StringBuffer buff = new StringBuffer("PreferencesManager ");
		buff.append((getName() != null) ? getName() : "Untitled");
		buff.append("\n");
		for (Enumeration en = propertyNames(); en.hasMoreElements();) {
			Object o = en.nextElement();

			try {
				buff.append(o.toString());
				buff.append("\t\t");
				// Entries whose value fails to print are skipped.
				buff.append(data.get(o).toString());
				buff.append("\n");
			}
			catch (Exception ex) {
			}
		}

		return new String(buff);
	}
}
