package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.resources.WSRUIContainer;

public class WSRWizardDialog extends JDialog
{
	public WSRWizardDialog(JFrame frame, ResourcesModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public WSRModel getWSRModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public WSRUIContainer getWSRUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
