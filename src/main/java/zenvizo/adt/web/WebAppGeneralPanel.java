package zenvizo.adt.web;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * General panel of a web module: its description (web.xml), web URI and context root
 * (application.xml). The web URI names the module's archive and is fixed unless modifiable.
 */
public class WebAppGeneralPanel extends JPanel
{
	WebAppModel webAppModel;
	JTextField webUriFld;
	JTextField contextRootFld;

	public WebAppGeneralPanel(WebAppModel model) {
		webAppModel = model;
		setLayout(new BorderLayout());
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		webUriFld = addRow(pane, "label004", model.getWebUri(), "webAppWebUri");
		contextRootFld = addRow(pane, "label005", model.getContextRoot(), "webAppContextRoot");
		pane.terminate();
		add(pane, BorderLayout.NORTH);
		add(new DescriptionPanel(model), BorderLayout.CENTER);
	}

	JTextField addRow(JBGridLayoutPanel pane, String labelKey, String text, String key) {
		return PanelUtility.AddField(pane, ApplicationModel.getResourceString(labelKey), UIFactory.CreateTextField(text, 30), webAppModel, key);
	}

	public void setModifiable(boolean b) {
		webUriFld.setEditable(b);
	}
}
