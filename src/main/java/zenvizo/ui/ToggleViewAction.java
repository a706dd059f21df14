package zenvizo.ui;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JFrame;

/**
  * A ActionListener to toggle JFrame panels
  *
  * @context GUI software
  * @usage   link command key to JFrame panels
  * @args    frame : the frame
  */

public class ToggleViewAction implements ActionListener
{
  private JFrame frame;
  /**
   * Maps an action command to the Container shown for it.
   */
  private HashMap viewsMap = new HashMap();

  /** Constructor */

  public ToggleViewAction(JFrame frame) {
    this.frame = frame;
  }

  /** Add a view */

  public void addView(String key, Container cont) {
    viewsMap.put(key, cont);
  }

  /** Remove a view */

  public Object removeView(String key) {
    return viewsMap.remove(key);
  }

  /** To treat an event */

  public void actionPerformed(ActionEvent e) {
    doToggle(e.getActionCommand());
  }

  /** To switch to another view */

  public void doToggle(String key) {
    try {
      Container view = (Container)viewsMap.get(key);
      // An unknown key or the view already shown leaves the frame untouched.
      if(view == null) return;
      if(view.equals(frame.getContentPane())) return;
      frame.setContentPane(view);
      // Lays out and repaints the frame after the content pane changes.
      frame.validate();
      frame.repaint();
    } catch(Exception ex) {
    }
  }

}
