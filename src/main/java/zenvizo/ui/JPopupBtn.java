/*
 * A toolbar button that opens its popup menu when the mouse is pressed, placing the menu at the
 * button's right edge in the parent's coordinates. The button listens to its own mouse events. It
 * sets the selected state around showing the menu, and in rollover mode it swaps between an empty
 * inactive border and a hover border. The overridden setBorder enforces rollover mode: null
 * becomes the inactive border, one of the three shared borders is applied, and any other border is
 * ignored.
 */
package zenvizo.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import zenvizo.ui.util.UIConstant;

public class JPopupBtn extends JBToolBarButton implements MouseListener
{

  protected static Border m_raised = UIConstant.loweredEtchedBorder;        /***< border shown while the mouse is over the button */
  protected static Border m_lowered = UIConstant.raisedEtchedBorder;        /***< other border accepted in rollover mode */
  protected static Border m_inactive = new EmptyBorder(2, 2, 2, 2);         /***< inactive border */

  private JPopupMenu popup;                                                 /***< Popup linked to the button */
  
  private boolean isRollover;                                               /***< either the button looks like a toolbar button (true) or like a normal button */
    
  public JPopupBtn(ImageIcon icon,JPopupMenu pop)
  {
    this(icon,pop,false);
  }

  public JPopupBtn(ImageIcon icon,JPopupMenu pop,boolean rollover)
  {
    super(icon);

    isRollover = rollover;

    // setPopup ignores null, so a null pop leaves the popup field unset.
    setPopup(pop);

    addMouseListener(this);

    setAlignmentX(0.0f);
    setAlignmentY(0.5f);
    setRequestFocusEnabled(false);

    // isRollover is already assigned here, so the overridden setBorder accepts m_inactive.
    if (isRollover)
    {
      setBorder(m_inactive);
      setFocusPainted(false);
    }

  }

  /**
   * Places the popup at the right of the button
   */
  public Point getPopupLocation(MouseEvent e)
  {
    // getBounds is relative to the parent, which is also the component passed to popup.show. For
    // example, bounds (10,20,24,24) give a popup origin of (34,20), next to the button's top-right
    // corner.
    Rectangle r = getBounds();
    return new Point(r.x+r.width, r.y);
  }

  public void showPopup(Point pt)
  {
    // JPopupMenu.show returns without waiting for the menu to close, so the selected state is
    // cleared straight after the menu appears.
    setSelected(true);
    popup.show(getParent(), pt.x, pt.y);
    setSelected(false);
  }

  /*******************************************/
  /**         MouseListener methods.        **/
  /*******************************************/

  public void mouseClicked(MouseEvent e)
  {
      setSelected(false);
  }

  public void mouseEntered(MouseEvent e)
  {
    if (isRollover && isEnabled())
      setBorder(m_raised);
  }

  public void mouseExited(MouseEvent e)
  {
    if (isRollover)
      setBorder(m_inactive);
  }

  public void mousePressed(MouseEvent e)
  {
    // The event's own position is not used; the menu location depends only on the button bounds.
    showPopup(getPopupLocation(e));
  }

  public void mouseReleased(MouseEvent e)
  {
    setSelected(false);
    // On release, a rollover button that has been disabled goes back to the inactive border.
    if (isRollover && !isEnabled())
      setBorder(m_inactive);
  }

  public void setPopup(JPopupMenu pop)
  {
    if(pop != null)
      popup = pop;
  }

  public JPopupMenu getPopup()
  {
    return popup;
  }

  public boolean isRollover()
  {
    return isRollover;
  }

  public void setRollover(boolean isRollover)
  {
    // Changing the flag does not reset the border that is currently set.
    this.isRollover = isRollover;
  }

  public void setBorder(Border border)
  {
    if (isRollover)
    {
      if (border == null)
        super.setBorder(m_inactive);
      else
      {
        // In rollover mode, any border other than these three shared ones is ignored, and the
        // current border stays.
        if (border.equals(m_inactive) || border.equals(m_raised) || border.equals(m_lowered))
          super.setBorder(border);
      }
    }
    else
      super.setBorder(border);
  }
}
