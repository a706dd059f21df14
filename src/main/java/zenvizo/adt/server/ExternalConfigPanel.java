/*
 * Edits one ExternalConfig bean in place. Text and checkbox edits are written straight to the bean
 * and then announced as property changes on this panel. ConfigPropertiesTablePanel reads and
 * writes the property array through the ConfigPropertiesOwner methods. A parent such as
 * ExternalConfigListPanel listens to these events to mark the server modified.
 */
package zenvizo.adt.server;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import zenvizo.adt.ConfigPropertiesOwner;
import zenvizo.adt.ConfigPropertiesTablePanel;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.ExternalConfig;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Edits one external service of the server: its implementation class, its start flags and its
 * config properties. Each change is told to the listeners of this panel as "implementation",
 * "autoEnable", "afterStart" or "configProp".
 */
public class ExternalConfigPanel extends JPanel implements ConfigPropertiesOwner, ActionListener, DocumentListener
{
	ExternalConfig config;
	JTextField implFld;
	JCheckBox autoEnableCb;
	JCheckBox afterStartCb;

	/**
	 * @param editable whether the implementation class can be changed
	 */
	public ExternalConfigPanel(ExternalConfig config, boolean editable) {
		super(new BorderLayout(5, 5));
		this.config = config;
		setBorder(UIConstant.emptyBorder5);

		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		JLabel lab = UIFactory.CreateLabel(ServerModel.getResourceString("label010"));
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
		pane.setFill(GridBagConstraints.HORIZONTAL);
		pane.add(lab);
		// A null implementation is shown as empty text. An untouched field leaves the bean's value
		// null, while any edit stores the text, so an emptied field stores "" rather than null.
		implFld = UIFactory.CreateTextField(config.getImplementation() == null ? "" : config.getImplementation(), 35);
		implFld.setEditable(editable);
		// The listener is added after the initial text is set, so building the panel writes
		// nothing back to the bean.
		implFld.getDocument().addDocumentListener(this);
		pane.setFill(GridBagConstraints.NONE);
		pane.add(implFld, 2, 1, true);
		pane.changeLine();

		pane.add(new JLabel(""));
		autoEnableCb = UIFactory.CreateCheckBox(ServerModel.getResourceString("label008"), config.getAutoEnable());
		// The action command tells actionPerformed which flag to set and is also the property name
		// it fires.
		autoEnableCb.setActionCommand("autoEnable");
		autoEnableCb.addActionListener(this);
		pane.add(autoEnableCb, true);
		pane.add(new JLabel(""));
		afterStartCb = UIFactory.CreateCheckBox(ServerModel.getResourceString("label009"), config.getAfterStart());
		afterStartCb.setActionCommand("afterStart");
		afterStartCb.addActionListener(this);
		pane.add(afterStartCb, true);
		pane.terminate();

		add(pane, BorderLayout.NORTH);
		add(new ConfigPropertiesTablePanel(this), BorderLayout.CENTER);
	}

	public ExternalConfig getExternalConfig() {
		return config;
	}

	public void actionPerformed(ActionEvent e) {
		// Both checkboxes share this listener; any command other than "autoEnable" is taken as
		// afterStart.
		boolean b = ((JCheckBox) e.getSource()).isSelected();
		if ("autoEnable".equals(e.getActionCommand())) {
			config.setAutoEnable(b);
		} else {
			config.setAfterStart(b);
		}
		// A click toggles the box, so the old value is !b; old and new always differ, so the
		// boolean event is always delivered.
		firePropertyChange(e.getActionCommand(), !b, b);
	}

	/**
	 * Attribute changes do not alter the text, so nothing is written.
	 */
	public void changedUpdate(DocumentEvent e) {}

	public void insertUpdate(DocumentEvent e) {
		updateImplementation();
	}

	public void removeUpdate(DocumentEvent e) {
		updateImplementation();
	}

	void updateImplementation() {
		String old = config.getImplementation();
		// Each insert or removal writes the whole text, so replacing a selection can give two
		// "implementation" events, one for the removal and one for the insertion.
		config.setImplementation(implFld.getText());
		firePropertyChange("implementation", old, config.getImplementation());
	}

	// ConfigPropertiesOwner: the table writes its whole list back here.
	public void setConfigProperty(ConfigProperty[] configProp) {
		// Captured before the write so listeners get the previous array.
		ConfigProperty[] old = config.getConfigProperty();
		config.setConfigProperty(configProp);
		firePropertyChange("configProp", old, configProp);
	}

	public ConfigProperty[] getConfigProperty() {
		return config.getConfigProperty();
	}

	public String[] getConfigPropertiesColumnName() {
		return null;
	}
}
