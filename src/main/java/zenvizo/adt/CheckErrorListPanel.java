/*
 * Shows a read-only, single-selection list of error entries under a titled panel, with an optional
 * caption above it. The constructor builds the panel, and then selects the first entry when the
 * list holds any.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zenvizo.ui.ArrayListModel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIFactory;

/**
 * Panel comportant une liste d'erreurs
 */
public class CheckErrorListPanel extends JPanel
										implements ListSelectionListener {

	JScrollPane		scroll;	
	String			labelString;
	ArrayList		checkErrorList;
	JList			jlist;

	/**
	 * The list must not be null, since its size is read right after the panel is built.
	 */
	public CheckErrorListPanel(String lab, ArrayList list) {

		labelString = lab;
		checkErrorList = list;

		setLayout(new BorderLayout());
		add(createListPanel(), BorderLayout.CENTER);		

		// The first error is selected only once jlist exists and the list is not empty.
		if (checkErrorList.size() > 0) {
			jlist.setSelectedIndex(0);
		}
	}

	JPanel createListPanel() {

		JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label163"));
		JBTitledPanel tp = PanelFactory.CreateTitledPanel(lab);
	
		JPanel pane = new JPanel(new BorderLayout(5,5));
		
		// The caption label is added only when a non-null caption was given.
		if (this.labelString != null) {
			lab = UIFactory.CreateLabel(this.labelString);
			pane.add(lab, BorderLayout.NORTH);
		}

		jlist = UIFactory.CreateJList(new ArrayListModel(checkErrorList));
		jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlist.addListSelectionListener(this);

		pane.add(new JScrollPane(jlist), BorderLayout.CENTER);
	
		tp.setMainComponent(pane);

		return tp;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Selection events that are still adjusting are ignored, so each selection change is
		// handled once.
		if (e.getValueIsAdjusting()) {		
			return;
		}

		String err = (String) ((JList)e.getSource()).getSelectedValue();
	}
}
