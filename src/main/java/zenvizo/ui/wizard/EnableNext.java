package zenvizo.ui.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

/**
 * This is a simple change listener that enables next based upon the
 * current card.enableNext()
 *
 */
public class EnableNext implements PropertyChangeListener {
  AbstractButton btn;
  WizardCard card;
  public EnableNext(WizardCard card, AbstractButton btn) {
    this.btn = btn;
    this.card = card;
  }
  /**
   * Any property change re-reads card.enableNext(), so the button follows the card's current state
   * whatever property fired.
   */
  public void propertyChange(PropertyChangeEvent e) {
    btn.setEnabled(card.enableNext());
  }
}
