/*
 * Builds the runtime descriptor model for an EJB jar, named from the application directory and the
 * jar directory, with its display name copied from the jar. The dialog shows the first panel of
 * the model's container above a check box and a list of the jar's EJBs. applyChange refuses an
 * empty display name, or a generated name that another runtime descriptor in the jar already has.
 * Callers then read the model, the check box and the chosen EJBs.
 */
package zenvizo.adt.wizard;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbJarUIContainer;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog creating the runtime descriptor of an EJB jar, named "apps/<application>/<jar>",
 * with the panel of its container and the choice of the EJBs that get a runtime descriptor too.
 * Refused while the display name is empty or the jar already has a descriptor of that name.
 */
public class RtEjbJarWizardDialog extends JBPrefs
{
	EjbJarModel ejbJarModel;
	RtEjbJarModel rtEjbJarModel;
	RtEjbJarUIContainer uiContainer;
	JCheckBox addBox;
	JList ejbList;
	JBStatusBar status;

	public RtEjbJarWizardDialog(JFrame frame, EjbJarModel ejbJarModel) {
		super(frame, EjbModel.getResourceString("title103"), false);
		this.ejbJarModel = ejbJarModel;
		rtEjbJarModel = new RtEjbJarModel(ejbJarModel);
		// With application directory "shop" and jar directory "cart", the name is
		// "apps/shop/cart".
		rtEjbJarModel.setName("apps/" + ((ApplicationModel) ejbJarModel.getParentModel()).getWorkingDirectory().getName()
				+ "/" + ejbJarModel.getWorkingDirectory().getName());
		rtEjbJarModel.setDisplayName(ejbJarModel.getDisplayName());
		uiContainer = new RtEjbJarUIContainer(rtEjbJarModel);
		ArrayList ejbs = new ArrayList();
		// Only EjbModel children are listed, so other children of the jar never appear.
		for (int i=0; i<ejbJarModel.getChildrenModel().size(); i++)
			if (ejbJarModel.getChildrenModel().get(i) instanceof EjbModel)
				ejbs.add(ejbJarModel.getChildrenModel().get(i));
		ejbList = new JList(ejbs.toArray());
		ejbList.setVisibleRowCount(6);
		// All listed EJBs start selected.
		ejbList.setSelectionInterval(0, ejbs.size() - 1);
		// The box starts checked only when the jar has at least one EJB.
		addBox = UIFactory.CreateCheckBox(EjbModel.getResourceString("label114"), ejbs.size() > 0);
		JPanel p = new JPanel(new BorderLayout());
		p.add(addBox, BorderLayout.NORTH);
		p.add(new JScrollPane(ejbList), BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(((NamedComponent) uiContainer.getNamedComponentsList().get(0)).getComponent(), BorderLayout.NORTH);
		panel.add(p, BorderLayout.CENTER);
		status = UserWizardDialog.InitContent(this, panel, createButtonPanel(OK | CANCEL));
		UIFactory.CenterDialog(frame, this);
	}

	public boolean applyChange() {
		String msg = null;
		if (UIFactory.isEmptyString(rtEjbJarModel.getDisplayName()))
			msg = EjbModel.getResourceString("error101");
		for (int i=0; msg == null && i<ejbJarModel.getChildrenModel().size(); i++) {
			ObjectModel m = (ObjectModel) ejbJarModel.getChildrenModel().get(i);
			// The generated name is compared, not the display name, and the comparison is exact.
			if (m instanceof RtEjbJarModel && rtEjbJarModel.getName().equals(((RtEjbJarModel) m).getName()))
				msg = UIFactory.ParamString(EjbModel.getResourceString("error102"), rtEjbJarModel.getName());
		}
		status.setStatus(msg == null ? "" : msg);
		return msg == null;
	}

	public RtEjbJarModel getRtEjbJarModel() {
		return rtEjbJarModel;
	}

	public RtEjbJarUIContainer getRtEjbJarUIContainer() {
		return uiContainer;
	}

	public boolean getAddEjbJar() {
		return addBox.isSelected();
	}

	/**
	 * Returns the selected list elements, which are EjbModel objects, in list order.
	 */
	public Object[] getSelectedEjbModel() {
		return ejbList.getSelectedValues();
	}
}
