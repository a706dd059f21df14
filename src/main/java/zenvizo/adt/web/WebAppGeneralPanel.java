package zenvizo.adt.web;

import javax.swing.JPanel;

public class WebAppGeneralPanel extends JPanel
{
	public void setModifiable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
