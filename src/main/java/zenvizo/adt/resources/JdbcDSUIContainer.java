/*
 * Builds the editor of one JDBC data source as two entries: a general grid with the JNDI name, the
 * description and the auto-enable box, then a table of its config properties. Both entries edit
 * the same JdbcDataSourceModel. Each widget is bound through a TextFieldAdapter keyed with the
 * property name that the model's matching setter fires.
 */
package zenvizo.adt.resources;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.ConfigPropertiesTablePanel;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * A data source: its JNDI name, description and auto-enable flag, then its connection
 * properties (url, user, password...).
 */
public class JdbcDSUIContainer extends AbstractUIContainer
{
	public static final String generalJdbcDS = "generalJdbcDS";
	public static final String jdbcDSProperties = "jdbcDSProperties";

	/**
	 * Its bean is the JdbcSource that createGeneralPanel reads, so it must be set before that
	 * call, as the constructor does.
	 */
	JdbcDataSourceModel dsModel;

	public JdbcDSUIContainer(JdbcDataSourceModel model) {
		// A null model fails here, before any component is built.
		if (model == null) {
			throw new IllegalArgumentException(JdbcResourceModel.getResourceString("error001"));
		}
		dsModel = model;
		addComponent(generalJdbcDS, createGeneralPanel());
		addComponent(jdbcDSProperties, new ConfigPropertiesTablePanel(model));
	}

	/**
	 * The key doubles as the resource-string key of the entry's title, so generalJdbcDS looks up
	 * JdbcProperties.generalJdbcDS.
	 */
	void addComponent(String key, JComponent comp) {
		addComponent(key, JdbcResourceModel.getResourceString(key), comp);
	}

	JComponent createGeneralPanel() {
		JdbcSource src = (JdbcSource) dsModel.getObject();
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		pane.setFill(GridBagConstraints.NONE);

		pane.addLabel(UIFactory.CreateLabel(JdbcResourceModel.getResourceString("label003")));
		// A null JNDI name or description is shown as an empty field.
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
		// This row has no label, so an empty panel fills the label's cell and the box sits in the
		// column of the fields.
		pane.add(new JPanel(), 1, 1);
		pane.add(box, 2, 1, true);
		pane.changeLine();

		// In the NORTH of a BorderLayout the grid keeps its preferred height and stays at the top
		// when the panel grows.
		JPanel p = new JPanel(new BorderLayout());
		p.add(pane, BorderLayout.NORTH);
		return p;
	}
}
