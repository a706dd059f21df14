package zenvizo.adt.wizard;

import java.util.ArrayList;

import javax.swing.JFrame;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.RtWarUIContainer;
import zenvizo.adt.web.WebAppModel;
import zenvizo.server.deploy.EjbRef;
import zenvizo.server.deploy.runtime.RtEjbRef;
import zenvizo.server.deploy.runtime.RtWar;
import zenvizo.server.deploy.runtime.RtWeb;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog defining the runtime descriptor of a web module, with the panel its node shows
 * afterwards. It is named "apps/<application dir>/<module dir>", as the load matches it to its
 * module, takes the module's context root and one runtime reference per EJB reference. It is kept
 * in the first enterprise application entry of the application, so an application without one
 * is refused.
 */
public class RtWarWizardDialog extends JBPrefs
{
	WebAppModel webAppModel;
	RtWarModel rtWarModel;
	RtWarUIContainer container;
	JBStatusBar status;

	public RtWarWizardDialog(JFrame frame, WebAppModel webAppModel) {
		super(frame, ApplicationModel.getResourceString("wizardRtWar"), false);
		this.webAppModel = webAppModel;
		ApplicationModel appModel = (ApplicationModel) webAppModel.getParentModel();
		RtWar rtWar = new RtWar();
		rtWar.setName("apps/" + appModel.getWorkingDirectory().getName() + "/" + webAppModel.getWorkingDirectory().getName());
		rtWar.setContextRoot(webAppModel.getContextRoot());
		EjbRef[] refs = webAppModel.getEjbRef();
		RtEjbRef[] rtRefs = new RtEjbRef[(refs == null) ? 0 : refs.length];
		for (int i = 0; i < rtRefs.length; i++) {
			rtRefs[i] = new RtEjbRef();
			rtRefs[i].setEjbRefName(refs[i].getEjbRefName());
		}
		rtWar.setRtWeb(new RtWeb());
		rtWar.getRtWeb().setRtEjbRef(rtRefs);
		rtWarModel = new RtWarModel(webAppModel, rtWar);
		container = new RtWarUIContainer(rtWarModel);
		status = UserWizardDialog.InitContent(this,
				((NamedComponent) container.getNamedComponentsList().get(0)).getComponent(), createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	public boolean applyChange() {
		ArrayList eaList = ((ApplicationModel) webAppModel.getParentModel()).getEnterpriseApplicationsList();
		String msg = null;
		if (UIFactory.isEmptyString(rtWarModel.getAdtName()))
			msg = ApplicationModel.getResourceString("error001");
		else if (eaList.size() == 0)
			msg = ApplicationModel.getResourceString("error003");
		status.setStatus(msg == null ? "" : msg);
		if (msg != null)
			return false;
		EAModel eaModel = (EAModel) eaList.get(0);
		RtWar[] old = eaModel.getEnterpriseApplication().getRtWar();
		RtWar[] wars = new RtWar[(old == null) ? 1 : old.length + 1];
		for (int i = 0; i < wars.length - 1; i++)
			wars[i] = old[i];
		wars[wars.length - 1] = rtWarModel.getRtWar();
		eaModel.setRtWar(wars);
		return true;
	}

	public RtWarModel getRtWarModel() {
		return rtWarModel;
	}

	public RtWarUIContainer getRtWarUIContainer() {
		return container;
	}
}
