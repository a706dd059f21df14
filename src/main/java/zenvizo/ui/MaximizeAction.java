/*
 * Toggles the application's window between its saved bounds and a size from
 * UIFactory.SetOptimalSize, placed at the top-left of the usable screen, and swaps the action's
 * icons to match. The window is looked up on first use and cached, and its bounds are recorded
 * just before each maximize so that the next call can restore them.
 */
package zenvizo.ui;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;

import zenvizo.ui.util.UIFactory;

public class MaximizeAction extends JBAbstractAction
{

  private boolean maximized;
  private Window wind;
  
  private int x;
  private int y;
  private int width;
  private int height;

//--------------------------------------------------------------------------
  public MaximizeAction (JBApplication appli)
  {
    super ("maximize", appli);
  }
  
//--------------------------------------------------------------------------
  public void actionPerformed (ActionEvent e)
  {
    String        name;

    JBApplication app = (JBApplication) getAppli ();
    
    // The lookup is retried on each call until a window is found; until then the action does
    // nothing.
    if (wind==null)
      wind = UIFactory.getParentWindow (app);

    if (wind==null)
      return;
    
    if (maximized)
    {
      wind.setSize (width,height);
      wind.setLocation (x,y);
      maximized = false;
      name="maximize";
    }
    else
    {
      // Saved before resizing so that the restore branch puts the window back at its exact earlier
      // place and size.
      x = wind.getX();
      y = wind.getY();
      width = wind.getWidth ();
      height= wind.getHeight ();
      UIFactory.SetOptimalSize (wind, 1.0f);
      // getMaximumWindowBounds leaves out areas such as task bars, so sc.x and sc.y are the
      // top-left corner of the usable desktop.
      Rectangle sc = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
      wind.setLocation (sc.x, sc.y);
      maximized=true;
      name = "minimize";
    }

    // The icon shows the state the next click leads to: after maximizing, the minimize icon is
    // shown.
    putValue (SMALL_ICON, getSmallIcon (name));
    putValue ("LargeIcon", getLargeIcon (name));
  }

//--------------------------------------------------------------------------
  public String getDisplayName (String key)
  {
    return "";
  }
}
