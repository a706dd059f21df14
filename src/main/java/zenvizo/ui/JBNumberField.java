package zenvizo.ui;

import java.awt.Toolkit;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class JBNumberField extends JTextField {

  private Toolkit toolkit;

  private int min = Integer.MIN_VALUE;
  private int max = Integer.MAX_VALUE;

  public JBNumberField(int value, int cols) {
    super(cols);
    initValue(value);
  }

  public JBNumberField(int value) {
    initValue(value);
  }

  public JBNumberField(String value, int cols) {
    super(cols);
    initValue(value);
  }

  public JBNumberField(String value) {
    initValue(value);
  }

  public JBNumberField(int value, int cols, int min, int max) {
    super( cols );
    this.min = min;
    this.max = max;
    initValue(value);
  }

  public JBNumberField(int value, int min, int max) {
    this.min = min;
    this.max = max;
    initValue(value);
  }

  public JBNumberField(String value, int cols, int min, int max) {
    super( cols );
    this.min = min;
    this.max = max;
    initValue(value);
  }

  public JBNumberField(String value, int min, int max) {
    this.min = min;
    this.max = max;
    initValue(value);
  }

  protected void initValue(String value) {
      try {
          initValue(Integer.parseInt(value));
      } catch (Exception ex) {
          initValue(0);
      }
  }

  protected void initValue(int value) {
    // The toolkit must be set before setValue, because setText runs the document filter, which may
    // beep.
    toolkit = Toolkit.getDefaultToolkit();
    try {
      setValue(value);
    } catch (ParseException pe) {
      // An out-of-range start value falls back to min; if min is also outside the range, the field
      // is left empty.
      try {
        // In case of an error the minimum (or default) value will be set
        setValue(min);
      } catch (ParseException pe1) {
        // If even the default fails, we set the text to empty
        setText("");
      }
    }
  }

  public int getMin() {
    return min;
  }

  public void setMin(int min) {
    this.min = Math.max(min, Integer.MIN_VALUE);
  }

  public int getMax() {
    return max;
  }

  public void setMax(int max) {
    this.max = Math.min(max, Integer.MAX_VALUE);
  }

  /**
   * Non-numeric text, including empty or a lone "-", beeps and returns 0.
   */
  public int getValue() {
    int retVal = 0;
    try {
      retVal = Integer.parseInt(getText());
    } catch (NumberFormatException e) {
      toolkit.beep();
    }
    return retVal;
  }

  public void setValue(int value) throws ParseException {
    if (value < min) 
        throw new ParseException("Value lower than allowed min", 0);
    if (value > max) 
        throw new ParseException("Value greater than allowed max", 0);
    String str = Integer.toString(value);
    setText(str);
  }

  protected Document createDefaultModel() {
    return new NumberDocument();
  }

  protected class NumberDocument extends PlainDocument {

    public void insertString(int offs,
                             String str,
                             AttributeSet a) 
                             throws BadLocationException 
                             {
      // Insert directly an empty string or a minus sign
      // at the beginning of an empty field
      //
      if (str.equals("") || ((min < 0) && (str.equals("-")) && getText(0, getLength()).equals(""))) {
        super.insertString(offs, str, a);
        return;
      }

      String old = getText(0, getLength());

      int i;
      char[] source = str.toCharArray();
      char[] result = new char[source.length];
      int j = 0;
      for (i = 0; i < result.length; i++) {
        // Other characters are dropped with a beep, and "-" is only kept when min is negative.
        if (Character.isDigit(source[i]) || ((min < 0) && (source[i] == '-'))) {
          result[j++] = source[i];
        } else {
          toolkit.beep();
        }
      }

      if (result.length > 0) {
          super.insertString(offs, new String(result, 0, j), a);
          // Get and check the intermediate result
          if ((min < 0) && (getText(0, getLength())).equals("-")) {
            setText("-");
          } else {
            long val;
            try {
              // Text that no longer parses, such as "1-2", is treated as below min so it is
              // rejected.
              val = Integer.parseInt(getText(0, getLength()));
            } catch (NumberFormatException ex) {
                val = Long.MIN_VALUE;
            }
            // An edit that leaves the value out of range restores the previous text. With max 100,
            // typing "5" after "10" gives "105", which reverts to "10". A positive value below a
            // positive min is kept, as more digits can still reach min: with min 10, "2" of "25".
            if ((val < min && val <= 0) || (val > max)) {
              toolkit.beep();
              //Replace the whole text
              setText(old);
            }
          }
      } else {
        setText("");
      }
    }
  }
}
