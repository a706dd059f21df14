/*
 * Turns Swing events into preference writes for one named setting. Each action event is dispatched
 * on the suffix key given at construction, and the new value is read from a JComboBox source, from
 * the action command, or from a color chooser dialog. Document events are routed to update.
 */
package zenvizo.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JBComponentAdapter
    implements ActionListener, DocumentListener {

  /**
   * Expected to be one of the JBCP suffix constants; any other key makes actionPerformed do
   * nothing.
   */
  String key;
  JBComponentPreferences preferences;
  String name;

  public JBComponentAdapter(String key, JBComponentPreferences preferences, String name){
    this.key=key;
    this.preferences=preferences;
    this.name=name;
  }

  /**
   * Every exception is swallowed, including a ClassCastException when the source is not a
   * JComboBox, so a failed event leaves the preferences unchanged.
   */
  public void actionPerformed(ActionEvent e) {
    try {
      if (key.equals(JBCP.prefFontName)) {
        try {
          preferences.setFontName(name, (String)((JComboBox)e.getSource()).getSelectedItem());
        }
        catch (Exception ex) {}
      }
      else if (key.equals(JBCP.prefFontSize)) {
        try {
          preferences.setFontSize(name, (String)((JComboBox)e.getSource()).getSelectedItem());
        }
        catch (Exception ex) {}
      }
      else if (key.equals(JBCP.prefFontStyle)) {
        try {
          // The style text comes from the action command, e.g. "bold" from a button whose command
          // is set to that word.
          preferences.setFontStyle(name, e.getActionCommand());
        }
        catch (Exception ex) {}
      }
      else if (key.equals(JBCP.prefColor)){
        // The dialog has no parent and starts at the current color; a cancelled dialog returns
        // null, so nothing is stored.
        Color c=JColorChooser.showDialog(null, "Color Chooser", preferences.getColor(name));
        if (c!=null)
          preferences.setColor(name, c);
      }
      else if (key.equals(JBCP.prefInteger)) {
        Object source=e.getSource();
        if (source instanceof JComboBox)
          preferences.setInteger(name, Integer.decode((String)((JComboBox)source).getSelectedItem()));
      }
    }
    catch (Exception ex) {}
  }

  public void changedUpdate(DocumentEvent e) {
  }

  public void insertUpdate(DocumentEvent e) {
    update(e);
  }

  public void removeUpdate(DocumentEvent e) {
    update(e);
  }

  void update(DocumentEvent e) {
  }

}
