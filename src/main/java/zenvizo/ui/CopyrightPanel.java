package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import zenvizo.ui.util.UIFactory;

public class CopyrightPanel extends JPanel
{

	public CopyrightPanel(String copyright)
	{
		super(new BorderLayout());
		JLabel lab;
		String str;
		int i;

		ImageIcon bullet = UIFactory.getImageIcon("bullet-orange");

		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setOpaque(false);
		pane.setBackground(Color.WHITE);
		pane.setAnchor(GridBagConstraints.WEST);
		pane.setFill(GridBagConstraints.NONE);

		if (!UIFactory.isEmptyString(copyright))
		{
			lab = UIFactory.CreateLabel(copyright,bullet);
			lab.setAlignmentX(2.0F);
			pane.add(lab,true);
			pane.changeLine();
		}

		lab = UIFactory.CreateLabel(UIFactory.getResourceString("UIFactory.copyright.zenvizo"),bullet);
		lab.setAlignmentX(2.0F);
		pane.add(lab,true);
		pane.changeLine();

		// The index is incremented inside the lookup, so keys .0, .1 and .2 are read in order; if
		// .0 and .1 exist and .2 returns null, two lines are added.
		for (i = 0; (str = UIFactory.getResourceString("UIFactory.copyright." + i++)) != null; )
		{
			lab = UIFactory.CreateLabel(str,bullet);
			lab.setAlignmentX(2.0F);
			pane.add(lab,true);
			pane.changeLine();
		}

		pane.terminate();

		add(pane,BorderLayout.CENTER);
	}

}
