/*
 * Sends the key given at construction and the document's whole current text to processUpdate after
 * each insert, removal or attribute change. Subclasses therefore see the full value, not the edit
 * itself.
 */
package zenvizo.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Passes the whole text of a document, under a name, to processUpdate on every
 * change.
 */
public abstract class NamedDocumentAdapter implements DocumentListener {

  protected String name;

  public NamedDocumentAdapter(String name) {
    this.name = name;
  }

  public abstract void processUpdate(String key, String value);

  public void insertUpdate(DocumentEvent e) {
    update(e);
  }

  public void removeUpdate(DocumentEvent e) {
    update(e);
  }

  public void changedUpdate(DocumentEvent e) {
    update(e);
  }

  void update(DocumentEvent e) {
    Document doc = e.getDocument();
    try {
      // On a BadLocationException processUpdate is skipped for that change.
      processUpdate(name, doc.getText(0, doc.getLength()));
    } catch (BadLocationException ex) {
    }
  }
}
