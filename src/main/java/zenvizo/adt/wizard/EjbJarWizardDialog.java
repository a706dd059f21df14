package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.ejb.EjbJarModel;

public class EjbJarWizardDialog extends JDialog
{
	public EjbJarWizardDialog(JFrame frame, EjbJarModel ejbJarModel, String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}
}
