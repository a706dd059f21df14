/*
 * Resolves string keys, with an optional prefix, through a ResourceLoader and swallows lookup
 * exceptions. Icons ignore the prefix and come from UIConstant.IconResLoader.
 */
package zenvizo.ui.util;

import javax.swing.ImageIcon;

public class UIDefaultResourceTool implements UIResourceTool {
  ResourceLoader rsc;
  String prefix;
  boolean debug;

  public UIDefaultResourceTool(ResourceLoader rsc, String prefix) {
    this(rsc,prefix, true);
  }

  public UIDefaultResourceTool(ResourceLoader rsc, String prefix, boolean dbg) {
    this.rsc=rsc;
    this.prefix=prefix;
    this.debug=dbg;
  }

  public String getResourceString(String key) {
    if(prefix!=null) key=prefix+key;
    String ret=null;
    try { ret=rsc.getResourceString(key); } catch (Exception ex) { }

    // With prefix "dlg" and a missing key "Ok", debug mode returns "dlgOk"; otherwise the result
    // is null. The two-argument constructor turns debug on.
    if(ret==null && debug) return key;
    return ret;
  }

  public ImageIcon getImageIcon(String key) {
    return UIConstant.IconResLoader.getImageIcon(key);
  }

}
