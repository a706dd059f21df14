/*
 * Menu bar that builds its menus from a space-separated list of keys, adds an extra menu when
 * requested, and removes the F10 keyboard binding.
 */
package zenvizo.adt;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.KeyStroke;

import zenvizo.ui.JBMenuBar;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIToolsBuilder;

class ADTMenuBar extends JBMenuBar {

   ADTMenuBar(UIDefaultResourceTool rtool, UIToolsBuilder toolsBuilder) {
      this(rtool, toolsBuilder, false);
   }

   ADTMenuBar(UIDefaultResourceTool rtool, UIToolsBuilder toolsBuilder, boolean extra) {
      super(rtool, toolsBuilder);
      StringBuffer buff = new StringBuffer("file edit tool option server helpm");
      if (extra)
         buff.append(" extra");
      // The extra flag only appends " extra" to the key list before it is handed over.
      createMenus(buff.toString());

      // remove F10 binding
      unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F10,0));
   }

   /**
    * Property changes are not acted on; the name is read and discarded.
    */
   public void propertyChange(PropertyChangeEvent e) {
      e.getPropertyName();
   }

}
