/*
 * Shows a list that must hold only EjbModels; the cast in getValueAt fails on anything else.
 * Column 0 is the name, column 1 the home, and any other column the remote.
 */
package zenvizo.adt.ejb;

import java.util.ArrayList;

import zenvizo.ui.ArrayListTableModel;

/**
 * Read-only table of EjbModels: EJB name, home and remote.
 */
public class EjbListModel extends ArrayListTableModel {

	public EjbListModel(ArrayList list) {
		super(list);
	}

	public void initColname() {
		colName = new String[] { "EJB", "Home", "Remote" };
	}

	public Object getValueAt(int row, int col) {
		EjbModel model = (EjbModel) dataList.get(row);
		return col == 0 ? model.getEjbName() : col == 1 ? model.getHome() : model.getRemote();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
