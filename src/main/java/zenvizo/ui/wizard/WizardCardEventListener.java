package zenvizo.ui.wizard;

import java.util.EventListener;

/**
 * Interface getting notified when the WizardPanel changes
 *
 * */
public interface WizardCardEventListener extends EventListener
{
  /**
   * Called with an event whose type says which action occurred, along with the old and new
   * components.
   */
  public void wizardCardChanged(WizardCardEvent evt);
}
