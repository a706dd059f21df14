package zenvizo.adt.wizard;

import javax.swing.JFrame;

import zenvizo.adt.resources.JmsModel;
import zenvizo.adt.resources.JmsUIContainer;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog that defines a new JMS resource with the panel its node shows afterwards.
 */
public class JmsWizardDialog extends JBPrefs
{
	JmsModel jmsModel;
	JmsUIContainer container;

	public JmsWizardDialog(JFrame frame, ResourcesModel model) {
		super(frame, ResourcesModel.getResourceString("title006"), true, OK | CANCEL);
		jmsModel = new JmsModel(null, model);
		jmsModel.setAdminClass(JmsModel.adminClasses[0]);
		jmsModel.setAutoEnable(true);
		container = new JmsUIContainer(jmsModel);
		container.updateDestination();
		setMainPanel(((NamedComponent) container.getNamedComponentsList().get(0)).getComponent());
		centerDialog(frame);
	}

	/** An empty JNDI name is refused and the dialog stays open. */
	public boolean applyChange() {
		if (UIFactory.isEmptyString(jmsModel.getName())) {
			UIFactory.showError(this, ResourcesModel.getResourceString("error001"));
			return false;
		}
		return true;
	}

	public JmsModel getJmsModel() {
		return jmsModel;
	}

	public JmsUIContainer getJmsUIContainer() {
		return container;
	}
}
