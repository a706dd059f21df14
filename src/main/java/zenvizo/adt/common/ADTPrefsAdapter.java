/*
 * Writes preference values from Swing action and document events into a PrefsModel, under the key
 * given at construction. For action events, the key decides where the value comes from: the action
 * command, the selected combo-box item, or the stored boolean flipped. Document insertions and
 * removals store the document's whole text.
 */
package zenvizo.adt.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import zenvizo.ui.PrefsModel;

class ADTPrefsAdapter implements ActionListener, DocumentListener {

    String key;
    PrefsModel model;

    ADTPrefsAdapter(String key, PrefsModel model) {
        this.key = key;
        this.model = model;
    }

    public void actionPerformed(ActionEvent e) {

        if (key.equals("lnf")) {
            try {
                model.setProperty(key, e.getActionCommand());
            } catch (Exception ex) {
            }
        } else if (key.equals("showbar")) {
            // The event carries no value here, so the stored flag is read (false if absent) and
            // its negation is written back; stored "true" becomes "false".
            boolean b = model.getBooleanValue("showbar", false);
            model.setProperty("showbar", Boolean.toString(!b));
        } else if (key.equals("prnfont")) {
            try {
                // Assumes the source is a JComboBox holding Strings; any other source throws, and
                // the catch discards it.
                model.setProperty(key, (String) ((JComboBox) e.getSource()).getSelectedItem());
            } catch (Exception ex) {
            }
        } else if (key.equals("prnfontsize")) {
            try {
                model.setProperty(key, (String) ((JComboBox) e.getSource()).getSelectedItem());
            } catch (Exception ex) {
            }
        } else if (key.equals("prnfontstyle")) {
            try {
                model.setProperty(key, e.getActionCommand());
            } catch (Exception ex) {
            }
        } else if (key.equals("askprn")) {
            boolean b = model.getBooleanValue("askprn", false);
            model.setProperty("askprn", Boolean.toString(!b));
        }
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
        Document doc = e.getDocument();
        try {
            // Stores the full current text, not just the changed segment.
            model.setProperty(key, doc.getText(0, doc.getLength()));
        } catch (BadLocationException ex) {
        } catch (Exception ex) {
        }
    }
}
