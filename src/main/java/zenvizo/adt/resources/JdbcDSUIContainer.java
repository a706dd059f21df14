package zenvizo.adt.resources;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.ADT;
import zenvizo.adt.ConfigPropertiesTablePanel;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * A data source: its JNDI name, description and auto-enable flag, then its connection
 * properties (url, user, password...).
 */
public class JdbcDSUIContainer implements UIContainer
{
	public static final String generalJdbcDS = "generalJdbcDS";
	public static final String jdbcDSProperties = "jdbcDSProperties";

	JdbcDataSourceModel dsModel;

	HashMap namedComponents;
	ArrayList ncList;

	public JdbcDSUIContainer(JdbcDataSourceModel model) {
		if (model == null) {
			throw new IllegalArgumentException(JdbcResourceModel.getResourceString("error001"));
		}
		dsModel = model;
		namedComponents = new HashMap();
		ncList = new ArrayList();
		addComponent(generalJdbcDS, createGeneralPanel());
		addComponent(jdbcDSProperties, new ConfigPropertiesTablePanel(model));
	}

	void addComponent(String key, JComponent comp) {
		HelpBroker hb = ((ADT.GetInstance() != null) ?
				ADT.GetInstance().getHelpBroker() : null);
		if (hb != null) {
			hb.enableHelpKey(comp, "topic." + key, null);
		}
		NamedComponent nObj = new NamedComponent(JdbcResourceModel.getResourceString(key), comp);
		namedComponents.put(key, nObj);
		ncList.add(nObj);
	}

	JComponent createGeneralPanel() {
		JdbcSource src = (JdbcSource) dsModel.getObject();
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		pane.setFill(GridBagConstraints.NONE);

		pane.addLabel(UIFactory.CreateLabel(JdbcResourceModel.getResourceString("label003")));
		JTextField fld = UIFactory.CreateTextField(src.getJndiName() == null ? "" : src.getJndiName(), 25);
		fld.getDocument().addDocumentListener(
				new TextFieldAdapter(dsModel, JdbcDataSourceModel.DATASRC_JNDI_NAME));
		pane.add(fld, 2, 1, true);
		pane.changeLine();

		pane.addLabel(UIFactory.CreateLabel(JdbcResourceModel.getResourceString("label004")));
		fld = UIFactory.CreateTextField(src.getDescription() == null ? "" : src.getDescription(), 25);
		fld.getDocument().addDocumentListener(
				new TextFieldAdapter(dsModel, JdbcDataSourceModel.DATASRC_DESC));
		pane.add(fld, 2, 1, true);
		pane.changeLine();

		JCheckBox box = UIFactory.CreateCheckBox(
				JdbcResourceModel.getResourceString("label005"), src.getAutoEnable());
		box.setActionCommand(JdbcDataSourceModel.DATASRC_AUTO_ENABLE);
		box.addActionListener(new TextFieldAdapter(dsModel, JdbcDataSourceModel.DATASRC_AUTO_ENABLE));
		pane.add(new JPanel(), 1, 1);
		pane.add(box, 2, 1, true);
		pane.changeLine();

		JPanel p = new JPanel(new BorderLayout());
		p.add(pane, BorderLayout.NORTH);
		return p;
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
