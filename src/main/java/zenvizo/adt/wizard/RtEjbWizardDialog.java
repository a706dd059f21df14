package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.ejb.RtEjbUIContainer;

public class RtEjbWizardDialog extends JDialog
{
	public RtEjbWizardDialog(JFrame frame, RtEjbJarModel rtEjbJarModel, EjbModel ejbModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtEjbModel getRtEjbModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtEjbUIContainer getRtEjbUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
