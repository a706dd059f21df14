/*
 * Builds the general panel of a JMS resource and keeps its destination in step with that panel.
 * Adapters bind the name, description, admin class and auto-enable box to the JmsModel. This
 * container also listens to the name field and to the queue and topic buttons. Both kinds of event
 * end in updateDestination, which replaces the model's destinations with one whose name is the
 * field text and whose type follows the selected button.
 */
package zenvizo.adt.resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.PanelUtility;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.server.deploy.runtime.JmsDestination;
import zenvizo.ui.DoubleArrayCombo;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.util.UIFactory;

/**
 * General panel of a JMS resource: its JNDI name, admin class and whether its destination is a
 * queue or a topic.
 */
public class JmsUIContainer extends AbstractUIContainer implements ActionListener, DocumentListener
{
	public static final String generalJms = "generalJms";
	public static final String QUEUE = "javax.jms.Queue";
	public static final String TOPIC = "javax.jms.Topic";

	JmsModel jmsModel;
	JTextField nameFld;
	/**
	 * Only the queue button is kept because the topic button shares its ButtonGroup, so when queue
	 * is not selected the type is topic.
	 */
	JRadioButton queueBtn;

	public JmsUIContainer(JmsModel model) {
		jmsModel = model;
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();

		nameFld = UIFactory.CreateTextField(model.getName(), 25);
		nameFld.getDocument().addDocumentListener(new TextFieldAdapter(model, "jmsName"));
		// This is a second listener on the same document: the adapter updates the name, and this
		// container updates the destination.
		nameFld.getDocument().addDocumentListener(this);
		PanelUtility.AddRow(pane, ResourcesModel.getResourceString("label001"), nameFld);

		PanelUtility.AddField(pane, ResourcesModel.getResourceString("label002"), UIFactory.CreateTextField(model.getDescription(), 25), model, "jmsDesc");

		// The combo pairs each label with the class at the same index of JmsModel's arrays and
		// starts at the model's admin class.
		DoubleArrayCombo adminCombo = new DoubleArrayCombo(JmsModel.adminLabels, JmsModel.adminClasses, model.getAdminClass());
		adminCombo.addActionListener(new TextFieldAdapter(model, "jmsAdminClass"));
		PanelUtility.AddRow(pane, ResourcesModel.getResourceString("label003"), adminCombo);

		JmsDestination[] dest = model.getJmsDestination();
		// Only the first destination decides the type. With no destinations, or a first
		// destination of any type other than javax.jms.Topic, the queue button is selected.
		boolean topic = dest != null && dest.length > 0 && TOPIC.equals(dest[0].getType());
		ButtonGroup bg = new ButtonGroup();
		queueBtn = UIFactory.CreateRadioButton(ResourcesModel.getResourceString("label004"), !topic);
		JRadioButton topicBtn = UIFactory.CreateRadioButton(ResourcesModel.getResourceString("label005"), topic);
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		bg.add(queueBtn);
		bg.add(topicBtn);
		queueBtn.addActionListener(this);
		topicBtn.addActionListener(this);
		p.add(queueBtn);
		p.add(Box.createHorizontalStrut(5));
		p.add(topicBtn);
		PanelUtility.AddRow(pane, ResourcesModel.getResourceString("label006"), p);

		JCheckBox autoBox = UIFactory.CreateCheckBox(ResourcesModel.getResourceString("label007"), model.getAutoEnable());
		autoBox.setActionCommand("jmsAutoEnable");
		autoBox.addActionListener(new TextFieldAdapter(model, "jmsAutoEnable"));
		PanelUtility.AddRow(pane, "", autoBox);
		pane.terminate();

		NamedComponent nObj = new NamedComponent(ResourcesModel.getResourceString(generalJms),
			PanelUtility.CreateTitledPanel(ResourcesModel.getResourceString("title002"), pane));
		// The panel is registered both by key and in the ordered list of entries.
		namedComponents.put(generalJms, nObj);
		ncList.add(nObj);
	}

	/**
	 * The destination of a JMS resource has its JNDI name. The type buttons set it; a name
	 * change follows it only while the resource has that one destination.
	 */
	public void updateDestination() {
		// The new destination is always auto-enabled, and any other destination the resource had
		// is dropped along with the old array.
		JmsDestination dest = new JmsDestination();
		dest.setName(nameFld.getText());
		dest.setType(queueBtn.isSelected() ? QUEUE : TOPIC);
		dest.setAutoEnable(true);
		jmsModel.setJmsDestination(new JmsDestination[] { dest });
	}

	public void actionPerformed(ActionEvent e) {
		updateDestination();
	}

	void nameChanged() {
		JmsDestination[] dest = jmsModel.getJmsDestination();
		// Example: with one destination, typing renames it. With none or with two, the name field
		// leaves the destinations unchanged.
		if (dest != null && dest.length == 1)
			updateDestination();
	}

	public void changedUpdate(DocumentEvent e) {
		nameChanged();
	}

	public void insertUpdate(DocumentEvent e) {
		nameChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		nameChanged();
	}
}
