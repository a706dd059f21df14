package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbJarUIContainer;

public class RtEjbJarWizardDialog extends JDialog
{
	public RtEjbJarWizardDialog(JFrame frame, EjbJarModel ejbJarModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtEjbJarModel getRtEjbJarModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtEjbJarUIContainer getRtEjbJarUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getAddEjbJar() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object[] getSelectedEjbModel() {
		throw new UnsupportedOperationException("not written yet");
	}
}
