package zenvizo.adt.assembler;

import javax.swing.JFrame;

public class AboutProcessBuilderPanel
{
	public AboutProcessBuilderPanel(JFrame owner) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void display() {
		throw new UnsupportedOperationException("not written yet");
	}
}
