/*
 * Binds one named config property in an array to Swing editors. A combo box selection or an edit
 * to a text document writes the text back into that property, converted by its declared type. When
 * the value really changes, the server model is flagged as modified. The constructor finds the
 * property once. setConfigProperty must be called again whenever the array is replaced, and every
 * write does nothing when the name was not found.
 */
package zenvizo.adt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import zenvizo.adt.server.ServerModel;
import zenvizo.server.deploy.ConfigProperty;

/**
 * ADT class container for ConfigProperty and TextField
 */
public class ConfigPropertyAdapter
   implements ActionListener, javax.swing.event.DocumentListener {

   ConfigProperty[] cp;
   String key;
   /**
    * Position of the first entry whose name equals key, or -1 when there is none or the array is
    * null; each accessor checks it before indexing cp.
    */
   int index;
   ServerModel serverModel;

   public ConfigPropertyAdapter(ServerModel model, ConfigProperty[] cp, String key) {
      this.serverModel = model;
      this.key = key;
      setConfigProperty(cp);
   }

   public void setConfigProperty(ConfigProperty[] cp) {
      this.cp = cp;
      index = -1;
      if (cp != null) {
         // The loop stops at the first match, so with duplicate names only the earliest entry is
         // bound.
         for (int i = 0; i < cp.length && index == -1; i++) {
            if (key.equals(cp[i].getConfigPropertyName())) {
               index = i;
            }
         }
      }
   }

   public ConfigProperty[] getConfigProperty() {
      return cp;
   }

   public Object getConfigPropertyValue() {
      if (index == -1) {
         return null;
      } else {
         return cp[index].getConfigPropertyValue();
      }
   }

   public void actionPerformed(ActionEvent e) {
      if (e.getSource() instanceof JComboBox) {
         // The selected item is cast to String, so combo boxes wired to this listener must hold
         // strings.
         setConfigPropertyValue((String)((JComboBox)e.getSource()).getSelectedItem());
      }
   }

   public void changedUpdate(javax.swing.event.DocumentEvent e) {}

   public void insertUpdate(javax.swing.event.DocumentEvent e) {
      update(e);
   }

   public void removeUpdate(javax.swing.event.DocumentEvent e) {
      update(e);
   }

   void update(javax.swing.event.DocumentEvent e) {
      if (index == -1) {
         return;
      }
      javax.swing.text.Document doc = e.getDocument();
      String val = null;
      try {
         // Reads the whole document, so each insert or remove passes the full current text rather
         // than the edited fragment.
         val = doc.getText(0, doc.getLength());
      } catch (javax.swing.text.BadLocationException ex) {}
      setConfigPropertyValue(val);
   }

   public void setConfigPropertyValue(String val) {
      if (index == -1) {
         return;
      }
      Object obj = null;
      Object old = null;

      if (val != null) {
         try {
         old = cp[index].getConfigPropertyValue();
         String propType1 = cp[index].getConfigPropertyType();
         // For type int and text "12", obj becomes Integer 12; text that fails to parse, or any
         // other declared type, leaves obj null, and null is what gets stored.
         if (propType1.equals("java.lang.String")) {
            obj = val;
         } else {
            if (propType1.equals("java.lang.Integer") || propType1.equals("int")) {
               int n = Integer.parseInt(val);
               obj = new Integer(n);
            }
         }
         } catch (Exception ex) {}
      }
      cp[index].setConfigPropertyValue(obj);

      // Raises modified only on a real change (null to value, value to another, value to null),
      // and never clears it here.
      if (((obj != null && !obj.equals(old)) || (obj == null && old != null))
          && !serverModel.isModified()) {
         serverModel.setModified(true);
      }
   }
}
