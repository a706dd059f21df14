/*
 * Edits the handler class names of a web-service resource in a one-column table. Every change to
 * the table writes the whole list back to the model. setModifiable switches the panel's editing
 * controls and the table together.
 */
package zenvizo.adt.resources;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import zenvizo.adt.PanelUtility;
import zenvizo.adt.StringArrayTableModel;
import zenvizo.adt.StringArrayTablePanel;

/**
 * The handler classes of a web-service resource, one a row.
 */
public class HandlerPanel extends JPanel implements TableModelListener
{
	WSRModel wsrModel;
	StringArrayTableModel tableModel;
	StringArrayTablePanel tablePanel;

	public HandlerPanel(WSRModel model) {
		wsrModel = model;
		setLayout(new BorderLayout());
		// The anonymous subclass only supplies the single column title.
		tableModel = new StringArrayTableModel(model.getHandler()) {
			public void initColname() {
				colName = new String[] { ResourcesModel.getResourceString("label017") };
			}
		};
		tableModel.addTableModelListener(this);
		tablePanel = new StringArrayTablePanel(new JTable(tableModel), tableModel);
		add(PanelUtility.CreateTitledPanel(ResourcesModel.getResourceString("title005"), tablePanel), BorderLayout.CENTER);
	}

	public void tableChanged(TableModelEvent e) {
		// Replaces the model's whole handler array on each change; an empty table gives an empty
		// array.
		wsrModel.setHandler((String[]) tableModel.getDataList().toArray(new String[tableModel.size()]));
	}

	public void setModifiable(boolean b) {
		tablePanel.setModifiable(b);
		// The table is disabled as well as the panel's controls, so its cells cannot be edited.
		tablePanel.table.setEnabled(b);
	}
}
