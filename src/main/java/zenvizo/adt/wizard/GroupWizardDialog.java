package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.users.GroupModel;
import zenvizo.adt.users.GroupUIContainer;
import zenvizo.adt.users.PrincipalsModel;

public class GroupWizardDialog extends JDialog
{
	public GroupWizardDialog(JFrame frame, PrincipalsModel pModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel getGroupModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupUIContainer getGroupUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
