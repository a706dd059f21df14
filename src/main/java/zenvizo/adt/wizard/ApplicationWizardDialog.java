package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.server.ServerModel;

public class ApplicationWizardDialog extends JDialog
{
	public ApplicationWizardDialog(JFrame frame, ServerModel sModel, String appName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ApplicationModel getApplicationModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getAddEjbJar() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getAddConnector() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getAddWebApp() {
		throw new UnsupportedOperationException("not written yet");
	}
}
