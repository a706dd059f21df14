package zenvizo.adt.resources;

import zenvizo.adt.AbstractUIContainer;

public class JdbcResourceUIContainer extends AbstractUIContainer
{
	public static final String generalJdbcRsrc = "generalJdbcRsrc";

	JdbcResourceModel jdbcResourceModel;
	JdbcResourcePanel jdbcResourcePanel;

	public JdbcResourceUIContainer(JdbcResourceModel model, int what) {
		if (model == null) {
			throw new IllegalArgumentException(JdbcResourceModel.getResourceString("error001"));
		}
		jdbcResourceModel = model;
		// The panel is the first entry and is not wrapped: ADT casts it to lock it.
		jdbcResourcePanel = new JdbcResourcePanel(model, what);
		addComponent(generalJdbcRsrc,
				JdbcResourceModel.getResourceString(generalJdbcRsrc), jdbcResourcePanel);
	}

	public JdbcResourcePanel getJdbcResourcePanel() {
		return jdbcResourcePanel;
	}
}
