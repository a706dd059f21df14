package zenvizo.adt.version;

import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;
import zenvizo.util.Utility;

abstract class UpdateWizardCard extends WizardCard {
  UpdateWizard updateWizard;

  protected UpdateWizardCard(UpdateWizard updateWizard) {
    this(updateWizard, false);
  }

  protected UpdateWizardCard(UpdateWizard updateWizard, boolean flag) {
    super(updateWizard, flag);
    this.updateWizard = updateWizard;
  }

  /**
   * Raccourci pour JBVersionBrowser.getResourceString("VersionBrowser." + name)
   * @param name la cle sans prefixe
   * @return le texte, ou name si non trouve
   */
  protected String getResourceString(String name) {
    // Keys get the "VersionBrowser." prefix, so "next" looks up "VersionBrowser.next". A missing
    // key is logged and the bare name is shown, so callers never get null.
    String text = JBVersionBrowser.getResourceString("VersionBrowser." + name);
    if (text == null) {
      Utility.PrintException("UpdateWizardCard.getResourceString not found:<" + name + ">");
      text = name;
    }
    return text;
  }

  /**
   * wizardCardChanged
   *
   * @param evt WizardCardEvent
   */
  public void wizardCardChanged(WizardCardEvent evt) {
  }
}
