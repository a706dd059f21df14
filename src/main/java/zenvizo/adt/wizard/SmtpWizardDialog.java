package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.SmtpModel;
import zenvizo.adt.resources.SmtpUIContainer;

public class SmtpWizardDialog extends JDialog
{
	public SmtpWizardDialog(JFrame frame, ResourcesModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SmtpModel getSmtpModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SmtpUIContainer getSmtpUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
