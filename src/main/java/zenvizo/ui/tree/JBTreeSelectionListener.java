/*
 * Callback through which listeners receive a JBTreeSelectionEvent holding the selected nodes.
 */
package zenvizo.ui.tree;

import java.util.EventListener;

public interface JBTreeSelectionListener extends EventListener {
  public void selectionChange(JBTreeSelectionEvent tse);
}
