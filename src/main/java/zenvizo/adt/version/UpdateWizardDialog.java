package zenvizo.adt.version;

import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.WizardCardEvent;
import zenvizo.ui.wizard.WizardCardEventListener;

/**
 * A modal dialog that displays the update wizard and hides itself
 * when the wizard is canceled or completed.
 *
 */
public class UpdateWizardDialog
    extends JDialog implements WizardCardEventListener {
  boolean validated;
  UpdateWizard wizard;

  /**
   * constructor
   *
   * @param jframe JFrame
   * @param vb JBUpdater
   */
  public UpdateWizardDialog(JFrame jframe, JBUpdater vb) {
    super(jframe, JBVersionBrowser.getResourceString("wizard.title"), true);
    init(vb);
    // Centred after init, once the size has been set.
    UIFactory.CenterDialog(jframe, this);
  }

  public UpdateWizardDialog(Dialog dlog, JBUpdater vb) {
    super(dlog, JBVersionBrowser.getResourceString("wizard.title"), true);
    init(vb);
    UIFactory.CenterDialog(dlog, this);
  }

  void init(JBUpdater vb) {
    wizard = new UpdateWizard(vb);
    // The close button does nothing by itself. The wizard, registered as a window listener,
    // handles close requests.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(wizard);
    wizard.addWizardCardEventListener(this);
    getContentPane().add(wizard);
    setSize(700, 660);
  }

  /**
   * getValidated
   *
   * @return boolean
   */
  public boolean isValidated() {
    // Any exception from the wizard counts as not validated.
    try {
      return wizard.isValidated();
    }
    catch (Exception ex) {
      return false;
    }
  }

  /**
   * getUpdatePath
   *
   * @return String
   */
  public String getUpdatePath() {
    return wizard.getUpdatePath();
  }

  /**
   * wizardCardChanged
   *
   * @param evt WizardCardEvent
   */
  public void wizardCardChanged(WizardCardEvent evt) {
    // Per the class doc, types 3 and 4 are cancel and completion, and both hide the dialog. Other
    // event types leave it open.
    switch (evt.getType()) {
      case WizardCardEvent.CANCEL:
      case WizardCardEvent.FINISH:
        setVisible(false);
        break;
    }
  }
}
