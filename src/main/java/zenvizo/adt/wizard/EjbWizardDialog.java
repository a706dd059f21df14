package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;

public class EjbWizardDialog extends JDialog
{
	public EjbWizardDialog(JFrame frame, EjbJarModel ejbJarModel, String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public EjbModel getEjbModel() {
		throw new UnsupportedOperationException("not written yet");
	}
}
