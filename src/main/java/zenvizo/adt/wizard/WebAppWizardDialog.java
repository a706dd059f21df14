package zenvizo.adt.wizard;

import javax.swing.JFrame;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.web.WebAppGeneralPanel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog describing a new web module of an application: its name, web URI, context root
 * and description. The module directory is named after the web URI without ".war", as the load
 * of application.xml expects; a directory in use goes through the usual replace or rename choice.
 */
public class WebAppWizardDialog extends JBPrefs
{
	WebAppModel webAppModel;
	JBStatusBar status;

	public WebAppWizardDialog(JFrame frame, WebAppModel webAppModel) {
		super(frame, ApplicationModel.getResourceString("wizardWebApp"), false);
		this.webAppModel = webAppModel;
		String name = webAppModel.getDisplayName();
		if (!UIFactory.isEmptyString(name)) {
			webAppModel.setWebUri(name + ".war");
			webAppModel.setContextRoot("/" + name);
		}
		status = UserWizardDialog.InitContent(this, new WebAppGeneralPanel(webAppModel), createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	public boolean applyChange() {
		String name = webAppModel.getDisplayName();
		String msg = null;
		if (UIFactory.isEmptyString(name))
			msg = ApplicationModel.getResourceString("error001");
		else if (ADTUtility.isReserverWord(name))
			msg = UIFactory.ParamString(ApplicationModel.getResourceString("error002"), name);
		status.setStatus(msg == null ? "" : msg);
		if (msg != null)
			return false;
		if (UIFactory.isEmptyString(webAppModel.getWebUri()))
			webAppModel.setWebUri(name + ".war");
		if (UIFactory.isEmptyString(webAppModel.getContextRoot()))
			webAppModel.setContextRoot("/" + name);
		String uri = webAppModel.getWebUri();
		String dirName = uri.toUpperCase().endsWith(".WAR") ? uri.substring(0, uri.length() - 4) : uri;
		ApplicationModel appModel = (ApplicationModel) webAppModel.getParentModel();
		String checked = CommonUtilities.GetUtilitiesInstance().getLoader().checkApplicationChild(appModel, dirName, 32);
		if (checked == null)
			return false;
		if (!checked.equals(dirName))
			webAppModel.setWebUri(checked + ".war");
		webAppModel.setWorkingDirectory(ADTUtility.getDirectory(appModel.getWorkingDirectory(), checked));
		return true;
	}
}
