/*
 * Shows a list of RtEjbModel objects as a two-column table that cannot be edited.
 */
package zenvizo.adt.ejb;

import java.util.ArrayList;

import zenvizo.ui.ArrayListTableModel;

/**
 * Read-only table of RtEjbModels: JNDI name and EJB name.
 */
public class RtEjbListModel extends ArrayListTableModel {

	public RtEjbListModel(ArrayList list) {
		super(list);
	}

	public void initColname() {
		colName = new String[] { "JNDI", "EJB" };
	}

	public Object getValueAt(int row, int col) {
		RtEjbModel model = (RtEjbModel) dataList.get(row);
		// Column 0 gives the JNDI name and any other index gives the EJB name. A row that does not
		// hold an RtEjbModel fails the cast.
		return col == 0 ? model.getJndiName() : model.getEjbName();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
