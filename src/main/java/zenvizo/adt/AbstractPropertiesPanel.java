/*
 * Shows a list of objects in a table and lets the user add, edit, duplicate and remove entries,
 * with the actions offered driven by the alterable, editable and duplicate flags. The constructors
 * store these flags and call initialize, which builds the title panel, table and button panel
 * through overridable factory methods that subclasses supply, mainly createTableModel and
 * getEditDialog. Editing and adding open a dialog, check the result with validateObject, and look
 * for an equivalent entry with compare. When one exists, confirmReplace asks whether to replace
 * it, re-edit the new object or cancel.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import zenvizo.ui.AbstractTablePanel;
import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.BasicTableRenderer;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.util.PanelFactory;

public abstract class AbstractPropertiesPanel 
													extends JPanel 
													implements TableModelListener, PropertyChangeListener {
                                                        
	/**
	 * These values index the buttons array in confirmReplace and are compared with the index that
	 * dialog returns, so they must stay the distinct values 0, 1 and 2.
	 */
	protected static int REPLACE = 0;
	protected static int RENAME = 1;
	protected static int CANCEL = 2;
													  
	private ObjectModel objectModel;
	public AbstractTablePanel tablePanel;
	public JTable table;

	/**
	 * Read only when createMainPanel builds the view, so it must hold its final value before
	 * initialize runs.
	 */
	public boolean useTitlePanel = true;

	public boolean isEditable;
	public boolean isAlterable;
	public boolean allowDuplicate = true;
	public JPanel mainPanel;
	/**
	 * Set to true only while duplicateObject's add dialog is open, so getEditDialog and
	 * createNewObject can tell a copy from a plain add.
	 */
	public boolean duplicate = false;
	private JBTitledPanel titlePanel;
		
	/**
	 * Builds nothing: table, mainPanel and tablePanel stay null until initialize is called.
	 */
	public AbstractPropertiesPanel() {
	}

	/**
	 * Constructeur.
	 * @param isAlterable Le panel autorise-t-il l'ajout ou la suppression ?
	 * @param isEditable Le panel autorise-t-il l'edition d'objet ?
	 */
	public AbstractPropertiesPanel(boolean isAlterable, boolean isEditable) {
		this(isAlterable, isEditable, true, true);
	}	

	public AbstractPropertiesPanel(boolean isAlterable, boolean isEditable, 
											 boolean allowDuplicate) {
		this(isAlterable, isEditable, allowDuplicate, true);
	}

	public AbstractPropertiesPanel(boolean isAlterable, boolean isEditable, 
											 boolean allowDuplicate, boolean useTitlePanel) {
		// Every flag is stored before initialize, because createMainPanel and getWhatButton read
		// them while building the view.
		this.isEditable = isEditable;
		this.isAlterable = isAlterable;
		this.allowDuplicate = allowDuplicate;
		this.useTitlePanel = useTitlePanel;
		initialize();	
	}	

	/**
	 * Constructeur.
	 * @param model Le modele d'objet que le panel doit afficher.
	 */
	public AbstractPropertiesPanel(ObjectModel model) {
		this(model, true, true, true);
	}

	/**
	 * Constructeur.
	 * @param model Le modele d'objet que le panel doit afficher.
	 * @param isAlterable Le panel autorise-t-il l'ajout ou la suppression ?
	 * @param isEditable Le panel autorise-t-il l'edition d'objet ?
	 */
	public AbstractPropertiesPanel(ObjectModel model, boolean isAlterable, boolean isEditable) {
		this(model, isAlterable, isEditable, true);
	}

	/**
	 * Constructeur.
	 * @param model Le modele d'objet que le panel doit afficher.
	 * @param isAlterable Le panel autorise-t-il l'ajout ou la suppression ?
	 * @param isEditable Le panel autorise-t-il l'edition d'objet ?
	 * @param allowDuplicate Le panel autorise-t-il la duplication d'un objet ? 
	 */
	public AbstractPropertiesPanel(ObjectModel model, boolean isAlterable, boolean isEditable, 
													boolean allowDuplicate) {

		// A null model is rejected with an IllegalArgumentException whose message comes from the
		// error014 resource.
		if (model == null)
			throw new IllegalArgumentException(ADT.getResourceString("error014"));

		objectModel = model;
		// useTitlePanel is not passed here, so it keeps its default of true.
		this.isEditable = isEditable;
		this.isAlterable = isAlterable;
		this.allowDuplicate = allowDuplicate;
		initialize();	
	}

	/**
	 * Runs from the superclass constructor, so subclass overrides such as getPanelTitle and
	 * createTableModel execute before the subclass's own field initializers have run.
	 */
	public void initialize() {
		setLayout(new BorderLayout());

		mainPanel = createMainPanel(getPanelTitle());
	    add(mainPanel, BorderLayout.CENTER);
	}

	public abstract String getPanelTitle();

	public abstract ArrayListTableModel createTableModel();

	/**
	 * Creation d'un nouvel objet a partir de l'objet a dupliquer.
	 */
	public abstract Object createNewObject(Object newObject);

	/**
	 * Message d'avertissement quand l'objet existe deja.
	 */
	public abstract String getWarningReplaceMessage(Object obj);

	/**
	 * Retourne la boite de dialogue pour editer l'objet newObject.
	 */
	public abstract AbstractEditDialog getEditDialog(Object newObject);

	/**
	 * Est-ce que les deux elements sont equivalents ?
	 */
	public abstract boolean compare(Object obj1, Object obj2);

	/**
	 * Creation d'un nouvel objet.
	 */
	public abstract Object getNewObject();


	/* --------------------------------------------------------------------
	 *  U I   C R E A T I O N                                                        
	 * --------------------------------------------------------------------
	 */

	public void tableChanged(TableModelEvent e) {
	}
	
	/**
	 * Replaces the table's model with a freshly created one, which drops any rows the old model
	 * held.
	 */
	public void initUI() {
		ArrayListTableModel lstModel = createTableModel();
		table.setModel(lstModel);
	}

	public boolean useTableSort() {
		return true;
	}

	public void setObjectModel(ObjectModel model) {
		// A null model is ignored, leaving the current model and table contents unchanged.
		if (model != null) {
			objectModel = model;
			initUI();
		}
	}
	

	public ObjectModel getObjectModel() {
		return objectModel;
	}


	public JBTitledPanel getTitlePanel() {
		return titlePanel;
	}

	/**
	 * Personnalisation du panel.
	 */
	public void setPanelTitle(String title) {
		if (getTitlePanel() != null) {
			getTitlePanel().setLabel(title);
		}
	}

	public JBTitledPanel createTitlePanel(String title) {
		JBTitledPanel tPane = PanelFactory.CreateTitledPanel(title);
		tPane.setLabelPosition(2);
		return tPane;
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}
	
	public JPanel createMainPanel(String title) {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout(5, 5));

		// Without a title panel, titlePanel stays null, so getTitlePanel returns null and
		// setPanelTitle does nothing.
		if (useTitlePanel) {
			titlePanel = createTitlePanel(title);
		}

		ArrayListTableModel lstModel = createTableModel();

		table = createTable(lstModel);
		table.setDefaultRenderer(Object.class, getDefaultRenderer());

		// The double-click editor is attached only to editable panels; any other panel ignores
		// double clicks.
		if (isEditable) {
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2)	{
						processDoubleClick(e);
					}
				}
			});
		}	
	
		// Example: an alterable, duplicable and editable panel gives what = 9 + 2 + 4 = 15, and
		// where is always 4 unless getWhereButton is overridden.
		int what = getWhatButton();			
		int where = getWhereButton();			

		tablePanel = createTablePanel(table, lstModel, what, where);

		if (useTitlePanel) {
			titlePanel.setMainComponent(tablePanel);
			pane.add(titlePanel, BorderLayout.CENTER);
		}
		else {
			pane.add(tablePanel, BorderLayout.CENTER);
		}

		return pane;
	}

	public JTable createTable(TableModel tableModel) {
		return new JTable(tableModel);
	}

	/**
	 * Combinaison des boutons d'action a afficher.
	 */
	public int getWhatButton() {
		// Each flag adds its own amount: alterable sets 9, duplicate adds 2 and editable adds 4,
		// so alterable without the other two gives 9 and editable alone gives 4.
		int what = 0;
		if (isAlterable)
			what = 9;
		
		if (allowDuplicate) 
			what += 2;

		if (isEditable)
			what += 4;

		return what;
	}

	public int getWhereButton() {
		return 4;
	}

	public TableCellRenderer getDefaultRenderer() {
		return new BasicTableRenderer();
	}	
	
	public void setTableModel(ArrayListTableModel tModel) {
		// Any exception from setModel is swallowed, and the old model stays in place.
		try {
			table.setModel(tModel);
		} catch (Exception ex) {
		}
	}

	public ArrayListTableModel getTableModel() {
		// Throws ClassCastException if the table's model is not an ArrayListTableModel.
		return (ArrayListTableModel)table.getModel();
	}

	public Object getSelectedObject() {
		try {
			// Any exception during the lookup is turned into a null result.
			return getTableModel().get(table.getSelectedRow());
		} catch (Exception ex) {
			return null;
		}
	}

	public AbstractTablePanel createTablePanel(JTable table, 
		ArrayListTableModel tableModel, int what, int where) {
		return new TablePanelImpl(table, 
															tableModel, 
															what, 
															where,
															this);
	}

	public void removeObject(JTable table, ArrayListTableModel lstModel) {
		// The selected rows are captured before the selection is cleared, and then removed from
		// the model.
		int[] rows = table.getSelectedRows();
		table.getSelectionModel().clearSelection();
		lstModel.removeElements(rows);
	}
	
	public void duplicateObject(JTable table) {
		// Does nothing when no row is selected (-1) or when the selected entry is null.
		int row = table.getSelectedRow();						
		if (row != -1) {
			ArrayListTableModel lstModel = getTableModel();
			Object obj = lstModel.getDataList().get(row);

			if (obj != null) {
				duplicate = true;
				// The copy passes through addObject, so it is validated and checked for equivalent
				// entries like any new object.
				Object newObj = createNewObject(obj);
				addObject(table, newObj);
				duplicate = false;
			}
		}
	}

	public void editObject(JTable table, boolean removeIfCancelled) {
		int row = table.getSelectedRow();
		// A selection of -1 means no row is selected, and nothing is edited.
		if (row != -1) {

			ArrayListTableModel lstModel = getTableModel();
			Object obj = lstModel.getDataList().get(row);
			editObject(obj, row, table, removeIfCancelled);
		}
	}

	
	/**
	 * Runs the edit dialog for obj at row and writes the validated result back. On cancel it
	 * removes the selected rows only when removeIfCancelled is set.
	 */
	public void editObject(Object obj, int row, JTable table, boolean removeIfCancelled) {

		if (row == -1)
			return;

		if (obj == null)
			return;

		ArrayListTableModel lstModel = getTableModel();
		AbstractEditDialog dlog = getEditDialog(obj);

		if (dlog == null)
			return;

		// bouton 4 : "suivant"
		if (dlog.getButton(4) != null)
			dlog.getButton(4).setEnabled(false);

		dlog.setVisible(true);
		
		boolean cancel = false;
		if (dlog.isValidated()) {
			Object newObj = dlog.getObjectDialog();
			if (newObj != null) {
					
				// When validation fails, the dialog reopens on the rejected object, so the user
				// keeps their input.
				if (!validateObject(newObj, lstModel)) {
					editObject(newObj, row, table, removeIfCancelled);	
					return;
				}

				// The row being edited is skipped, so an object only has to differ from the other
				// entries.
				for (int i=0; i<lstModel.getDataList().size(); i++) {
					Object o = lstModel.getDataList().get(i);		
					if (i != row && compare(o, newObj)) {						
						int r = confirmReplace(o);
						// Example: editing row 1 into a match for row 3 and choosing replace
						// writes the object into row 3. The cancel and removeIfCancelled flags
						// then remove the selected row 1.
						if (r == REPLACE) {
							row = i;
							removeIfCancelled = true;
						}
						else if (r == RENAME) {
							editObject(newObj, row, table, removeIfCancelled);
							return;
						}
						else {
							// A row of -1 skips the write below, so the list keeps both the edited
							// entry and its match.
							row = -1;
						}

						cancel = true;
						break;
					}			
				}		

				if (row != -1) {
					lstModel.setElement(row, newObj);
				}
			}				
			else {
				cancel = true;
			}
		}
		else {
			cancel = true;
		}
		
		// A failed edit removes the selected rows only for callers that asked for it, such as a
		// replace or a caller passing true.
		if (cancel && removeIfCancelled) {
			int[] rows = table.getSelectedRows();
			table.getSelectionModel().clearSelection();
			lstModel.removeElements(rows);
		}

		// After the dialog closes, button 4 chains straight into a blank add dialog, whether or
		// not the edit succeeded.
		if (dlog.getButtonPressed() == 4) {
			addObject(table, null);
		}		
	}

	/**
	 * Opens the edit dialog on obj, where null starts a blank entry. A validated result either
	 * replaces an equivalent entry or is appended at the end of the list.
	 */
	public void addObject(JTable table, Object obj) {

		ArrayListTableModel lstModel = getTableModel();
		AbstractEditDialog dlog = getEditDialog(obj);

		if (dlog == null)
			return;

		dlog.setVisible(true);
		
		int row = -1;
		if (dlog.isValidated()) {
			Object newObj = dlog.getObjectDialog();
			if (newObj != null) {

				boolean cancel = false;
				if (!validateObject(newObj, lstModel)) {
					addObject(table, newObj);	
					return;
				}

				for (int i=0; i<lstModel.getDataList().size(); i++) {
					Object o = lstModel.getDataList().get(i);		
					// Only the first equivalent entry found is handled, because the loop breaks
					// after the user answers.
					if (compare(o, newObj)) {						
						row = i;
						int r = confirmReplace(o);
						// On replace, row keeps the matching index, so the new object overwrites
						// that entry instead of being appended.
						if (r == REPLACE) {
						}
						else if (r == RENAME) {
							addObject(table, newObj);
							return;
						}
						else {
							row = -1;
							cancel = true;
						}

						break;
					}			
				}

				// Nothing is added when the dialog was not validated, returned null, or the user
				// cancelled the replace prompt.
				if (row != -1) {
					lstModel.setElement(row, newObj);
				}
				else if (!cancel) {				
					lstModel.addElement(newObj);
				}	
			}
		}

		// Button 4 chains into another blank add dialog, so several objects can be entered in a
		// row.
		if (dlog.getButtonPressed() == 4) {
			addObject(table, null);
		}		
	}

	/**
	 * Permet de valider l'objet avant de l'inserer dans le pannel.
	 */
	public boolean validateObject(Object obj, ArrayListTableModel lstModel) {
		return true;
	}
	
	public void processDoubleClick(MouseEvent e) {
		editObject((JTable)e.getSource(), false);
	}

	/**
	 * Required by PropertyChangeListener; it ignores every event.
	 */
	public void propertyChange(PropertyChangeEvent e) {
	}

	/**
	 * Returns the index of the chosen button, so it can be compared with REPLACE and RENAME.
	 */
	protected int confirmReplace(Object obj) {

		String[] buttons = new String[3];
		Object[] message = new Object[2];

		buttons[REPLACE] = ADT.getResourceString("label049");	
		buttons[RENAME ] = ADT.getResourceString("label050");
		buttons[CANCEL ] = ADT.getResourceString("label015");

		message[0] = getWarningReplaceMessage(obj);
		message[1] = ADT.getResourceString("label051"); 

		// The rename button is the default option. Closing the dialog returns
		// JOptionPane.CLOSED_OPTION (-1), which callers handle like cancel.
		int ret = JOptionPane.showOptionDialog(this,
			message, 
			ADT.getResourceString("warning"),
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.WARNING_MESSAGE,
			null,
			buttons, 
			buttons[1]);

		return ret;
	}

}
