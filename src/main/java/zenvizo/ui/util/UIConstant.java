/*
 * Shared constants for the Swing UI: integer option codes, fonts, colors, borders, cursors,
 * resource-key suffixes, resource loaders and preloaded icons. All fields are created once, in
 * textual order, when the interface is first initialized, so an initializer may only use fields
 * declared above it, as the icon fields do with UIResLoader. Each ResourceBundle.getBundle call
 * throws MissingResourceException if its bundle cannot be found for the default locale or its
 * fallbacks, and that exception makes the whole initialization fail.
 */
package zenvizo.ui.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

import zenvizo.ui.JBEtchedBorder;

public interface UIConstant {
  /**
   * Choice codes 0 to 2; keep them distinct so that a switch can tell them apart.
   */
  public final static int REPLACE=0;
  public final static int RENAME=1;
  public final static int CANCEL=2;

  /**
   * These values overlap the choice codes above (VERTICAL equals REPLACE, HORIZONTAL equals
   * RENAME), so an int alone does not show which set it came from.
   */
  public final static int VERTICAL=0;
  public final static int HORIZONTAL=1;

  public final static String KEYBINDING="keyBinding";


  /**
   * Read from the line.separator property once, at initialization: "\n" on Unix-like systems and
   * "\r\n" on Windows.
   */
  public final static String
    newLine=System.getProperty("line.separator");

    /**
     * zenvizoVeryLiteGreen is plain white, not a green.
     */
    public final static Color
    zenvizoDarkBlue = new Color(0x08,0x99,0xb2),
    zenvizoMedium1Blue = new Color(0x3c, 0xbb, 0xcb),
    zenvizoMedium2Blue = new Color(0x9f,0xd7,0xe0),
    zenvizoLiteBlue = new Color(0xc2,0xe6,0xec),

    zenvizoDarkGreen = new Color(0x33, 0x99, 0x99),
    zenvizoMediumGreen = new Color(0xae, 0xe3, 0xe3),
    zenvizoLiteGreen = new Color(0xea, 0xff, 0xff),
    zenvizoVeryLiteGreen = Color.white,
    zenvizoLightGray = new Color(0xeb, 0xeb, 0xeb),
    veryLightGray = new Color(0xf5, 0xf5, 0xf5);

    /**
     * Dialog, Monospaced and SansSerif are Java logical fonts that exist on every JVM. Helvetica
     * is a physical font name; where it is not installed, the Font falls back to the Dialog
     * family. Sizes are in points.
     */
    public final static Font
    xsmallDlogFont = new Font("Dialog", Font.PLAIN, 9),
    smallDlogFont = new Font("Dialog", Font.PLAIN, 10),
    regularDlogFont = new Font("Dialog", Font.PLAIN, 12),
    smallMSFont=new Font("Monospaced", Font.PLAIN, 10),
    mediumMSFont=new Font("Monospaced", Font.PLAIN, 12),
    largeMSFont = new Font("Monospaced", Font.PLAIN, 14),
    smallSansSerif=new Font("SansSerif", Font.PLAIN, 10),
    mediumSansSerif=new Font("SansSerif", Font.PLAIN, 11),
    regularSansSerif=new Font("SansSerif", Font.PLAIN, 12),
    smallSansSerifBold=new Font("SansSerif", Font.BOLD, 10),
    mediumSansSerifBold=new Font("SansSerif", Font.BOLD, 11),
    regularSansSerifBold=new Font("SansSerif", Font.BOLD, 12),
    smallHelvetica=new Font("Helvetica", Font.PLAIN, 11),
    smallHelveticaBold=new Font("Helvetica", Font.BOLD, 11),
    regularHelvetica=new Font("Helvetica", Font.PLAIN, 12),
    regularHelveticaBold=new Font("Helvetica", Font.BOLD, 12),
    largeHelvetica=new Font("Helvetica", Font.PLAIN, 14),
    largeHelveticaBold=new Font("Helvetica", Font.BOLD, 14),
    fldFont=new Font("SansSerif", Font.PLAIN, 12),
    AliasFont=new Font("Helvetica", Font.ITALIC, 12);
  /**
   * One sequence from 0 to 7, so BASIC, ERASER and TIMER never collide with the WAIT_ codes.
   */
  public final static int
    WAIT_STRING=0,
    WAIT_STRING_AT=1,
    WAIT_CHANGE_AT=2,
    WAIT_CURSOR_AT=3,
    WAIT_CURSOR_CHANGE_AT=4,
    BASIC=5,
    ERASER=6,
    TIMER=7;

  /**
   * These are indexes into saveCmd: saveCmd[CREATE] is "create" and saveCmd[UPDATE] is "update",
   * so the two must stay in step.
   */
  public final static int
    CREATE=0,
    UPDATE=1;

  public final static String[] saveCmd={"create", "update"};

  public final static String motiflf="Motif", metallf="Metal",
      windowslf="Windows", maclf="Mac", systemlf="System";

  //** used borders
  public final static Border
    loweredBorder=new SoftBevelBorder(BevelBorder.LOWERED),
    raisedBorder=new SoftBevelBorder(BevelBorder.RAISED),
    raisedBevel = BorderFactory.createRaisedBevelBorder(),
    emptyBorder=new EmptyBorder(0,0,0,0),
    emptyBorder2=new EmptyBorder(2,2,2,2),
    emptyBorder3=new EmptyBorder(3,3,3,3),
    emptyBorder5=new EmptyBorder(5,5,5,5),
    emptyBorder10=new EmptyBorder(10,10,10,10),

    raisedEtchedBorder = new javax.swing.border.EtchedBorder(EtchedBorder.RAISED),
    selectedBorder=new CompoundBorder(loweredBorder, new EmptyBorder(-1,-1,-1,-1)),
    loweredEtchedBorder = new javax.swing.border.EtchedBorder(EtchedBorder.LOWERED),
    topRaisedEtchedBorder = new JBEtchedBorder(EtchedBorder.RAISED, JBEtchedBorder.TOP),
    topLoweredEtchedBorder = new JBEtchedBorder(EtchedBorder.LOWERED, JBEtchedBorder.TOP),
    compBorder = new CompoundBorder(emptyBorder5, loweredEtchedBorder),
    raisedCompBorder = new CompoundBorder(raisedEtchedBorder, emptyBorder5),
    doubleCompBorder = new CompoundBorder(compBorder, emptyBorder5),
    compBorder3 = new CompoundBorder(emptyBorder3, loweredEtchedBorder),
    lborder = new LineBorder(Color.gray),
    invertedCompBorder = new CompoundBorder(loweredEtchedBorder, emptyBorder5);

    /**
     * Suffixes appended to a base key to build resource keys; for example, "open" plus
     * actionSuffix gives "openAction". UIToolsBuilder writes the same literals itself, so changing
     * a value here does not change the keys it builds.
     */
    public static final String
      actionSuffix="Action",
      menuitemSuffix="MenuItem",
      iconSuffix="Icon",
      nameSuffix="Name",
      tipSuffix="Tip",
      menuSuffix="Menu",
      groupSuffix="Group" ;

    //** Spacing pads in px
    public static final Dimension
      hpad10=new Dimension(10,0),
      vpad10=new Dimension(0,10);

    /**
     * Taken from UIFactory once, when this interface initializes, so a look and feel installed
     * later leaves these colors unchanged. UIFactory must be loadable at that point.
     */
    public static final Color
      titlePanelColor=UIFactory.getListSelectionBackgroundColor(),
      titleTextColor=UIFactory.getListSelectionForegroundColor();

    public static final Cursor
      handCursor=new Cursor(Cursor.HAND_CURSOR),
      defaultCursor=new Cursor(Cursor.DEFAULT_CURSOR),
      waitCursor=new Cursor(Cursor.WAIT_CURSOR),
      textCursor=new Cursor(Cursor.TEXT_CURSOR);

 //** Expander parameters
 public static final String
    SHRINK="shrink",
    UNSHRINK="unshrink",
    UP_SHRINK="u_shrink",
    UP_UNSHRINK="u_unshrink",
    LEFT_SHRINK="l_shrink",
    LEFT_UNSHRINK="l_unshrink" ;

  public final static String
       acsNone="", acsAscii="ascii", acsvt100="vt100" ;

  public final static String
    type3270="3270",
    type5250="5250",
    type7107="7107",
    type7700="7700",
    typeVT="decVT";

  public final static String
    stylePlain="plain",
    styleBold="bold";

  public final static String
    as400FkMapFile="zenvizo/connector/convert/keys.as400.ser";

  //** UI Resource(s)
  public final static ResourceLoader
    UIException = new ResourceLoader(ResourceBundle.getBundle("zenvizo.ui.resources.Exception",Locale.getDefault()), null),
    UIResLoader=new ResourceLoader(ResourceBundle.getBundle("zenvizo.ui.resources.UIResources",Locale.getDefault()), null),
    AsmResLoader=new ResourceLoader(ResourceBundle.getBundle("zenvizo.ui.resources.AsmResources",Locale.getDefault()), null),
    ADTResLoader=new ResourceLoader(ResourceBundle.getBundle("zenvizo.ui.resources.ADTResources",Locale.getDefault()), null),
    RARResLoader=new ResourceLoader(ResourceBundle.getBundle("zenvizo.ui.resources.RARResources",Locale.getDefault()), null),
    JWTResLoader=new ResourceLoader(ResourceBundle.getBundle("zenvizo.ui.resources.TerminalResources",Locale.getDefault()), null),
    MQResLoader=new ResourceLoader(ResourceBundle.getBundle("zenvizo.ui.resources.MQResources",Locale.getDefault()), null),
    JEEFSResLoader=new ResourceLoader(ResourceBundle.getBundle("zenvizo.ui.resources.JeefsResources",Locale.getDefault()), null),
    InstallResLoader=new ResourceLoader(ResourceBundle.getBundle("zenvizo.install.Resources",Locale.getDefault()), null);

  /**
   * UIDefaultResourceTool.getImageIcon reads icons through this loader, but the ImageIcon fields
   * below are fetched through UIResLoader. An icon key must therefore exist in the bundle of
   * whichever loader reads it.
   */
  public final static IconResourceLoader
    IconResLoader=new IconResourceLoader(ResourceBundle.getBundle("zenvizo.ui.resources.Icons-silk",Locale.getDefault()), false);

  /**
   * Each icon is loaded once, at initialization. Bundle keys do not always match field names:
   * fileJarIcon reads "filejarIcon", mdirIcon reads "mappletDirIcon" and editIcon reads
   * "editCommentIcon". So renaming a field does not require touching its key. fileSrcIcon and
   * fileClassIcon reuse the javaSourceIcon and javaClassIcon instances, which works only because
   * those two are declared earlier.
   */
  public final static ImageIcon
    wraptorLogoSmall=UIResLoader.getImageIcon("wraptorLogoSmall"),
    compIcon=UIResLoader.getImageIcon("compIcon"),
    diskIcon=UIResLoader.getImageIcon("diskIcon"),
    dirIcon=UIResLoader.getImageIcon("dirIcon"),
    dirExpIcon=UIResLoader.getImageIcon("dirExpIcon"),
    javaClassIcon=UIResLoader.getImageIcon("javaClassIcon"),
    javaSourceIcon=UIResLoader.getImageIcon("javaSourceIcon"),
    fileIcon=UIResLoader.getImageIcon("fileIcon"),
    fileSrcIcon=javaSourceIcon,
    fileClassIcon=javaClassIcon,
    fileJarIcon=UIResLoader.getImageIcon("filejarIcon"),
    fileZipIcon=UIResLoader.getImageIcon("filezipIcon"),
    badfileIcon=UIResLoader.getImageIcon("badfileIcon"),
    upArrowIcon=UIResLoader.getImageIcon("uparrowIcon"),
    rightArrowIcon=UIResLoader.getImageIcon("rightarrowIcon"),
    downArrowIcon=UIResLoader.getImageIcon("downarrowIcon"),
    leftArrowIcon=UIResLoader.getImageIcon("leftarrowIcon"),
    smallDownArrowIcon=UIResLoader.getImageIcon("smallDownArrowIcon"),
    togglePlusIcon=UIResLoader.getImageIcon("toggleplusIcon"),
    toggleMinusIcon=UIResLoader.getImageIcon("toggleminusIcon"),
    sqIcon=UIResLoader.getImageIcon("sqIcon"),
    mqIcon=UIResLoader.getImageIcon("mqIcon"),
    checkValidIcon=UIResLoader.getImageIcon("checkValidIcon"),
    checkUnvalidIcon=UIResLoader.getImageIcon("checkUnvalidIcon"),
    addRowIcon=UIResLoader.getImageIcon("addRowIcon"),
    delRowIcon=UIResLoader.getImageIcon("delRowIcon"),
    dupRowIcon=UIResLoader.getImageIcon("dupRowIcon"),
    editRowIcon=UIResLoader.getImageIcon("editRowIcon"),
    warningIcon=UIResLoader.getImageIcon("warningIcon"),
    errorFlagIcon=UIResLoader.getImageIcon("errorFlagIcon"),
    tableIcon=UIResLoader.getImageIcon("tableIcon"),
    packageIcon=UIResLoader.getImageIcon("packageIcon"),
    packageExpIcon=UIResLoader.getImageIcon("packageExpIcon"),
    pkgDirIcon=UIResLoader.getImageIcon("pkgDirIcon"),
    pkgDirExpIcon=UIResLoader.getImageIcon("pkgDirExpIcon"),
    mdirIcon=UIResLoader.getImageIcon("mappletDirIcon"),
    mdirExpIcon=UIResLoader.getImageIcon("mappletDirExpIcon"),
    lockedIcon=UIResLoader.getImageIcon("lockedIcon"),
    unlockedIcon=UIResLoader.getImageIcon("unlockedIcon"),
    keyIcon=UIResLoader.getImageIcon("keyIcon"),
    plusIcon=UIResLoader.getImageIcon("plusIcon"),
    minusIcon=UIResLoader.getImageIcon("minusIcon"),
    blank16Icon=UIResLoader.getImageIcon("blank16Icon"),
    frame16Icon=UIResLoader.getImageIcon("frameIcon"),
    ejbjar20Icon=UIResLoader.getImageIcon("ejbjar20Icon"),
    websrv20Icon=UIResLoader.getImageIcon("websrv20Icon"),
    enabledCloseIcon=UIResLoader.getImageIcon("enabledCloseIcon"),
    disabledCloseIcon=UIResLoader.getImageIcon("disabledCloseIcon"),
    editIcon=UIResLoader.getImageIcon("editCommentIcon") ;

    /**
     * Interface fields are implicitly public static final, so even without final this stays 0 and
     * cannot be reassigned.
     */
    public static int DEFAULT_EJB_WAIT_TIMEOUT = 0;
    /**
     * The same rule applies here: the value is fixed at Integer.MAX_VALUE, and adding 1 to it in
     * int arithmetic wraps to Integer.MIN_VALUE.
     */
    public static int DEFAULT_EJB_MAX_INSTANCES = Integer.MAX_VALUE;

  /**
   * Reads the same property as newLine, so the two always hold equal strings. defaultPropFilename
   * is a bare file name with no directory.
   */
  public final static String
    lineSeparator=System.getProperty("line.separator"),
    defaultPropFilename="uitools.properties" ;

  /**
   * SOURCE and TARGET share the int range of the direction codes, which run from 0 to 3: TARGET
   * equals SN and SOURCE equals EW, so the two sets must not be mixed in one variable.
   */
  public final static int
    SOURCE=2,
    TARGET=1,
    NS=0,       //** N -> S
    SN=1,       //** S -> N
    EW=2,       //** E -> W
    WE=3 ;      //** W -> E

  /**
   * Matches none of the five look-and-feel names above, so comparing it against them never
   * succeeds.
   */
  public final static String
    defaultLnfName="tiny" ;
}
