/*
 * A modal OK/Cancel dialog that collects the data for a new connector (type 3 model) or a new
 * connection factory. Only the text fields of the chosen kind are created; the model is written
 * only when applyChange runs on OK. applyChange rejects a blank name, then hands over to
 * applyConnector or applyConnectionFactory. Either of them returns false on a name clash, which
 * keeps the dialog open. On success the model's names, classes and directories are set.
 */
package zenvizo.adt.rar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.ConfigPropertiesTablePanel;
import zenvizo.adt.ExtendedConfigPropertiesTablePanel;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;

/**
 * Defines a new resource adapter (its name, classes and config properties) or a new connection
 * factory of a connector (its name, JNDI name and property values). A name already in use is
 * refused and the dialog stays open.
 */
public class RarWizardDialog extends JBPrefs
{
	AbstractRarModel model;
	/**
	 * Filled in call order by field(), one label and one text field per row.
	 */
	JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
	/**
	 * Only the fields of the chosen kind are created; the others stay null, and each apply method
	 * reads only its own kind.
	 */
	JTextField nameFld, dispFld, mcfFld, cfIntfFld, cfImplFld, cIntfFld, cImplFld, jndiFld;

	public RarWizardDialog(JFrame frame, JBApplication owner, AbstractRarModel model, PrefsModel prefs) {
		// The title resource is chosen by the same type test as the fields.
		super(frame, RarUtility.getResourceString(model.getType() == 3 ? "title001" : "title002"), true, OK | CANCEL);
		this.model = model;
		JPanel pane = new JPanel(new BorderLayout(5, 5));
		pane.add(fields, BorderLayout.NORTH);
		if (model.getType() == 3) {
			ConnectorModel cModel = (ConnectorModel) model;
			// a directory that holds a connector already is never removed on cancel
			if (new File(cModel.getConnectorWrkDirectory(), "META-INF").exists())
				cModel.setRemoveDirOnCancel(false);
			// The name field starts as the name of the working directory.
			nameFld = field("label001", cModel.getConnectorWrkDirectory().getName());
			dispFld = field("label004", cModel.getDisplayName());
			mcfFld = field("label005", cModel.getManagedconnectionfactoryClass());
			// The interfaces default to the CCI ones; the two implementation classes start empty.
			cfIntfFld = field("label006", "javax.resource.cci.ConnectionFactory");
			cfImplFld = field("label007", "");
			cIntfFld = field("label008", "javax.resource.cci.Connection");
			cImplFld = field("label009", "");
			pane.add(new ExtendedConfigPropertiesTablePanel(cModel), BorderLayout.CENTER);
		} else {
			ConnectionFactoryModel cfModel = (ConnectionFactoryModel) model;
			// the data directory is made on OK only
			if (cfModel.getDataDirectory() == null)
				cfModel.setRemoveDirOnCancel(false);
			nameFld = field("label001", cfModel.getDisplayName());
			jndiFld = field("label010", cfModel.getJndiName());
			pane.add(new ConfigPropertiesTablePanel(cfModel), BorderLayout.CENTER);
		}
		setMainPanel(pane);
		centerDialog(frame);
	}

	JTextField field(String label, String text) {
		JTextField fld = UIFactory.CreateTextField(text, 30);
		fields.add(UIFactory.CreateLabel(RarUtility.getResourceString(label)));
		fields.add(fld);
		return fld;
	}

	/**
	 * A blank name is rejected with error002 before the model or the disk is touched.
	 */
	public boolean applyChange() {
		String name = nameFld.getText().trim();
		if (name.length() == 0) {
			UIFactory.showError(this, RarUtility.getResourceString("error002"));
			return false;
		}
		if (model.getType() == 3)
			return applyConnector((ConnectorModel) model, name);
		return applyConnectionFactory((ConnectionFactoryModel) model, name);
	}

	boolean applyConnector(ConnectorModel cModel, String name) {
		File dir = cModel.getConnectorWrkDirectory();
		// ConnectorExists matches sibling connectors case-insensitively and also refuses a name
		// whose directory already holds META-INF.
		if (RarUtility.ConnectorExists(cModel.getParentModel(), name)) {
			UIFactory.showError(this, RarUtility.getResourceString("error001"));
			return false;
		}
		// A new name moves the working directory, for example from /x/ra1 to /x/ra2; the old one
		// is deleted only while removeDirOnCancel is set.
		if (!name.equals(dir.getName())) {
			if (cModel.getRemoveDirOnCancel())
				FileUtility.RemoveDirectory(dir);
			dir = new File(dir.getParentFile(), name);
			cModel.setConnectorWrkDirectory(dir);
		}
		File meta = new File(dir, "META-INF");
		// mkdirs does nothing when the directory exists already.
		meta.mkdirs();
		cModel.setName(name);
		// A blank display name falls back to the connector name.
		cModel.setDisplayName(dispFld.getText().trim().length() == 0 ? name : dispFld.getText().trim());
		cModel.getConnector().setSpecVersion("1.0");
		cModel.setManagedconnectionfactoryClass(mcfFld.getText().trim());
		cModel.getResourceadapter().setConnectionfactoryInterface(cfIntfFld.getText().trim());
		cModel.getResourceadapter().setConnectionfactoryImplClass(cfImplFld.getText().trim());
		cModel.getResourceadapter().setConnectionInterface(cIntfFld.getText().trim());
		cModel.getResourceadapter().setConnectionImplClass(cImplFld.getText().trim());
		// Spec version 1.0 and NoTransaction are always written, whatever the user entered.
		cModel.getResourceadapter().setTransactionSupport("NoTransaction");
		cModel.setRaFile(new File(meta, "ra.xml"));
		// Set after the directory and ra.xml path exist; the content excludes META-INF and the
		// factories' repository directories.
		cModel.setRarContent(RarUtility.listDir(cModel, dir));
		return true;
	}

	boolean applyConnectionFactory(ConnectionFactoryModel cfModel, String name) {
		// Clashes are checked against sibling factories only, by exact display name, skipping this
		// model itself.
		ArrayList list = cfModel.getConnectorModel().getChildrenModel();
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) != cfModel && name.equals(((ConnectionFactoryModel) list.get(i)).getDisplayName())) {
				UIFactory.showError(this, RarUtility.getResourceString("error001"));
				return false;
			}
		cfModel.setDisplayName(name);
		// A blank JNDI name falls back to the factory name.
		cfModel.setJndiName(jndiFld.getText().trim().length() == 0 ? name : jndiFld.getText().trim());
		if (RarUtility.cfHasRepository(cfModel.getConnectorModel())) {
			// The repository property is set before the data directory is created.
			cfModel.setConfigProperty("repository", name, "java.lang.String");
			cfModel.getDataDirectory().mkdirs();
		}
		return true;
	}
}
