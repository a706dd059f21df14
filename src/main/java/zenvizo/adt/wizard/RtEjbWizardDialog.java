package zenvizo.adt.wizard;

import javax.swing.JFrame;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.ejb.RtEjbUIContainer;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog creating the runtime descriptor of an EJB in a runtime EJB jar: the general panel
 * of its container, with the EJB's name as JNDI name and the jrmp protocol. Refused while the JNDI
 * name is empty or the runtime jar already describes that EJB.
 */
public class RtEjbWizardDialog extends JBPrefs
{
	RtEjbJarModel rtEjbJarModel;
	RtEjbModel rtEjbModel;
	RtEjbUIContainer uiContainer;
	JBStatusBar status;

	public RtEjbWizardDialog(JFrame frame, RtEjbJarModel rtEjbJarModel, EjbModel ejbModel) {
		super(frame, EjbModel.getResourceString("title104"), false);
		this.rtEjbJarModel = rtEjbJarModel;
		rtEjbModel = new RtEjbModel(rtEjbJarModel, ejbModel);
		rtEjbModel.setEjbName(ejbModel.getEjbName());
		rtEjbModel.setJndiName(ejbModel.getEjbName());
		rtEjbModel.setProtocol(new String[] { "jrmp" });
		uiContainer = new RtEjbUIContainer(rtEjbModel);
		status = UserWizardDialog.InitContent(this, ((NamedComponent) uiContainer.getNamedComponentsList().get(0)).getComponent(),
				createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	public boolean applyChange() {
		String msg = null;
		if (UIFactory.isEmptyString(rtEjbModel.getJndiName()))
			msg = EjbModel.getResourceString("error104");
		for (int i=0; msg == null && i<rtEjbJarModel.getChildrenModel().size(); i++) {
			ObjectModel m = (ObjectModel) rtEjbJarModel.getChildrenModel().get(i);
			if (m instanceof RtEjbModel && rtEjbModel.getEjbName().equals(((RtEjbModel) m).getEjbName()))
				msg = UIFactory.ParamString(EjbModel.getResourceString("error102"), rtEjbModel.getEjbName());
		}
		status.setStatus(msg == null ? "" : msg);
		return msg == null;
	}

	public RtEjbModel getRtEjbModel() {
		return rtEjbModel;
	}

	public RtEjbUIContainer getRtEjbUIContainer() {
		return uiContainer;
	}
}
