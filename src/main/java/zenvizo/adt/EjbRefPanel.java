/*
 * Edits the EJB references of either an EJB model or a web application model, as a properties
 * panel with a read-only table and an edit dialog. createTableModel loads the owner's references
 * into an EjbRefTableModel and registers the panel as its listener. As a result, every table
 * change runs tableChanged, which copies all rows back into the owner as a new array. EjbRefDlog
 * builds its form in createPanel and fills it from the reference being edited, and getObjectDialog
 * turns the fields into a new EjbRef. A lookup button in the dialog gathers EJBs from every known
 * server and copies the chosen one's name, type, home and remote into the form.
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
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;

import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.ejb.EjbListModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbHelperDialog;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.server.deploy.EjbRef;
import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Keeps no state of its own: every method reads the owner through getObjectModel() and casts it by
 * its type code, so the constructor used decides which cast branch runs.
 */
public class EjbRefPanel extends AbstractPropertiesPanel{

	public EjbRefPanel(EjbModel obj) {
		super(obj);
	}

	public EjbRefPanel(WebAppModel obj) {
		super(obj);
	}

	public String getPanelTitle() {
		String txt = UIFactory.ParamString(EjbModel.getResourceString("title15"),EjbModel.getResourceString("label075"));
		return txt;
	}

	// type 8 is an EJB model, anything else is a web application
	public ArrayListTableModel createTableModel() {
		EjbRef[] ejbRefs;
		if (getObjectModel().getType() == 8)
			ejbRefs = ((EjbModel)getObjectModel()).getEjbRef();
		else
			ejbRefs = ((WebAppModel)getObjectModel()).getEjbRef();		
		// Registering the panel here is what makes table edits reach the owner model, through
		// tableChanged.
		EjbRefTableModel m = new EjbRefTableModel(ejbRefs);		
		m.addTableModelListener(this);
		return m;
	}
	
	/**
	 * Returns the result of clone() on the given reference; a null argument, or one that is not an
	 * EjbRef, yields null.
	 */
	public Object createNewObject(Object obj) {
	  EjbRef ejbRef = null;
	  try {
	    if (obj != null)
	      ejbRef = (EjbRef)((EjbRef)obj).clone();
	  }
	  catch(ClassCastException ex) {}
	  return ejbRef;
	}

	public Object getNewObject() {
		return new EjbRef();
	}

	/**
	 * A null or wrong-typed argument makes the cast or getter throw, and the catch then returns
	 * null instead of a message.
	 */
	public String getWarningReplaceMessage(Object obj) {
		try {
			String name = ((EjbRef)obj).getEjbRefName();
			return UIFactory.ParamString(EjbModel.getResourceString("label069"), name);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * A null argument is replaced by a new EjbRef so createPanel always has an object to read.
	 */
	public AbstractEditDialog getEditDialog(Object obj) {
		if (obj == null)
			obj = new EjbRef();
		String txt = UIFactory.ParamString(EjbModel.getResourceString("title16"),EjbModel.getResourceString("label074"));
		Window parent = UIFactory.getParentWindow(this);		
		// The dialog needs a Dialog or Frame owner, so the constructor overload is chosen by the
		// kind of window holding this panel.
		if (parent instanceof Dialog)
			return new EjbRefDlog((Dialog)parent, (EjbRef)obj, txt);
		return new EjbRefDlog((Frame)parent, (EjbRef)obj, txt);
	}

	/**
	 * Two references match when their names are equal, so "ejb/Account" and "ejb/Account" match
	 * but "ejb/account" does not; a null name in the first one or a wrong type returns false.
	 */
	public boolean compare(Object obj1, Object obj2) {
		try {
			EjbRef ejbR1 = (EjbRef)obj1;
			EjbRef ejbR2 = (EjbRef)obj2;
			return (ejbR1.getEjbRefName().equals(ejbR2.getEjbRefName()));
		}
		catch(Exception ex) {
			return false;
		}
	}	
	
	
	/**
	 * Rebuilds the owner's whole array on every change, in row order: three rows give an array of
	 * length 3. An empty list stores null rather than a zero-length array.
	 */
	public void tableChanged(TableModelEvent e) {
		ArrayListTableModel m = (ArrayListTableModel)e.getSource();
		int s = m.getDataList().size();
		EjbRef[] ejbRef = null;
		if (s != 0)
		{
			ejbRef = new EjbRef[s];
			for (int i = 0; i<s; i++)
			   ejbRef[i] = (EjbRef)m.getDataList().get(i) ;
		}
		// Must use the same branch as createTableModel so the array goes back to the owner it came
		// from.
		if (getObjectModel().getType() == 8)
		  ((EjbModel)getObjectModel()).setEjbRef(ejbRef);
		else
			((WebAppModel)getObjectModel()).setEjbRef(ejbRef);
	}


	/**
	 * Shows each EjbRef as one row of six columns; no cell is editable, so rows change only
	 * through setValueAt with whole EjbRef values.
	 */
	protected class EjbRefTableModel extends ArrayListTableModel {
	   
	   public EjbRefTableModel(EjbRef[] ejbRef) {
			super(ejbRef, EjbRef.class);
		}
	   
	   /**
		 * Initialise modele avec nom des colonnes.
		 */
	   public void initColname() {
	      // The order of these headers must match the switch in getValueAt.
	      colName = new String[6];
	      colName[0] = EjbModel.getResourceString("label31");
	      colName[1] = EjbModel.getResourceString("label32");
	      colName[2] = EjbModel.getResourceString("label38");
	      colName[3] = EjbModel.getResourceString("label39");
	      colName[4] = EjbModel.getResourceString("label40");
	      colName[5] = EjbModel.getResourceString("label34");
	   }
	   
	   public Object getValueAt(int r, int c) {
	      try {
	        // Any exception, such as a row outside the list, makes the method return null instead
	        // of throwing during rendering.
	        EjbRef ejbR = (EjbRef)dataList.get(r);
	        if (ejbR == null)
	          return null;
	        switch(c) {
	          case 0 : return ejbR.getEjbRefName();
	          case 1 : return ejbR.getEjbRefType();
	          case 2 : return ejbR.getHome();
	          case 3 : return ejbR.getRemote();
	          case 4 : return ejbR.getEjbLink();
	          case 5 : return ejbR.getDescription();
	          default : return null;  
	        }
	      }
	      catch(Exception ex) {
	        return null;  
	      }
	   }
	   
	   // rows beyond the end of the list are padded with empty references
	   public void setValueAt(Object aValue, int row, int col) {
	      // The column only passes this guard; the value replaces the whole row whichever column
	      // is named.
	      if (!((col < 0) || (col > getColumnCount()))) {
	        if (!(aValue instanceof EjbRef))
	          return;
	        try {
	          // Example: with 2 rows and row 5, indexes 2, 3 and 4 get new EjbRef objects and the
	          // value lands at index 5.
	          if (row >= dataList.size()) {
	            for (int i=dataList.size(); i<row; i++)
	              dataList.add(new EjbRef());
	            dataList.add((EjbRef)aValue);
	          }
	          else
	            dataList.set(row, (EjbRef)aValue);
	          // One cell event is enough, because tableChanged copies the whole list, not just
	          // this cell.
	          fireTableCellUpdated(row, col);
	        }
	        catch(IndexOutOfBoundsException ex) {}
	        catch(ClassCastException ex) {}
	      }
	   }
	   
	   /* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
		 */
		public Class getColumnClass(int c) {
			// Every column is reported as String, matching the values getValueAt returns.
			return String.class;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	   
	}

	/**
	 * The field references are assigned in createPanel, so getObjectDialog and applyChange depend
	 * on createPanel having run first.
	 */
	class EjbRefDlog extends AbstractEditDialog {

		// ejb-ref name
	  JTextField ejbRefNameFld;
		
		// ejb-link
	  JTextField ejbLinkFld;
		
		// ejb home
	  JTextField homeFld;
		
		// ejb remote 
	  JTextField remoteFld;
		
		// type
	  JComboBox typeCombo;
		
		// Description
	  JTextArea descriptionFld;
		
		EjbRefDlog(Frame parent, EjbRef ejbRef, String title) {
			super(EjbRefPanel.this, parent, ejbRef, title);
			// Sets a minimum size of 540 by 350, then centres the dialog on its parent.
			UIFactory.SetMinimumSize(this, 540, 350);
			UIFactory.CenterDialog(parent, this);
		}

		EjbRefDlog(Dialog parent, EjbRef ejbRef, String title) {
			super(EjbRefPanel.this, parent, ejbRef, title);
			UIFactory.SetMinimumSize(this, 540, 350);
			UIFactory.CenterDialog(parent, this);
		}

		// returns null when no ejb-ref name was entered
		public Object getObjectDialog() {
		  // Empty optional fields are stored as null, not as empty strings; the type is taken from
		  // the combo box as it stands.
		  if (ejbRefNameFld.getText().length()>0)  {
		    EjbRef ejbRef = new EjbRef();
				ejbRef.setEjbRefName(ejbRefNameFld.getText());
				ejbRef.setEjbRefType((String)typeCombo.getSelectedItem());
				if (homeFld.getText().length()>0)
				  ejbRef.setHome(homeFld.getText());
	      else
	        ejbRef.setHome(null);
				if (remoteFld.getText().length()>0)
				  ejbRef.setRemote(remoteFld.getText());
	      else
	        ejbRef.setRemote(null);
				if (ejbLinkFld.getText().length()>0)
				  ejbRef.setEjbLink(ejbLinkFld.getText());
	      else
	        ejbRef.setEjbLink(null);
	      if (descriptionFld.getText().length()>0)
				  ejbRef.setDescription(descriptionFld.getText());
	      else
	        ejbRef.setDescription(null);
			 	return ejbRef;
			}
			return null;
		}
		
		public JPanel createPanel(AbstractPropertiesPanel caller) {
		  EjbRef ejbRef = (EjbRef) object;
		  // The grid has three columns. Labels sit right-aligned in column 0 and fields stretch in
		  // column 1, with the lookup button alone in column 2. Later rows span columns 1 and 2
		  // through gridwidth 2.
		  JPanel kPane = new JPanel();
			kPane.setLayout(new BorderLayout());			
			kPane.setBorder(new TitledBorder(UIConstant.compBorder, title));						
			JPanel mainPanel = new JPanel();
			mainPanel.setBorder(UIConstant.emptyBorder5);
			GridBagLayout gridbag = new GridBagLayout();
 			GridBagConstraints cons = new GridBagConstraints();
 			mainPanel.setLayout(gridbag);
			// Nom EJB
			JLabel lab = UIFactory.CreateLabel(EjbModel.getResourceString("label31") + " : ");
			cons.anchor = GridBagConstraints.NORTHEAST;
			cons.insets = new Insets(2,2,2,2);
			cons.weightx = 0;
			cons.weighty = 0;
			cons.gridx = 0;
			cons.gridy = 0;
			cons.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(lab, cons);
			mainPanel.add(lab);
			String tmp = ejbRef.getEjbRefName() == null ? "" : ejbRef.getEjbRefName();
			ejbRefNameFld = UIFactory.CreateTextField(tmp, 25);
			cons.anchor = GridBagConstraints.NORTHWEST;
			cons.weightx = 1;
			cons.weighty = 0;
			cons.gridx = 1;
			cons.gridy = 0;
			cons.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(ejbRefNameFld, cons);
			mainPanel.add(ejbRefNameFld);
			JButton btn = UIFactory.CreateButton(RtEjbModel.getResourceString("label040"));
			cons.weightx = 0;
			cons.weighty = 0;
			cons.gridx = 2;
			cons.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(btn, cons);
			mainPanel.add(btn);
			// lets the user pick a non-message EJB from all known servers
			btn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
	         // Builds the candidate list from all servers and remembers the EJB whose name matches
	         // the field, so the helper dialog opens with it selected.
	         ArrayList srvList = CommonUtilities.GetUtilitiesInstance().getServerList();
	         String selectedName = ejbRefNameFld.getText();
	         // Strips the "ejb/" prefix so "ejb/Account" matches an EJB named "Account"; a name
	         // without the prefix is compared as typed.
	         if (selectedName.startsWith("ejb/"))
	           selectedName = selectedName.substring(4);
	         ArrayList ejbList = new ArrayList();
	         EjbModel selMod = null;
	         for (int i=0; i<srvList.size(); i++) {
	           ServerModel sModel = (ServerModel)srvList.get(i);
	           ArrayList list = ADTUtility.getObjectModelList(sModel, 8, true);
	           for (int j=0; j<list.size(); j++) {
	             EjbModel obj = (EjbModel)list.get(j);
	             if (obj.getEjbType() != 2) {
	               ejbList.add(obj);
	               if (selectedName.equals(obj.getEjbName()))
	                 selMod = obj;
	             }
	           }
	         }
	         // When the owner is itself an EJB, it is removed so it is not offered as a target of
	         // its own reference.
	         if (EjbRefPanel.this.getObjectModel().getType() == 8)
	           ejbList.remove((EjbModel)EjbRefPanel.this.getObjectModel());
	         EjbListModel lm = new EjbListModel(ejbList);
	         RtEjbHelperDialog dlog = new RtEjbHelperDialog(EjbRefDlog.this, EjbModel.getResourceString("title022"), lm);
	         dlog.setSelectedObject(selMod);
           dlog.setVisible(true);
           // On confirmation the name is rebuilt with the "ejb/" prefix. EJB type 0 selects the
           // first combo entry and any other type the second. The ejb-link and description fields
           // are left as they were.
           if (dlog.isValidated()) {
             EjbModel obj = (EjbModel)dlog.getSelectedObject();
             ejbRefNameFld.setText("ejb/" + obj.getEjbName());
             if (obj.getEjbType() == 0)
     	      typeCombo.setSelectedIndex(0);
             else
               typeCombo.setSelectedIndex(1);
             homeFld.setText(obj.getHome()); 
             remoteFld.setText(obj.getRemote());
           }
				}
			});
			// Type
			lab = UIFactory.CreateLabel(EjbModel.getResourceString("label32")+" : ");
			cons.anchor = GridBagConstraints.NORTHEAST;
			cons.weightx = 0;
			cons.weighty = 0;
			cons.gridx = 0;
			cons.gridy = 1;
			cons.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(lab, cons);
			mainPanel.add(lab);
			String[] types = EjbRef.types;
			// A null type falls back to the first entry; a type not found in the list leaves the
			// combo box on its initial selection.
			String type = ejbRef.getEjbRefType() == null ? types[0] : ejbRef.getEjbRefType();
			typeCombo = UIFactory.CreateComboBox(types);
      if (!type.equals("")) {
        for (int i=0; i<types.length; i++) {
         if (type.equals(types[i])) {
           typeCombo.setSelectedIndex(i);
           break;
         }
        }
      }
			cons.anchor = GridBagConstraints.NORTHWEST;
			cons.weightx = 1;
			cons.weighty = 0;
			cons.gridx = 1;
			cons.gridy = 1;
			// gridwidth stays 2 on the shared constraints object, so each later label row resets
			// it to 1 before adding its label.
			cons.gridwidth = 2;
			cons.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(typeCombo, cons);
			mainPanel.add(typeCombo);			
			// Home
			lab = UIFactory.CreateLabel(EjbModel.getResourceString("label38")+" : ");
			cons.anchor = GridBagConstraints.NORTHEAST;
			cons.weightx = 0;
			cons.weighty = 0;
			cons.gridx = 0;
			cons.gridy = 2;
			cons.gridwidth = 1;
			cons.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(lab, cons);
			mainPanel.add(lab);
			tmp = ejbRef.getHome() == null ? "" : ejbRef.getHome();
			homeFld = UIFactory.CreateTextField(tmp, 25);
			cons.anchor = GridBagConstraints.NORTHWEST;
			cons.weightx = 1;
			cons.weighty = 0;
			cons.gridx = 1;
			cons.gridy = 2;
			cons.gridwidth = 2;
			cons.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(homeFld, cons);
			mainPanel.add(homeFld);
			// Remote
			lab = UIFactory.CreateLabel(EjbModel.getResourceString("label39")+" : ");
			cons.anchor = GridBagConstraints.NORTHEAST;
			cons.weightx = 0;
			cons.weighty = 0;
			cons.gridx = 0;
			cons.gridy = 3;
			cons.gridwidth = 1;
			cons.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(lab, cons);
			mainPanel.add(lab);
			tmp = ejbRef.getRemote() == null ? "" :  ejbRef.getRemote();
			remoteFld = UIFactory.CreateTextField(tmp, 25);
			cons.anchor = GridBagConstraints.NORTHWEST;
			cons.weightx = 1;
			cons.weighty = 0;
			cons.gridx = 1;
			cons.gridy = 3;
			cons.gridwidth = 2;
			cons.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(remoteFld, cons);
			mainPanel.add(remoteFld);
			// EJB LINK
			lab = UIFactory.CreateLabel(EjbModel.getResourceString("label40")+" : ");
			cons.anchor = GridBagConstraints.NORTHEAST;
			cons.weightx = 0;
			cons.weighty = 0;
			cons.gridx = 0;
			cons.gridy = 4;
			cons.gridwidth = 1;
			cons.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(lab, cons);
			mainPanel.add(lab);
			tmp = ejbRef.getEjbLink() == null ? "" :  ejbRef.getEjbLink();
			ejbLinkFld = UIFactory.CreateTextField(tmp, 25);
			cons.anchor = GridBagConstraints.NORTHWEST;
			cons.weightx = 1;
			cons.weighty = 0;
			cons.gridx = 1;
			cons.gridy = 4;
			cons.gridwidth = 2;
			cons.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(ejbLinkFld, cons);
			mainPanel.add(ejbLinkFld);
			// description
			lab = UIFactory.CreateLabel(EjbModel.getResourceString("label34")+" : ");
			cons.anchor = GridBagConstraints.NORTHEAST;
			cons.weightx = 0;
			// A weighty of 1 on this label gives the last row any extra vertical space when the
			// dialog grows.
			cons.weighty = 1;
			cons.gridx = 0;
			cons.gridy = 5;
			cons.gridwidth = 1;
			cons.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(lab, cons);
			mainPanel.add(lab);
			tmp = ejbRef.getDescription() == null ? "" :  ejbRef.getDescription();
			descriptionFld = new JTextArea(tmp, 4, 20);
			cons.anchor = GridBagConstraints.NORTHWEST;
			cons.weightx = 1;
			cons.weighty = 0;
			cons.gridx = 1;
			cons.gridy = 5;
			cons.gridwidth = 2;
			cons.fill = GridBagConstraints.BOTH;
			// The text area sits in a scroll pane, so long descriptions scroll instead of
			// enlarging the form.
			JScrollPane scroll = new JScrollPane(descriptionFld);
			gridbag.setConstraints(scroll, cons);
			mainPanel.add(scroll);
			kPane.add(mainPanel, BorderLayout.CENTER);
			return kPane;
		}
		
		// an empty ejb-ref name is accepted without further checks
		public boolean applyChange() {
		  // An empty name returns true at once, without checking home or remote. Otherwise the
		  // name, home and remote are checked in that order and the first failure stops; the
		  // ejb-link and description are never checked here.
		  String str = ejbRefNameFld.getText();
		  if ("".equals(str))
		    return true;
			boolean b = ADTUtility.checkValue(getContentPane(), str, EjbModel.getResourceString("label31"));
			if (!b)
			  return b;
			str = homeFld.getText();
			b = ADTUtility.checkValue(getContentPane(), str, EjbModel.getResourceString("label38"));
			if (!b)
			  return b;
			str = remoteFld.getText();
			b = ADTUtility.checkValue(getContentPane(), str, EjbModel.getResourceString("label39"));
			return b;
		}
		
	}

}
