/*
 * Keeps a button or an Action enabled only while a list or tree selection is non-empty and, when
 * singleSelect is set, spans a single index or row. Registered as a selection listener, it
 * recomputes the state through getEnable on each event and passes it to whichever of btn and act
 * is non-null.
 */
package zenvizo.ui;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;

public class ListSelectionAdapter implements ListSelectionListener, TreeSelectionListener
{
  protected AbstractButton  btn;
  private   Action          act;
  protected boolean         singleSelect;
    
  /**
   * Button constructors leave act null and Action constructors leave btn null, so valueChanged
   * updates only the target that was given.
   */
  public ListSelectionAdapter (AbstractButton btn)
  {
    this (btn, false);
  }
  
  public ListSelectionAdapter (AbstractButton btn, boolean singleSelect)
  {
    this.btn          = btn;
    this.singleSelect = singleSelect;
  }

  public ListSelectionAdapter (Action act)
  {
    this (act, false);
  }
  
  public ListSelectionAdapter (Action act, boolean singleSelect)
  {
    this.act = act;
    this.singleSelect = singleSelect;
  }
  
  protected boolean getEnable (ListSelectionEvent e)
  {
    // The event source must be a DefaultListSelectionModel, otherwise this cast throws
    // ClassCastException.
    DefaultListSelectionModel  model = (DefaultListSelectionModel)e.getSource();

    if (model.isSelectionEmpty ())
      return false;

    // Min and max differ as soon as more than one index is selected; e.g. indices 2 and 5 give 5
    // != 2, which disables the target.
    if (singleSelect && model.getMaxSelectionIndex () != model.getMinSelectionIndex ())
      return false;

    return true;
  }
  
  protected boolean getEnable (TreeSelectionEvent e)
  {
    DefaultTreeSelectionModel  model = (DefaultTreeSelectionModel)e.getSource();

    if (model.isSelectionEmpty ())
      return false;

    if (singleSelect && model.getMaxSelectionRow()!= model.getMinSelectionRow())
      return false;

    return true;
  }
  
  public void valueChanged (ListSelectionEvent e) 
  {
    // Intermediate events during a drag are skipped, and the final event carries the settled
    // selection.
    if (e.getValueIsAdjusting())
      return;

    boolean b = getEnable (e);

    if (btn != null)
      btn.setEnabled (b);
    
    if (act != null)
      act.setEnabled (b);
  }
  
  /**
   * Tree events have no adjusting flag, so every event is handled.
   */
  public void valueChanged (TreeSelectionEvent e) 
  {
    boolean b = getEnable (e);

    if (btn != null)
      btn.setEnabled (b);
    
    if (act != null)
      act.setEnabled (b);
  }
}
