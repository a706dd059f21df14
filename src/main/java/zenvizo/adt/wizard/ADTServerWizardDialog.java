package zenvizo.adt.wizard;

import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTServerUIContainer;

public class ADTServerWizardDialog extends JDialog
{
	public ADTServerWizardDialog(JFrame frame) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ADTServerWizardDialog(JFrame frame, ADTServerModel template, ArrayList<String> names) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ADTServerModel getADTServerModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ADTServerUIContainer getADTServerUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean doLoadServer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
