/*
 * Collects a target server and a source file, plus a target application for type 2, and enables OK
 * only once the needed choices are valid. The server combo drives the application combo: picking a
 * different server reloads that server's type-2 object list. Text typed into the path field
 * becomes a JBFile, which is kept only if it exists. Every change ends in enableControls, the
 * single place that decides whether OK can be pressed. Callers then read the choices through the
 * getters.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.server.ServerModel;
import zenvizo.ui.BrowseAction;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBFileChooser;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

class LoadApplicationDialog extends JBPrefs implements ActionListener, DocumentListener {

    ServerModel targetServer;
    /**
     * Chosen source file; null while the typed path names no existing file.
     */
    JBFile jbf;
    File parentDir;
    JTextField srcFileFld;
    ApplicationModel appModel;
    /**
     * Type 1 shows only the server and file rows. Other values add the application row, but only
     * type 2 lets getTargetApplication return a choice.
     */
    int dlogType;
    /**
     * Null when dlogType is 1, so actionPerformed checks it before use.
     */
    JComboBox applCombo2;

    LoadApplicationDialog(JFrame f, int type, ServerModel sModel) {
        // The dialog type picks both the title here and the help topic below.
        super(f, (type == 1) ? ADT.getResourceString("title015") : ADT.getResourceString("title033"), false);
        dlogType = type;

        targetServer = sModel;
        container = new JPanel(new BorderLayout());
        container.setBorder(UIConstant.emptyBorder5);
        container.add(createMainPanel(), BorderLayout.CENTER);
        if (type == 1)
            container.add(createButtonPanel(ADT.GetInstance().getHelpsetName()+"|topic.importerapplication"), BorderLayout.SOUTH);
        else
            container.add(createButtonPanel(ADT.GetInstance().getHelpsetName()+"|topic.importerejbjar"), BorderLayout.SOUTH);

        container.setPreferredSize(new Dimension(640, 250));
        // Runs before the dialog is shown, while jbf is still null, so OK always starts disabled.
        enableControls();
        getContentPane().add(container);
        pack();
        centerDialog();
    }

    protected JComponent createMainPanel() {
        JBGridLayoutPanel pane = new JBGridLayoutPanel();
        pane.setBorder(new CompoundBorder(UIConstant.raisedEtchedBorder, UIConstant.emptyBorder5));
        JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label059"));
        pane.add(lab);
        ArrayList list = CommonUtilities.GetUtilitiesInstance().getServerList();
        // A leading null entry lets the combo show no server; choosing it sets targetServer to
        // null and turns OK off.
        list.add(0, (ServerModel)null);
        JComboBox serverCombo = UIFactory.CreateComboBox(list);
        if (targetServer != null)
            serverCombo.setSelectedItem(targetServer);
        serverCombo.setActionCommand("server");
        serverCombo.addActionListener(this);
        pane.setFill(GridBagConstraints.NONE);
        pane.add(serverCombo, 2, 1, true);
        pane.resetFill();
        pane.changeLine();

        if (dlogType != 1) {
            lab = UIFactory.CreateLabel(ADT.getResourceString("label127"));
            pane.add(lab);
            // Without a preselected server the application combo holds only the null entry until a
            // server is chosen.
            if (targetServer != null) {
                list = CommonUtilities.GetUtilitiesInstance().getObjectList(
                        targetServer, 2);
            }
            else
                list = new ArrayList();
            list.add(0, (ApplicationModel)null);
            applCombo2 = UIFactory.CreateComboBox(list);
            applCombo2.addActionListener(this);
            applCombo2.setActionCommand("application2");
            pane.setFill(GridBagConstraints.NONE);
            pane.add(applCombo2, 2, 1, true);
            pane.resetFill();
            pane.changeLine();
        }

        if (dlogType == 1)
            lab = UIFactory.CreateLabel(ADT.getResourceString("label060"));
        else
            lab = UIFactory.CreateLabel(ADT.getResourceString("label126"));
        pane.add(lab);
        srcFileFld = UIFactory.CreateTextZone("");
        srcFileFld.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                update(e);
            }

            public void removeUpdate(DocumentEvent e) {
                update(e);
            }

            // Reads the whole text on every insert or removal, so each keystroke re-checks the
            // file. Exceptions are swallowed, which leaves the previous source file in place.
            void update(DocumentEvent e) {
                try {
                    Document doc = e.getDocument();
                    String text = doc.getText(0, doc.getLength());
                    setSourceFile(new JBFile(text));
                }
                catch (Exception ex) {}
            }
        });
        srcFileFld.setBorder(new LineBorder(Color.gray));
        pane.add(srcFileFld, true);
        JButton btn = UIFactory.CreateButton(ADT.getResourceString("label034"));
        JBFileChooser fc = ADT.GetInstance().getSharedFileChooser();
        // The chooser comes from the ADT instance and is set up for this dialog's type each time
        // the panel is built; its previous selection is cleared.
        fc.setUseDirectoryFilter(true);
        fc.addChoosableFileFilter( ADT.GetInstance().getMultiFileFilter(dlogType));
        fc.setFileFilter(ADT.GetInstance().getMultiFileFilter(dlogType));
        fc.setSelectedFile(null);
        BrowseAction act = new BrowseAction(srcFileFld, fc);
        btn.addActionListener(act);
        pane.add(btn);
        pane.changeLine();

        pane.terminate();
        return pane;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("server")) {
            ServerModel old = targetServer;
            targetServer = (ServerModel)((JComboBox) e.getSource()).getSelectedItem();
            if (applCombo2 != null) {
                if (targetServer != null) {
                    // The list is rebuilt only when the server actually changes, so choosing the
                    // same server again keeps the current application choice.
                    if (!targetServer.equals(old)) {
                        ArrayList list = CommonUtilities.GetUtilitiesInstance().getObjectList(
                            targetServer, 2);
                        list.add(0, (ApplicationModel)null);
                        applCombo2.removeAllItems();
                        // Copies every element, including the leading null. For [null, A, B] the
                        // loop runs i = 1..3 and adds list.get(0), list.get(1) and list.get(2).
                        for (int i=1; i<list.size()+1; i++)
                            applCombo2.addItem(list.get(i-1));
                    }
                }
                else
                    applCombo2.removeAllItems();
            }
            enableControls();
        }
        else if (e.getActionCommand().equals("application2")) {
            appModel = (ApplicationModel)((JComboBox) e.getSource()).getSelectedItem();
            enableControls();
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
        enableControls();
    }

    /**
     * OK needs a server and an existing source file. Type 1 needs nothing more; otherwise
     * getTargetApplication must return non-null, which happens only for type 2 with an application
     * selected.
     */
    void enableControls() {
        boolean enabled = false;
        if (targetServer != null && getSourceFile() != null) {
            if (dlogType == 1)
                enabled = true;
            else if (getTargetApplication() != null)
                enabled = true;
        }
        ok.setEnabled(enabled);
    }

    ServerModel getTargetServer() {
        return targetServer;
    }

    /**
     * An existing file is kept; any other path clears the source, so OK turns off as soon as the
     * text stops naming a file.
     */
    void setSourceFile(JBFile f) {
        if (f.exists())
            jbf = f;
        else
            jbf = null;
        enableControls();
    }

    JBFile getSourceFile() {
        return jbf;
    }

    /**
     * Returns the combo choice only for type 2; every other type reports no application.
     */
    ApplicationModel getTargetApplication() {
        if (dlogType == 2)
            return appModel;
        else
            return null;
    }
}
