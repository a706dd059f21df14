package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTable;

import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.TableSorter;
import zenvizo.ui.util.PanelFactory;

/**
 * Cette classe permet d'afficher sous forme de tableau triable une liste d'objet.
 * Elle est personnalisable:
 * <br> - Avoir un panel d'edition ?
 * <br> - Autoriser l'ajout, la suppression, la duplication ?
 * Il faut surcharger les methodes qui definissent le modele de donnees:
 * <br> - Determiner la boite de dialogue que le panel doit afficher:
 * @see #getEditDialog(Object)
 * <br> - Determine les colonnes, le type de donnees:
 * @see #createTableModel()
 */
public abstract class AbstractPropertiesSortedPanel 

											extends AbstractPropertiesPanel {
	// trieur place entre la table et le modele de donnees
	public TableSorter sorter;

	/**
	 * Like the parent's no-arg constructor, this builds no table or sorter.
	 */
	public AbstractPropertiesSortedPanel() {
	}

	/**
	 * Constructeur.
	 * @param isAlterable Le panel autorise-t-il l'ajout ou la suppression ?
	 * @param isEditable Le panel autorise-t-il l'edition d'objet ?
	 */ 		
	public AbstractPropertiesSortedPanel(boolean isAlterable, boolean isEditable) {
		super(isAlterable, isEditable, true, true);
	}	

	public AbstractPropertiesSortedPanel(boolean isAlterable, boolean isEditable, 
											 boolean allowDuplicate) {
		super(isAlterable, isEditable, allowDuplicate, true);
	}

	public AbstractPropertiesSortedPanel(boolean isAlterable, boolean isEditable, 
											 boolean allowDuplicate, boolean useTitlePanel) {
		super(isAlterable, isEditable, allowDuplicate, useTitlePanel);
	}

	/**
	 * Constructeur.
	 * @param model Le modele d'objet que le panel doit afficher.
	 */ 		
	public AbstractPropertiesSortedPanel(ObjectModel model) {
		super(model, true, true, true);
	}

	/**
	 * Constructeur.
	 * @param model Le modele d'objet que le panel doit afficher.
	 * @param isAlterable Le panel autorise-t-il l'ajout ou la suppression ?
	 * @param isEditable Le panel autorise-t-il l'edition d'objet ?
	 */ 
	public AbstractPropertiesSortedPanel(ObjectModel model, boolean isAlterable, boolean isEditable) {
		super(model, isAlterable, isEditable, true);
	}

	/**
	 * Constructeur.
	 * @param model Le modele d'objet que le panel doit afficher.
	 * @param isAlterable Le panel autorise-t-il l'ajout ou la suppression ?
	 * @param isEditable Le panel autorise-t-il l'edition d'objet ?
	 * @param allowDuplicate Le panel autorise-t-il la duplication d'un objet ? 
	 */
	public AbstractPropertiesSortedPanel(
			ObjectModel model, boolean isAlterable, boolean isEditable, boolean allowDuplicate) {
		super(model, isAlterable, isEditable, allowDuplicate);
	}

	/* --------------------------------------------------------------------
	 *  U I   C R E A T I O N   F A C T O R Y                                                        
	 * --------------------------------------------------------------------
	 */

	public JPanel createMainPanel(String title) {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout(5, 5));

		JBTitledPanel tPane = null;
		if (useTitlePanel) {
			tPane = PanelFactory.CreateTitledPanel(title);
			tPane.setLabelPosition(2);
		}

		ArrayListTableModel lstModel = createTableModel();

		sorter = new TableSorter(lstModel);
		table = new JTable(sorter);		
		sorter.setTableHeader(table.getTableHeader());
    	table.getTableHeader().setToolTipText("Click to specify sorting; Shit-Click to specify secondary sorting");
	
		table.setDefaultRenderer(Object.class, getDefaultRenderer());

		if (isEditable) {
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2)	{
						processDoubleClick(e);
					}
				}
			});
		}	
	
		int what = getWhatButton();			
		int where = getWhereButton();			

		tablePanel = createTablePanel(table, lstModel, what, where);

		if (useTitlePanel) {
			tPane.setMainComponent(tablePanel);
			pane.add(tPane, BorderLayout.CENTER);
		}
		else {
			pane.add(tablePanel, BorderLayout.CENTER);
		}

		return pane;
	}

	//-------------------------------
	// ACCESSEURS
	//-------------------------------

	public void setTableModel(ArrayListTableModel tModel) {
		try {
			sorter.setTableModel(tModel);
		} catch (Exception ex) {
			throw new IllegalStateException("Unable to set the table model", ex);
		}
	}
	
	/**
	 * table.getModel() would return the sorter itself, so the model is read from the sorter.
	 */
	public ArrayListTableModel getTableModel() {
		return (ArrayListTableModel)sorter.getTableModel();
	}
}
