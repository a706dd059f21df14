/*
 * Shows a list of errors above a read-only text area in a vertical split, and puts the explanation
 * of the selected error into that area. The constructor builds both halves, which sets the jlist
 * and scroll fields and registers the panel as the list's selection listener. It then selects the
 * first entry so an explanation is visible at once, and every later selection change goes through
 * valueChanged.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zenvizo.ui.ArrayListModel;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.ScrollBarSetter;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 *  <p> Displays a list of errors
 *  <br> and the explanation of the selected one.
 *
 */

public class ErrorListPanel extends JPanel implements ListSelectionListener{
  JScrollPane scroll;
  String labelString;
  /**
   * Wrapped as it is by the list's model; valueChanged casts the selected element to ContextError,
   * so entries are expected to be of that type.
   */
  ArrayList errorList;
  JList jlist;


  public ErrorListPanel(String lab, ArrayList list){
    labelString = lab;
    errorList = list;
    setLayout(new BorderLayout());
    add(createButtonPanel(), BorderLayout.SOUTH);
    add(createMainPanel(), BorderLayout.CENTER);

    // Runs after createMainPanel has set jlist and registered this listener, so selecting row 0
    // fires valueChanged and fills the text area; an empty list leaves the area blank.
    if(errorList.size() > 0)
      jlist.setSelectedIndex(0);
  }

  JPanel createButtonPanel(){
    JPanel pane = new JPanel();
    return pane;
  }

  JPanel createMainPanel(){
    JPanel pane = new JPanel(new BorderLayout());
    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
				      createListPanel(), createViewPanel());
    // With weight .6 the list pane takes 60% of any extra height when the split is resized.
    split.setResizeWeight(.6);
    pane.add(split, BorderLayout.CENTER);
    return pane;
  }


  JPanel createListPanel(){
    JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label124"));
    JBTitledPanel tp = PanelFactory.CreateTitledPanel(lab);

    JPanel pane = new JPanel(new BorderLayout(5,5));

    if(labelString != null){
      lab = UIFactory.CreateLabel(labelString);
      pane.add(lab, BorderLayout.NORTH);
    }

    jlist = UIFactory.CreateJList(new ArrayListModel(errorList));
    jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jlist.addListSelectionListener(this);
    pane.add(new JScrollPane(jlist), BorderLayout.CENTER);

    tp.setMainComponent(pane);

    return tp;
  }

  JPanel createViewPanel(){
    JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label125"));
    JBTitledPanel tp = PanelFactory.CreateTitledPanel(lab);

    JPanel pane = new JPanel(new BorderLayout());
    JTextArea viewArea = new JTextArea();
    viewArea.setFont(UIConstant.mediumMSFont);
    viewArea.setEditable(false);
    scroll = new JScrollPane(viewArea);

    pane.add(scroll, BorderLayout.CENTER);

    tp.setMainComponent(pane);

    return tp;
  }

  public void valueChanged(ListSelectionEvent e){
    if(e.getValueIsAdjusting())
      return;
    
    // A cleared selection gives null, which is shown as empty text.
    ContextError err = (ContextError)((JList)e.getSource()).getSelectedValue();
    String txt;
    if(err == null)
      txt = "";
    else
      txt = err.getExplanation();

    // The text area is not kept in a field; it is found as the first child of scroll's viewport,
    // which holds because createViewPanel wraps the area directly in scroll.
    JTextArea ta = (JTextArea)scroll.getViewport().getComponent(0);
    ta.setText(txt);
    ScrollBarSetter setter = new ScrollBarSetter(scroll);
    setter.start();
  }



}//end class
