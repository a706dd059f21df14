/*
 * Builds the editing form for one web-service resource and wires its fields to the shared
 * WSRModel. The name, JNDI name, description and WSDL URL fields push typed text into the model
 * through adapters. Each adapter is keyed by the property name the model fires, such as
 * "srvRsrcUrl". The checkbox writes the generate flag straight into the model on each click. The
 * two interface fields start from the resource and are later filled through their setters, while
 * setModifiable and showGenerateCheckBox let the caller lock or hide parts of the form after
 * construction.
 */
package zenvizo.adt.resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.BrowseButtonAdapter;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.server.deploy.runtime.ServiceResource;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * General panel of a web-service resource: names, WSDL location, and the interfaces of the
 * generated client.
 */
public class WSRGeneralPanel extends JPanel implements ActionListener
{
	/**
	 * Shared with the UI container that builds this panel; actionPerformed writes the generate
	 * flag into it.
	 */
	WSRModel wsrModel;
	JTextField nameFld;
	JTextField urlFld;
	JButton browseBtn;
	JCheckBox generateBox;
	JTextField seiFld;
	JTextField siFld;

	public WSRGeneralPanel(WSRModel model) {
		wsrModel = model;
		ServiceResource sr = model.getServiceResource();
		setLayout(new BorderLayout());
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();

		// Only nameFld is kept of the three AddField rows, because setModifiable toggles it; the
		// JNDI name and description fields are never locked.
		nameFld = PanelUtility.AddField(pane, ResourcesModel.getResourceString("label012"), UIFactory.CreateTextField(sr.getName(), 25), model, "srvRsrcName");

		PanelUtility.AddField(pane, ResourcesModel.getResourceString("label008"), UIFactory.CreateTextField(sr.getJndiName(), 25), model, "srvRsrcJndiName");

		PanelUtility.AddField(pane, ResourcesModel.getResourceString("label002"), UIFactory.CreateTextField(sr.getDescription(), 25), model, "srvRsrcDesc");

		// Wired by hand rather than through AddField because the URL field shares its row with the
		// browse button.
		urlFld = UIFactory.CreateTextField(sr.getWsdlUrl(), 35);
		urlFld.getDocument().addDocumentListener(new TextFieldAdapter(model, "srvRsrcUrl"));
		browseBtn = UIFactory.CreateButton("...");
		// The chooser offers files with the "wsdl" extension in an open dialog, files only, and
		// puts its pick into urlFld, whose document listener then updates the model.
		browseBtn.addActionListener(new BrowseButtonAdapter(urlFld, new String[] { "wsdl" },
			ResourcesModel.getResourceString("label013"), JFileChooser.OPEN_DIALOG, JFileChooser.FILES_ONLY, true));
		JPanel p = new JPanel(new BorderLayout(5, 0));
		p.setOpaque(false);
		p.add(urlFld, BorderLayout.CENTER);
		p.add(browseBtn, BorderLayout.EAST);
		PanelUtility.AddRow(pane, ResourcesModel.getResourceString("label013"), p);

		// The initial state comes from the model's doGenerate flag, which is not part of the
		// ServiceResource bean.
		generateBox = UIFactory.CreateCheckBox(ResourcesModel.getResourceString("label014"), model.getDoGenerate());
		generateBox.addActionListener(this);
		PanelUtility.AddRow(pane, "", generateBox);

		// These two fields get no document listener; their text is set through
		// setServiceEndPointInterface and setServiceInterface.
		seiFld = UIFactory.CreateTextZone(sr.getPortComponentRef(), 35);
		PanelUtility.AddRow(pane, ResourcesModel.getResourceString("label015"), seiFld);
		siFld = UIFactory.CreateTextZone(sr.getServiceInterface(), 35);
		PanelUtility.AddRow(pane, ResourcesModel.getResourceString("label016"), siFld);
		pane.terminate();

		add(PanelUtility.CreateTitledPanel(ResourcesModel.getResourceString("title004"), pane), BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent e) {
		// Writes the model flag directly; WSRModel.setDoGenerate fires no property change.
		wsrModel.setDoGenerate(generateBox.isSelected());
	}

	public void setServiceEndPointInterface(String sei) {
		seiFld.setText(sei);
	}

	public void setServiceInterface(String si) {
		siFld.setText(si);
	}

	/** The name and the WSDL the client was made from stay as they are. */
	public void setModifiable(boolean b) {
		nameFld.setEditable(b);
		urlFld.setEditable(b);
		browseBtn.setEnabled(b);
		generateBox.setEnabled(b);
	}

	public void showGenerateCheckBox(boolean b) {
		generateBox.setVisible(b);
	}
}
