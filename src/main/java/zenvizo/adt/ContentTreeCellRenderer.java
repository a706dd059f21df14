package zenvizo.adt;

import java.awt.Component;
import java.io.File;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Renderer of a ContentTree: the root shows the model's name and type icon, the other nodes their
 * file name and icon; a missing file gets the bad file icon and a tooltip.
 */
public class ContentTreeCellRenderer extends DefaultTreeCellRenderer
{
	ObjectModel objModel;

	public ContentTreeCellRenderer(ObjectModel model) {
		objModel = model;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		File file = ((ContentTreeNode) value).getFile();
		if (value == tree.getModel().getRoot() && objModel != null) {
			setText(objModel.getAdtName());
			setIcon(ADTUtility.adtObjectIcons[objModel.getType()]);
		}
		else {
			setText(file.getName());
			setIcon(file.exists() ? UIFactory.GetFileIcon(file, expanded) : UIConstant.badfileIcon);
		}
		setToolTipText(file.exists() ? null : file.getAbsolutePath() + "   (doesn't exist)");
		return this;
	}
}
