package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.RtWarUIContainer;
import zenvizo.adt.web.WebAppModel;

public class RtWarWizardDialog extends JDialog
{
	public RtWarWizardDialog(JFrame frame, WebAppModel webAppModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtWarModel getRtWarModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtWarUIContainer getRtWarUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
