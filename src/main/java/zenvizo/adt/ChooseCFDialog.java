/*
 * Dialog that lists the children of a connector model and returns the ones the user selects. The
 * constructor builds the labelled list and the inherited button panel into container, then sizes
 * and centers the dialog. The singleSelection flag chooses both the prompt label and whether the
 * list is limited to one selection. getCFList is read once the dialog is done.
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
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;

import zenvizo.adt.rar.ConnectorModel;
import zenvizo.ui.ArrayListModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

class ChooseCFDialog extends JBPrefs {

	ConnectorModel	connModel;	
	JList			list;
	boolean 		singleSelection;  // true : selection unique

	/**
	 * Construit le dialogue de choix des elements du connecteur.
	 * @param connModel Le modele du connecteur.
	 * @param f La fenetre parent de la boite de dialogue.
	 * @param title Le titre de la boite de dialogue.
	 * @param singleSelection Selection unique ?
	 */
	ChooseCFDialog(ConnectorModel connModel, JFrame f, String title, boolean singleSelection) {

		super(f, title, false);

		this.connModel = connModel;
		this.singleSelection = singleSelection;

		// The content is built before pack so that pack can size the dialog to fit it, and the
		// dialog is centered after that.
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

		JLabel lab;
		// The prompt text depends on the selection mode: label026 for single selection and
		// label027 otherwise.
		if (singleSelection) {
			lab = UIFactory.CreateLabel(ADT.getResourceString("label026"));
		}
		else {
			lab = UIFactory.CreateLabel(ADT.getResourceString("label027"));
		}
		pane.add(lab);

		pane.add(Box.createVerticalStrut(5));

		list = UIFactory.CreateJList(new ArrayListModel(connModel.getChildrenModel()));
		list.setCellRenderer(new ADTObjectListRenderer());
	
		// selection unique
		if (singleSelection) {
			// Without single selection, the list keeps the mode that UIFactory.CreateJList gave
			// it.
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		pane.add(new JScrollPane(list));

		return pane;
	}
	
	/**
	 * Returns the selected child models as a new list in the list's selection order, or null when
	 * nothing is selected, never an empty list.
	 */
	ArrayList getCFList() {
		Object[] objs = list.getSelectedValues();
		if (objs != null && objs.length != 0) {
			ArrayList lst = new ArrayList();
			for (int i=0; i<objs.length; i++) {
				lst.add(objs[i]);
			}			
			return lst;
		}
		return null;
	}
}
