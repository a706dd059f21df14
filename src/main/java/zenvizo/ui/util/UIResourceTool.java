/*
 * Lookup contract for localized strings and icons by key.
 */
package zenvizo.ui.util;

import javax.swing.ImageIcon;

public interface UIResourceTool {
  public String getResourceString(String key);
  public ImageIcon getImageIcon(String key);
}
