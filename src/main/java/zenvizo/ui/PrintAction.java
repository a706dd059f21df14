/*
 * Performs printing for the "doprint" command and opens the print setup preferences for "prsetup";
 * any other command does nothing.
 */
package zenvizo.ui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import zenvizo.ui.util.UIFactory;

/** Action that prints or opens the print setup preferences.
 */
public class PrintAction extends JBAbstractAction {

  public PrintAction(String name, JBToolAppli appli) {
    super(name, appli);
    if ("doprint".equals(name)) {
      // Only the print action gets the accelerator, given as "C+P" to parseKeyStroke.
      putValue(Action.ACCELERATOR_KEY, UIFactory.parseKeyStroke("C+P"));
    }
  }

  public void actionPerformed(ActionEvent ae) {
    String cmd = ae.getActionCommand();
    if (cmd.equals("doprint")) {
      getAppli().doPrint();
    } else if (cmd.equals("prsetup")) {
      getAppli().showPrefs(cmd);
    }
  }
}
