package zenvizo.adt.ejb;

import java.awt.Dialog;

import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.JBPrefs;

public class RtEjbHelperDialog extends JBPrefs
{
	public RtEjbHelperDialog(Dialog owner, String title, ArrayListTableModel listModel) {
		super(owner, title);
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSelectedObject(Object obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getSelectedObject() {
		throw new UnsupportedOperationException("not written yet");
	}
}
