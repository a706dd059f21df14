/*
 * Builds a form for customer identity and SMTP server settings, each field prefilled from a
 * PrefsModel property and written back to that same property on every edit through a TextAdapter
 * document listener. The constructor stacks the identity grid above the SMTP grid, can add a
 * free-text comments area below them, and puts an italic hint explaining the asterisk marks at the
 * bottom. The field lists are driven by parallel arrays, so adding a field means adding one entry
 * to each array of its group.
 */
package zenvizo.adt.version;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

// Panel used to input customer ident.
public class CustomerIdentityPanel extends JPanel {

    private String comments;
    private PrefsModel prefs;

    /**
     * Parallel arrays read together by createIdentPanel: entry i of the keys, labels, mandatory
     * markers and sizes all describe the same row, so the four must keep the same order, and the
     * other three need at least as many entries as the keys or the loop indexes past their end.
     */
    String identityKeys[] = {
        "support.company" , "support.name" , "support.firstName" , "support.telephone" , "support.mail"
    };
    /**
     * A " * " entry shows an asterisk beside the field; an empty string still adds an empty label,
     * which keeps each row's box built the same way.
     */
    String identityMandatory[] = {
        " * " , " * " , "" , "" , " * "
    };
    int identitySizes[] = {
        20 , 20 , 20 , 10 , 20
    };
    /**
     * Labels are looked up once, when the panel is constructed, through the version browser's
     * resource lookup.
     */
    String identityLabels[] = {
        zenvizo.adt.version.JBVersionBrowser.getResourceString("label.customercompany") , zenvizo.adt.version.JBVersionBrowser.getResourceString("label.customername") , zenvizo.adt.version.JBVersionBrowser.getResourceString("label.customerfirstname") , zenvizo.adt.version.JBVersionBrowser.getResourceString("label.customertel") , zenvizo.adt.version.JBVersionBrowser.getResourceString("label.customermail")
    };

    /**
     * Same parallel-array scheme as the identity arrays, read by createSmtpPanel to build the host
     * and port rows.
     */
    String smtpKeys[] = {
        "support.smtpHost" , "support.smtpPort"
    };
    String smtpLabels[] = {
        zenvizo.adt.version.JBVersionBrowser.getResourceString("label.customersmtp") , zenvizo.adt.version.JBVersionBrowser.getResourceString("label.customersmtpport")
    };
    int smtpSizes[] = {
        20 , 10
    };
    String smtpMandatory[] = {
        " * " , ""
    };

    /**
     * When withComment is true, a comments area bound to the "support.comments" preference is
     * placed under the two grids.
     */
    CustomerIdentityPanel(PrefsModel prefs , boolean withComment) {

        super( new BorderLayout(5,5) );
        setBorder(UIConstant.emptyBorder5);

        // prefs has to be stored before the create methods run, because they read the initial
        // field values from it and hand it to each listener.
        this.prefs = prefs;
        JPanel p = new JPanel(new BorderLayout(5,5));
        p.add(createIdentPanel() , BorderLayout.NORTH);
        p.add(createSmtpPanel() , BorderLayout.CENTER);
        if(withComment)
            p.add(createCommentsPanel() , BorderLayout.SOUTH );
        add(p , BorderLayout.CENTER);
        JLabel mandatoryHint = UIFactory.CreateLabel(zenvizo.adt.version.JBVersionBrowser.getResourceString("label.mandatory"));
        UIFactory.changeFontStyle(mandatoryHint,Font.ITALIC);
        add(mandatoryHint,BorderLayout.SOUTH);

    }

    JComponent createIdentPanel() {

        JBGridLayoutPanel p = new JBGridLayoutPanel();
        p.setFill(GridBagConstraints.NONE);
        // Each pass lays out one row: a right-anchored label, then a left-anchored box holding the
        // text field, a 3-pixel gap and the mandatory marker, after which changeLine starts the
        // next row.
        for(int i=0;i<identityKeys.length;i++) {

            JLabel l = UIFactory.CreateLabel(identityLabels[i]+" : ");
            p.setAnchor( GridBagConstraints.EAST );
            p.add(l);
            JPanel sp = new JPanel();
            sp.setLayout(new BoxLayout(sp,BoxLayout.X_AXIS));
            // The field starts with the stored preference value, and the size array gives its
            // column width, for example 10 for the telephone and 20 for the others.
            JTextField tf = UIFactory.CreateTextField(prefs.getProperty(identityKeys[i]),identitySizes[i]);
            tf.getDocument().addDocumentListener( new TextAdapter(identityKeys[i],prefs) );
            sp.add(tf);
            sp.add(Box.createHorizontalStrut(3));
            l = UIFactory.CreateLabel(identityMandatory[i]);
            sp.add(l);
            p.setAnchor( GridBagConstraints.WEST );
            p.add(sp,true);
            p.changeLine();

        }

        p.terminate();

        p.setBorder(new TitledBorder(UIConstant.compBorder,zenvizo.adt.version.JBVersionBrowser.getResourceString("label.identity")));

        return p;

    }

    JComponent createCommentsPanel() {

        JPanel p = new JPanel( new BorderLayout() );

        JTextArea ta = UIFactory.CreateTextArea(5,40);
        // Unlike the grid fields, the area starts empty and writes to the preference only once the
        // user edits it.
        ta.getDocument().addDocumentListener( new TextAdapter("support.comments",prefs) );
        JScrollPane scrollPane = new JScrollPane(ta);
        p.add( scrollPane , BorderLayout.CENTER );
        p.setBorder(new TitledBorder(UIConstant.compBorder,zenvizo.adt.version.JBVersionBrowser.getResourceString("label.comments")));
        return p;

    }

    JComponent createSmtpPanel() {

        JBGridLayoutPanel p = new JBGridLayoutPanel();
        p.setFill(GridBagConstraints.NONE);
        for(int i=0;i<smtpKeys.length;i++) {

            JLabel l = UIFactory.CreateLabel(smtpLabels[i]+" : ");
            p.setAnchor( GridBagConstraints.EAST );
            p.add(l);
            JPanel sp = new JPanel();
            sp.setLayout(new BoxLayout(sp,BoxLayout.X_AXIS));
            JTextField tf = UIFactory.CreateTextField(prefs.getProperty(smtpKeys[i]),smtpSizes[i]);
            tf.getDocument().addDocumentListener( new TextAdapter(smtpKeys[i],prefs) );
            sp.add(tf);
            sp.add(Box.createHorizontalStrut(3));
            l = UIFactory.CreateLabel(smtpMandatory[i]);
            sp.add(l);
            p.setAnchor( GridBagConstraints.WEST );
            p.add(sp,true);
            p.changeLine();

        }

        p.terminate();

        p.setBorder(new TitledBorder(UIConstant.compBorder,zenvizo.adt.version.JBVersionBrowser.getResourceString("label.smtpsrv")));

        return p;

    }

    String getComments() {
        return comments;
    }

    // Listener storing the edited text into the preferences
    class TextAdapter implements DocumentListener {

        /**
         * Preference name this listener writes; each text field or area gets its own adapter, so
         * keys never mix.
         */
        String key;
        PrefsModel prefs;

        TextAdapter(String key,PrefsModel prefs) {
            this.key=key;
            this.prefs=prefs;
        }

        public void changedUpdate(DocumentEvent e) {
            update(e);
        }

        public void insertUpdate(DocumentEvent e) {
            update(e);
        }

        public void removeUpdate(DocumentEvent e) {
            update(e);
        }

        /**
         * All three event kinds end here and copy the whole document text into the preference, so
         * after each insert, removal or attribute change the stored value matches the field. Any
         * exception from reading the text or storing it is swallowed, leaving the previous stored
         * value.
         */
        public void update(DocumentEvent e) {
            try {
                Document doc=e.getDocument();
                String str = doc.getText(0,doc.getLength());
                prefs.setProperty(key,str);
            }
            catch(Exception err) {
            }

        }

    }

}
