/*
 * A modal dialog that lists three archive kinds to import, each as a label with an icon, and turns
 * the chosen row into an import type code through getImportType. Button 1 stays disabled until a
 * row is selected, and a double-click on the list confirms straight away through OKPressed.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zenvizo.ui.ArrayListModel;
import zenvizo.ui.IconListRenderer;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**   
 * <p> A dialog box to choose the type of object to import.
 */
class ImportObjectDialog extends JBPrefs implements ListSelectionListener
{

  JList jl;

  public ImportObjectDialog(Frame f){
    this(f, -1);
  }

  public ImportObjectDialog(Frame f, int t){
    super(f, ADT.getResourceString("title046"), true);

    getButton(1).setEnabled(false);

    // t is the row to preselect; the default -1 selects nothing, so button 1 stays disabled, and
    // any failure here is swallowed.
    try{
      jl.setSelectedIndex(t);
    }catch(Exception e){}

    setSize(500,300);
    centerDialog();
  }


  protected JComponent createMainPanel() {
    JPanel pane = new JPanel(new BorderLayout(5, 5));
    Border border = new CompoundBorder(UIConstant.raisedEtchedBorder, UIConstant.emptyBorder5);
    border = new CompoundBorder(UIConstant.emptyBorder5, border);
    pane.setBorder(border);
    pane.add(UIFactory.CreateLabel( ADT.getResourceString("label166")),BorderLayout.NORTH);

    ArrayListModel model = new ArrayListModel();
    model.add( UIFactory.CreateLabel( ADT.getResourceString("label167"), ADT.getImageIcon("loadEar24Icon")));
    model.add( UIFactory.CreateLabel( ADT.getResourceString("label168"), ADT.getImageIcon("loadRar24Icon")));
    model.add( UIFactory.CreateLabel( ADT.getResourceString("label169"), ADT.getImageIcon("loadJar24Icon")));

    jl = UIFactory.CreateJList(model);

    // The list entries are JLabels, so the renderer takes icon and text from them; a value of
    // another type renders with a null icon and null text.
    IconListRenderer r = new IconListRenderer(null) {
	public ImageIcon getIcon(Object value, int index, boolean isSelected, boolean cellHasFocus) {
	  try{
	    return (ImageIcon)(((JLabel)value).getIcon());
	  }catch(Exception e){}
	  return null;
	}
	public String getStringValue(Object value, int index, boolean isSelected, boolean cellHasFocus) {
	  try{
	    return ((JLabel)value).getText();
	  }catch(Exception e){}
	  return null;
	}
      };
    jl.addMouseListener(new MouseAdapter(){
	public void  mouseClicked(MouseEvent e) {
	  if(e.getClickCount() == 2)
	    OKPressed();
	}
      });

    jl.setCellRenderer(r);
    jl.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jl.getSelectionModel().addListSelectionListener(this);
    jl.setBorder(UIConstant.loweredBorder);

    pane.add(jl, BorderLayout.CENTER);

    return pane;
  }


 public void valueChanged(ListSelectionEvent e){
    if(e.getValueIsAdjusting())
      return;

    // Enables button 1 exactly while some row is selected; events that are still adjusting are
    // skipped, so it updates once per change.
    getButton(1). setEnabled(!((ListSelectionModel)e.getSource()).isSelectionEmpty());
  }

  public int getImportType(){
    // Rows 0, 1 and 2, in the order the labels were added, map to 2, 3 and 4; no selection gives
    // -1.
    switch (jl.getSelectedIndex()){
    case 0 : return 2;
    case 1 : return 3;
    case 2 : return 4;
    default : return -1;
    }
  }


}//end class
