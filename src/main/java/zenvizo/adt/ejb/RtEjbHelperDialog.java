/*
 * Shows an ArrayListTableModel in a single-selection table inside a JBPrefs dialog, and reads the
 * chosen row back through getSelectedObject. applyChange refuses OK while no row is selected, and
 * a double-click on a row triggers OK.
 */
package zenvizo.adt.ejb;

import java.awt.Dialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIFactory;

/**
 * Lists the EJBs (or runtime EJBs) to choose one from; OK needs a selected row, and a double
 * click on a row chooses it.
 */
public class RtEjbHelperDialog extends JBPrefs
{
	ArrayListTableModel listModel;
	JTable table;

	public RtEjbHelperDialog(Dialog owner, String title, ArrayListTableModel listModel) {
		super(owner, title);
		this.listModel = listModel;
		table = new JTable(listModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The double-click only counts when a row is selected, which matches the
				// applyChange check.
				if (e.getClickCount() == 2 && table.getSelectedRow() >= 0)
					OKPressed();
			}
		});
		setMainPanel(new JScrollPane(table));
		UIFactory.SetMinimumSize(this, 500, 300);
		UIFactory.CenterDialog(owner, this);
	}

	public void setSelectedObject(Object obj) {
		// The lookup uses equals. An object not in the list leaves the current selection
		// unchanged.
		int i = listModel.getDataList().indexOf(obj);
		if (i >= 0)
			table.setRowSelectionInterval(i, i);
	}

	public Object getSelectedObject() {
		int i = table.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, which becomes null here.
		return i < 0 ? null : listModel.get(i);
	}

	public boolean applyChange() {
		return getSelectedObject() != null;
	}
}
