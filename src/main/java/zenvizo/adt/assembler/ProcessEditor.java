package zenvizo.adt.assembler;

import javax.swing.JPanel;

public class ProcessEditor extends JPanel
{
	public void doSave() {
		throw new UnsupportedOperationException("not written yet");
	}
}
