/*
 * Loads the message-type icons once, at class initialization, from the shared icon resource
 * loader, and exposes them as constants.
 */
package zenvizo.adt.mq;

import javax.swing.ImageIcon;

import zenvizo.ui.util.UIConstant;

public class MQConstant
{
	/**
	 * Each field name equals its resource key, and every caller shares the same static instance.
	 */
	public static final ImageIcon
		msgIcon = UIConstant.IconResLoader.getImageIcon("msgIcon"),
		msgXMLIcon = UIConstant.IconResLoader.getImageIcon("msgXMLIcon"),
		msgFLIcon = UIConstant.IconResLoader.getImageIcon("msgFLIcon"),
		msgSEPIcon = UIConstant.IconResLoader.getImageIcon("msgSEPIcon"),
		msgObjectIcon = UIConstant.IconResLoader.getImageIcon("msgObjectIcon"),
		msgPropIcon = UIConstant.IconResLoader.getImageIcon("msgPropIcon"),
		msgFieldIcon = UIConstant.IconResLoader.getImageIcon("msgFieldIcon"),
		msgUserDefIcon = UIConstant.IconResLoader.getImageIcon("msgUserDefIcon");
}
