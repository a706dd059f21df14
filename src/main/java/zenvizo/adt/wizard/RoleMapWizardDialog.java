package zenvizo.adt.wizard;

import javax.swing.JFrame;

import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.users.RoleMapModel;
import zenvizo.adt.users.RoleMapUIContainer;
import zenvizo.server.deploy.runtime.RoleMap;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog creating a role map of a principal set with its users and groups, refused while
 * the role name is empty or already mapped in the set.
 */
public class RoleMapWizardDialog extends JBPrefs
{
	PrincipalsModel pModel;
	RoleMapModel roleMapModel;
	RoleMapUIContainer uiContainer;
	JBStatusBar status;

	public RoleMapWizardDialog(JFrame frame, PrincipalsModel pModel) {
		super(frame, PrincipalsModel.getResourceString("title003"), false);
		this.pModel = pModel;
		roleMapModel = new RoleMapModel(new RoleMap(), pModel);
		uiContainer = new RoleMapUIContainer(roleMapModel);
		status = UserWizardDialog.InitContent(this, uiContainer.getRoleMapPanel(), createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	public boolean applyChange() {
		String msg = UserWizardDialog.NameError(pModel, 23, roleMapModel.getAdtName());
		status.setStatus(msg == null ? "" : msg);
		return msg == null;
	}

	public RoleMapModel getRoleMapModel() {
		return roleMapModel;
	}

	public RoleMapUIContainer getRoleMapUIContainer() {
		return uiContainer;
	}
}
