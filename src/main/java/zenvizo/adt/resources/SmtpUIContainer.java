/*
 * Builds the titled general panel of an SMTP resource with four fields bound to an SmtpModel. Each
 * field starts from the Smtp bean's current value. PanelUtility.AddField binds it to the key that
 * the model's matching setter fires.
 */
package zenvizo.adt.resources;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.PanelUtility;
import zenvizo.server.deploy.runtime.Smtp;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.UIFactory;

/**
 * General panel of an SMTP resource: JNDI name, host, port and default sender.
 */
public class SmtpUIContainer extends AbstractUIContainer
{
	public static final String generalSmtp = "generalSmtp";

	public SmtpUIContainer(SmtpModel model) {
		Smtp smtp = model.getSmtp();
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();

		PanelUtility.AddField(pane, ResourcesModel.getResourceString("label008"), UIFactory.CreateTextField(smtp.getJndiName(), 25), model, "smtpJndiName");

		PanelUtility.AddField(pane, ResourcesModel.getResourceString("label009"), UIFactory.CreateTextField(smtp.getHost(), 25), model, "smtpHost");

		// The port field takes numbers from 1 to 65535, the range of TCP port numbers.
		PanelUtility.AddField(pane, ResourcesModel.getResourceString("label010"), UIFactory.CreateNumberField(smtp.getPort(), 8, 1, 65535), model, "smtpPort");

		PanelUtility.AddField(pane, ResourcesModel.getResourceString("label011"), UIFactory.CreateTextField(smtp.getDefaultSender(), 25), model, "smtpDefSender");
		pane.terminate();

		NamedComponent nObj = new NamedComponent(ResourcesModel.getResourceString(generalSmtp),
			PanelUtility.CreateTitledPanel(ResourcesModel.getResourceString("title003"), pane));
		// The panel is registered both by key and in the ordered list of entries.
		namedComponents.put(generalSmtp, nObj);
		ncList.add(nObj);
	}
}
