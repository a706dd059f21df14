/*
 * Wraps a LoadRarWizard in a modal dialog and exposes the wizard's results through getters that
 * delegate to it. The dialog listens to the wizard's card events and hides itself on event types 3
 * and 4, which ends the modal wait of whoever showed it. Callers then check isValidated before
 * reading the target server, connectors, connection factory, source file or directory.
 */
package zenvizo.adt;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.ui.JBFile;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.WizardCardEvent;
import zenvizo.ui.wizard.WizardCardEventListener;

public class LoadRarWizardDialog extends JDialog implements WizardCardEventListener {
    boolean validated;
    LoadRarWizard wizard;

    public LoadRarWizardDialog(JFrame jframe, ServerModel sModel) {
        super(jframe, ADT.getResourceString("title010"), true);
        wizard = new LoadRarWizard(sModel);
        // 0 is DO_NOTHING_ON_CLOSE, so the close box does nothing by itself; closing is left to
        // the wizard, which is added as a window listener next.
        setDefaultCloseOperation(0);
        addWindowListener(wizard);
        wizard.addWizardCardEventListener(this);
        getContentPane().add(wizard);
        UIFactory.SetMinimumSize(this, 640, 480);
        UIFactory.CenterDialog(jframe, this);
    }

    public boolean isValidated() {
        // Any exception from the wizard counts as not validated.
        try {
            return wizard.isValidated();
        } catch (Exception ex) {
            return false;
        }
    }

    ServerModel getTargetServer() {
        return wizard.getTargetServer();
    }

    ConnectorModel getTargetConnector() {
        return wizard.getTargetConnector();
    }

    ConnectorModel getSrcConnector() {
        return wizard.getSrcConnector();
    }

    ConnectionFactoryModel getConnectionFactory() {
        return wizard.getConnectionFactory();
    }

    ApplicationModel getParentApplication() {
        return wizard.getParentApplication();
    }

    int getLoadType() {
        return wizard.getLoadType();
    }

    boolean isStandalone() {
        return wizard.isStandalone();
    }

    JBFile getSrcFile() {
        return wizard.getSrcFile();
    }

    File getRaDirectory() {
        return wizard.getRaDirectory();
    }

    /**
     * Other event types leave the dialog open.
     */
    public void wizardCardChanged(WizardCardEvent evt) {
        switch(evt.getType()) {
        case 3:
        case 4:
            setVisible(false);
            break;
        }
    }
}
