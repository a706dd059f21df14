package zenvizo.adt.wizard;

import javax.swing.JFrame;

import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.SmtpModel;
import zenvizo.adt.resources.SmtpUIContainer;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog that defines a new SMTP resource with the panel its node shows afterwards.
 */
public class SmtpWizardDialog extends JBPrefs
{
	SmtpModel smtpModel;
	SmtpUIContainer container;

	public SmtpWizardDialog(JFrame frame, ResourcesModel model) {
		super(frame, ResourcesModel.getResourceString("title007"), true, OK | CANCEL);
		smtpModel = new SmtpModel(null, model);
		smtpModel.setHost("127.0.0.1");
		smtpModel.setPort(25);
		container = new SmtpUIContainer(smtpModel);
		setMainPanel(((NamedComponent) container.getNamedComponentsList().get(0)).getComponent());
		centerDialog(frame);
	}

	/** An empty JNDI name is refused and the dialog stays open. */
	public boolean applyChange() {
		if (UIFactory.isEmptyString(smtpModel.getAdtName())) {
			UIFactory.showError(this, ResourcesModel.getResourceString("error001"));
			return false;
		}
		return true;
	}

	public SmtpModel getSmtpModel() {
		return smtpModel;
	}

	public SmtpUIContainer getSmtpUIContainer() {
		return container;
	}
}
