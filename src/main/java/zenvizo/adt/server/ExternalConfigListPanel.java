/*
 * Edits the server's array of ExternalConfig entries through a table and a detail panel.
 * createTableModel copies the server's array into a list. When rows are added or removed,
 * tableChanged writes the whole list back as a new array through ServerModel.setExternalConfig.
 * The detail ExternalConfigPanel edits the selected bean in place and reports through
 * propertyChange, which marks the server modified and repaints the table. The static
 * initConfigProperties fills in default properties for implementations listed in
 * defaultProperties.
 */
package zenvizo.adt.server;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;

import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.ExternalConfig;
import zenvizo.ui.AbstractConfigPanel;
import zenvizo.ui.ArrayListTableModel;

/**
 * The external services a server starts (ExternalConfig entries of server.xml): a table of the
 * entries and, below, the ExternalConfigPanel of the selected one.
 */
public class ExternalConfigListPanel extends AbstractConfigPanel implements PropertyChangeListener
{
	/**
	 * Properties every configuration of a known implementation has: name, type, default value.
	 */
	static HashMap defaultProperties = new HashMap();
	static {
		// The key is the implementation class name, matched as an exact string; each row holds a
		// property name, type and default value.
		defaultProperties.put("zenvizo.tools.mailserver.MailServer", new String[][] {
			{"smtpPort", "java.lang.Integer", "25"},
			{"pop3Port", "java.lang.Integer", "110"},
			{"domain", "java.lang.String", "localhost"},
			{"mailDirectory", "java.lang.String", "mail"}
		});
	}

	ServerModel serverModel;
	ArrayListTableModel tableModel;

	public ExternalConfigListPanel(ServerModel model) {
		super();
		serverModel = model;
		initialize();
	}

	/**
	 * Adds to the configuration the properties of its implementation that it does not hold yet.
	 */
	public static void initConfigProperties(ExternalConfig config) {
		// An unknown implementation, or a null one, finds no entry, and the config is left
		// untouched.
		String[][] props = (String[][]) defaultProperties.get(config.getImplementation());
		if (props == null) {
			return;
		}
		// Existing properties come first with their values and order kept; missing defaults are
		// appended after them.
		ArrayList list = new ArrayList();
		if (config.getConfigProperty() != null) {
			for (int i = 0; i < config.getConfigProperty().length; i++) {
				list.add(config.getConfigProperty()[i]);
			}
		}
		for (int i = 0; i < props.length; i++) {
			boolean found = false;
			for (int j = 0; j < list.size() && !found; j++) {
				// Matching is by name only, so an existing property keeps its own type and value.
				// Example: a MailServer config holding smtpPort=2525 keeps it and gains pop3Port
				// 110, domain localhost and mailDirectory mail, four properties in all.
				found = props[i][0].equals(((ConfigProperty) list.get(j)).getConfigPropertyName());
			}
			if (!found) {
				ConfigProperty cp = new ConfigProperty();
				cp.setConfigPropertyName(props[i][0]);
				cp.setConfigPropertyType(props[i][1]);
				cp.setConfigPropertyValue(props[i][2]);
				list.add(cp);
			}
		}
		// The array is replaced even when nothing was added, with the same elements in that case.
		config.setConfigProperty((ConfigProperty[]) list.toArray(new ConfigProperty[list.size()]));
	}

	public String getPanelTitle() {
		return ServerModel.getResourceString("title002");
	}

	public ArrayListTableModel createTableModel() {
		ArrayList list = new ArrayList();
		ExternalConfig[] conf = serverModel.getExternalConfig();
		if (conf != null) {
			for (int i = 0; i < conf.length; i++) {
				list.add(conf[i]);
			}
		}
		// The table has two columns, the implementation and the autoEnable flag, read straight
		// from each ExternalConfig bean.
		tableModel = new ArrayListTableModel(list, ExternalConfig.class) {
			public void initColname() {
				colName = new String[] {
					ServerModel.getResourceString("label007"),
					ServerModel.getResourceString("label008")
				};
			}

			public Object getValueAt(int row, int col) {
				ExternalConfig ec = (ExternalConfig) get(row);
				// Column 0 gives the implementation class name; any other column gives autoEnable
				// as a Boolean.
				return col == 0 ? (Object) ec.getImplementation() : Boolean.valueOf(ec.getAutoEnable());
			}
		};
		return tableModel;
	}

	public Object newObject() {
		ExternalConfig ec = new ExternalConfig();
		// A new entry starts auto-enabled, with no implementation and no properties.
		ec.setAutoEnable(true);
		return ec;
	}

	public Object newObject(Object obj) {
		ExternalConfig src = (ExternalConfig) obj;
		ExternalConfig ec = new ExternalConfig();
		ec.setImplementation(src.getImplementation());
		ec.setAutoEnable(src.getAutoEnable());
		ec.setAfterStart(src.getAfterStart());
		// Builds a copy of the given entry: same implementation and both flags, with its property
		// array passed through ConfigProperty.arrayClone.
		ec.setConfigProperty(ConfigProperty.arrayClone(src.getConfigProperty()));
		return ec;
	}

	public JComponent createDetailComponent(Object obj) {
		// The implementation field is editable here, and this panel listens so the detail panel's
		// edits reach propertyChange.
		ExternalConfigPanel pane = new ExternalConfigPanel((ExternalConfig) obj, true);
		pane.addPropertyChangeListener(this);
		return pane;
	}

	/**
	 * Rows added or removed give the server its new array of external configurations.
	 */
	public void tableChanged(TableModelEvent e) {
		ArrayList list = tableModel.getDataList();
		// The server gets a new array built from the table's current rows and fires
		// "externalConfig" with the old and new arrays.
		serverModel.setExternalConfig((ExternalConfig[]) list.toArray(new ExternalConfig[list.size()]));
	}

	/**
	 * An edit in the detail panel changes the bean in place: the server is marked modified.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String propName = e.getPropertyName();
		// Only the four names ExternalConfigPanel fires are handled. The bean is already in the
		// server's array, so only the modified flag is set; the repaint refreshes the
		// implementation and autoEnable columns.
		if ("configProp".equals(propName)
			|| "implementation".equals(propName)
			|| "afterStart".equals(propName)
			|| "autoEnable".equals(propName)) {
			serverModel.setModified(true);
			getTable().repaint();
		}
	}
}
