package zenvizo.ui.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import zenvizo.util.Utility;

/**
 * A simple class to load image icons named in resource bundles to
 * be able to swap images, etc. from different resources.
 */
public class IconResourceLoader {

    //--------------------------------------------------------------------------------------------
    // Type and variable declarations
    //--------------------------------------------------------------------------------------------

    private ResourceBundle resources;
    /**
     * Fallback icon bundle. It stays null if loading fails, and lookups in it then return null.
     */
    private ResourceBundle regularRsrc;

    /**
     * Keys hold both main-set and regular icons, so an icon cached from either set is served for
     * that key by both lookup paths. Illustrations are cached under their full path. Only
     * setImagePath clears the table.
     */
    private HashMap<String, ImageIcon> iconTable;

    private boolean _debug_;

    // The path for searching for image resources
    private String imagePath;

    // The subdirectory containing the set of images to use
    private String imageSet;

    private Random random = new Random();

    //--------------------------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------------------------

    public IconResourceLoader(ResourceBundle rsrc) {
        this(rsrc, false);
    }

    public IconResourceLoader(ResourceBundle rsrc, boolean dbg) {
        // This must be assigned before the getResourceString calls below, which read from it.
        resources = rsrc;

        iconTable = new HashMap<>();

        setDebug(dbg);

        // A configured imagePath of "img" becomes "img/". With the default imageSet, the name
        // "open.png" then resolves to "img/regular/open.png".
        imagePath = getResourceString("imagePath");
        if (null == imagePath) imagePath = "zenvizo/ui/resources/images/";
        if (!imagePath.endsWith("/")) imagePath += "/";

        imageSet = getResourceString("imageSet");
        if (null == imageSet) imageSet = "regular";

        try {
            regularRsrc = ResourceBundle.getBundle("zenvizo.ui.resources.Icons", Locale.getDefault());
        } catch (Exception e) {
            regularRsrc = null;
        }
    }

    //--------------------------------------------------------------------------------------------
    // Misc helpers
    //--------------------------------------------------------------------------------------------

    public void setImagePath(String path) {
        if (null != path) {
            imagePath = path;
            if (!imagePath.endsWith("/")) imagePath += "/";
            // Cached icons were resolved against the old path, so they are dropped.
            iconTable.clear();
        }
    }

    /**
     * Returns null for a missing key, and also when the bundle or the name is null.
     */
    public String getResourceString(String nm) {
        String value;

        try {
            value = resources.getString(nm);
        } catch (MissingResourceException e) {
            value = null;
        } catch (NullPointerException e) {
            value = null;
        }

        return value;
    }

    private String getRegularResourceString(String nm) {
        if (null == regularRsrc) return null;

        String value;

        try {
            value = regularRsrc.getString(nm);
        } catch (MissingResourceException e) {
            value = null;
        } catch (NullPointerException e) {
            value = null;
        }

        return value;
    }

    //--------------------------------------------------------------------------------------------
    // Icon loading helpers
    //--------------------------------------------------------------------------------------------

    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) out.write(chunk, 0, n);
        return out.toByteArray();
    }

    /**
     * Get an Image icon for a property identified by @c key.
     * Anything up to and including the first period is ignored.
     */
    public ImageIcon getImageIcon(String key) {
        // "menu.open" looks up "open", and "a.b.c" looks up "b.c". A key with no period is used
        // unchanged, and a null key throws.
        ImageIcon icon = null;

        // This will get the keyword after the first period (if there is one)

        int idx = key.indexOf('.');
        if (idx < 0) {
            // Do nothing
        } else {
            key = key.substring(idx + 1);
        }

        String name = getResourceString(key);

        if (!UIFactory.isEmptyString(name)) {
            StringBuilder builder = new StringBuilder();

            // A leading "/" marks the name as a full path, so imagePath and imageSet are skipped.
            if (!name.startsWith("/")) {
                builder.append(imagePath).append(imageSet).append("/").append(name);
            } else {
                builder.append(name);
            }

            // First check to see if we have the icon in the table

            try {
                // The cache is consulted only once the bundle yields a non-empty name. Otherwise
                // lookup goes straight to the regular set.
                icon = iconTable.get(key);
                if (null != icon) return icon;
            } catch (Exception e) {
                // Do nothing
            }

            // Now try to load up the image icon

            InputStream is = getClass().getClassLoader().getResourceAsStream(builder.toString());
            if (null != is) {
                try (BufferedInputStream bis = new BufferedInputStream(is)) {
                    byte[] buff = readFully(bis);
                    icon = new ImageIcon(buff);
                    iconTable.put(key, icon);
                } catch (IOException e) {
                    // A read failure falls through to the regular icon lookup below.
                    e.printStackTrace();
                }
            }
        }

        // If we didn't get an icon then look for a regular icon

        if (null == icon) {
            icon = getRegularIcon(key);

            // see if its "worth" logging
            if (null != icon && _debug_) {
                Utility.PrintErrln("Icon:<" + key + "> not found");
                new Exception("No error, just trace purpose").printStackTrace();
            }
        }

        return icon;
    }

    /**
     * Builds the same path as getImageIcon but never checks that the resource exists. It returns
     * null when the bundle has no non-empty name.
     */
    public String getImageUrl(String key) {
        // This will get the keyword after the first period (if there is one)
        int idx = key.indexOf('.');
        if (idx < 0) {
            // Do nothing
        } else {
            key = key.substring(idx + 1);
        }

        String name = getResourceString(key);
        if (UIFactory.isEmptyString(name)) return null;

        StringBuilder builder = new StringBuilder();
        if (!name.startsWith("/")) {
            builder.append(imagePath).append(imageSet).append("/").append(name);
        } else {
            builder.append(name);
        }
        return builder.toString();
    }

    private ImageIcon getRegularIcon(String key) {
        String name = getRegularResourceString(key);
        if (null == name) return null;

        if (!name.startsWith("/")) {
            // The regular set ignores imagePath and imageSet and always reads from this fixed
            // directory.
            name = "zenvizo/ui/resources/images/regular/" + name;
        }

        ImageIcon icon = null;

        // Now try to get it from the table

        try {
            icon = iconTable.get(key);
            if (null != icon) return icon;
        } catch (Exception e) {
            // Do nothing
        }

        // Load the image icon from the class path

        InputStream is = getClass().getClassLoader().getResourceAsStream(name);
        if (null == is) {
            return null;
        } else {
            try (BufferedInputStream bis = new BufferedInputStream(is)) {
                byte[] buff = readFully(bis);
                icon = new ImageIcon(buff);
                iconTable.put(key, icon);
            } catch (IOException e) {
                icon = null;
            }
        }

        return icon;
    }

    /**
     * Get a random illustration
     */
    public ImageIcon getIllustration() {
        // The index is 0 to 19, for example 7 gives "illustration-7.png".
        return getIllustration(random.nextInt(20));
    }

    /**
     * Get illustration image of the index provided
     */
    public ImageIcon getIllustration(int idx) {
        return getIllustration("illustration-" + idx + ".png");
    }

    private ImageIcon getIllustration(String name) {
        if (null == name) return null;

        if (!name.startsWith("/")) {
            name = "zenvizo/ui/resources/images/illustrations/" + name;
        }

        ImageIcon icon = null;

        // Now try to get it from the table

        try {
            icon = iconTable.get(name);
            if (null != icon) return icon;
        } catch (Exception e) {
            // Do nothing
        }

        // Load the image icon from the class path

        InputStream is = getClass().getClassLoader().getResourceAsStream(name);
        if (null == is) {
            return null;
        } else {
            try (BufferedInputStream bis = new BufferedInputStream(is)) {
                byte[] buff = readFully(bis);
                icon = new ImageIcon(buff);
                iconTable.put(name, icon);
            } catch (IOException e) {
                icon = null;
            }
        }

        return icon;
    }

    //--------------------------------------------------------------------------------------------
    // Accessors
    //--------------------------------------------------------------------------------------------

    public void setDebug(boolean debug) {
        _debug_ = debug;
    }

    public ResourceBundle getResourceBundle() {
        return resources;
    }

    /**
     * This neither re-reads imagePath or imageSet nor clears the cache, so icons from the old
     * bundle are still served.
     */
    public void setResourceBundle(ResourceBundle rsrc) {
        resources = rsrc;
    }
}
