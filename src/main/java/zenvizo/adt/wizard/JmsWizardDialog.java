package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.resources.JmsModel;
import zenvizo.adt.resources.JmsUIContainer;
import zenvizo.adt.resources.ResourcesModel;

public class JmsWizardDialog extends JDialog
{
	public JmsWizardDialog(JFrame frame, ResourcesModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JmsModel getJmsModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JmsUIContainer getJmsUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
