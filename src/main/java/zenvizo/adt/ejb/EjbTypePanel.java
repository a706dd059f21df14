package zenvizo.adt.ejb;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.server.deploy.Entity;
import zenvizo.server.deploy.MessageDriven;
import zenvizo.server.deploy.ServerObject;
import zenvizo.server.deploy.Session;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIFactory;

/**
 * The kind of an EJB and its classes. Only the primary key field of an entity and the message
 * selector of a message-driven bean can be modified.
 */
public class EjbTypePanel extends JPanel
{
	JTextField primKeyFld;
	JTextField selectorFld;

	public EjbTypePanel(EjbModel model) {
		setLayout(new BorderLayout());
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		ServerObject ejb = model.getEjb();
		AddField(pane, EjbModel.getResourceString("label101"), EjbModel.getResourceString("type" + model.getEjbType()), null, null);
		AddField(pane, EjbModel.getResourceString("label102"), ejb.getEjbClass(), null, null);
		AddField(pane, EjbModel.getResourceString("label38") + ":", ejb.getHome(), null, null);
		AddField(pane, EjbModel.getResourceString("label39") + ":", ejb.getRemote(), null, null);
		AddField(pane, EjbModel.getResourceString("label103"), ejb.getLocalHome(), null, null);
		AddField(pane, EjbModel.getResourceString("label104"), ejb.getLocal(), null, null);
		if (ejb instanceof Session)
			AddField(pane, EjbModel.getResourceString("label105"), ((Session) ejb).getSessionType(), null, null);
		else if (ejb instanceof Entity) {
			AddField(pane, EjbModel.getResourceString("label106"), ((Entity) ejb).getPersistenceType(), null, null);
			primKeyFld = AddField(pane, EjbModel.getResourceString("label107"), ((Entity) ejb).getPrimkeyField(), model, "primKeyField");
		}
		else {
			AddField(pane, EjbModel.getResourceString("label108"), ((MessageDriven) ejb).getMessagingType(), null, null);
			selectorFld = AddField(pane, EjbModel.getResourceString("label109"), ((MessageDriven) ejb).getMessageSelector(), model, "messageSelector");
		}
		AddField(pane, EjbModel.getResourceString("label110"), ejb.getTransactionType(), null, null);
		pane.addGlue(3, 1);
		add(pane, BorderLayout.NORTH);
	}

	public void setModifiablePanel(boolean b) {
		if (primKeyFld != null)
			primKeyFld.setEditable(b);
		if (selectorFld != null)
			selectorFld.setEditable(b);
	}

	/**
	 * A labelled row; with a key the field writes to the model through a TextFieldAdapter,
	 * otherwise it is read-only.
	 */
	static JTextField AddField(JBGridLayoutPanel pane, String label, String text, ObjectModel model, String key) {
		return PanelUtility.AddField(pane, label, UIFactory.CreateTextField(text, 25), model, key);
	}

	/**
	 * A labelled check box or button that tells the model through a TextFieldAdapter.
	 */
	static void AddButton(JBGridLayoutPanel pane, String label, AbstractButton btn, ObjectModel model, String key, String cmd) {
		btn.setActionCommand(cmd);
		btn.addActionListener(new TextFieldAdapter(model, key));
		PanelUtility.AddRow(pane, label, btn);
	}
}
