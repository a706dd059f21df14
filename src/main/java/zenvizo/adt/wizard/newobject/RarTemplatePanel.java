package zenvizo.adt.wizard.newobject;

import javax.swing.JPanel;

import zenvizo.adt.ObjectModel;

public class RarTemplatePanel extends JPanel
{
	public RarTemplatePanel(RarTemplate template, ObjectModel parentModel, boolean full) {
		throw new UnsupportedOperationException("not written yet");
	}
}
