package zenvizo.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import zenvizo.ui.util.UIConstant;

/**
 * A mouse rollover button for use in JToolBar.
 */

public class RolloverButton
  extends JBToolBarButton
  implements MouseListener{

  //* ---------- Class constants --------------------------------------------------------------- *\\

  static final Border emptyBorder2 = new EmptyBorder(2, 2, 2, 2);

  //* ---------- Instance Variables ------------------------------------------------------------ *\\
  
  protected Border m_raised;
  protected Border m_lowered;
  protected Border m_inactive;
  
  //* ---------- Constructors ------------------------------------------------------------------ *\\
  
  public RolloverButton(Action act) {
    super(act);
    initialize();
  }
  public RolloverButton(ImageIcon icon) {
    super(icon);
    initialize();
  }
  public RolloverButton(String text) {
    super(text);               
    initialize();
  }
  public RolloverButton() {
    super();
    initialize();
  }
  
  //* ---------- Methods ----------------------------------------------------------------------- *\\
  
  protected void initialize() {
    // Hovering uses m_raised, which holds UIConstant.loweredEtchedBorder; m_lowered holds the
    // raised etched border.
    m_lowered = UIConstant.raisedEtchedBorder;
    m_raised  = UIConstant.loweredEtchedBorder;
    m_inactive = emptyBorder2;
    // setBorder is overridden to accept only the three fields, so m_inactive must be assigned
    // before this call.
    setBorder(m_inactive);
    addMouseListener(this);
    // Turn off focus handling for the button.
    setRequestFocusEnabled (false);
    setFocusPainted (false);
  }
  
  // Align to the middle of the toolbar.
  
  public float getAlignmentY() { return 0.5f; }

  //* ---------- MouseListener Implementation -------------------------------------------------- *\\

  public void mousePressed(MouseEvent e) {
  }
  public void mouseReleased(MouseEvent e) {
    // A disabled button drops back to the inactive border.
    if (!isEnabled())
      setBorder(m_inactive);
  }
  public void mouseClicked(MouseEvent e) { }
  public void mouseEntered(MouseEvent e) {
    if (isEnabled())
      setBorder(m_raised);
  }
  public void mouseExited(MouseEvent e) {
    // Leaving always restores the inactive border, whether the button is enabled or not.
    setBorder(m_inactive);
  }

  /** Sets the border of this component. If null, it'll switch to 
    these defaults: this button's named inactive rollover border. **/

  public void setBorder (Border border) {
    // Only the named rollover borders are accepted;
    // any other border is ignored.
    if (border==null) {
      super.setBorder(m_inactive);
    }
    else if (border.equals(m_inactive)||
             border.equals(m_raised)||
             border.equals(m_lowered)){
      super.setBorder(border);
    }
  } // setBorder()
  
  /**
   * Accessors for the borders used in each rollover state.
   **/
  
  public Border getInactiveBorder() {return m_inactive;};
  public void   setInactiveBorder(Border border) {
    m_inactive = border;
  }
  public Border getLoweredBorder() {return m_lowered;}
  public void   setLoweredBorder(Border border) {
    m_lowered = border;
  }
  public Border getRaisedBorder() {return m_raised;}
  public void   setRaisedBorder(Border border) {
    m_raised = border;
  }
  
} // RolloverButton
