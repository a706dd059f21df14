/*
 * Dialog for choosing enterprise applications from an application model. Every entry starts out
 * selected, so accepting at once returns them all. getEAList then turns the selected list entries
 * into their enterprise applications. The constructor builds the list panel and the inherited
 * button panel into container before packing and centering the dialog.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.ui.ArrayListModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

class ChooseEADialog extends JBPrefs {

	ApplicationModel	applModel;	
	JList				list;

	/**
	 * Construit le dialogue de choix des applications d'entreprise.
	 * @param applModel Le modele d'application.
	 * @param f La fenetre parent de la boite de dialogue.
	 * @param title Le titre de la boite de dialogue.
	 */
	ChooseEADialog(ApplicationModel applModel, JFrame f, String title) {
		super(f, title, false);

		this.applModel = applModel;

		container = new JPanel(new BorderLayout());		
		container.setBorder(UIConstant.emptyBorder5);
		container.add(createMainPanel(), BorderLayout.CENTER);
		container.add(createButtonPanel(), BorderLayout.SOUTH);

		getContentPane().add(container);
		pack();
		centerDialog();
	}

	protected JComponent createMainPanel() {

		JPanel pane = new JPanel();
		pane.setBorder(new CompoundBorder(UIConstant.raisedEtchedBorder, UIConstant.emptyBorder5));
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

		JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label063"));
		pane.add(lab);

		pane.add(Box.createVerticalStrut(5));

		// The list model wraps the list returned by the application model, and the renderer draws
		// each entry.
		ArrayList lst = applModel.getEnterpriseApplicationsList();
		list = UIFactory.CreateJList(new ArrayListModel(lst));
		list.setCellRenderer(new ADTObjectListRenderer());

		// tous les elements selectionnes par defaut
		int[] idx = new int[lst.size()];
		// Fills idx with 0 to n-1. For three applications that gives {0, 1, 2}, which selects
		// every row.
		for (int i=0; i<idx.length; i++) {
			idx[i] = i;
		}
		list.setSelectedIndices(idx);

		pane.add(new JScrollPane(list));

		return pane;
	}

	/**
	 * Returns null when nothing is selected. Otherwise it returns one enterprise application per
	 * selected entry: if the user deselects one of three, two come back.
	 */
	ArrayList getEAList() {
		Object[] objs = list.getSelectedValues();
		if (objs != null && objs.length != 0) {
			ArrayList lst = new ArrayList();
			for (int i=0; i<objs.length; i++) {
				// Every list entry must be an EAModel, or this cast throws ClassCastException.
				lst.add(((EAModel)objs[i]).getEnterpriseApplication());
			}		
			return lst;
		}
		return null;
	}
}
