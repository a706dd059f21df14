/*
 * Plugs the server's resources into the ServerObjectsTool editor. Its single top model is the
 * linked server's ResourcesModel, and each child gets an editing panel chosen by its type code.
 * Three actions create objects through wizard dialogs: a JDBC resource and an XA JDBC resource,
 * both under the top model, and a data source under the selected JDBC resource. A new object is
 * added only when its wizard ends validated. Saving hands the top model to
 * SaveUtilities.saveResources.
 */
package zenvizo.adt.assembler.resources;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.adt.assembler.ServerObjectsTool;
import zenvizo.adt.common.JBFramework;
import zenvizo.adt.common.SaveUtilities;
import zenvizo.adt.resources.JdbcDSUIContainer;
import zenvizo.adt.resources.JdbcDataSourceModel;
import zenvizo.adt.resources.JdbcResourceModel;
import zenvizo.adt.resources.JdbcResourceUIContainer;
import zenvizo.adt.resources.JmsModel;
import zenvizo.adt.resources.JmsUIContainer;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.ResourcesUIContainer;
import zenvizo.adt.resources.SmtpModel;
import zenvizo.adt.resources.SmtpUIContainer;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.resources.WSRUIContainer;
import zenvizo.adt.wizard.JdbcDataSourceWizardDialog;
import zenvizo.adt.wizard.JdbcResourceWizardDialog;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.UIContainer;

/**
 * Edits the resources of the server (conf/resources.xml): JDBC resources and their data sources,
 * JMS, mail and web-service resources.
 */
public class ResourcesManager extends ServerObjectsTool
{
	public ResourcesManager(JBFramework framework, PrefsModel prefs, ADTServerModel asModel) {
		super(framework, prefs, asModel);
	}

	/**
	 * The list always holds exactly one element, so the tool shows a single top node for the
	 * server's resources.
	 */
	protected ArrayList getTopModels() {
		ArrayList list = new ArrayList();
		list.add(asModel.getLinkedServerModel().getResourcesModel());
		return list;
	}

	/**
	 * Maps a model's type code to its editing panel, and each cast relies on the model of that
	 * code being of the cast class. Two codes share the data source container, and the first case
	 * builds its ResourcesUIContainer without the model. Any other code returns null.
	 */
	protected UIContainer createUIContainer(ObjectModel model) {
		switch (model.getType()) {
		case 24:
			return new ResourcesUIContainer();
		case 25:
			return new JdbcResourceUIContainer((JdbcResourceModel)model, ADT.JDBC_RESOURCE);
		case 26:
			return new JdbcResourceUIContainer((JdbcResourceModel)model, ADT.JDBC_XARESOURCE);
		case 27:
			return new JmsUIContainer((JmsModel)model);
		case 36:
		case 37:
			return new JdbcDSUIContainer((JdbcDataSourceModel)model);
		case 41:
			return new WSRUIContainer((WSRModel)model);
		case 82:
			return new SmtpUIContainer((SmtpModel)model);
		default:
			return null;
		}
	}

	/**
	 * The cast assumes topModel is the ResourcesModel returned by getTopModels.
	 */
	protected boolean saveModel(SaveUtilities saver, ObjectModel topModel) {
		return saver.saveResources((ResourcesModel)topModel);
	}

	protected String[] getActionKeys() {
		return new String[] {"newjdbc", "newjdbcxa", "newjdbcds"};
	}

	protected String getResourcePrefix() {
		return "RscMgrProperties.";
	}

	/**
	 * The two resource wizards only need a top model to add to. A data source needs a JDBC
	 * resource selected, because doAction casts the selected model to JdbcResourceModel.
	 */
	protected void enableActions(ObjectModel model) {
		super.enableActions(model);
		boolean b = getSelectedTopModel() != null;
		getAction("newjdbc").setEnabled(b);
		getAction("newjdbcxa").setEnabled(b);
		getAction("newjdbcds").setEnabled(model instanceof JdbcResourceModel);
	}

	protected void doAction(String cmd) {
		// The selection is read when the action runs, and both branches rely on enableActions
		// having enabled the action only when the needed model was selected.
		ResourcesModel rModel = (ResourcesModel)getSelectedTopModel();
		if ("newjdbc".equals(cmd) || "newjdbcxa".equals(cmd)) {
			// One dialog serves both commands: it gets ADT.JDBC_RESOURCE for newjdbc and
			// ADT.JDBC_XARESOURCE otherwise, the same kinds createUIContainer passes to its
			// JdbcResourceUIContainers.
			JdbcResourceWizardDialog dlog = new JdbcResourceWizardDialog(getJFrame(), rModel,
					"newjdbc".equals(cmd) ? ADT.JDBC_RESOURCE : ADT.JDBC_XARESOURCE);
			// Only a validated wizard adds its model and container to the tree, so a cancelled
			// wizard leaves the resources unchanged.
			dlog.setVisible(true);
			if (dlog.isValidated())
				addNewModel(rModel, dlog.getJdbcResourceModel(), dlog.getJdbcResourceUIContainer());
		} else if ("newjdbcds".equals(cmd)) {
			JdbcResourceModel jModel = (JdbcResourceModel)getSelectedModel();
			// The data source becomes a child of the selected JDBC resource, not of the top model.
			JdbcDataSourceWizardDialog dlog = new JdbcDataSourceWizardDialog(getJFrame(), jModel);
			dlog.setVisible(true);
			if (dlog.isValidated())
				addNewModel(jModel, dlog.getJdbcDataSourceModel(), dlog.getJdbcDSUIContainer());
		}
	}

	public String getPrefix() {
		return ProcessBuilderFramework.K_RSC_MGR;
	}

	public String getApplicationName() {
		return ProcessBuilderFramework.getResourceString("resourcesManagerToolName");
	}

	public ImageIcon getSmallIcon() {
		return ProcessBuilderFramework.getImageIcon("resourcesManager16Icon");
	}

	public ImageIcon getLargeIcon() {
		return ProcessBuilderFramework.getImageIcon("resourcesManager24Icon");
	}
}
