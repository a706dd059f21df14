/*
 * Dialog for entering a new password twice, optionally editing the user name and, when allowed,
 * asking for no password at all. Every keystroke in either password field, and each toggle of the
 * removal checkbox, runs verify, which enables OK only when the two entries are non-empty and
 * equal or removal is chosen, and shows a red warning on a mismatch. applyChange then checks the
 * pair once more and stores the result, which getNewPassword returns, null meaning remove the
 * password. getUserName returns the edited name or the one passed in.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Modification d'un mot de passe; Eventuel changement du nom de user.
 */
public class PasswordDlog extends JBPrefs
		implements DocumentListener, ActionListener {
	JTextField userNameFld;
	JPasswordField newPwdFld;
	JPasswordField verifPwdFld;
	JBStatusBar status;
	String newPassword;
	String userName;
	boolean allowNull;
	/**
	 * Set only from the removal checkbox, which exists only when allowNull is true.
	 */
	boolean nullPassword;

	public PasswordDlog(String title, String userName) {
		this(null, title, userName);
	}

	public PasswordDlog(Component comp, String title, String userName) {
		this(comp, title, userName, false);
	}

	public PasswordDlog(Component comp, String title, String userName,
			boolean changeUser) {
		this(comp, title, userName, changeUser, false);
	}

	public PasswordDlog(Component comp, String title, String userName,
			boolean changeUser, boolean allowNull) {
		// The owning frame is found from the given component through UIFactory.
		super(UIFactory.GetJFrame(comp), title, false);
		initDlog(userName, changeUser, allowNull);
	}

	public PasswordDlog(Frame f, String title, String userName,
			boolean changeUser, boolean allowNull) {
		super(f, title, false);
		initDlog(userName, changeUser, allowNull);
	}

	public PasswordDlog(Dialog d, String title, String userName,
			boolean changeUser, boolean allowNull) {
		super(d, title, false);
		initDlog(userName, changeUser, allowNull);
	}

	protected void initDlog(String userName, boolean changeUser,
			boolean allowNull) {
		this.userName = userName;
		this.allowNull = allowNull;
		// Make UI
		container = new JPanel();
		container.setLayout(new BorderLayout());
		{
			// Prefs Panel
			JPanel pane = new JPanel();
			pane.setBorder(UIConstant.doubleCompBorder);
			pane.setLayout(new BorderLayout(5, 5));
			pane.add(createNamePanel(changeUser), BorderLayout.CENTER);
			container.add(pane, BorderLayout.CENTER);
		} // ** Prefs Panel

		container.add(createButtonPanel(OK | CANCEL), BorderLayout.SOUTH);

		// OK starts disabled because both password fields start empty; only verify turns it on.
		ok.setEnabled(false);
		getContentPane().add(container);
		pack();

		// Centered after pack so the final size is known.
		centerDialog(getOwner());
	}

	JPanel createNamePanel(boolean changeUserName) {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout(5, 5));
		pane.setBorder(UIConstant.emptyBorder5);

		JLabel lab;

		JBGridLayoutPanel p = new JBGridLayoutPanel();
		p.setFill(GridBagConstraints.NONE);

		// Without name editing the user name appears only inside a label, so userNameFld stays
		// null.
		if (changeUserName == false) {
			// ** Info
			JLabel lab1 = UIFactory.CreateLabel(UIFactory.ParamString(
					getResourceString("label004"), userName));

			pane.add(lab1, BorderLayout.NORTH);
		} else {
			lab = UIFactory.CreateLabel(getResourceString("label022"));
			p.addLabel(lab);

			userNameFld = UIFactory.CreateTextField(userName, 25);
			p.add(userNameFld, true);
			p.changeLine();
		} // ** Info

		lab = UIFactory.CreateLabel(getResourceString("label005"));
		p.addLabel(lab);

		newPwdFld = UIFactory.CreatePasswordField("", 25);
		newPwdFld.getDocument().addDocumentListener(this);
		p.add(newPwdFld, true);
		p.changeLine();

		lab = UIFactory.CreateLabel(getResourceString("label006"));
		p.addLabel(lab);
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		lab.setAlignmentX(Component.RIGHT_ALIGNMENT);

		verifPwdFld = UIFactory.CreatePasswordField("", 25);
		verifPwdFld.getDocument().addDocumentListener(this);
		p.add(verifPwdFld, true);

		if (allowNull) {
			p.changeLine();
			JCheckBox cb = UIFactory.CreateCheckBox("Supprimer le mot de passe");
			cb.setActionCommand("setnull");
			cb.addActionListener(this);
			// Puts the checkbox in the field column rather than under the labels.
			p.setCurrentX(1);
			p.add(cb, true);
		}
		p.terminate();
		pane.add(p, BorderLayout.CENTER);

		// status bar
		status = new JBStatusBar();
		status.setBorder(null);
		status.setStatusColor(Color.red);
		pane.add(status, BorderLayout.SOUTH);

		return pane;
	}

	public String getNewPassword() {
		return newPassword;
	}

	void setNewPassword(String str) {
		// Null is kept as null, which applyChange uses to mean remove the password.
		if (str == null)
			newPassword = null;
		else
			newPassword = new String(str);
	}

	public String getUserName() {
		try {
			// When userNameFld is null the call throws and the name given at construction is
			// returned.
			return userNameFld.getText();
		} catch (Exception e) {
			return userName;
		}
	}

	void verify() {
		String message = "";
		boolean valid = true;
		// A one-pass loop, so each break skips the rest of the checks. For example "abc" then "ab"
		// gives invalid with warning001; changing the second to "abc" gives valid with an empty
		// message.
		do {
			if (allowNull && nullPassword)
				break;
			String newPwd = new String(newPwdFld.getPassword());
			valid = !"".equals(newPwd);
			// An empty first entry disables OK without showing a message.
			if (valid == false)
				break;
			String verifPwd = new String(verifPwdFld.getPassword());

			valid = !"".equals(verifPwd) && newPwd.equals(verifPwd);
			if (valid == false) {
				message = getResourceString("warning001");
				break;
			}
		} while (false);
		status.setStatus(message);
		ok.setEnabled(valid);
	}

	/**
	 * Attribute changes leave the text as it is, so there is nothing to re-check.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
		update(e);
	}

	public void removeUpdate(DocumentEvent e) {
		update(e);
	}

	void update(DocumentEvent e) {
		verify();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("setnull")) {
			nullPassword = ((AbstractButton) e.getSource()).isSelected();
			newPwdFld.setEnabled(!nullPassword);
			verifPwdFld.setEnabled(!nullPassword);
			verify();
		}
	}

	// OK = true if OK selectee
	public boolean applyChange() {
		// With removal chosen, whatever is typed in the fields is ignored.
		if (nullPassword) {
			setNewPassword(null);
		} else {
			String pwd = new String(newPwdFld.getPassword());
			String verif = new String(verifPwdFld.getPassword());
			if (pwd.equals(verif) == false) {
				String mess = getResourceString("warning001");
				UIFactory.AlertBox(null, getResourceString("error"), mess);
				// Returns false and leaves newPassword as it was.
				return false;
			}
			setNewPassword(pwd);
		}
		return true;
	}

	protected String getResourceString(String nm) {
		// Prefixes the key, so "warning001" is read as "UIFactory.warning001".
		return UIConstant.UIResLoader.getResourceString("UIFactory." + nm);
	}

	public static void main(String args[]) {
		// No owner, no name editing, removal allowed; prints whatever getNewPassword holds once
		// setVisible returns.
		PasswordDlog d = new PasswordDlog((Frame) null, "Title", "UserName",
				false, true);
		d.setVisible(true);
		System.err.println("New password:<" + d.getNewPassword() + ">");
	}
}
