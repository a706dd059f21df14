package zenvizo.adt.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;

import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.users.UserModel;
import zenvizo.adt.users.UserUIContainer;
import zenvizo.server.deploy.runtime.User;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog creating a user of a principal set: the user panel itself, refused while the name
 * is empty or taken in the set, or while no password is given.
 */
public class UserWizardDialog extends JBPrefs
{
	PrincipalsModel pModel;
	UserModel userModel;
	UserUIContainer uiContainer;
	JBStatusBar status;

	public UserWizardDialog(JFrame frame, PrincipalsModel pModel) {
		super(frame, PrincipalsModel.getResourceString("title001"), false);
		this.pModel = pModel;
		userModel = new UserModel(new User(), pModel);
		uiContainer = new UserUIContainer(userModel);
		status = InitContent(this, uiContainer.getUserPanel(), createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	/**
	 * Lays out the panel with a status line for refusals above the OK and Cancel buttons.
	 */
	static JBStatusBar InitContent(JBPrefs dlog, Component panel, Component buttons) {
		JBStatusBar status = new JBStatusBar();
		status.setStatusColor(Color.red);
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(UIConstant.emptyBorder5);
		p.add(panel, BorderLayout.CENTER);
		p.add(status, BorderLayout.SOUTH);
		JPanel c = new JPanel(new BorderLayout());
		c.add(p, BorderLayout.CENTER);
		c.add(buttons, BorderLayout.SOUTH);
		dlog.getContentPane().add(c);
		dlog.pack();
		return status;
	}

	/**
	 * The message refusing a name that is empty or already used by an object of that type in the
	 * set, or null when the name is free.
	 */
	static String NameError(PrincipalsModel pModel, int type, String name) {
		if (UIFactory.isEmptyString(name))
			return PrincipalsModel.getResourceString("error001");
		if (pModel.contains(type, name))
			return UIFactory.ParamString(PrincipalsModel.getResourceString("error002"), name);
		return null;
	}

	public boolean applyChange() {
		String msg = NameError(pModel, 6, userModel.getAdtName());
		if (msg == null && userModel.getUser().getPassword() == null)
			msg = PrincipalsModel.getResourceString("error003");
		status.setStatus(msg == null ? "" : msg);
		if (msg != null)
			return false;
		userModel.setGroups(uiContainer.getSelectedGroups());
		return true;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public UserUIContainer getUserUIContainer() {
		return uiContainer;
	}
}
