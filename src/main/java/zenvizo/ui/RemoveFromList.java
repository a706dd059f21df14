package zenvizo.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import zenvizo.ui.util.UIFactory;

/**
 * A generic action listener that removes the selected item(s) and optionally prompts for confirmation.
 * It can be incorporated with a JList to manipulate an ArrayListModel backed list. 
 * <BR> WARNING: No error processing if the model isn't an ArrayListModel
 **/

public class RemoveFromList implements ActionListener{

  //* ---------- Instance variables ------------------------------------------------------------ *\\

  private Component parentComp=null;

  private JList        srcList;
  private ArrayListModel model;

  private boolean      promptForConfirmation=false;

  //* ---------- Constructors ------------------------------------------------------------------ *\\

  public RemoveFromList(JList list) {
    this(null, list, false);
  }
  public RemoveFromList(JList list, boolean nc){
    this(null, list, nc);
  }
  public RemoveFromList(Component comp, JList list, boolean nc){
    parentComp=comp;
    srcList=list;
    promptForConfirmation=nc;
    // Warning... this is a cast to your particular model class
    model=(ArrayListModel)(srcList.getModel());
  }

  //* ---------- Methods ----------------------------------------------------------------------- *\\

  public boolean confirmDelete(){
    int result = JOptionPane.showConfirmDialog(parentComp, 
                                    UIFactory.getResourceString("UIFactory.label023"),             
                  UIFactory.getResourceString("UIFactory.titleWarning"),
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.QUESTION_MESSAGE,
                                      UIManager.getIcon("OptionPane.warningIcon"));
    // Closing the dialog returns CLOSED_OPTION, which counts as No.
    return(result==JOptionPane.YES_OPTION);
  }
    
  public void actionPerformed(ActionEvent evt){                                           
                                                    
    // JList returns the indices in ascending order and an empty array when nothing is selected.
    int[] index=srcList.getSelectedIndices();           

    if (index!=null) {                                    
      if ((promptForConfirmation==false)||
          ((promptForConfirmation==true)&&(confirmDelete()==true))) {
        // Delete components in reverse order of their appearance in the ArrayList.
        for (int i=index.length-1; i>=0; i--) {
          model.remove(index[i]);
        } // for
        srcList.getSelectionModel().clearSelection();
      } // if
    } // if
                                                                                     
  } // actionPerformed()

} // class RemoveFromList
