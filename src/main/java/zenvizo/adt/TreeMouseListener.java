/*
 * Routes mouse clicks on a JTree to an ObjectContentPanel. Right or middle clicks go to
 * doRightClick, left double clicks on a selected node go to doDoubleClick, and every other click
 * goes to doSimpleClick.
 */
package zenvizo.adt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import zenvizo.ui.GeneralViewer;

public class TreeMouseListener extends MouseAdapter {
    GeneralViewer generalViewer;
    ObjectContentPanel obj;

    public TreeMouseListener(ObjectContentPanel obj) {
        this.obj = obj;
    }

    public void mouseClicked(MouseEvent e) {
        JTree tree = (JTree) e.getSource();

        if (SwingUtilities.isRightMouseButton(e) ||
                SwingUtilities.isMiddleMouseButton(e)) {
            obj.doRightClick(tree, e);
        } else {
            // Any count of two or more counts as a double click, so a triple click triggers
            // doDoubleClick again.
            if (e.getClickCount() >= 2) {
                TreePath path = tree.getSelectionPath();
                if (path != null) {
                    // The tree model must hold ContentTreeNode objects; a double click with no
                    // selection is ignored.
                    ContentTreeNode node = (ContentTreeNode)
                            path.getLastPathComponent();
                    obj.doDoubleClick(node, tree, e);
                }
            } else
                obj.doSimpleClick(tree, e);
        }
    }
}
