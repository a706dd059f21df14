package zenvizo.adt.wizard;

import javax.swing.JFrame;

import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.resources.WSRUIContainer;
import zenvizo.server.deploy.runtime.ServiceResource;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog that defines a new web-service resource with the general panel its node shows
 * afterwards.
 */
public class WSRWizardDialog extends JBPrefs
{
	WSRModel wsrModel;
	WSRUIContainer container;

	public WSRWizardDialog(JFrame frame, ResourcesModel model) {
		super(frame, ResourcesModel.getResourceString("title008"), true, OK | CANCEL);
		wsrModel = new WSRModel(null, model);
		container = new WSRUIContainer(wsrModel);
		setMainPanel(container.getWSRGeneralPanel());
		centerDialog(frame);
	}

	/**
	 * The name (that of the client jar) and the JNDI name are needed, and a WSDL when the client
	 * is to be generated.
	 */
	public boolean applyChange() {
		ServiceResource sr = wsrModel.getServiceResource();
		String err = null;
		if (UIFactory.isEmptyString(sr.getName()))
			err = "error002";
		else if (UIFactory.isEmptyString(sr.getJndiName()))
			err = "error001";
		else if (wsrModel.getDoGenerate() && UIFactory.isEmptyString(sr.getWsdlUrl()))
			err = "error003";
		if (err != null) {
			UIFactory.showError(this, ResourcesModel.getResourceString(err));
			return false;
		}
		return true;
	}

	public WSRModel getWSRModel() {
		return wsrModel;
	}

	public WSRUIContainer getWSRUIContainer() {
		return container;
	}
}
