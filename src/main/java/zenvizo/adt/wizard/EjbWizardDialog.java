/*
 * Builds a form for a new EJB in an EJB jar: a name, one of three kinds, a session type, and bean,
 * home and remote class names. When OK is pressed, applyChange calls check. check refuses an empty
 * name, a name an EJB of the jar already has, or a class field that IsClassName rejects, and the
 * message goes to the status bar. Only when check passes is the EjbModel built from the fields, so
 * getEjbModel returns null until an OK has been accepted.
 */
package zenvizo.adt.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.server.deploy.Entity;
import zenvizo.server.deploy.Session;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog creating an EJB of an EJB jar: its name, kind and classes. Refused while the name
 * is empty or taken in the jar, or while a class name is not a Java name.
 */
public class EjbWizardDialog extends JBPrefs
{
	EjbJarModel ejbJarModel;
	EjbModel ejbModel;
	JTextField nameFld, classFld, homeFld, remoteFld;
	JComboBox typeBox, sessionBox;
	JBStatusBar status;

	public EjbWizardDialog(JFrame frame, EjbJarModel ejbJarModel, String name) {
		super(frame, EjbModel.getResourceString("title102"), false);
		this.ejbJarModel = ejbJarModel;
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		// A null name gives an empty field.
		nameFld = (JTextField) AddRow(pane, EjbModel.getResourceString("label111"), UIFactory.CreateTextField(name == null ? "" : name, 25));
		typeBox = (JComboBox) AddRow(pane, EjbModel.getResourceString("label101"), UIFactory.CreateComboBox(new Object[] {
				EjbModel.getResourceString("type0"), EjbModel.getResourceString("type1"), EjbModel.getResourceString("type2") }));
		sessionBox = (JComboBox) AddRow(pane, EjbModel.getResourceString("label105"), UIFactory.CreateComboBox(Session.stTypes));
		// Index 1 of Session.stTypes starts selected; applyChange reads this box only for kind 0.
		sessionBox.setSelectedIndex(1);
		classFld = (JTextField) AddRow(pane, EjbModel.getResourceString("label102"), UIFactory.CreateTextField(25));
		homeFld = (JTextField) AddRow(pane, EjbModel.getResourceString("label38") + ":", UIFactory.CreateTextField(25));
		remoteFld = (JTextField) AddRow(pane, EjbModel.getResourceString("label39") + ":", UIFactory.CreateTextField(25));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(pane, BorderLayout.NORTH);
		status = UserWizardDialog.InitContent(this, panel, createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	/**
	 * Adds a right-aligned label and the component as one row, then starts a new line. It returns
	 * the component it was given so the caller can keep it in a typed field through a cast.
	 */
	static JComponent AddRow(JBGridLayoutPanel pane, String label, JComponent comp) {
		JLabel lab = UIFactory.CreateLabel(label);
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		pane.setFill(GridBagConstraints.HORIZONTAL);
		pane.add(lab);
		pane.add(comp, 2, 1, true);
		pane.changeLine();
		return comp;
	}

	/**
	 * True for a Java class name, plain or qualified: each part a Java identifier and no keyword.
	 */
	public static boolean IsClassName(String s) {
		// String.split drops trailing empty strings, so "a.".split gives just "a" and would pass
		// the loop; the end tests catch that case. An empty part inside, as in "a..b", is caught
		// by the length test below.
		if (s == null || s.length() == 0 || s.startsWith(".") || s.endsWith(".")) return false;
		String[] parts = s.split("\\.");
		for (int i=0; i<parts.length; i++) {
			// Each part must start with a Java identifier start character and must not be a word
			// that ADTUtility.isReserverWord accepts: "com.x.Bean" passes, "com.1x" fails on '1'.
			if (parts[i].length() == 0 || !Character.isJavaIdentifierStart(parts[i].charAt(0)) || ADTUtility.isReserverWord(parts[i])) return false;
			for (int k=1; k<parts[i].length(); k++) if (!Character.isJavaIdentifierPart(parts[i].charAt(k))) return false;
		}
		return true;
	}

	/**
	 * The message refusing the EJB, or null when it can be created.
	 */
	String check(String name, int type) {
		// The name arrives trimmed from applyChange.
		if (name.length() == 0) return EjbModel.getResourceString("error101");
		for (int i=0; i<ejbJarModel.getChildrenModel().size(); i++) {
			ObjectModel m = (ObjectModel) ejbJarModel.getChildrenModel().get(i);
			// Only EjbModel children are compared, and case is ignored, so "Account" clashes with
			// an existing "account".
			if (m instanceof EjbModel && name.equalsIgnoreCase(((EjbModel) m).getEjbName()))
				return UIFactory.ParamString(EjbModel.getResourceString("error102"), name);
		}
		// Kind 2 needs only the bean class. Kinds 0 and 1 also need home and remote names, checked
		// in this order so the first bad one is reported.
		JTextField[] flds = (type == 2) ? new JTextField[] { classFld } : new JTextField[] { classFld, homeFld, remoteFld };
		for (int i=0; i<flds.length; i++)
			if (!IsClassName(flds[i].getText().trim()))
				return UIFactory.ParamString(EjbModel.getResourceString("error103"), flds[i].getText().trim());
		return null;
	}

	public boolean applyChange() {
		String name = nameFld.getText().trim();
		int type = typeBox.getSelectedIndex();
		String msg = check(name, type);
		status.setStatus(msg == null ? "" : msg);
		if (msg != null)
			return false;
		// The model is created only after check has passed.
		ejbModel = new EjbModel(type, ejbJarModel);
		ejbModel.setEjbName(name);
		ejbModel.setDisplayName(name);
		ejbModel.setEjbClass(classFld.getText().trim());
		// Every kind gets the "Container" transaction type.
		ejbModel.getEjb().setTransactionType("Container");
		if (type != 2) {
			ejbModel.setHome(homeFld.getText().trim());
			ejbModel.setRemote(remoteFld.getText().trim());
		}
		// Kind 0 takes the chosen session type. Kind 1 casts the bean to Entity and sets "Bean"
		// persistence with a java.lang.String key. Any other index gets the first messaging type.
		if (type == 0)
			ejbModel.setSessionType((String) sessionBox.getSelectedItem());
		else if (type == 1) {
			((Entity) ejbModel.getEjb()).setPersistenceType("Bean");
			((Entity) ejbModel.getEjb()).setPrimKeyClass("java.lang.String");
		} else
			ejbModel.setMessagingType(EjbModel.messTypes[0]);
		return true;
	}

	public EjbModel getEjbModel() {
		return ejbModel;
	}
}
