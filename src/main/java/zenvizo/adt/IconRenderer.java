/*
 * Renders an Icon value in a centred label, trying the large icon path first and then the small
 * one; the image from that path is shown without text, and when both are null the cell is empty.
 */
package zenvizo.adt;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import zenvizo.server.deploy.Icon;
import zenvizo.ui.BasicTableRenderer;

/**
 * <p> Renderer of <code> Icon </code>
 */

public class IconRenderer extends BasicTableRenderer{

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int col){

    JLabel lab = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
							     row, col);
    // Any exception, such as a value that is not an Icon, is swallowed and the label keeps what
    // the superclass set.
    try {
      lab.setAlignmentX(.5f);
      lab.setHorizontalAlignment(JLabel.CENTER);
      ImageIcon icon = null;
      Icon icn = (Icon) value;

      String txt = icn.getLargeIcon();
      if(txt == null)
	txt = icn.getSmallIcon();

      if(txt == null)
	txt = "";
      else
	icon = new ImageIcon(txt);

      if(icon != null) {
	lab.setIcon(icon);
	lab.setText("");
      }
      else
	lab.setText(txt);
    } catch(Exception ex) {};

    return lab;
	

  }


}//end class
