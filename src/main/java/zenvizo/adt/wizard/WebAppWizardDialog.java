package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.web.WebAppModel;

public class WebAppWizardDialog extends JDialog
{
	public WebAppWizardDialog(JFrame frame, WebAppModel webAppModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}
}
