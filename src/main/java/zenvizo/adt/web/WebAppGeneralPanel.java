package zenvizo.adt.web;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIConstant;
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
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		webUriFld = addRow(pane, "label004", model.getWebUri(), "webAppWebUri");
		contextRootFld = addRow(pane, "label005", model.getContextRoot(), "webAppContextRoot");
		pane.terminate();
		add(pane, BorderLayout.NORTH);
		add(new DescriptionPanel(model), BorderLayout.CENTER);
	}

	JTextField addRow(JBGridLayoutPanel pane, String labelKey, String text, String key) {
		JLabel lab = UIFactory.CreateLabel(ApplicationModel.getResourceString(labelKey));
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
		pane.setFill(GridBagConstraints.HORIZONTAL);
		pane.add(lab);
		JTextField fld = UIFactory.CreateTextField(text, 30);
		fld.getDocument().addDocumentListener(new TextFieldAdapter((ObjectModel) webAppModel, key));
		pane.setFill(GridBagConstraints.NONE);
		pane.add(fld, 2, 1, true);
		pane.changeLine();
		return fld;
	}

	public void setModifiable(boolean b) {
		webUriFld.setEditable(b);
	}
}
