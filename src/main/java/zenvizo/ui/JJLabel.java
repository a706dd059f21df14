/*
 * A JLabel with a one-pixel line border, red unless the caller gives another colour.
 */
package zenvizo.ui;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class JJLabel extends JLabel{

   JJLabel (String title){
      this (title,Color.red);
   }
   
   JJLabel (String title,Color color){

      super(title);
      setBorder(new LineBorder(color));
   }
}
