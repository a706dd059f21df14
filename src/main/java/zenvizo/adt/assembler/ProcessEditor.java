/*
 * Shows one process as a ProcessBuilder tab: a read-only name, an editable description, and an
 * expanded tree of the process's child models, where each port lists its operations and then its
 * notifications as leaves. Each description edit is written straight into the process, marks the
 * model modified and refreshes the builder's action states. doSave clears the modified flag only
 * when the saver reports success.
 */
package zenvizo.adt.assembler;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

import zenvizo.adt.ADTGeneralTreeRenderer;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.procdes.PortModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.process.bpel.Port;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * The tab of one process: its name and description, and its components as the ProcessModel holds
 * them, the ports with their operations and notifications, then the BI reporters.
 */
public class ProcessEditor extends JPanel implements DocumentListener
{
	/**
	 * The owning tool, used for its saver and to refresh action states after edits.
	 */
	ProcessBuilder builder;
	ProcessModel model;
	JTextField descFld = UIFactory.CreateTextField(40);
	JTree tree;

	public ProcessEditor(ProcessBuilder builder, ProcessModel model) {
		super(new BorderLayout());
		this.builder = builder;
		this.model = model;
		JBGridLayoutPanel top = new JBGridLayoutPanel();
		top.setBorder(UIConstant.emptyBorder5);
		JTextField nameFld = UIFactory.CreateTextZone(model.getAdtName());
		nameFld.setEditable(false);
		UIFactory.addLine(top, ProcessBuilder.getResourceString("label002"), true, nameFld);
		descFld.setText(model.getProcess().getDescription());
		// The listener is added after setText, so filling in the stored description does not mark
		// the process modified.
		descFld.getDocument().addDocumentListener(this);
		UIFactory.addLine(top, ProcessBuilder.getResourceString("label003"), true, descFld);
		top.terminate();
		add(top, BorderLayout.NORTH);

		DefaultMutableTreeNode root = new DefaultMutableTreeNode(model);
		ArrayList list = model.getChildrenModel();
		for (int i = 0; i < list.size(); i++) {
			ObjectModel om = (ObjectModel)list.get(i);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(om);
			root.add(node);
			if (om instanceof PortModel) {
				Port port = (Port)om.getObject();
				Object[] items = port.getOperation();
				// The null check in the condition lets a port without operations or notifications
				// add no leaves; leaves are created with allowsChildren false.
				for (int j = 0; items != null && j < items.length; j++)
					node.add(new DefaultMutableTreeNode(items[j], false));
				items = port.getNotification();
				for (int j = 0; items != null && j < items.length; j++)
					node.add(new DefaultMutableTreeNode(items[j], false));
			}
		}
		tree = new JTree(root);
		tree.setCellRenderer(new ADTGeneralTreeRenderer());
		ToolTipManager.sharedInstance().registerComponent(tree);
		// getRowCount is read on each pass, so rows revealed by expanding a port are reached and
		// expanded too.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public ProcessModel getProcessModel() {
		return model;
	}

	public JTextField getDescriptionField() {
		return descFld;
	}

	/**
	 * Writes the process and its application (process.xml, resources.xml, jeefs.xml).
	 */
	public void doSave() {
		// When saving fails the model stays modified, so the close prompts in ProcessBuilder still
		// ask about it.
		if (builder.getCommonUtil().getSaver().saveApplication(model.getApplication()))
			model.setModified(false);
	}

	void descriptionChanged() {
		model.getProcess().setDescription(descFld.getText());
		model.setModified(true);
		builder.enableProcessActions(builder.getSelectedModel());
	}

	// DocumentListener interface
	public void insertUpdate(DocumentEvent e) {
		descriptionChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		descriptionChanged();
	}

	/**
	 * Attribute-only changes also reach descriptionChanged, so they too mark the process modified.
	 */
	public void changedUpdate(DocumentEvent e) {
		descriptionChanged();
	}
}
