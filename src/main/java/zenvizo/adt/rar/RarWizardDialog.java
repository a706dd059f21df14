package zenvizo.adt.rar;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;

public class RarWizardDialog extends JDialog
{
	public RarWizardDialog(JFrame frame, JBApplication owner, AbstractRarModel model, PrefsModel prefs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}
}
