/*
 * Carries the JBTreeList nodes selected in a JBTreeView; package code builds it and appends nodes
 * through addSelection, and callers read them by index.
 */
package zenvizo.ui.tree;

import java.util.ArrayList;
import java.util.EventObject;

public class JBTreeSelectionEvent extends EventObject {
  ArrayList selections;

  JBTreeSelectionEvent(JBTreeView source) {
    super(source);
    selections = new ArrayList();
  }

  JBTreeSelectionEvent(JBTreeView source, JBTreeList selection) {
    this(source);
    addSelection(selection);
  }

  /**
   * Null unless exactly one node is selected; for example, two selections give null.
   */
  public JBTreeList getSelection() {
    if (selectionCount() != 1) {
      return null;
    }
    return getSelection(0);
  }

  public int selectionCount() {
    return selections.size();
  }

  public JBTreeList getSelection(int index) {
    return (JBTreeList) selections.get(index);
  }

  void addSelection(JBTreeList selection) {
    selections.add(selection);
  }

}
