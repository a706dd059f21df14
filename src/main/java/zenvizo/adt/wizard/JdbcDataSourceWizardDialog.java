package zenvizo.adt.wizard;

import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.adt.resources.JdbcDSUIContainer;
import zenvizo.adt.resources.JdbcDataSourceModel;
import zenvizo.adt.resources.JdbcResourceModel;

public class JdbcDataSourceWizardDialog extends JDialog
{
	public JdbcDataSourceWizardDialog(JFrame frame, JdbcResourceModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JdbcDataSourceModel getJdbcDataSourceModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JdbcDSUIContainer getJdbcDSUIContainer() {
		throw new UnsupportedOperationException("not written yet");
	}
}
