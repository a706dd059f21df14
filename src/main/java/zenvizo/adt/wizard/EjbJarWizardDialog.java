package zenvizo.adt.wizard;

import java.io.File;

import javax.swing.JFrame;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog filling a new EJB jar of an application: its description panel. Refused while the
 * name is empty or taken in the application; on OK the jar gets its directory in the application.
 */
public class EjbJarWizardDialog extends JBPrefs
{
	EjbJarModel ejbJarModel;
	JBStatusBar status;

	public EjbJarWizardDialog(JFrame frame, EjbJarModel ejbJarModel, String name) {
		super(frame, EjbModel.getResourceString("title101"), false);
		this.ejbJarModel = ejbJarModel;
		if (name != null)
			ejbJarModel.setDisplayName(name);
		status = UserWizardDialog.InitContent(this, new DescriptionPanel(ejbJarModel), createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	public boolean applyChange() {
		String name = ejbJarModel.getDisplayName();
		ApplicationModel appModel = (ApplicationModel) ejbJarModel.getParentModel();
		String msg = null;
		if (UIFactory.isEmptyString(name))
			msg = EjbModel.getResourceString("error101");
		else if (appModel.isNewChildValid(name, 4, new File(appModel.getWorkingDirectory(), name)) != null)
			msg = UIFactory.ParamString(EjbModel.getResourceString("error102"), name);
		status.setStatus(msg == null ? "" : msg);
		if (msg != null)
			return false;
		ejbJarModel.setWorkingDirectory(ADTUtility.getDirectory(appModel.getWorkingDirectory(), name));
		return true;
	}
}
