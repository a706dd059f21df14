/*
 * Renders each ClassTreeNode by picking a label and an icon from the node's name. The "_"
 * placeholder and the empty root name get resource labels, and names ending in .class lose that
 * suffix. Any other name is shown as a package, with a leading "^" dropped. An icon set on the
 * node takes precedence over these defaults.
 */
package zenvizo.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class ClassTreeCellRenderer extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                  boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel,
                expanded, leaf, row, hasFocus);
        ClassTreeNode node = (ClassTreeNode) value;
        ImageIcon icon = null;
        if (expanded)
            icon = node.getExpandedIcon();
        else
            icon = node.getIcon();
        String nm = (String) node.getUserObject();
        // "_" is the placeholder child that a ClassTreeNode holds until it has been expanded.
        if (nm.equals("_"))
        {
            setText(UIFactory.getResourceString("UIFactory.label033"));
            if (icon == null)
                icon = UIConstant.blank16Icon;
        }
        else if (nm.equals(""))
        {
            setText(UIFactory.getResourceString("UIFactory.label032"));
            if (icon == null)
                icon = UIConstant.blank16Icon;
        }
        else if (nm.toUpperCase().endsWith(".CLASS"))
        {
            // Drops the six-character suffix, so "Foo.class" is shown as "Foo".
            setText(nm.substring(0, nm.length() - 6));
            if (icon == null)
                icon = UIConstant.javaClassIcon;
        }
        else
        {
        	if (nm.startsWith("^"))
        		setText(nm.substring(1));
        	else
        		setText(nm);
            if (icon == null)
                if (expanded)
                    icon = UIConstant.packageExpIcon;
                else
                    icon = UIConstant.packageIcon;
        }

        if (icon != null)
            setIcon(icon);

        setToolTipText(node.getToolTipText());
        setFont(tree.getFont());
        // Uses the tree's background so that unselected rows blend in with it.
        setBackgroundNonSelectionColor(tree.getBackground());

        return this;
    }
}
