package zenvizo.adt.resources;

import javax.swing.JPanel;

public class HandlerPanel extends JPanel
{
	public void setModifiable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
