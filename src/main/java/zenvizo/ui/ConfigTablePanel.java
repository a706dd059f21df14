/*
 * Passes the table panel's add, remove and duplicate operations to the AbstractConfigPanel given
 * at construction, which changes the table and its model; edit does nothing.
 */
package zenvizo.ui;

import javax.swing.JTable;

public class ConfigTablePanel extends AbstractTablePanel
{
	AbstractConfigPanel configPanel;

	public ConfigTablePanel(AbstractConfigPanel configPanel, JTable table, ArrayListTableModel tableModel)
	{
		// The shorter constructors pass default values for what and where, 11 and 4, to the
		// superclass.
		this(configPanel, table, tableModel, 11, 4);
	}

	public ConfigTablePanel(AbstractConfigPanel configPanel, JTable table, ArrayListTableModel tableModel, int what)
	{
		this(configPanel, table, tableModel, what, 4);
	}

	public ConfigTablePanel(AbstractConfigPanel configPanel, JTable table, ArrayListTableModel tableModel, int what, int where)
	{
		super(table, tableModel, what, where);
		this.configPanel = configPanel;
	}

	public void add(JTable table, ArrayListTableModel lstModel)
	{
		configPanel.addObject(table,lstModel);
	}

	public void edit(JTable table, ArrayListTableModel lstModel)
	{
	}

	public void remove(JTable table, ArrayListTableModel lstModel)
	{
		boolean b = true;
		// The object is removed only when confirmDelete returns true.
		b = confirmDelete();
		if (b)
			configPanel.removeObject(table,lstModel);
	}

	public void duplicate(JTable table, ArrayListTableModel lstModel)
	{
		configPanel.duplicateObject(table,lstModel);
	}
}
