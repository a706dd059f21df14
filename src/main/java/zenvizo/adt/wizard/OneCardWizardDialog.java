package zenvizo.adt.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;
import zenvizo.ui.wizard.WizardCardEventListener;
import zenvizo.ui.wizard.WizardPanel;

/**
 * Modal dialog holding a wizard of one card, the one createCard gives. Cancel and finish hide
 * the dialog; results are read after it hides.
 */
public abstract class OneCardWizardDialog extends JDialog implements WizardCardEventListener
{
	WizardPanel wizard;

	public OneCardWizardDialog(JFrame frame, String title) {
		super(frame, title, true);
	}

	protected abstract WizardCard createCard(WizardPanel wizard);

	/**
	 * Builds the wizard, once the fields its card shows are set, and centres the dialog on the
	 * frame with at least the size given.
	 */
	protected void initWizard(JFrame frame, int width, int height) {
		wizard = new OneCardWizard();
		setDefaultCloseOperation(0);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				wizard.cancel();
			}
		});
		wizard.addWizardCardEventListener(this);
		getContentPane().add(wizard);
		UIFactory.SetMinimumSize(this, width, height);
		UIFactory.CenterDialog(frame, this);
	}

	public boolean isValidated() {
		return wizard.isValidated();
	}

	/**
	 * Cancel (3) and finish (4) hide the dialog.
	 */
	public void wizardCardChanged(WizardCardEvent evt) {
		switch (evt.getType()) {
		case WizardCardEvent.CANCEL:
		case WizardCardEvent.FINISH:
			setVisible(false);
			break;
		}
	}

	class OneCardWizard extends WizardPanel
	{
		OneCardWizard() {
			cards.setBorder(UIConstant.emptyBorder5);
			addCard(createCard(this));
			initCurrentSummary();
			enableBtn();
		}
	}

	/** The only card: no next, previous or help. */
	public abstract static class LastCard extends WizardCard
	{
		public LastCard(WizardPanel wizard) {
			super(wizard, true);
		}

		public void wizardCardChanged(WizardCardEvent evt) {}

		public boolean hasNext() { return false; }
		public boolean hasPrev() { return false; }
		public boolean isLast() { return true; }
		public boolean hasHelp() { return false; }
		public boolean enableNext() { return false; }
		public boolean enablePrev() { return false; }
	}
}
