package zenvizo.adt.resources;

import javax.swing.JPanel;

public class WSRGeneralPanel extends JPanel
{
	public void setServiceEndPointInterface(String sei) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setServiceInterface(String si) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setModifiable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void showGenerateCheckBox(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
