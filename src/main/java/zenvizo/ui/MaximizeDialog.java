/*
 * Wraps a given component in a dialog with a small button in the top-right corner that toggles the
 * dialog between its saved bounds and a screen-filling size. The constructor puts the button and
 * component into the main panel, applies a minimum size of w by h and centres the dialog on its
 * parent. The inner action holds the toggle state, and RollOverButtonUI draws the button flat,
 * with a grey highlight only while the pointer is over it.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicButtonUI;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class MaximizeDialog extends JBPrefs
{
  public MaximizeDialog (Dialog dlog, String title, JComponent comp, int whatBtn)
  {
    // Passes 0 by 0 as the minimum size.
    this (dlog, title, comp, 0, 0, whatBtn);
  }

  public MaximizeDialog (Dialog dlog, String title, JComponent comp, int w, int h, int whatBtn)
  {
    super (dlog, title, true, whatBtn);
    
    JPanel p = new JPanel (new BorderLayout ());

    p.setBorder (UIConstant.doubleCompBorder);

    setMainPanel (p);
    p.add (createMaximizeBtn (), BorderLayout.NORTH);
    p.add (comp, BorderLayout.CENTER);

    UIFactory.SetMinimumSize (this, w, h);
    UIFactory.CenterDialog (dlog, this);
  }

  protected JPanel createMaximizeBtn ()
  {
    JPanel p = new JPanel (new BorderLayout ());
    // No application is passed, and the action only moves and resizes this dialog.
    MaximizeDlogAction mda = new MaximizeDlogAction (null, this);

    JButton btn = new JButton (mda);
    
    btn.setUI(new RollOverButtonUI ());
    
    p.add (btn, BorderLayout.EAST);
    return p;
  }
  
  class MaximizeDlogAction extends JBAbstractAction
  {
    /**
     * Same toggle as MaximizeAction, but applied to the dialog given at construction instead of a
     * looked-up window.
     */
    private boolean maximized;
    
    private int x;
    private int y;
    private int width;
    private int height;

    private JBPrefs dlog;
    
    public MaximizeDlogAction (JBToolAppli appli, JBPrefs parentDlg)
    {
      super ("maximize", appli);
      dlog = parentDlg;
    }
    
    public void actionPerformed (ActionEvent e)
    {
      String        name;

      if (dlog == null)
        return;

      if (maximized)
      {
        dlog.setSize (width,height);
        dlog.setLocation (x,y);
        maximized = false;
        name="maximize";
      }
      else
      {
        x = dlog.getX();
        y = dlog.getY();
        width = dlog.getWidth ();
        height= dlog.getHeight ();
        UIFactory.SetOptimalSize (dlog, 1.0f);
        Rectangle sc = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        dlog.setLocation (sc.x, sc.y);
        maximized=true;
        name = "minimize";
      }

      putValue (SMALL_ICON, getSmallIcon (name));
      putValue ("LargeIcon", getLargeIcon (name));
    }

    public String getDisplayName (String key)
    {
      return "";
    }
  }

  public class RollOverButtonUI extends BasicButtonUI
  {
    /**
     * Rollover must be enabled for isRollover to change, which is what drives the hover highlight
     * in paint.
     */
    public void installUI(JComponent c)
    {
      super.installUI(c);
      AbstractButton button = (AbstractButton)c;
      button.setRolloverEnabled (true);
      button.setBorder (BorderFactory.createEmptyBorder(3, 3, 3, 3));
    }

    public void paint(Graphics g, JComponent c)
    {
      AbstractButton button = (AbstractButton)c;
      Color oldColor = g.getColor();

      if (button.getModel().isRollover())
      { 
        g.setColor(new Color (238,238,238));
      }
      else
      { 
        // BasicButtonUI defines no getBackground, so this call resolves to the enclosing
        // MaximizeDialog's background, and the idle button blends into the dialog.
        g.setColor(getBackground());
      }

      // The fill stops one pixel short on the right and bottom, and the drawRect outline below
      // covers that edge.
      g.fillRect(0, 0, c.getWidth() - 1,c.getHeight() - 1);

      if (button.getModel().isRollover ())
      {
        g.setColor(new Color (204,204,204));
      }
      else
      {
        g.setColor(getBackground ());
      }

      g.drawRect (0, 0, c.getWidth() - 1, c.getHeight() - 1);


      // The colour is restored before delegating, so BasicButtonUI draws the icon and text over
      // the custom background with the original colour.
      g.setColor (oldColor);
      super.paint (g, c);
    }
  }
}
