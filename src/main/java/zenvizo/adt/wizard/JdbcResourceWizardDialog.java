package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.resources.JdbcResourceModel;
import zenvizo.adt.resources.JdbcResourceUIContainer;
import zenvizo.adt.resources.ResourcesModel;

public class JdbcResourceWizardDialog extends JDialog
{
	public JdbcResourceWizardDialog(JFrame frame, ResourcesModel model, int what) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JdbcResourceModel getJdbcResourceModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JdbcResourceUIContainer getJdbcResourceUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
