/*
 * Toolbar built from the tool builder's "toolbar" string: the constructor passes the resource tool
 * and builder to the superclass with true, and both button factory overrides forward to the
 * superclass with true added. Property change events are accepted but ignored.
 */
package zenvizo.adt;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

import zenvizo.ui.JBToolBar;
import zenvizo.ui.JPopupBtn;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIToolsBuilder;

class ADTToolBar extends JBToolBar implements PropertyChangeListener
{

  ADTToolBar(UIDefaultResourceTool rtool, UIToolsBuilder tb)
  {
    super(rtool, tb, true);
    createTools(tb.getToolString("toolbar"));
  }

  public JPopupBtn createPopupButton(String key)
  {
    return super.createPopupButton(key, true);
  }

  public JButton createToolbarButton(String key)
  {
    return super.createToolbarButton(key, true);
  }

  public void propertyChange(PropertyChangeEvent e)
  {
  }



}
