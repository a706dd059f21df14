/*
 * Creates a group of a principal set through the group panel of a new GroupUIContainer, which
 * edits the GroupModel directly. applyChange passes the model's name to UserWizardDialog.NameError
 * with child type 7 and shows any message in the status bar. Callers read the model and container
 * once the change has been accepted.
 */
package zenvizo.adt.wizard;

import javax.swing.JFrame;

import zenvizo.adt.users.GroupModel;
import zenvizo.adt.users.GroupUIContainer;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.server.deploy.runtime.Group;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog creating a group of a principal set with its members, refused while the name is
 * empty or taken in the set.
 */
public class GroupWizardDialog extends JBPrefs
{
	PrincipalsModel pModel;
	GroupModel groupModel;
	GroupUIContainer uiContainer;
	JBStatusBar status;

	public GroupWizardDialog(JFrame frame, PrincipalsModel pModel) {
		super(frame, PrincipalsModel.getResourceString("title002"), false);
		this.pModel = pModel;
		groupModel = new GroupModel(new Group(), pModel);
		uiContainer = new GroupUIContainer(groupModel);
		status = UserWizardDialog.InitContent(this, uiContainer.getGroupPanel(), createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	public boolean applyChange() {
		// NameError receives the set, the child type 7 and the name, and returns null when the
		// group can be added.
		String msg = UserWizardDialog.NameError(pModel, 7, groupModel.getAdtName());
		status.setStatus(msg == null ? "" : msg);
		// A false result refuses the change, and the model stays unsaved.
		return msg == null;
	}

	public GroupModel getGroupModel() {
		return groupModel;
	}

	public GroupUIContainer getGroupUIContainer() {
		return uiContainer;
	}
}
