package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.users.UserModel;
import zenvizo.adt.users.UserUIContainer;

public class UserWizardDialog extends JDialog
{
	public UserWizardDialog(JFrame frame, PrincipalsModel pModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public UserModel getUserModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public UserUIContainer getUserUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
