package zenvizo.adt.resources;

import java.util.ArrayList;
import java.util.HashMap;

import javax.help.HelpBroker;

import zenvizo.adt.ADT;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;

public class JdbcResourceUIContainer implements UIContainer
{
	public static final String generalJdbcRsrc = "generalJdbcRsrc";

	JdbcResourceModel jdbcResourceModel;
	JdbcResourcePanel jdbcResourcePanel;

	HashMap namedComponents;
	ArrayList ncList;

	public JdbcResourceUIContainer(JdbcResourceModel model, int what) {
		if (model == null) {
			throw new IllegalArgumentException(JdbcResourceModel.getResourceString("error001"));
		}
		jdbcResourceModel = model;
		HelpBroker hb = ((ADT.GetInstance() != null) ?
				ADT.GetInstance().getHelpBroker() : null);

		namedComponents = new HashMap();
		ncList = new ArrayList();
		// The panel is the first entry and is not wrapped: ADT casts it to lock it.
		jdbcResourcePanel = new JdbcResourcePanel(model, what);
		if (hb != null) {
			hb.enableHelpKey(jdbcResourcePanel, "topic." + generalJdbcRsrc, null);
		}
		NamedComponent nObj = new NamedComponent(
				JdbcResourceModel.getResourceString(generalJdbcRsrc), jdbcResourcePanel);
		namedComponents.put(generalJdbcRsrc, nObj);
		ncList.add(nObj);
	}

	public JdbcResourcePanel getJdbcResourcePanel() {
		return jdbcResourcePanel;
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
