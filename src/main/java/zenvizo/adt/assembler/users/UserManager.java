/*
 * Edits the linked server's principal sets through ServerObjectsTool: every PrincipalsModel in the
 * server's list is a top model. The users, groups and role maps inside a set each get an editing
 * panel by type code. The three creation actions open a wizard for the selected set and add its
 * result only when the wizard is validated. They are enabled only when a set is selected and that
 * set is not read-only. Saving passes a top model to SaveUtilities.savePrincipals.
 */
package zenvizo.adt.assembler.users;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.adt.assembler.ServerObjectsTool;
import zenvizo.adt.common.JBFramework;
import zenvizo.adt.common.SaveUtilities;
import zenvizo.adt.users.GroupModel;
import zenvizo.adt.users.GroupUIContainer;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.users.RoleMapModel;
import zenvizo.adt.users.RoleMapUIContainer;
import zenvizo.adt.users.UserModel;
import zenvizo.adt.users.UserUIContainer;
import zenvizo.adt.wizard.GroupWizardDialog;
import zenvizo.adt.wizard.RoleMapWizardDialog;
import zenvizo.adt.wizard.UserWizardDialog;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.UIContainer;

/**
 * Edits the principal sets of the server (conf/set.xml): their users, groups and role maps.
 */
public class UserManager extends ServerObjectsTool
{
	public UserManager(JBFramework framework, PrefsModel prefs, ADTServerModel asModel) {
		super(framework, prefs, asModel);
	}

	/**
	 * One top node per principal set of the linked server, in the order of its list.
	 */
	protected ArrayList getTopModels() {
		return asModel.getLinkedServerModel().getPrincipalsModelsList();
	}

	/**
	 * Any type code other than the three handled returns null, and each cast relies on the model
	 * of that code being of the cast class.
	 */
	protected UIContainer createUIContainer(ObjectModel model) {
		switch (model.getType()) {
		case 6:
			return new UserUIContainer((UserModel)model);
		case 7:
			return new GroupUIContainer((GroupModel)model);
		case 23:
			return new RoleMapUIContainer((RoleMapModel)model);
		default:
			return null;
		}
	}

	protected boolean saveModel(SaveUtilities saver, ObjectModel topModel) {
		return saver.savePrincipals((PrincipalsModel)topModel);
	}

	protected String[] getActionKeys() {
		return new String[] {"newuser", "newgroup", "newrolemap"};
	}

	protected String getResourcePrefix() {
		return "UserMgrProperties.";
	}

	/**
	 * The three actions depend only on the selected top model, not on which child is selected. A
	 * read-only set disables all of them, so the wizards are offered only for a set that can be
	 * changed.
	 */
	protected void enableActions(ObjectModel model) {
		super.enableActions(model);
		PrincipalsModel pModel = (PrincipalsModel)getSelectedTopModel();
		boolean b = pModel != null && !pModel.getReadOnly();
		getAction("newuser").setEnabled(b);
		getAction("newgroup").setEnabled(b);
		getAction("newrolemap").setEnabled(b);
	}

	protected void doAction(String cmd) {
		// pModel is the set selected when the action runs, and every new user, group or role map
		// goes directly under it.
		PrincipalsModel pModel = (PrincipalsModel)getSelectedTopModel();
		if ("newuser".equals(cmd)) {
			// Each wizard is given the set, and only a validated wizard adds its model and
			// container.
			UserWizardDialog dlog = new UserWizardDialog(getJFrame(), pModel);
			dlog.setVisible(true);
			if (dlog.isValidated())
				addNewModel(pModel, dlog.getUserModel(), dlog.getUserUIContainer());
		} else if ("newgroup".equals(cmd)) {
			GroupWizardDialog dlog = new GroupWizardDialog(getJFrame(), pModel);
			dlog.setVisible(true);
			if (dlog.isValidated())
				addNewModel(pModel, dlog.getGroupModel(), dlog.getGroupUIContainer());
		} else if ("newrolemap".equals(cmd)) {
			RoleMapWizardDialog dlog = new RoleMapWizardDialog(getJFrame(), pModel);
			dlog.setVisible(true);
			if (dlog.isValidated())
				addNewModel(pModel, dlog.getRoleMapModel(), dlog.getRoleMapUIContainer());
		}
	}

	public String getPrefix() {
		return ProcessBuilderFramework.K_USER_MGR;
	}

	public String getApplicationName() {
		return ProcessBuilderFramework.getResourceString("userManagerToolName");
	}

	public ImageIcon getSmallIcon() {
		return ProcessBuilderFramework.getImageIcon("userManager16Icon");
	}

	public ImageIcon getLargeIcon() {
		return ProcessBuilderFramework.getImageIcon("userManager24Icon");
	}
}
