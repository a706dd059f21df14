package zenvizo.adt.wizard;

import java.util.ArrayList;

import javax.swing.JFrame;

import zenvizo.adt.ADT;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.application.EAUIContainer;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog defining a new enterprise application entry (zenvizo-ea.xml) of an application,
 * with the panel its node shows afterwards. The name starts as the application's; an empty name
 * or one another entry of the application has is refused.
 */
public class EAWizardDialog extends JBPrefs
{
	ApplicationModel applModel;
	EAModel eaModel;
	EAUIContainer container;
	JBStatusBar status;

	public EAWizardDialog(JFrame frame, ApplicationModel applModel) {
		super(frame, ApplicationModel.getResourceString("wizardEA"), false);
		this.applModel = applModel;
		eaModel = new EAModel(applModel);
		eaModel.setApplicationName(applModel.getAdtName());
		container = new EAUIContainer(eaModel);
		status = UserWizardDialog.InitContent(this,
				((NamedComponent) container.getNamedComponentsList().get(0)).getComponent(), createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	public boolean applyChange() {
		String name = eaModel.getApplicationName();
		String msg = null;
		if (UIFactory.isEmptyString(name))
			msg = ApplicationModel.getResourceString("error001");
		ArrayList list = applModel.getEnterpriseApplicationsList();
		for (int i = 0; msg == null && i < list.size(); i++)
			if (name.equals(((EAModel) list.get(i)).getApplicationName()))
				msg = UIFactory.ParamString(ADT.getResourceString("error038"), name, applModel.getAdtName());
		status.setStatus(msg == null ? "" : msg);
		return msg == null;
	}

	public EAModel getEAModel() {
		return eaModel;
	}

	public EAUIContainer getEAUIContainer() {
		return container;
	}
}
