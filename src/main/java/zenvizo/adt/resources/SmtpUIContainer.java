package zenvizo.adt.resources;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JTextField;

import zenvizo.adt.TextFieldAdapter;
import zenvizo.server.deploy.runtime.Smtp;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.UIFactory;

/**
 * General panel of an SMTP resource: JNDI name, host, port and default sender.
 */
public class SmtpUIContainer implements UIContainer
{
	public static final String generalSmtp = "generalSmtp";

	HashMap namedComponents;
	ArrayList ncList;

	public SmtpUIContainer(SmtpModel model) {
		namedComponents = new HashMap();
		ncList = new ArrayList();
		Smtp smtp = model.getSmtp();
		JBGridLayoutPanel pane = ResourcesUIContainer.CreateGrid();

		JTextField fld = UIFactory.CreateTextField(smtp.getJndiName(), 25);
		fld.getDocument().addDocumentListener(new TextFieldAdapter(model, "smtpJndiName"));
		ResourcesUIContainer.AddRow(pane, ResourcesModel.getResourceString("label008"), fld);

		fld = UIFactory.CreateTextField(smtp.getHost(), 25);
		fld.getDocument().addDocumentListener(new TextFieldAdapter(model, "smtpHost"));
		ResourcesUIContainer.AddRow(pane, ResourcesModel.getResourceString("label009"), fld);

		fld = UIFactory.CreateNumberField(smtp.getPort(), 8, 1, 65535);
		fld.getDocument().addDocumentListener(new TextFieldAdapter(model, "smtpPort"));
		ResourcesUIContainer.AddRow(pane, ResourcesModel.getResourceString("label010"), fld);

		fld = UIFactory.CreateTextField(smtp.getDefaultSender(), 25);
		fld.getDocument().addDocumentListener(new TextFieldAdapter(model, "smtpDefSender"));
		ResourcesUIContainer.AddRow(pane, ResourcesModel.getResourceString("label011"), fld);
		pane.terminate();

		NamedComponent nObj = new NamedComponent(ResourcesModel.getResourceString(generalSmtp),
			ResourcesUIContainer.CreateTitledPanel(ResourcesModel.getResourceString("title003"), pane));
		namedComponents.put(generalSmtp, nObj);
		ncList.add(nObj);
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
