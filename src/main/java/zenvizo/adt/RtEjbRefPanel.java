/*
 * A properties panel shows and edits the runtime EJB references, each a reference name plus a JNDI
 * name, held by either a runtime EJB model or a runtime WAR model. The owner's type code 21
 * decides which model the table reads from and writes back to. Each constructor subscribes to the
 * matching property name, so propertyChange rebuilds the UI when the owner's references change.
 * The table shows rows read-only, and tableChanged writes an updated row back to the owner. New
 * and edited entries go through RtEjbRefDlog, whose browse button fills the JNDI name by listing
 * the runtime EJBs of all servers.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;

import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbHelperDialog;
import zenvizo.adt.ejb.RtEjbListModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.web.RtWarModel;
import zenvizo.server.deploy.runtime.RtEjbRef;
import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * The Runtime EJB Reference Panel.
 *
 */

public class RtEjbRefPanel
    extends AbstractPropertiesPanel
{

    /**
     * Reference Attach to an RtEjbModel
     */
    public RtEjbRefPanel(RtEjbModel model)
    {
	super(model, false, true, false);
	// Only the rtEjbRef property is watched for a runtime EJB owner; propertyChange also checks
	// the owner kind.
	getObjectModel().addPropertyChangeListener("rtEjbRef", this);
    }
 
    /**
     * Reference Attach to an RtWarModel
     */
    public RtEjbRefPanel(RtWarModel model)
    {
	super(model, false, true, false);
	// A WAR owner publishes its reference changes under rtWarRtEjbRef.
	getObjectModel().addPropertyChangeListener("rtWarRtEjbRef", this);
    }

    /**
     * Get the Panel Title
     */
    public String getPanelTitle()
    {
	String txt =
	    UIFactory.ParamString(EjbModel.getResourceString("title15"),
				  EjbModel.getResourceString("label075"));
	return txt;
    }

    /**
     * Create the TbleModel
     */
    public ArrayListTableModel createTableModel() {
	RtEjbRef[] rtEjbRef = null;
	// type 21: runtime EJB model
	if (getObjectModel().getType() == 21) {
	    rtEjbRef = ((RtEjbModel)getObjectModel()).getRtEjbRef();
	} else {
	    rtEjbRef = ((RtWarModel)getObjectModel()).getRtEjbRef();
	}
	RtEjbRefTableModel model = new RtEjbRefTableModel(rtEjbRef);
	// Registering the panel as listener is what routes each row update into tableChanged and back
	// to the owning model.
	model.addTableModelListener(this);
	return model;
    }


    /**
     * Only the event's first row is written back, at the same index in the owner. Example: an
     * update of row 3 stores tableModel.get(3) at index 3; further rows of a multi-row event are
     * not copied.
     */
    public void tableChanged(TableModelEvent e) {
	int idx = e.getFirstRow();
	ArrayListTableModel tableModel = (ArrayListTableModel)e.getSource();
	RtEjbRef rtEjbRef = (RtEjbRef)tableModel.get(idx);
	if (getObjectModel().getType() == 21) {
	    ((RtEjbModel)getObjectModel()).setRtEjbRef(rtEjbRef, idx);
	} else {
	    ((RtWarModel)getObjectModel()).setRtEjbRef(rtEjbRef, idx);
	}
    }


    /**
     * Create A New Reference from an Old Reference
     */
    public Object createNewObject(Object obj) {
	// Copies the name and JNDI name into a fresh reference; a null or non-RtEjbRef argument yields
	// null, since the cast failure is swallowed.
	RtEjbRef rtEjbRef = null;
	try {
	    if (obj != null) {
		RtEjbRef rter = (RtEjbRef)obj;
		rtEjbRef = new RtEjbRef();
		rtEjbRef.setEjbRefName(rter.getEjbRefName());
		rtEjbRef.setJndiName(rter.getJndiName());
	    }	
	} catch (ClassCastException ex) {}
	return rtEjbRef;
    }
	

    /**
     * Get a New Object 
     */
    public Object getNewObject() {
	return new RtEjbRef();
    }

    /**
     * Fills the label069 message with the reference name; any failure, such as a null or
     * wrong-typed argument, returns null.
     */
    public String getWarningReplaceMessage(Object obj) {
	try {
	    String name = ((RtEjbRef)obj).getEjbRefName();
	    return UIFactory.ParamString(EjbModel.getResourceString("label069"),
					 name);
	} catch (Exception ex) {
	    return null;
	}
    }


    /**
     * Get an Edition Dialog for a Reference program
     */
    public AbstractEditDialog getEditDialog(Object obj) 
    {
	// A null argument becomes a blank reference so the dialog always has fields to show; the
	// parent window's kind selects the matching RtEjbRefDlog constructor.
	if (obj == null) obj = new RtEjbRef();
	String txt =
	    UIFactory.ParamString(EjbModel.getResourceString("title16"),
				  EjbModel.getResourceString("label074"));
	Window parent = UIFactory.getParentWindow(this);
	if (parent instanceof Dialog) {
	    return new RtEjbRefDlog((Dialog)parent, (RtEjbRef)obj, txt,
				    false);
	} else {
	    return new RtEjbRefDlog((Frame)parent, (RtEjbRef)obj, txt, false);
	}
    }

// ----------------------------------------------------------------------
/** Compare two references by reference name and JNDI name
 */


    public boolean compare(Object obj1, Object obj2)
    {
	// Equal only when both the reference names and the JNDI names match; a null name or a wrong
	// type ends in the catch and gives false.
	try {
	    RtEjbRef r1 = (RtEjbRef)obj1;
	    RtEjbRef r2 = (RtEjbRef)obj2;
	    return (r1.getEjbRefName().equals(r2.getEjbRefName()) &&
		    r1.getJndiName().equals(r2.getJndiName()));
	} catch (Exception ex) { return false; }
    }

/** Property Change Listenner Call when the references changed
 * 
 */
    public void propertyChange(PropertyChangeEvent e)
    {

	// The UI is rebuilt only when the event name matches the owner kind, so a WAR-backed panel
	// ignores rtEjbRef events.
	String pName = e.getPropertyName();
	if (pName.equals("rtEjbRef") &&
	    getObjectModel() instanceof RtEjbModel) {
	    initUI();
	} else if (pName.equals("rtWarRtEjbRef") &&
		   getObjectModel() instanceof RtWarModel) {
	    initUI();
	}
    }

// ----------------------------------------------------------------------
// ----------------------------------------------------------------------
// Table Model
// ----------------------------------------------------------------------

    protected class RtEjbRefTableModel
	extends ArrayListTableModel 
    {
	public RtEjbRefTableModel(RtEjbRef[] rtEjbRef) { 
	    super(rtEjbRef, RtEjbRef.class);
	}

	/**
	 * Column 0 is the reference name and column 1 the JNDI name, matching getValueAt.
	 */
	public void initColname() {
	    colName = new String[2];
	    colName[0] = RtEjbModel.getResourceString("label010");
	    colName[1] = RtEjbModel.getResourceString("label011");
	}

	/**
	 * Any failure, such as a row out of range, gives null instead of an exception.
	 */
	public Object getValueAt(int row, int col) {
	    try {
		RtEjbRef rtEjbR = (RtEjbRef)dataList.get(row);
		if (rtEjbR == null) return null;
		switch (col) {
		case 0 : return rtEjbR.getEjbRefName();
		case 1 : return rtEjbR.getJndiName();
		default : return null;
		} 
	    } catch (Exception ex) { return null; }
	}
    
	/**
	 * Only a whole RtEjbRef is accepted and it replaces the entire row; the column is just
	 * range-checked and reported in the update event. A row past the end is padded with blank
	 * references first. Example: with 2 rows, row 4 adds blanks at 2 and 3, then the value at 4.
	 */
	public void setValueAt(Object aValue, int row, int col) {
	    if (col < 0 || col > getColumnCount()) return;
	    if (! (aValue instanceof RtEjbRef)) return; 
	    try {
		if (row >= dataList.size()) {
		    for (int i = dataList.size(); i < row; i++) {
			dataList.add(new RtEjbRef());
		    }
		    dataList.add((RtEjbRef)aValue);
		} else {
		    dataList.set(row, (RtEjbRef)aValue);
		}
		fireTableCellUpdated(row, col); 
	    } catch (IndexOutOfBoundsException ex) {
	    } catch (ClassCastException ex) {
	    }
	}
    
	public Class getColumnClass(int c) {
	    return String.class;
	}

	/**
	 * Cells are never edited in place; changes come through the edit dialog as whole references.
	 */
	public boolean isCellEditable(int row, int col) {
	    return false;
	}
    }

// ----------------------------------------------------------------------
// ----------------------------------------------------------------------
// Reference Dialog
// ----------------------------------------------------------------------

    class RtEjbRefDlog 
	extends AbstractEditDialog 
    {
	/**
	 * Both fields are created in createPanel, so getObjectDialog and applyChange depend on it
	 * having run.
	 */
	JTextField	ejbRefNameFld;
	JTextField	jndiNameFld;


	RtEjbRefDlog(Frame parent, RtEjbRef rtEjbRef, String dialogTitle, boolean isEdit)
	{
	    super(RtEjbRefPanel.this, parent, rtEjbRef, dialogTitle, isEdit);
	    // The minimum size is set before centering so the dialog is centered at its final size.
	    UIFactory.SetMinimumSize(this, 540, 300);
	    UIFactory.CenterDialog(parent, this);
	} 

	RtEjbRefDlog(Dialog parent, RtEjbRef rtEjbRef, String dialogTitle, boolean isEdit)
	{
	    super(RtEjbRefPanel.this, parent, rtEjbRef, dialogTitle, isEdit);
	    UIFactory.SetMinimumSize(this, 540, 300);
	    UIFactory.CenterDialog(parent, this);
	} 


	/** Create New Object from Dialogs Fields ans Returns It.
	 */
	public Object getObjectDialog() {
	    // Always builds a new reference from the field texts rather than changing the one being
	    // edited.
	    RtEjbRef rtEjbRef = new RtEjbRef();
	    rtEjbRef.setEjbRefName(ejbRefNameFld.getText());
	    rtEjbRef.setJndiName(jndiNameFld.getText());	    
	    return rtEjbRef;
	}


	/**
	 * Create Main Panel
	 */
	public JPanel createPanel(AbstractPropertiesPanel caller)
	{
	    // Null names from the reference are shown as empty text.
	    RtEjbRef rtEjbRef = (RtEjbRef)object;
	    JPanel kPane = new JPanel();
	    kPane.setLayout(new BorderLayout());
	    kPane.setBorder(new TitledBorder(UIConstant.compBorder, title));
	    JPanel mainPanel = new JPanel();
	    mainPanel.setBorder(UIConstant.emptyBorder5);

	    GridBagLayout gridbag = new GridBagLayout();
	    GridBagConstraints  cons = new GridBagConstraints();
	    mainPanel.setLayout(gridbag);

	    int y = 0;
	    JLabel lab;
	    lab = UIFactory.CreateLabel(RtEjbModel.getResourceString("label010") + " : ");
	    cons.anchor = GridBagConstraints.NORTHEAST;
	    cons.insets = new Insets(2, 2, 2, 2);
	    cons.weightx = 0.0;
	    cons.weighty = 0.0;
	    cons.gridx = 0;
	    // gridy stays RELATIVE for every component, so each goes to the first free row of its
	    // columns; the name field spanning columns 1 and 2 is why the browse button at gridx 2
	    // lands beside the JNDI field on the second row.
	    cons.gridy = GridBagConstraints.RELATIVE;
	    cons.fill = GridBagConstraints.NONE;
	    gridbag.setConstraints(lab, cons);
	    mainPanel.add(lab);
	    // ejbRefNameFld
	    String tmp = (rtEjbRef.getEjbRefName() == null) ?
		"" : rtEjbRef.getEjbRefName();
	    ejbRefNameFld = UIFactory.CreateTextZone(mainPanel, tmp, 25);
	    cons.anchor = GridBagConstraints.NORTHWEST;
	    cons.weightx = 1.0;
	    cons.gridx = 1;
	    cons.gridwidth = 2;
	    cons.fill = GridBagConstraints.HORIZONTAL;
	    gridbag.setConstraints(ejbRefNameFld, cons);
	    mainPanel.add(ejbRefNameFld);


	    // --------------------------------------------------
	    // Edt Line
	    // --------------------------------------------------
	    lab = UIFactory.CreateLabel(RtEjbModel.getResourceString("label011") + " : ");
	    cons.anchor = GridBagConstraints.NORTHEAST;
	    cons.weightx = 0.0;
	    cons.gridx = 0;
	    cons.gridwidth = 1;
	    cons.fill = GridBagConstraints.NONE;
	    gridbag.setConstraints(lab, cons);
	    mainPanel.add(lab);
	    // ejbJndiName
	    tmp = (rtEjbRef.getJndiName() == null) ? "" : rtEjbRef.getJndiName();
	    jndiNameFld = UIFactory.CreateTextField(tmp, 25);
	    cons.anchor = GridBagConstraints.NORTHWEST;
	    cons.gridx = 1;
	    cons.fill = GridBagConstraints.NONE;
	    gridbag.setConstraints(jndiNameFld, cons);
	    mainPanel.add(jndiNameFld);
	    // --------------------------------------------------


	    // --------------------------------------------------
	    // Button Line
	    // --------------------------------------------------
	    JButton btn =
		UIFactory.CreateButton(RtEjbModel.getResourceString("label040"));
	    cons.weightx = 1.0;
	    cons.weighty = 1.0;
	    cons.gridx = 2;
	    gridbag.setConstraints(btn, cons);
	    mainPanel.add(btn);
	    // Collects the type 21 runtime EJBs of every server, skips those whose EJB type is 2, and
	    // preselects one whose JNDI name equals the field text.
	    btn.addActionListener(
		new ActionListener() {
		    public void actionPerformed(ActionEvent e) 
		    {
			CommonUtilities cu = CommonUtilities.GetUtilitiesInstance();
			// Get a list of all EJB On the server
			ArrayList srvList = cu.getServerList();
			String selectedName = jndiNameFld.getText();
			ArrayList rtEjbList = new ArrayList();
			RtEjbModel selMod = null;
			for (int i=0; i < srvList.size(); i++) {
			    ServerModel sModel = (ServerModel)srvList.get(i);
			    ArrayList list = ADTUtility.
				getObjectModelList(sModel,
						   21, 
						   true);
			    for (int j = 0; j < list.size(); j++) {
				RtEjbModel obj = (RtEjbModel)list.get(j);
				if (obj.getEjbModel().getEjbType() != 2) {
				    rtEjbList.add(obj);
				    // If several EJBs share the JNDI name, the last one found is preselected.
				    if (selectedName.equals(obj.getJndiName())) {
					selMod = obj;
				    }
				}
			    }
			}
			// if the Refence are in a RTEJB remove it in the selection
			if (getObjectModel().getType() == 21) {
			    // A runtime EJB owner is taken out of the choices so it cannot be picked as a
			    // target of its own reference.
			    rtEjbList.remove((RtEjbModel)getObjectModel());
			}
			// Create the List
			RtEjbListModel lm = new RtEjbListModel(rtEjbList);
			RtEjbHelperDialog dlog =
			    new RtEjbHelperDialog(RtEjbRefDlog.this,
						  RtEjbModel.getResourceString("title010"),
						  lm);
			dlog.setSelectedObject(selMod);
			dlog.setVisible(true);
			// Only a validated choice copies that EJB's JNDI name into the field.
			if (dlog.isValidated()) {
			    RtEjbModel obj = (RtEjbModel)dlog.getSelectedObject();
			    jndiNameFld.setText(obj.getJndiName());
			}
		    }
		});
	    // --------------------------------------------------
	    kPane.add(mainPanel, "Center"); 
	    return kPane;	    
	}

	

	/**
	 * An empty JNDI name is accepted without checking; otherwise ADTUtility.checkValue decides,
	 * given the content pane and the JNDI column label.
	 */
	public boolean applyChange() {
	    String str = jndiNameFld.getText();
	    if ("".equals(str)) return true;
	    return ADTUtility.checkValue(getContentPane(), str,
					 RtEjbModel.getResourceString("label011"));
	}
    
    }

}
