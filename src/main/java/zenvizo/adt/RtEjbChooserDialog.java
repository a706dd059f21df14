/*
 * A non-modal dialog lets the user pick a runtime EJB jar and then one EJB model that the jar does
 * not yet contain. The constructor builds both combos, takes the first jar as the default, fills
 * the EJB combo through setEjbModelList and then applies any preselected items. Choosing a jar
 * reruns setEjbModelList, which filters the EJB list, updates the warning text and resets the
 * current EJB. Both setters end in enableButton, so button 1 is enabled only while a jar and an
 * EJB are both chosen; callers read the result through getRtEjbJarModel and getEjbModel.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Runtime EJB chooser Dialog
 */
class RtEjbChooserDialog extends JBPrefs implements ActionListener {

    RtEjbJarModel	rtEjbJarModel;
    EjbModel	ejbModel;
    ArrayList	rtEjbJarList;
    ArrayList	ejbModelList;
    JComboBox	ejbCombo;
    JComboBox	rtEjbJarCombo;
    JTextArea	warningFld;

    
    RtEjbChooserDialog(ArrayList rtEjbJarList, ArrayList ejbModelList,
		       ObjectModel selectedRtej, ObjectModel selectedEjb,
		       JFrame frame, String title)
    {
	super(frame, title, false);  

	this.rtEjbJarList = rtEjbJarList;
	this.ejbModelList = ejbModelList;
	container = new JPanel(new BorderLayout());
	container.setBorder(UIConstant.emptyBorder5);
	container.add(createMainPanel(), "Center");
	// The button panel has to exist before the setters below run, because enableButton reaches it
	// through getButton(1).
	container.add(createButtonPanel(ADT.GetInstance().getHelpsetName() 
			+ "|topic.gestionDescDeploiement_creationEjb_creation"), "South");
	getContentPane().add(container);
	// With an empty jar list the jar stays null, so setEjbModelList shows the warning, leaves the
	// EJB combo empty and the button stays disabled.
	if (rtEjbJarList.size() > 0) {
	    setRtEjbJarModel
		((RtEjbJarModel)rtEjbJarList.get(0));
	} else {
	    setRtEjbJarModel(null);
	}
	setEjbModelList();
	// Preselection runs after the default fill; setting the jar combo can make it fire an action
	// event that rebuilds the EJB list, so the EJB selection is applied last.
	if (selectedRtej != null) {
	    rtEjbJarCombo.setSelectedItem(selectedRtej);
	}
	if (selectedEjb != null) {
	    ejbCombo.setSelectedItem(selectedEjb);
	}
	pack();
	centerDialog();
    }

    /**
     * Two label and combo rows sit in a two-column grid; the constraints object is reused, so each
     * component resets every field it depends on.
     */
    protected JComponent createMainPanel() {
	JPanel pane = new JPanel();
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	pane.setLayout(gb);
	pane.setBorder(new CompoundBorder(UIConstant.raisedEtchedBorder,
					  UIConstant.emptyBorder5));
	int y = 0;
	JLabel lab;
	lab = UIFactory.CreateLabel(ADT.getResourceString("label030"));
	lab.setHorizontalAlignment(SwingConstants.RIGHT);
	lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
	cons.insets = new Insets(2, 2, 2, 2);
	cons.anchor = GridBagConstraints.EAST;
	cons.fill = GridBagConstraints.HORIZONTAL;
	cons.weightx = 0.0d;
	cons.weighty = 0.0d;
	cons.gridx = 0;
	cons.gridy = y;
	gb.setConstraints(lab, cons);
	pane.add(lab);

	// The action command routes jar selections to actionPerformed, which rebuilds the EJB list.
	rtEjbJarCombo = UIFactory.CreateComboBox(rtEjbJarList);
	rtEjbJarCombo.setActionCommand("rtEjbJar");
	rtEjbJarCombo.addActionListener(this);
	cons.anchor = GridBagConstraints.WEST;
	cons.fill = GridBagConstraints.NONE;
	cons.weightx = 1.0d;
	cons.weighty = 0.0d;
	cons.gridx = 1;	
	cons.gridy = y++;
	cons.gridwidth = 1;
	gb.setConstraints(rtEjbJarCombo, cons);
	pane.add(rtEjbJarCombo);

	lab = UIFactory.CreateLabel(ADT.getResourceString("label031"));
	lab.setHorizontalAlignment(SwingConstants.RIGHT);
	lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
	cons.anchor = GridBagConstraints.EAST;
	cons.fill = GridBagConstraints.HORIZONTAL;
	cons.weightx = 0.0d;
	cons.weighty = 0.0d;
	cons.gridx = 0;
	cons.gridy = y;
	gb.setConstraints(lab, cons);
	pane.add(lab);
	// Starts empty; setEjbModelList installs its items.
	ejbCombo = UIFactory.CreateComboBox();
	ejbCombo.setActionCommand("ejbmodel");
	ejbCombo.addActionListener(this);
	cons.anchor = GridBagConstraints.WEST;
	cons.fill = GridBagConstraints.NONE;
	cons.weightx = 1.0d;
	cons.weighty = 0.0d;
	cons.gridx = 1;	
	cons.gridy = y++;
	cons.gridwidth = 1;
	gb.setConstraints(ejbCombo, cons);
	pane.add(ejbCombo);

	warningFld = new JTextArea("", 2, 20);
	warningFld.setEditable(false);
	warningFld.setBackground(pane.getBackground());
	warningFld.setLineWrap(true);
	warningFld.setWrapStyleWord(true);
	warningFld.setBorder(UIConstant.emptyBorder3);
	cons.anchor = GridBagConstraints.NORTHWEST;
	cons.fill = GridBagConstraints.HORIZONTAL;
	cons.weightx = 1.0d;
	cons.weighty = 0.0d;
	cons.gridx = 0;
	cons.gridy = y++;
	cons.gridwidth = 2;
	gb.setConstraints(warningFld, cons);
	pane.add(warningFld);

	// This strut takes all spare vertical space (weighty 1), which keeps the rows above pinned to
	// the top.
	Component terminalBox = Box.createHorizontalStrut(1);
	cons.gridx = 0;
        cons.gridy = y++;
	cons.gridwidth = 2;
	cons.gridheight = 1;
	cons.weightx = 1.0D;
	cons.weighty = 1.0D;
	gb.setConstraints(terminalBox, cons);
	pane.add(terminalBox);
	return pane;
    }


    /**
     * Keeps each EJB model whose EJB name matches no child of the current jar. Example: jar
     * children A and B with EJB models A and C leaves only C. A null jar yields an empty list,
     * which shows warning004 and clears the current EJB.
     */
    void setEjbModelList() {
	ArrayList list = new ArrayList();
	if (rtEjbJarModel != null) {
	    for (int i = 0; i < ejbModelList.size(); i++) {
		EjbModel model = (EjbModel)ejbModelList.get(i);
		boolean found = false;
		// The found flag ends the inner scan at the first matching child name.
		for (int k = 0;
		     k < rtEjbJarModel.getChildrenModel().size() && ! found;
		     k++)
		{
		    RtEjbModel rte = 
			(RtEjbModel)rtEjbJarModel.getChildrenModel().get(k);
		    if (rte.getEjbName().equals(model.getEjbName())) {
			found = true;
		    }
		}
		if (! found) {
		    list.add(model);
		}
	    }
	}
	if (list.size() == 0) {
	    warningFld.setText(ADT.getResourceString("warning004"));
	    setEjbModel(null);
	} else {
	    warningFld.setText("");
	    setEjbModel((EjbModel)list.get(0));
	}
	// The combo model is replaced as a whole, so any earlier EJB selection is discarded.
	Object[] objs = list.toArray(new Object[list.size()]);
	ejbCombo.setModel(new DefaultComboBoxModel(objs));
    }

    /**
     * Enabled only when both a jar and an EJB model are set.
     */
    void enableButton() {
	getButton(1).
	    setEnabled(rtEjbJarModel != null && ejbModel != null);
    }

    void setRtEjbJarModel(RtEjbJarModel model) {
	rtEjbJarModel = model;
	enableButton();
    }

    RtEjbJarModel getRtEjbJarModel() {
	return rtEjbJarModel;
    }

    void setEjbModel(EjbModel model) {
	ejbModel = model;
	enableButton();
    }

    EjbModel getEjbModel() {
	return ejbModel;
    }


    /**
     * A jar change stores the new jar and then rebuilds the EJB list; an EJB change only records
     * the selection, which is null when the combo is empty.
     */
    public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand();
	if (cmd.equals("rtEjbJar")) {
	    setRtEjbJarModel
		((RtEjbJarModel)((JComboBox) e.getSource()).getSelectedItem());
	    setEjbModelList();
	} else if (cmd.equals("ejbmodel")) {
	    setEjbModel
		((EjbModel)((JComboBox)e.getSource()).getSelectedItem());
	}
    }

}
