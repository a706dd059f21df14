/*
 * Prompts for a user name and password for a named server, with a checkbox to remember the
 * password that starts from the caller's value. The constructor builds the field panel through
 * createMainPanel and adds a button row below it. Callers then read the entries through
 * rememberPassword, getUser and getPassword, which read the fields that createMainPanel assigns.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class UserPasswordDlog extends JBPrefs {

	JTextField usrFld;
	JPasswordField pwdFld;
	JCheckBox saveCb;
	
	public UserPasswordDlog(JFrame frame, boolean rememberPassword, String serverName) {
		super(frame, ADT.getResourceString("title021"), false);
		
		// Creating dialog container
		container = new JPanel();
		container.setLayout(new BorderLayout());

		// Creating box model level container
		JPanel pane = new JPanel();
		// An empty outer border wraps a raised inner border around the field area.
		pane.setBorder(new CompoundBorder(UIConstant.emptyBorder5, UIConstant.raisedBorder));
		pane.setLayout(new BorderLayout(5, 5));
		pane.add(createMainPanel(rememberPassword, serverName), BorderLayout.CENTER);
		container.add(pane, BorderLayout.CENTER);
		// The button row sits below the fields; what the argument 3 selects is decided by JBPrefs.
		container.add(createButtonPanel(3), BorderLayout.SOUTH);
		getContentPane().add(container);

		// The minimum size of 350 by 300 is set before centerDialog runs.
		UIFactory.SetMinimumSize(this, 350, 300);
		centerDialog();
	}
    
	protected JComponent createMainPanel(boolean rememberPassword, String serverName) {
		JPanel pane = new JPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		
		// Layout stuff
		GridBagLayout gb = new GridBagLayout();
		pane.setLayout(gb);
		// One constraints object is reused for every cell, so each component must reset any
		// setting that differs from the previous one; otherwise gridwidth, fill and the weights
		// carry over.
		GridBagConstraints cons = new GridBagConstraints();
		cons.insets = new Insets(2,2,2,2);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.weighty = 0;
		cons.gridwidth = 1;
		
		// Server message
		int row = 0;
		// The message is the label070 resource with serverName substituted by ParamString, and it
		// spans both columns of row 0.
		JLabel lab = UIFactory.CreateLabel(UIFactory.ParamString(ADT.getResourceString("label070"), serverName));
		lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		lab.setHorizontalAlignment(SwingConstants.LEFT);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 0; // Do not allow this col to resize
		cons.gridwidth = 2;
		cons.gridx = 0;
		cons.gridy = row;
		gb.setConstraints(lab, cons);
		pane.add(lab);

		// Username label
		row++;
		lab = UIFactory.CreateLabel(ADT.getResourceString("label067"));
		lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 0; // Do not allow this col to resize
		// Back to a single column after the message's span of two.
		cons.gridwidth = 1;
		cons.gridx = 0;
		cons.gridy = row;
		gb.setConstraints(lab, cons);
		pane.add(lab);
		
		// Username field
		usrFld = UIFactory.CreateTextField(20);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.gridwidth = 1;
		cons.weightx = 1; // Allow this col to resize
		cons.gridx = 1;
		cons.gridy = row;
		gb.setConstraints(usrFld, cons);
		pane.add(usrFld);
		
		// Password label
		row++;
		lab = UIFactory.CreateLabel(ADT.getResourceString("label068"));
		lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 0; // Do not allow this col to resize
		// gridwidth stays at 1 from the username field.
		cons.gridx = 0;
		cons.gridy = row;
		gb.setConstraints(lab, cons);
		pane.add(lab);

		pwdFld = UIFactory.CreatePasswordField("", 20);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.gridwidth = 1;
		cons.weightx = 1; // Allow this col to resize
		cons.weighty = 0;
		cons.gridx = 1;
		cons.gridy = row;
		gb.setConstraints(pwdFld, cons);
		pane.add(pwdFld);

		row++;
		// Row 3 holds only the checkbox, in the field column under the password.
		saveCb = UIFactory.CreateCheckBox(ADT.getResourceString("label069"));
		saveCb.setSelected(rememberPassword);
		cons.fill = GridBagConstraints.NONE;
		cons.weightx = 1; // Allow this col to resize
		// weighty of 1 gives this last row all spare height, so the NORTHWEST anchor keeps the
		// rows packed at the top.
		cons.weighty = 1; // Allow this row to resize
		cons.gridx = 1;
		cons.gridy = row;
		gb.setConstraints(saveCb, cons);
		pane.add(saveCb);

		return pane;
	}
	
	public boolean rememberPassword() {
		return saveCb.isSelected();
	}
	
	public String getUser() {
		return usrFld.getText();
	}

	public String getPassword() {
		// getPassword gives a char array, which is turned into a String for callers.
		return new String(pwdFld.getPassword());
	}

}
