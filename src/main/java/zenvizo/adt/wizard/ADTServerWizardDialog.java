package zenvizo.adt.wizard;

import java.awt.BorderLayout;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTServerUIContainer;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardPanel;

/**
 * Modal dialog registering a new server: name, address, port, protocol, user and password are
 * typed in the ADTServerPanel of a new ADTServerModel. Results are read after the dialog hides.
 */
public class ADTServerWizardDialog extends OneCardWizardDialog
{
	ADTServerModel asModel;
	ADTServerUIContainer container;
	ArrayList<String> names;
	JCheckBox loadCb;

	/**
	 * The names of the servers of the Builder are taken as the names already in use.
	 */
	public ADTServerWizardDialog(JFrame frame) {
		this(frame, null, null);
		ArrayList list = ADT.GetInstance().getADTServerList();
		for (int i = 0; i < list.size(); i++) {
			names.add(((ADTServerModel) list.get(i)).getAdtName());
		}
	}

	/**
	 * @param template a server whose settings the new one starts from, or null
	 * @param names the names already in use
	 */
	public ADTServerWizardDialog(JFrame frame, ADTServerModel template, ArrayList<String> names) {
		super(frame, ADTServerModel.getResourceString("title002"));
		this.names = names == null ? new ArrayList<String>() : names;
		ADTServer srv = template == null ? null : (ADTServer) template.getADTServer().clone();
		asModel = new ADTServerModel(srv, null);
		container = new ADTServerUIContainer(asModel);
		container.getADTServerPanel().setEditablePanel(true);

		initWizard(frame, 640, 560);
	}

	protected WizardCard createCard(WizardPanel wizard) {
		return new ServerCard(wizard);
	}

	public ADTServerModel getADTServerModel() {
		return asModel;
	}

	public ADTServerUIContainer getADTServerUIContainer() {
		return container;
	}

	public boolean doLoadServer() {
		return loadCb.isSelected();
	}

	class ServerCard extends LastCard
	{
		ServerCard(WizardPanel wizard) {
			super(wizard);
			setSummaryTitle(ADTServerModel.getResourceString("title002"));
			setSummaryText(ADTServerModel.getResourceString("summary001"));
			setStatus("");

			JPanel center = new JPanel(new BorderLayout(5, 5));
			center.add(container.getADTServerPanel(), BorderLayout.CENTER);
			loadCb = UIFactory.CreateCheckBox(ADTServerModel.getResourceString("label020"), false);
			center.add(loadCb, BorderLayout.SOUTH);
			setCenter(center);
		}

		/**
		 * The name must be given and must not be one already in use.
		 */
		public boolean validateCard() {
			String name = asModel.getName();
			if (UIFactory.isEmptyString(name) || name.trim().length() == 0) {
				setStatus(ADTServerModel.getResourceString("error003"));
				return false;
			}
			if (names.contains(name)) {
				setStatus(UIFactory.ParamString(ADTServerModel.getResourceString("error004"), name));
				return false;
			}
			setStatus("");
			return true;
		}
	}
}
