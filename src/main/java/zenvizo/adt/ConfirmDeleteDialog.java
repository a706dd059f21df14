/*
 * Builds a confirmation dialog for deleting an item. It shows the item's type, name and path, with
 * checkboxes to delete it locally, to also remove its working directory, and to delete it on its
 * parent server. The constructor copies the initial choices into the result flags and builds the
 * panels. Callers then read getDeleteLocal, getDeleteServer and getRemoveDir. actionPerformed
 * keeps those flags in step with the checkboxes, enables the directory option only while local
 * deletion is ticked, and after each delete toggle enables OK only when at least one target is
 * ticked.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class ConfirmDeleteDialog extends JBPrefs
implements ActionListener {

   ObjectModel model;
   boolean isRemovable;
   /**
    * These two decide whether the directory rows and the server checkbox are built at all.
    */
   boolean isDeletableOnServer;
   boolean selectLocal;
   boolean selectServer;
   /**
    * removeDir, deleteLocal and deleteServer hold the user's current choices and are what the
    * getters return.
    */
   boolean removeDir;
   boolean deleteLocal;
   boolean deleteServer;

   /**
    * Stays null when isRemovable is false; actionPerformed checks it before touching it or
    * pathLabel.
    */
   JCheckBox removeDirCb;
   JLabel pathLabel;

   /*Constructor
    *@param f frame
    *@param model
    *@param selectLocal Initial selection state of the Local chkbox
    *@param selectServer Initial selection state of the Server chkbox
    *@param isRemovable Is item Removable from local disk
    *@param isDeletableOnServer Is item Removable from server disk
    *@param removeDir Choice of removing the directory
    */

   public ConfirmDeleteDialog(JFrame f, ObjectModel model,
                              boolean selectLocal, boolean selectServer,
                              boolean isRemovable, boolean isDeletableOnServer,
                              boolean removeDir) {
      super(f, ADT.getResourceString("warning"), false);
      this.model = model;
      this.isRemovable = isRemovable;
      this.isDeletableOnServer = isDeletableOnServer;
      this.selectLocal = selectLocal;
      this.selectServer = selectServer;
      this.removeDir = removeDir;
      // The result flags start equal to the initial checkbox states, so closing without clicking
      // anything returns those states.
      deleteLocal = selectLocal;
      deleteServer = selectServer;

      container = new JPanel(new BorderLayout());
      container.setBorder(UIConstant.emptyBorder5);
      container.add(createMainPanel(), BorderLayout.CENTER);
      container.add(createButtonPanel(), BorderLayout.SOUTH);
      cancel.setText(ADT.getResourceString("label015"));
      getContentPane().add(container);

      // pack sizes the dialog to the finished panels before centerDialog places it, so centring
      // uses the final size.
      pack();
      centerDialog();
   }

   protected JComponent createMainPanel() {
      // Removal information
      JPanel pane = new JPanel();
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints cons = new GridBagConstraints();
      
      pane.setLayout(gb);
      pane.setBorder(new CompoundBorder(UIConstant.raisedEtchedBorder, UIConstant.emptyBorder5));
      // Setup the constraints
      cons.weightx = 0.0;
      cons.weighty = 0.0;
      // RELATIVE gridy with a fixed gridx of 0 stacks every component added with cons in one
      // column, one row each, in add order.
      cons.gridy = GridBagConstraints.RELATIVE;
      cons.gridx = 0;
      cons.fill = GridBagConstraints.NONE;
      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.insets = new Insets(2, 2, 2, 2);
      
      JLabel lab;
      lab = UIFactory.CreateLabel(ADT.getResourceString("label013"));
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
      gb.setConstraints(lab, cons);
      pane.add(lab);
      
      // adtObjectLabel is indexed by the model's type code, so that code must lie within the
      // array.
      String lbl = UIFactory.ParamString(ADT.getResourceString("label016"),
         ADTUtility.adtObjectLabel[model.getType()]);
      lab = UIFactory.CreateLabel(lbl);
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
      gb.setConstraints(lab, cons);
      pane.add(lab);
      
      lbl = UIFactory.ParamString(ADT.getResourceString("label017"),
         model.getAdtName());
      lab = UIFactory.CreateLabel(lbl);
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
      gb.setConstraints(lab, cons);
      pane.add(lab);
      
      lbl = UIFactory.ParamString(ADT.getResourceString("label018"),
         model.getPathName());
      lab = UIFactory.CreateLabel(lbl);
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
      gb.setConstraints(lab, cons);
      pane.add(lab);
      
      lbl = UIFactory.ParamString(ADT.getResourceString("label092"),
         model.getAdtName());
      JCheckBox cb = UIFactory.CreateCheckBox(lbl);
      cb.setActionCommand("deleteLocal");
      cb.addActionListener(this);
      cb.setSelected(selectLocal);
      // A top inset of 20 sets the checkbox groups apart; since cons is shared by later rows, the
      // insets are reset after the indented rows.
      cons.insets = new Insets(20, 2, 2, 2);
      gb.setConstraints(cb, cons);
      pane.add(cb);
   
      if (isRemovable) {
         // Local working directory of the item
         String str = "";
         // A type code not listed here leaves str empty, and the path label then shows an empty
         // path.
         switch (model.getType()) {
         case 14 : // server
            str = ADTUtility.GetServerDirectory(model.getAdtName()).
                  getAbsolutePath();
            break;
         case 2 : // application
            str = ((ApplicationModel) model).getWorkingDirectory().
                  getAbsolutePath();
            break;
         case 3 : // connector
            str = ((ConnectorModel) model).getConnectorWrkDirectory().
                  getAbsolutePath();
            break;
         case 15 : // connection factory
            str = ((ConnectionFactoryModel) model).getDataDirectory().
                  getAbsolutePath();
            break;
         case 4 : // ejb jar
            str = ((EjbJarModel) model).getWorkingDirectory().
                  getAbsolutePath();
            break;
         case 32 : // web application
            str = ((WebAppModel) model).getWorkingDirectory().
                  getAbsolutePath();
            break;
         case 44 : // process
            // A process has no directory of its own, so its application's working directory is
            // shown.
            str = ((ProcessModel) model).getApplication().getWorkingDirectory().
                  getAbsolutePath();
            break;
         }
   
         removeDirCb = UIFactory.CreateCheckBox(
            ADT.getResourceString("label040"));
         removeDirCb.setActionCommand("removeDir");
         removeDirCb.addActionListener(this);
         removeDirCb.setSelected(removeDir);
         // The directory checkbox and its path label start enabled only if local deletion is
         // initially selected.
         removeDirCb.setEnabled(selectLocal);
         // A left inset of 30 indents the directory option and its path under the local checkbox.
         cons.insets = new Insets(2, 30, 2, 2);
         gb.setConstraints(removeDirCb, cons);
         pane.add(removeDirCb);
         lbl = UIFactory.ParamString(ADT.getResourceString("label041"),str);
   
         pathLabel = UIFactory.CreateLabel(lbl);
         pathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         pathLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
         pathLabel.setEnabled(selectLocal);
         gb.setConstraints(pathLabel, cons);
         pane.add(pathLabel);
         cons.insets = new Insets(2, 2, 2, 2);
      }
   
      if (isDeletableOnServer) {
         ObjectModel m = model;
         // The server named in the label is the one CommonUtilities returns as the model's parent.
         String sname = CommonUtilities.getParentServer(m).getAdtName();
         lbl = UIFactory.ParamString(ADT.getResourceString("label091"),
            sname);
         cb = UIFactory.CreateCheckBox(lbl);
         cb.setActionCommand("deleteOnServer");
         cb.addActionListener(this);
         cb.setSelected(selectServer);
         cons.insets = new Insets(20, 2, 2, 2);
         gb.setConstraints(cb, cons);
         pane.add(cb);
      }
   
      // An empty box with weights of 1.0 takes the spare space, so the rows above stay packed at
      // the top left.
      Component box = Box.createHorizontalBox();
      cons.weightx = 1.0;
      cons.weighty = 1.0;
      gb.setConstraints(box, cons);
      pane.add(box);
      return pane;
   }

   public boolean getRemoveDir() {
      return removeDir;
   }
   public boolean getDeleteLocal() {
      return deleteLocal;
   }
   public boolean getDeleteServer() {
      return deleteServer;
   }

   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      // The action command identifies which checkbox fired, and the source is cast to
      // AbstractButton to read its selection.
      AbstractButton btn = (AbstractButton)e.getSource();
      if (cmd.equals("removeDir")) {
         removeDir = btn.isSelected();
      } else if (cmd.equals("deleteOnServer")) {
         deleteServer = btn.isSelected();
         // Unticking both the server and local checkboxes disables OK, and ticking either enables
         // it again.
         ok.setEnabled(deleteLocal || deleteServer);
      } else if (cmd.equals("deleteLocal")) {
         deleteLocal = btn.isSelected();
         if (removeDirCb != null) {
            // Unticking local deletion greys out the directory option but keeps removeDir
            // unchanged, so getRemoveDir can still return true while getDeleteLocal is false.
            removeDirCb.setEnabled(deleteLocal);
            pathLabel.setEnabled(deleteLocal);
         }
         ok.setEnabled(deleteLocal || deleteServer);
      }
   }
}
