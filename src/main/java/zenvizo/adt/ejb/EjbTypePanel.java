package zenvizo.adt.ejb;

import javax.swing.JPanel;

public class EjbTypePanel extends JPanel
{
	public void setModifiablePanel(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
