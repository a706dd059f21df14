package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.users.RoleMapModel;
import zenvizo.adt.users.RoleMapUIContainer;

public class RoleMapWizardDialog extends JDialog
{
	public RoleMapWizardDialog(JFrame frame, PrincipalsModel pModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RoleMapModel getRoleMapModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RoleMapUIContainer getRoleMapUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
