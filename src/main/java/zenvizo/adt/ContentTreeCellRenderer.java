package zenvizo.adt;

import java.awt.Component;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ContentTreeCellRenderer extends DefaultTreeCellRenderer
{
	public ContentTreeCellRenderer(ObjectModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		throw new UnsupportedOperationException("not written yet");
	}
}
