package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.application.EAUIContainer;

public class EAWizardDialog extends JDialog
{
	public EAWizardDialog(JFrame frame, ApplicationModel applModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public EAModel getEAModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public EAUIContainer getEAUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
