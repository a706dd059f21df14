package zenvizo.ui;

import java.awt.BorderLayout;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zenvizo.ui.util.UIConstant;

/**
 * Panel used for presentation purpose. It contains a splitpane to display
 * some presentation elements.
 * <p>
 * This panel has an UIContainer which describe the different components to
 * be presented.
 * Its content is divided into two panels, separated by a Divider
 * bar. The panel on the left is called the List Panel and contains a list
 * of the named components.
 * When one of these list elements is selected, the associated Component 
 * is displayed in the display panel at the right.
 */

public class JBPresentationPanel extends JPanel
  implements ListSelectionListener {

  JPanel leftPanel;
  JPanel displayPanel;
  JSplitPane splitPane;

  UIContainer uiContainer; // The container of the descriptive components
  JComponent currentComp;  // The currently displayed component
  JList jlist; // The list of descriptive components, identified by their name

  public JBPresentationPanel(UIContainer uiContainer) {
    initialize(uiContainer);
  }

  public void initialize(UIContainer uiContainer) {
    this.uiContainer = uiContainer;
    setLayout(new BorderLayout());
    setBorder(UIConstant.emptyBorder5);

    leftPanel = createLeftPanel(uiContainer);
    displayPanel = createDisplayPanel();
    splitPane = createSplitPanel(leftPanel, displayPanel);

    add(splitPane, BorderLayout.CENTER);
  }

  public JSplitPane createSplitPanel(JComponent l, JComponent r) {
    return new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, l, r);
  }

  public JPanel createLeftPanel(UIContainer uiContainer) {
    // Entries appear in the order returned by getNamedComponentsList.
    ArrayListModel listModel = new ArrayListModel(uiContainer.getNamedComponentsList());

    jlist = new JList(listModel);

    // If the icon lookup fails, including a null or non-NamedComponent value, the cell shows no
    // icon instead of breaking rendering.
    jlist.setCellRenderer(new IconListRenderer(null) {
          public ImageIcon getIcon(Object value, int index, 
                                   boolean isSelected, boolean cellHasFocus) {
            try {
              return (((NamedComponent)value).getIcon());
            } catch (Exception ex) {}
            return (null);
          }

          public String getStringValue(Object value, int index, 
                                       boolean isSelected, boolean cellHasFocus) {
            if (value == null)
              return (null);

            return (((NamedComponent)value).getName());
          }
        });

    // The listener is registered on the selection model, so e.getSource() in valueChanged is the
    // model. That is why the cast to DefaultListSelectionModel works.
    jlist.getSelectionModel().addListSelectionListener(this);

    JPanel pane = new JPanel(new BorderLayout());
    pane.add(new JScrollPane(jlist), BorderLayout.CENTER);

    return (pane);
  }

  public JPanel createDisplayPanel() {
    return new JPanel(new BorderLayout());
  }

  /**
   * Selecting the component already shown does nothing. A null argument clears the display area.
   */
  public void setDisplayComponent(JComponent comp) {
    if (currentComp != null) {
      if (currentComp.equals(comp))
        return;
      displayPanel.remove(currentComp);
    }
    currentComp = comp;
    if (currentComp != null)
      displayPanel.add(currentComp, BorderLayout.CENTER);
    displayPanel.revalidate();
    displayPanel.repaint();
  }

  //Listen to the list selection
  public void valueChanged(ListSelectionEvent e) {
    // Intermediate events during a drag are skipped, so the display changes once per selection.
    if (e.getValueIsAdjusting())
      return;

    if (!((DefaultListSelectionModel)e.getSource()).isSelectionEmpty()) {
      NamedComponent obj = (NamedComponent)jlist.getSelectedValue();
      setDisplayComponent(obj.getComponent());
    } else
      setDisplayComponent(null);
  }
}
