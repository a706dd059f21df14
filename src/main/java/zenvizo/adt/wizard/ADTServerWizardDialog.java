package zenvizo.adt.wizard;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTServerUIContainer;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;
import zenvizo.ui.wizard.WizardCardEventListener;
import zenvizo.ui.wizard.WizardPanel;

/**
 * Modal dialog registering a new server: name, address, port, protocol, user and password are
 * typed in the ADTServerPanel of a new ADTServerModel. Results are read after the dialog hides.
 */
public class ADTServerWizardDialog extends JDialog implements WizardCardEventListener
{
	ADTServerModel asModel;
	ADTServerUIContainer container;
	ArrayList<String> names;
	ServerWizard wizard;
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
		super(frame, ADTServerModel.getResourceString("title002"), true);
		this.names = names == null ? new ArrayList<String>() : names;
		ADTServer srv = template == null ? null : (ADTServer) template.getADTServer().clone();
		asModel = new ADTServerModel(srv, null);
		container = new ADTServerUIContainer(asModel);
		container.getADTServerPanel().setEditablePanel(true);

		wizard = new ServerWizard();
		setDefaultCloseOperation(0);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				wizard.cancel();
			}
		});
		wizard.addWizardCardEventListener(this);
		getContentPane().add(wizard);
		UIFactory.SetMinimumSize(this, 640, 560);
		UIFactory.CenterDialog(frame, this);
	}

	public boolean isValidated() {
		return wizard.isValidated();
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

	/**
	 * Cancel (3) and finish (4) hide the dialog.
	 */
	public void wizardCardChanged(WizardCardEvent evt) {
		switch (evt.getType()) {
		case 3:
		case 4:
			setVisible(false);
			break;
		}
	}

	class ServerWizard extends WizardPanel
	{
		ServerWizard() {
			cards.setBorder(UIConstant.emptyBorder5);
			addCard(new ServerCard(this));
			initCurrentSummary();
			enableBtn();
		}
	}

	class ServerCard extends WizardCard
	{
		ServerCard(WizardPanel wizard) {
			super(wizard, true);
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

		public void wizardCardChanged(WizardCardEvent evt) {}

		public boolean hasNext() { return false; }
		public boolean hasPrev() { return false; }
		public boolean isLast() { return true; }
		public boolean hasHelp() { return false; }
		public boolean enableNext() { return false; }
		public boolean enablePrev() { return false; }
	}
}
