package zenvizo.adt.users;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;

import zenvizo.adt.StringArrayTableModel;
import zenvizo.adt.StringArrayTablePanel;

/**
 * One-column list of user or group names of a group or a role map.
 */
class NameTableModel extends StringArrayTableModel {

	String title;

	NameTableModel(String[] names, String title) {
		super(names);
		this.title = title;
		initColname();
	}

	public void initColname() {
		colName = new String[] {title};
	}

	/**
	 * The names in the list, without the empty ones; null when none is left.
	 */
	String[] getNames() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < dataList.size(); i++) {
			String s = ((String) dataList.get(i)).trim();
			if (s.length() > 0 && !list.contains(s))
				list.add(s);
		}
		return list.isEmpty() ? null : (String[]) list.toArray(new String[list.size()]);
	}

	static void SetNames(NameTableModel m, String[] names) {
		m.setDataList(names == null ? new ArrayList() : new ArrayList(Arrays.asList(names)));
	}

	static StringArrayTablePanel CreatePanel(NameTableModel m) {
		JTable table = new JTable(m);
		table.setPreferredScrollableViewportSize(new Dimension(250, 100));
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		return new StringArrayTablePanel(table, m);
	}
}
