/*
 * Collects what a new application needs: a model that the shared loader makes for the server and
 * name, its description panel, and three check boxes for the modules to add next. applyChange runs
 * when OK is pressed and refuses an empty display name, showing the message in the status bar that
 * InitContent returned. Once the dialog is closed, callers read the model and the three getters to
 * decide which modules to create.
 */
package zenvizo.adt.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.server.ServerModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog describing a new application (its name is given by the new-object wizard) and
 * choosing the modules made with it right after: an EJB jar, a connector, a web module.
 */
public class ApplicationWizardDialog extends JBPrefs
{
	ApplicationModel applModel;
	JCheckBox ejbJarCb = UIFactory.CreateCheckBox(ApplicationModel.getResourceString("addEjbJar"), false);
	JCheckBox connectorCb = UIFactory.CreateCheckBox(ApplicationModel.getResourceString("addConnector"), false);
	JCheckBox webAppCb = UIFactory.CreateCheckBox(ApplicationModel.getResourceString("addWebApp"), false);
	JBStatusBar status;

	public ApplicationWizardDialog(JFrame frame, ServerModel sModel, String appName) {
		super(frame, ApplicationModel.getResourceString("wizardAppl"), false);
		applModel = CommonUtilities.GetUtilitiesInstance().getLoader().getNewApplicationModel(sModel, appName);
		JPanel boxes = new JPanel(new GridLayout(0, 1));
		boxes.add(ejbJarCb);
		boxes.add(connectorCb);
		boxes.add(webAppCb);
		JPanel p = new JPanel(new BorderLayout());
		p.add(new DescriptionPanel(applModel, appName == null), BorderLayout.CENTER);
		p.add(boxes, BorderLayout.SOUTH);
		status = UserWizardDialog.InitContent(this, p, createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	/** The name is required. */
	public boolean applyChange() {
		// The name is read from the model, which the description panel edits, not from a field of
		// this dialog.
		boolean empty = UIFactory.isEmptyString(applModel.getDisplayName());
		// An empty string clears an earlier error, so a corrected name leaves no old message
		// behind.
		status.setStatus(empty ? ApplicationModel.getResourceString("error001") : "");
		return !empty;
	}

	public ApplicationModel getApplicationModel() {
		return applModel;
	}

	public boolean getAddEjbJar() {
		return ejbJarCb.isSelected();
	}

	public boolean getAddConnector() {
		return connectorCb.isSelected();
	}

	public boolean getAddWebApp() {
		return webAppCb.isSelected();
	}
}
