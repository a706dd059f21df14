/*
 * Builds the two named views of a server: a general form and an ExternalConfigListPanel. Each
 * editable text field gets a TextFieldAdapter named after a ServerModel property, such as
 * "jbServerDesc" for the description, so typing reaches the bean. The views are held both in a map
 * by key and in a list in display order, with the general form first.
 */
package zenvizo.adt.server;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.ConfigPropertyAdapter;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.server.deploy.runtime.ExternalConfig;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.UIFactory;

/**
 * Views of a server configuration (conf/server.xml): the general settings and the external
 * services the server starts.
 */
public class ServerUIContainer implements UIContainer
{
	public static final String generalServer = "generalServer";
	public static final String externalConfigList = "externalConfigList";

	ServerModel serverModel;

	HashMap namedComponents;
	ArrayList ncList;

	public ServerUIContainer(ServerModel model) {
		if (model == null) {
			// A null model is rejected at once, since every panel built here reads its bean.
			throw new IllegalArgumentException(ServerModel.getResourceString("error001"));
		}
		serverModel = model;
		initialize();
	}

	protected void initialize() {
		HashMap map = new HashMap();
		ArrayList list = new ArrayList();

		// AddComponent registers the general panel in both the map and the list, the same way the
		// external-config view is registered by hand below.
		PanelUtility.AddComponent(map, list, generalServer,
				ServerModel.getResourceString(generalServer), createGeneralPanel());

		JComponent pane = new ExternalConfigListPanel(serverModel);
		NamedComponent nObj = new NamedComponent(ServerModel.getResourceString(externalConfigList), pane);
		map.put(externalConfigList, nObj);
		list.add(nObj);

		// Both collections are installed only after they are filled, so the getters never see a
		// partial set.
		setNamedComponents(map);
		setNamedComponentsList(list);
	}

	JComponent createGeneralPanel() {
		ZenvizoServer js = serverModel.getZenvizoServer();
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();

		JTextField fld = addRow(pane, "label001", js.getName());
		// The server name is shown read-only and has no listener, so it is never written back.
		fld.setEditable(false);
		fld = addRow(pane, "label002", js.getDescription());
		fld.getDocument().addDocumentListener(new TextFieldAdapter(serverModel, "jbServerDesc"));
		fld = addRow(pane, "label003", js.getAcpServerConfigDesc());
		fld.getDocument().addDocumentListener(new TextFieldAdapter(serverModel, "acpServerConfigDesc"));
		fld = addRow(pane, "label004", js.getJrmpServerConfigDesc());
		fld.getDocument().addDocumentListener(new TextFieldAdapter(serverModel, "jrmpServerConfigDesc"));
		fld = addRow(pane, "label005", js.getIiopServerConfigDesc());
		fld.getDocument().addDocumentListener(new TextFieldAdapter(serverModel, "iiopServerConfigDesc"));

		// The RMI registry the server starts is edited through its "portNumber" property.
		ExternalConfig registry = js.getRmiObjectRegistry();
		// The port row appears only when the server has an RMI registry config; without one the
		// form has five rows.
		if (registry != null) {
			ConfigPropertyAdapter cpa = new ConfigPropertyAdapter(serverModel,
					registry.getConfigProperty(), "portNumber");
			Object val = cpa.getConfigPropertyValue();
			// A missing port value is shown as an empty field; the adapter then listens to that
			// field to write edits back.
			fld = addRow(pane, "label006", val == null ? "" : val.toString());
			fld.getDocument().addDocumentListener(cpa);
		}
		pane.terminate();

		JPanel p = new JPanel(new BorderLayout());
		p.add(PanelUtility.CreateTitledPanel(ServerModel.getResourceString("title001"), pane), BorderLayout.CENTER);
		return p;
	}

	JTextField addRow(JBGridLayoutPanel pane, String labelKey, String value) {
		// Every row uses a 30-column field with its label looked up in the ServerModel resources.
		JTextField fld = UIFactory.CreateTextField(value, 30);
		PanelUtility.AddRow(pane, ServerModel.getResourceString(labelKey), fld);
		return fld;
	}

	public ServerModel getServerModel() {
		return serverModel;
	}

	protected void setNamedComponents(HashMap map) {
		namedComponents = map;
	}

	protected void setNamedComponentsList(ArrayList list) {
		ncList = list;
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
