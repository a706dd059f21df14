/*
 * Listener bound to one preference key that writes user input into a PrefsModel. As an
 * ActionListener it reads a value that depends on the key. Font and size keys take the selected
 * combo item, style keys and the print prompt take the action command, and the two colour keys
 * take a colour picked in a chooser dialog. As a DocumentListener it copies the whole text of the
 * edited document into the key after every insert or removal.
 */
package zenvizo.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class GeneralPrefsAdapter implements ActionListener, DocumentListener {
  /**
   * Selects the branch in actionPerformed and names the property that update writes.
   */
  String key;
    PrefsModel model;
    public GeneralPrefsAdapter(String key, PrefsModel model){
      this.key = key;
      this.model = model;
    }
  public void actionPerformed(ActionEvent e){
      if (key.equals( "jbfontsize" )) {
          // The cast assumes the event source is a JComboBox; if the cast or the set fails, the
          // model is left unchanged.
          try { model.setProperty( key, (String)((JComboBox)e.getSource()).getSelectedItem() ); }
          catch (Exception ex){}
      } else if (key.equals( "fgcolor" )) {
          // Opens a chooser seeded with the current colour; showDialog returns null on cancel, and
          // then nothing is written.
          Color c = javax.swing.JColorChooser.showDialog(null, "Color Chooser", GeneralPreferences.getColorFromPrefs(model, "fgcolor"));
        if ( c != null) {
        	// Strips the alpha byte and stores bare hex: opaque orange 0xFFFF8000 minus 0xFF000000
        	// is 0xFF8000, stored as "ff8000". Leading zeros are dropped (blue becomes "ff"),
        	// which getColorFromPrefs still parses to 0x0000FF.
        	model.setProperty( "fgcolor", Integer.toHexString((0xFFFFFFFF & c.getRGB()) - 0xFF000000) );
        }
      } else if (key.equals( "bgcolor" )) {
        Color c = javax.swing.JColorChooser.showDialog(null, "Color Chooser", GeneralPreferences.getColorFromPrefs(model, "bgcolor"));
        if ( c != null) { model.setProperty( "bgcolor", Integer.toHexString((0xFFFFFFFF & c.getRGB()) - 0xFF000000) ); }
      } else if (key.equals( "jbfontstyle" )) {
          try { model.setProperty( key, e.getActionCommand() ); }
          catch (Exception ex){}
      } else if (key.equals( "prnfont" )) {
          try { 
			model.setProperty( key, (String)((JComboBox)e.getSource()).getSelectedItem() ); }
          catch (Exception ex){}
      } else if (key.equals( "prnfontsize" )) {
          try { model.setProperty( key, (String)((JComboBox)e.getSource()).getSelectedItem() ); }
          catch (Exception ex){}
      } else if (key.equals( "prnfontstyle" )) {
          try { model.setProperty( key, e.getActionCommand() ); }
          catch (Exception ex){}
        } else if (key.equals( "jbfont" )) {
          try { model.setProperty( key, (String)((JComboBox)e.getSource()).getSelectedItem() ); }
          catch (Exception ex){}
        } else if (key.equals( "askprn" )) {
          // "true" is the command of the ask radio; the noask radio stores false.
          model.setProperty( "askprn", Boolean.toString("true".equals(e.getActionCommand())) );
        }


    }

  /**
   * Attribute-only changes do not alter the text, so there is nothing to store.
   */
  public void changedUpdate(javax.swing.event.DocumentEvent e){
  }

  public void insertUpdate(javax.swing.event.DocumentEvent e){
      update(e);
  }

  public void removeUpdate(javax.swing.event.DocumentEvent e){
      update(e);
  }


  void update(DocumentEvent e){
      Document doc = e.getDocument();
      try {
          // Stores the complete text rather than the inserted or removed fragment, so the property
          // always mirrors the field.
          model.setProperty( key, doc.getText(0,doc.getLength() ));
      } catch ( BadLocationException ex) {}
      catch ( Exception ex) {}
  }
}
