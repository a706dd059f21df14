/*
 * Creates a JDBC resource model (what 0) or a JDBC XA resource model (any other value) and shows
 * the panel of its container. applyChange reads the name from that panel and refuses an empty name
 * or one that a type 25 or 26 child of the resources model already has. Errors appear in a message
 * box, and the name is written to the model only once it passes.
 */
package zenvizo.adt.wizard;

import java.util.ArrayList;

import javax.swing.JFrame;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.resources.JdbcResourceModel;
import zenvizo.adt.resources.JdbcResourceUIContainer;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.JdbcXaResource;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIFactory;

/**
 * Modal dialog that defines a new JDBC (what 0) or JDBC XA (what 1) resource with the panel of
 * its own container. The name must be new among the JDBC resources of the server.
 */
public class JdbcResourceWizardDialog extends JBPrefs
{
	ResourcesModel rsrcModel;
	JdbcResourceModel model;
	JdbcResourceUIContainer container;

	public JdbcResourceWizardDialog(JFrame frame, ResourcesModel rsrcModel, int what) {
		super(frame, JdbcResourceModel.getResourceString(what == 0 ? "title001" : "title002"),
			true, OK | CANCEL);
		this.rsrcModel = rsrcModel;
		// Only what 0 gives a plain JdbcResource; every other value gives an XA one.
		model = new JdbcResourceModel((what == 0) ? new JdbcResource() : new JdbcXaResource(), rsrcModel);
		container = new JdbcResourceUIContainer(model, what);
		setMainPanel(container.getJdbcResourcePanel());
		UIFactory.CenterDialog(frame, this);
	}

	public boolean applyChange() {
		String name = container.getJdbcResourcePanel().getResourceName();
		String err = null;
		if (name.length() == 0)
			err = JdbcResourceModel.getResourceString("error002");
		ArrayList list = rsrcModel.getChildrenModel();
		for (int i = 0; err == null && i < list.size(); i++) {
			ObjectModel om = (ObjectModel) list.get(i);
			// The comparison is exact: "pool" does not clash with "Pool".
			if ((om.getType() == 25 || om.getType() == 26) && name.equals(om.getAdtName()))
				err = UIFactory.ParamString(JdbcResourceModel.getResourceString("error003"), name);
		}
		if (err != null) {
			UIFactory.showError(this, err);
			return false;
		}
		model.setName(name);
		return true;
	}

	public JdbcResourceModel getJdbcResourceModel() {
		return model;
	}

	public JdbcResourceUIContainer getJdbcResourceUIContainer() {
		return container;
	}
}
