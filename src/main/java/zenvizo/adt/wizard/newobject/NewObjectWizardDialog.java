package zenvizo.adt.wizard.newobject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.rar.RarUtility;
import zenvizo.adt.wizard.EjbWizardDialog;
import zenvizo.adt.server.ServerModel;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.JBTextField;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog behind New > Object and the New application, EJB jar, EJB, web application and
 * connector entries: the kind of object, its parent on the server and its name. An empty name, a
 * reserved word and an application name in use are refused. Without the template tick the object
 * is made blank by the wizard of its kind; with it an application, EJB jar or EJB is generated with
 * one EJB of the chosen kind and package, and a connector of the chosen adapter type. A
 * message-driven EJB may have its messages recognized by the data engine under a key.
 */
public class NewObjectWizardDialog extends JBPrefs
{
	// the kinds New > Object offers
	static final int[] allKinds = {2, 4, 8, 32, 3};

	ServerModel sModel;
	ObjectModel givenParent;
	int[] kinds;
	int objectType;
	ObjectModel parentModel;
	String objectName;
	JComboBox kindCombo = UIFactory.CreateComboBox();
	JComboBox parentCombo = UIFactory.CreateComboBox();
	JBTextField nameFld = new JBTextField(JBTextField.JAVA_FIELD, 30);
	JBStatusBar status = new JBStatusBar();
	JCheckBox templateCb = UIFactory.CreateCheckBox(ADT.getResourceString("newObjectTemplate"));
	JBTextField pkgFld = new JBTextField(JBTextField.PACKAGE_FIELD, 30);
	JComboBox ejbKindCombo = UIFactory.CreateComboBox(new Object[] {ADT.getResourceString("newObjectEjbKind0"),
			ADT.getResourceString("newObjectEjbKind1"), ADT.getResourceString("newObjectEjbKind2"), ADT.getResourceString("newObjectEjbKind3")});
	JBTextField ejbFld = new JBTextField(JBTextField.JAVA_FIELD, 30);
	JCheckBox dataEngineCb = UIFactory.CreateCheckBox(ADT.getResourceString("newObjectDataEngine"));
	JBTextField groupKeyFld = new JBTextField(JBTextField.PACKAGE_FIELD, 30);
	JComboBox raTypeCombo = UIFactory.CreateComboBox();
	ObjectTemplate template;

	/**
	 * @param newObjectType -1 lets the user choose the kind
	 * @param parModel the parent, or null to choose it (a connector then defaults to the server)
	 */
	public NewObjectWizardDialog(JFrame frame, ServerModel sModel, int newObjectType, ObjectModel parModel) {
		super(frame, ADT.getResourceString("newObjectTitle"), true, OK | CANCEL);
		this.sModel = sModel;
		givenParent = parModel;
		kinds = (newObjectType == -1) ? allKinds : new int[] {newObjectType};
		for (int i = 0; i < kinds.length; i++)
			kindCombo.addItem(ADTUtility.GetObjectLabel(kinds[i]));
		kindCombo.setEnabled(kinds.length > 1);
		kindCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fillParents();
				enableTemplate();
			}
		});
		fillParents();
		for (int i = 0; i < RarTemplatePanel.types.length; i++)
			raTypeCombo.addItem(RarUtility.getResourceString("type." + RarTemplatePanel.types[i]));
		ActionListener enabler = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableTemplate();
			}
		};
		templateCb.addActionListener(enabler);
		ejbKindCombo.addActionListener(enabler);
		dataEngineCb.addActionListener(enabler);
		enableTemplate();

		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		addRow(pane, "newObjectKind", kindCombo);
		addRow(pane, "newObjectParent", parentCombo);
		addRow(pane, "newObjectName", nameFld);
		pane.add(templateCb, true);
		pane.changeLine();
		addRow(pane, "newObjectPackage", pkgFld);
		addRow(pane, "newObjectEjbKind", ejbKindCombo);
		addRow(pane, "newObjectEjbName", ejbFld);
		pane.add(dataEngineCb, true);
		pane.changeLine();
		addRow(pane, "newObjectGroupKey", groupKeyFld);
		addRow(pane, "newObjectRaType", raTypeCombo);
		pane.terminate();
		status.setStatusColor(Color.red);
		JPanel p = new JPanel(new BorderLayout());
		p.add(pane, BorderLayout.CENTER);
		p.add(status, BorderLayout.SOUTH);
		setMainPanel(p);
		centerDialog(frame);
	}

	void addRow(JBGridLayoutPanel pane, String labelKey, JComponent comp) {
		pane.add(UIFactory.CreateLabel(ADT.getResourceString(labelKey)));
		pane.add(comp, true);
		pane.changeLine();
	}

	/**
	 * The possible parents of the selected kind: the server for an application or a connector,
	 * the applications (not the process ones) for a module or a connector, the EJB jars for an EJB.
	 */
	void fillParents() {
		int type = kinds[kindCombo.getSelectedIndex()];
		parentCombo.removeAllItems();
		if (givenParent != null) {
			parentCombo.addItem(givenParent);
		} else if (type == 8) {
			ArrayList jars = ADTUtility.getSortedObjectModelList(sModel, 4, true);
			for (int i = 0; i < jars.size(); i++)
				parentCombo.addItem(jars.get(i));
		} else {
			if (type == 2 || type == 3)
				parentCombo.addItem(sModel);
			if (type != 2) {
				ArrayList apps = ADTUtility.getSortedObjectModelList(sModel, 2, false);
				for (int i = 0; i < apps.size(); i++)
					if (!((ApplicationModel) apps.get(i)).isProcess())
						parentCombo.addItem(apps.get(i));
			}
		}
		parentCombo.setEnabled(parentCombo.getItemCount() > 1);
	}

	/**
	 * The template fields of the selected kind, while the template is ticked: package and EJB kind
	 * for an application, EJB jar or EJB, the EJB name besides for an application or EJB jar, the
	 * adapter type for a connector.
	 */
	void enableTemplate() {
		int type = kinds[kindCombo.getSelectedIndex()];
		boolean tpl = templateCb.isSelected() && type != 32;
		pkgFld.setEnabled(tpl && type != 3);
		ejbKindCombo.setEnabled(tpl && type != 3);
		ejbFld.setEnabled(tpl && (type == 2 || type == 4));
		raTypeCombo.setEnabled(tpl && type == 3);
		// the data engine recognizes the messages of a message-driven bean
		dataEngineCb.setEnabled(tpl && type != 3 && ejbKindCombo.getSelectedIndex() == 3);
		groupKeyFld.setEnabled(dataEngineCb.isEnabled() && dataEngineCb.isSelected());
		templateCb.setEnabled(type != 32);
	}

	/**
	 * The message refusing the template's EJB, or null: its name and package must make Java class
	 * names, and a new EJB must not take a name used in its jar.
	 */
	String checkEjb(String ejbName, String pkg, ObjectModel parent) {
		if (ejbName.length() == 0)
			return EjbModel.getResourceString("error101");
		if (!EjbWizardDialog.IsClassName(ejbName))
			return UIFactory.ParamString(EjbModel.getResourceString("error103"), ejbName);
		if (pkg.length() > 0 && !EjbWizardDialog.IsClassName(pkg))
			return UIFactory.ParamString(EjbModel.getResourceString("error103"), pkg);
		if (parent instanceof EjbJarModel)
			for (int i = 0; i < parent.getChildrenModel().size(); i++)
				if (parent.getChildrenModel().get(i) instanceof EjbModel && ejbName.equalsIgnoreCase(((EjbModel) parent.getChildrenModel().get(i)).getEjbName()))
					return UIFactory.ParamString(EjbModel.getResourceString("error102"), ejbName);
		return null;
	}

	public boolean applyChange() {
		ObjectModel parent = (ObjectModel) parentCombo.getSelectedItem();
		String name = nameFld.getText().trim();
		String msg = null;
		if (parent == null)
			msg = ADT.getResourceString("newObjectError3");
		else if (name.length() == 0)
			msg = ADT.getResourceString("newObjectError1");
		else if (ADTUtility.isReserverWord(name))
			msg = ADT.getResourceString("newObjectError2", name);
		int type = kinds[kindCombo.getSelectedIndex()];
		boolean tpl = templateCb.isSelected() && type != 32;
		String ejbName = (type == 8) ? name : ejbFld.getText().trim();
		if (msg == null && tpl && type != 3)
			msg = checkEjb(ejbName, pkgFld.getText().trim(), parent);
		status.setStatus(msg == null ? "" : msg);
		if (msg != null)
			return false;
		objectType = type;
		// an application name in use: replace it, take another name, or stay here
		if (objectType == 2) {
			name = CommonUtilities.GetUtilitiesInstance().getLoader().checkApplication(sModel, name);
			if (name == null)
				return false;
			nameFld.setText(name);
		}
		parentModel = parent;
		objectName = name;
		template = null;
		if (tpl && type == 3) {
			RarTemplate rt = new RarTemplate();
			rt.setName(name);
			rt.setRaType(RarTemplatePanel.types[raTypeCombo.getSelectedIndex()]);
			template = rt;
		} else if (tpl) {
			// stateless session, stateful session, entity, message-driven
			int kind = ejbKindCombo.getSelectedIndex();
			EjbTemplate et = new EjbTemplate(ejbName, pkgFld.getText().trim(), Math.max(kind - 1, 0), kind == 1);
			et.useDataEngine = groupKeyFld.isEnabled();
			if (et.useDataEngine) {
				et.groupKey = groupKeyFld.getText().trim();
				// the data engine recognizes the text of JMS messages
				et.messageType = EjbModel.messTypes[0];
			}
			if (type == 8) {
				template = et;
			} else if (type == 4) {
				template = new EjbJarTemplate(name, et);
			} else {
				ApplicationTemplate at = new ApplicationTemplate();
				at.setName(name);
				// named after its EJB: the application's own name is taken by its enterprise application
				at.ejbJarTemplate = new EjbJarTemplate(ejbName, et);
				template = at;
			}
		}
		return true;
	}

	/**
	 * Null when the template is not ticked: the object is then made blank by the wizard of its kind.
	 */
	public ObjectTemplate getObjectTemplate() {
		return template;
	}

	public ObjectModel getParentModel() {
		return parentModel;
	}

	public int getObjectType() {
		return objectType;
	}

	public String getObjectName() {
		return objectName;
	}
}
