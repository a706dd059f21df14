/*
 * Metal theme whose six palette colors live in static fields shared by every instance and
 * subclass, so whichever constructor or setter ran last decides the colors all themes report. Each
 * color getter returns the stored color or, while it is null, the DefaultMetalTheme value. Fonts
 * are per instance: unless swing.boldMetal is "true" they come from zenvizo.ui.plaf.* system
 * properties or fixed defaults, otherwise Metal's own fonts are used. getTheme builds a theme by
 * looking up a name in a static table of class names and instantiating it reflectively.
 */
package zenvizo.ui.plaf;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class ZenvizoDefaultTheme extends DefaultMetalTheme {
    /**
     * Maps upper-case theme names to fully qualified class names; getTheme upper-cases its
     * argument before lookup, so keys must be upper case, and several names may share one class.
     */
    private static Hashtable themesMap = new Hashtable();
    static {
	// DEFAULT and ZENVIZO both resolve to this class.
	themesMap.put("DEFAULT","zenvizo.ui.plaf.ZenvizoDefaultTheme");
	themesMap.put("TEST","zenvizo.ui.plaf.TestTheme");
	themesMap.put("ZENVIZO","zenvizo.ui.plaf.ZenvizoDefaultTheme");
	themesMap.put("SAND","zenvizo.ui.plaf.SandTheme");
	themesMap.put("ARTIC","zenvizo.ui.plaf.ArticTheme");
	themesMap.put("JUNGLE","zenvizo.ui.plaf.Jungle1Theme");
	themesMap.put("JUNGLE2","zenvizo.ui.plaf.Jungle2Theme");
	themesMap.put("CORPORATE","zenvizo.ui.plaf.CorporateTheme");
	themesMap.put("CORPORATE2","zenvizo.ui.plaf.Corporate2Theme");
	themesMap.put("GREY","zenvizo.ui.plaf.GreyScaleTheme");
	themesMap.put("PINK","zenvizo.ui.plaf.PinkTheme");
	themesMap.put("GREEN","zenvizo.ui.plaf.GreenTheme");
	themesMap.put("COPPER","zenvizo.ui.plaf.CopperTheme");
	themesMap.put("METOUIA","zenvizo.ui.plaf.MetouiaTheme");
	themesMap.put("SOFTBLUE","zenvizo.ui.plaf.SoftBlueTheme");
	themesMap.put("LAVENDER","zenvizo.ui.plaf.LavenderTheme");
	themesMap.put("GOLD","zenvizo.ui.plaf.GoldTheme");
	themesMap.put("SOFTGREEN","zenvizo.ui.plaf.SoftGreenTheme");
	themesMap.put("SOFTRED","zenvizo.ui.plaf.SoftRedTheme");
    }

    /**
     * True when swing.boldMetal is "true" in any letter case, or when reading it throws; every
     * font getter then defers to DefaultMetalTheme instead of the font fields below.
     */
    private boolean useBoldFont;

    /**
     * Static, so an assignment from any subclass constructor or setter changes the color reported
     * by every theme instance; null means fall back to the Metal default.
     */
    protected static ColorUIResource primColor1   = null;
    protected static ColorUIResource primColor2   = null;
    protected static ColorUIResource primColor3   = null;
    protected static ColorUIResource secondColor1 = null;
    protected static ColorUIResource secondColor2 = null;
    protected static ColorUIResource secondColor3 = null;

    private final static int fontSize = 12;
    private final static int smallFontSize = 11;

    private static final FontUIResource defaultControlFont = new FontUIResource("Helvetica",Font.PLAIN,fontSize);
    private static final FontUIResource defaultSystemFont = new FontUIResource("Helvetica",Font.PLAIN,fontSize);
    private static final FontUIResource defaultUserFont   = new FontUIResource("SansSerif",Font.PLAIN,fontSize);
    private static final FontUIResource defaultSmallFont = new FontUIResource("SansSerif",Font.PLAIN,smallFontSize);
    /**
     * Per-instance fonts fixed in the constructor and used only when useBoldFont is false.
     */
    private final FontUIResource controlFont;
    private final FontUIResource systemFont;
    private final FontUIResource userFont;
    private final FontUIResource smallFont;

    public ZenvizoDefaultTheme() {
        this(null);
    }

   /**
    * Creates a metal theme with a certain set of colors.
    * @param  colors Array of Color with this layout: <br>
    *              <ul>
    *              <li> colors[0]: primary color 1
    *              <li> colors[1]: primary color 2
    *              <li> colors[2]: primary color 3
    *              <li> colors[3]: secondary color 1
    *              <li> colors[4]: secondary color 2
    *              <li> colors[5]: secondary color 3
    *              </ul>
    *              The colors are only applied if the array has exactly six entries.
    */
   public ZenvizoDefaultTheme(Color[] colors) {
       try {
	   // Calling equalsIgnoreCase on the literal tolerates an unset property, which yields false.
	   useBoldFont = "true".equalsIgnoreCase(System.getProperty("swing.boldMetal"));
       } catch (Exception ignore) {
           // Reading the swing.boldMetal property may throw
	   // if access to it is denied
	   useBoldFont = true;
       }

       // retrieve default fonts if specified
       String fontName;
       // Each font property is read the same way: a thrown exception counts as unset, an unset
       // name selects the static default, and a set name is parsed by Font.decode, e.g.
       // "Dialog-BOLD-14" gives bold 14-point Dialog.
       try {
	   fontName = System.getProperty("zenvizo.ui.plaf.controlFont");
       } catch (Exception ignore) {
	   fontName = null;
       }
       if (fontName != null) {
	   controlFont = new FontUIResource(Font.decode(fontName));
       } else {
	   controlFont = defaultControlFont;
       }
       try {
	   fontName = System.getProperty("zenvizo.ui.plaf.systemFont");
       } catch (Exception ignore) {
	   fontName = null;
       }
       if (fontName != null) {
	   systemFont = new FontUIResource(Font.decode(fontName));
       } else {
	   systemFont = defaultSystemFont;
       }
       try {
	   fontName = System.getProperty("zenvizo.ui.plaf.userFont");
       } catch (Exception ignore) {
	   fontName = null;
       }
       if (fontName != null) {
	   userFont = new FontUIResource(Font.decode(fontName));
       } else {
	   userFont = defaultUserFont;
       }
       try {
	   fontName = System.getProperty("zenvizo.ui.plaf.smallFont");
       } catch (Exception ignore) {
	   fontName = null;
       }
       if (fontName != null) {
	   smallFont = new FontUIResource(Font.decode(fontName));
       } else {
	   smallFont = defaultSmallFont;
       }

      // A null array or one of any other length leaves the shared colors untouched; a six-entry
      // array overwrites all six statics for every instance.
      if ((colors!=null) && (colors.length==6)) {
            primColor1   = new ColorUIResource(colors[0]);
            primColor2   = new ColorUIResource(colors[1]);
            primColor3   = new ColorUIResource(colors[2]);
            secondColor1 = new ColorUIResource(colors[3]);
            secondColor2 = new ColorUIResource(colors[4]);
            secondColor3 = new ColorUIResource(colors[5]);
      }
   }

    public String getName() { return "Zenvizo"; }


    /**
     * @param theme the theme name. 
     *        If you  want to provide your own theme, add your theme to the themesMap
     */
    public static DefaultMetalTheme getTheme(String theme){
	// A null name throws NullPointerException from toUpperCase; an unknown name returns null
	// without any message.
	String str = (String) themesMap.get(theme.toUpperCase());
	if (str != null) { 
	    try {
		// Needs a constructor that Class.newInstance can call with no arguments; any reflective or
		// cast failure is printed and turned into a null result, so callers must check for null.
		return (DefaultMetalTheme) Class.forName(str).newInstance();
	    } catch(Exception e) {
		e.printStackTrace();
		return null;
	    }
	} else return null;              
    }

    /**
     * All six color getters share this pattern: a null static means nothing has set that color, so
     * the DefaultMetalTheme value is returned.
     */
    protected ColorUIResource getPrimary1() {
	if (primColor1 == null) {
	    return super.getPrimary1();
	} else {
	    return primColor1;
	}
    }

    /**
     * Wraps the plain Color in a ColorUIResource so Swing still treats it as a look-and-feel value
     * that a later theme change may replace; like every setter here it writes the shared static.
     */
    public void setPrimary1(Color c) {
	setPrimary1(new ColorUIResource(c));
    }

    public void setPrimary1(ColorUIResource cu) {
	primColor1 = cu;
    }

    protected ColorUIResource getPrimary2() {
	if (primColor2 == null) {
	    return super.getPrimary2();
	} else {
	    return primColor2;
	}
    }

    public void setPrimary2(Color c) {
	setPrimary2(new ColorUIResource(c));
    }

    public void setPrimary2(ColorUIResource cu) {
	primColor2 = cu;
    }

    protected ColorUIResource getPrimary3() {
	if (primColor3 == null) {
	    return super.getPrimary3();
	} else {
	    return primColor3;
	}
    }

    public void setPrimary3(Color c) {
	setPrimary3(new ColorUIResource(c));
    }

    public void setPrimary3(ColorUIResource cu) {
	primColor3 = cu;
    }

    protected ColorUIResource getSecondary1() {
	if (secondColor1 == null) {
	    return super.getSecondary1();
	} else {
	    return secondColor1;
	}
    }

    public void setSecondary1(Color c) {
	setSecondary1(new ColorUIResource(c));
    }

    public void setSecondary1(ColorUIResource cu) {
	secondColor1 = cu;
    }

    protected ColorUIResource getSecondary2() {
	if (secondColor2 == null) {
	    return super.getSecondary2();
	} else {
	    return secondColor2;
	}
    }

    public void setSecondary2(Color c) {
	setSecondary2(new ColorUIResource(c));
    }

    public void setSecondary2(ColorUIResource cu) {
	secondColor2 = cu;
    }

    protected ColorUIResource getSecondary3() {
	if (secondColor3 == null) {
	    return super.getSecondary3();
	} else {
	    return secondColor3;
	}
    }

    public void setSecondary3(Color c) {
	setSecondary3(new ColorUIResource(c));
    }

    public void setSecondary3(ColorUIResource cu) {
	secondColor3 = cu;
    }

    /**
     * Each font getter chooses between Metal's font and this instance's field by useBoldFont
     * alone.
     */
    public FontUIResource getControlTextFont() {
	if (useBoldFont) {
	    return super.getControlTextFont();
	} else {
	    return controlFont;
	}
    }

    public FontUIResource getSystemTextFont() {
        if (useBoldFont) {
	    return super.getSystemTextFont();
	} else {
	    return systemFont;
	}
    }


   public FontUIResource getUserTextFont() {
       if (useBoldFont) {
	   return super.getUserTextFont();
       } else {
   	    return userFont;
       }
   }

 
   /**
    * Menus and window titles reuse the control font rather than having a property of their own.
    */
   public FontUIResource getMenuTextFont() {
       if (useBoldFont) {
	   return super.getMenuTextFont();
       } else {
   	    return controlFont;
       }
   }
   public FontUIResource getWindowTitleFont() {
       if (useBoldFont) {
	   return super.getWindowTitleFont();
       } else {
   	    return controlFont;
       }
   }

   /**
    * When useBoldFont is false, sub text uses the 11-point SansSerif default unless
    * zenvizo.ui.plaf.smallFont was set.
    */
   public FontUIResource getSubTextFont() {
       if (useBoldFont) {
	   return super.getSubTextFont();
       } else {
   	    return smallFont;
       }
   }
}
