/*
 * Loads the mapper icons once, when the class is initialized, through the shared icon resource
 * loader, and exposes them as constants.
 */
package zenvizo.adt.mapper.ui;

import javax.swing.ImageIcon;

import zenvizo.ui.util.UIConstant;

public class MapperConstant
{
	/**
	 * Each constant has the same name as the resource key it is loaded from, so adding an icon
	 * means adding a key of that name.
	 */
	public static final ImageIcon
		constant20 = UIConstant.IconResLoader.getImageIcon("constant20"),
		list20 = UIConstant.IconResLoader.getImageIcon("list20"),
		map20 = UIConstant.IconResLoader.getImageIcon("map20"),
		mapplet20 = UIConstant.IconResLoader.getImageIcon("mapplet20"),
		transformer20 = UIConstant.IconResLoader.getImageIcon("transformer20"),
		transformerClass20 = UIConstant.IconResLoader.getImageIcon("transformerClass20"),
		transformerDir20 = UIConstant.IconResLoader.getImageIcon("transformerDir20"),
		transformerDirExp20 = UIConstant.IconResLoader.getImageIcon("transformerDirExp20");
}
