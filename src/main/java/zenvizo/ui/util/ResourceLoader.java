/*
 * Looks up localized strings in a ResourceBundle and, for applet use, resolves file names against
 * the code base of an applet in the supplied AppletContext. The bundle can be swapped at any time
 * through setResourceBundle, and the debug flag decides whether failed lookups are reported.
 */
package zenvizo.ui.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import zenvizo.util.Utility;

public class ResourceLoader {
	private ResourceBundle resources;
	private HashMap iconTable;
	private AppletContext appletContext;
	private URL codeBase;
	private boolean _debug_;

	/**
	 * Constructor for non applet application
	 * @param r ResourceBundle resources
	 */
	public ResourceLoader(ResourceBundle r) {
		this(r, null, false);
	}

	public ResourceLoader(ResourceBundle r, AppletContext ac) {
		this(r, ac, false);
	}

	public ResourceLoader(ResourceBundle r, AppletContext ac, boolean debug) {
		resources = r;
		appletContext = ac;
		iconTable = new HashMap();
		setDebug(debug);
	}

	/**
	 * Returns null rather than throwing when the key is absent, the key is null or no bundle is
	 * set. In debug mode it also prints the key and a stack trace of a new Exception, which shows
	 * the caller.
	 */
	public String getResourceString(String key) {
		String value = null;
		try {
			value = resources.getString(key);
		} catch (MissingResourceException e) {
			value = null;
			if (_debug_) {
				Utility.PrintErrln("ResourceLoader:MissingResourceException for <" + key + ">");
				(new Exception()).printStackTrace();
			}
		} catch (NullPointerException e) {
			value = null;
			if (_debug_) {
				Utility.PrintErrln("ResourceLoader:NullPointerException for <" + key + ">");
				(new Exception()).printStackTrace();
			}
		}
		return value;
	} // getResourceString

	public ImageIcon getImageIcon(String key) {
		return UIConstant.IconResLoader.getImageIcon(key);
	}

	public void setDebug(boolean value) {
	
		_debug_ = value;
	}

	public ResourceBundle getResourceBundle() {
		return resources;
	}

	public void setResourceBundle(ResourceBundle b) {
		resources = b;
	}

	/**
	 * Needs a non-null appletContext on first use. The code base of the first applet is cached; if
	 * there is no applet it stays null, so only an absolute filename yields a URL, and a malformed
	 * one gives null.
	 */
	protected URL getURL(String filename) {
		URL u = null;
		if (codeBase == null) {
			Enumeration enumer = appletContext.getApplets();
			if (enumer.hasMoreElements())
				codeBase = ((Applet) enumer.nextElement()).getCodeBase();
		}
		try {
			u = new URL(codeBase, filename);
		} catch (MalformedURLException e) {
			u = null;
		}
		return u;
	}
} // ResourceLoader
