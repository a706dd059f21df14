package zenvizo.ui.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a URL in the system browser.
 */
public class BrowserHelper {

  /**
   * The target is kept for callers written for applets; the system browser
   * always decides where the page opens.
   */
  public static void displayURL(String url, String target) throws Exception {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      Desktop.getDesktop().browse(new URI(url));
    else
      Runtime.getRuntime().exec(new String[] {"xdg-open", url});
  }
}
