package zenvizo.adt.wizard.newobject;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.server.ServerModel;

public class NewObjectWizardDialog extends JDialog
{
	public NewObjectWizardDialog(JFrame frame, ServerModel sModel, int newObjectType, ObjectModel parentModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ObjectTemplate getObjectTemplate() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ObjectModel getParentModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getObjectType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getObjectName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
