package zenvizo.ui;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field whose document only takes the characters allowed by its flags:
 * digits within [min, max], a Java identifier, a package name or a file name.
 * Flags 0 is a plain field. Refused characters are dropped with a beep.
 */
public class JBTextField extends JTextField {

  public static final int NUMBERED_FIELD = 1;
  public static final int JAVA_FIELD = 2;
  public static final int PACKAGE_FIELD = 4;
  public static final int FILENAME_FIELD = 8;

  /** Characters never allowed in a file name. */
  static final String FILENAME_CHARS = "\\/:*?\"<>|";

  int flags;
  long min = Long.MIN_VALUE;
  long max = Long.MAX_VALUE;
  String forbidden;
  boolean fireActionOnLostFocus;

  public JBTextField() {
    this(0, null, 0);
  }

  public JBTextField(int flags) {
    this(flags, null, 0);
  }

  public JBTextField(int flags, int cols) {
    this(flags, null, cols);
  }

  public JBTextField(int flags, String text, int cols) {
    // The text is set once the flags are known, so it goes through the filter too.
    super(null, null, cols);
    this.flags = flags;
    setText(text);
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if (fireActionOnLostFocus)
          postActionEvent();
      }
    });
  }

  /** null allows every character. */
  public void setForbiddenChars(String chars) {
    forbidden = chars;
  }

  public void addDocumentListener(DocumentListener l) {
    getDocument().addDocumentListener(l);
  }

  public void setMin(int min) {
    this.min = min;
  }

  public void setMax(int max) {
    this.max = max;
  }

  /** The field keeps only what its filter accepts of the value. */
  public void setValue(String value) {
    setText(value);
  }

  public String getStringValue() {
    return getText();
  }

  public void setFireActionOnLostFocus(boolean b) {
    fireActionOnLostFocus = b;
  }

  protected Document createDefaultModel() {
    return new FilteredDocument();
  }

  boolean isAllowed(char c, int pos) {
    if (forbidden != null && forbidden.indexOf(c) >= 0)
      return false;
    if ((flags & NUMBERED_FIELD) != 0)
      return Character.isDigit(c) || (c == '-' && pos == 0 && min < 0);
    if ((flags & JAVA_FIELD) != 0)
      return (pos == 0) ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c);
    if ((flags & PACKAGE_FIELD) != 0)
      return (pos == 0) ? Character.isJavaIdentifierStart(c) : (c == '.' || Character.isJavaIdentifierPart(c));
    if ((flags & FILENAME_FIELD) != 0)
      return c >= ' ' && FILENAME_CHARS.indexOf(c) < 0;
    return true;
  }

  /**
   * A number is refused while it goes past the bound on its own side of zero, so that
   * with min 10 the "1" of "15" can still be typed.
   */
  boolean isInRange(String text) {
    if (text.length() == 0 || text.equals("-"))
      return true;
    try {
      long v = Long.parseLong(text);
      return !((v > 0 && v > max) || (v < 0 && v < min));
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  protected class FilteredDocument extends PlainDocument {

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
      if (str == null)
        return;
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
        if (isAllowed(c, offs + sb.length()))
          sb.append(c);
      }
      String old = getText(0, getLength());
      String s = sb.toString();
      boolean ok = (flags & NUMBERED_FIELD) == 0 || isInRange(old.substring(0, offs) + s + old.substring(offs));
      if (!ok || s.length() < str.length())
        Toolkit.getDefaultToolkit().beep();
      if (ok)
        super.insertString(offs, s, a);
    }
  }
}
