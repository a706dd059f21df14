/*
 * Inserts a button's label into a text component's document when the action fires, first removing
 * any selected text. Caret events keep dot and mark current, so the action uses the last known
 * selection. For example, with mark 2 and dot 5, characters 2 to 4 are removed and the label is
 * inserted at offset 5.
 */
package zenvizo.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Hook behavior when actionPerformed to obtain a JTextArea and 
 *  use to insert text into it.
 */
@SuppressWarnings("serial")
public class InsertHook extends AbstractAction implements CaretListener {

  Document doc;
  int dot = 0;
  int mark = 0;

  /**
   * Listens to the caret so that dot and mark follow the user's selection.
   */
  public InsertHook(JTextComponent text) {
    this.doc = text.getDocument();
    text.addCaretListener(this);
  }

  public void caretUpdate(CaretEvent e) {
    dot = e.getDot();
    mark = e.getMark();
  }

  public void actionPerformed(ActionEvent evt) {
    // The event source must be an AbstractButton; its text is the string inserted.
    AbstractButton btn = (AbstractButton) evt.getSource();
    String txt = btn.getText();
    if (dot != mark) {
      int deb, len;
      if (dot < mark) {
        deb = dot;
        len = mark - dot;
      } else {
        deb = mark;
        len = dot - mark;
      }
      try {
        doc.remove(deb, len);
      } catch (Exception ex) {
      }
    }
    try {
      // A failed removal is ignored, and the insertion still runs at the stored dot.
      doc.insertString(dot, txt, null);
    } catch (Exception ex) {
    }
  }
}
