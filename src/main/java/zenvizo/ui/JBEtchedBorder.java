package zenvizo.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

/**
 * Creates a border of etched effect.
 *
 */
public class JBEtchedBorder
   extends EtchedBorder {

   /**
    * Side flags, combined with |. ALL is 1|2|4|8 = 0x0F.
    */
   public static final int TOP = 0x01;
   public static final int BOTTOM = 0x02;
   public static final int LEFT = 0x04;
   public static final int RIGHT = 0x08;
   public static final int ALL = 0x0F;

   protected int sides;

   public JBEtchedBorder() { this(LOWERED); }

   public JBEtchedBorder(int etchType) { this(etchType, ALL, null, null); }

   public JBEtchedBorder(int etchType, int sides) { this(etchType, sides, null, null); }

   public JBEtchedBorder(Color highlight, Color shadow) { this(LOWERED, ALL, highlight, shadow); }

   public JBEtchedBorder(int etchType, int sides, Color highlight, Color shadow) {
      super(etchType, highlight, shadow);

      this.sides = sides;
   }

   /**
    * Paints the border for the specified component
    * with the specified position and size.
    * @param c the component for which this border is being painted
    * @param g the paint graphics
    * @param x the x position of the painted border
    * @param y the y position of the painted border
    * @param width the width of the painted border
    * @param height the height of the painted border
    */
   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      int w = width;
      int h = height;

      // Draws in border-local coordinates. The translation is undone at the end so the caller's
      // Graphics is unchanged.
      g.translate(x, y);

      // For a LOWERED etch the shadow line is drawn first; otherwise the highlight line is.
      g.setColor(etchType == LOWERED ? getShadowColor(c) : getHighlightColor(c));

      // Two passes, each one pixel apart. For width 100 and height 20, the first bottom line is at
      // y=18 from x 0 to 98, and the second is at y=19 from 0 to 99.
      if ((sides & BOTTOM) != 0) {
         g.drawLine(0, h - 2, w - 2, h - 2);
      }

      if ((sides & LEFT) != 0) {
         g.drawLine(0, h - 2, 0, 0);
      }

      if ((sides & TOP) != 0) {
         g.drawLine(0, 0, w - 2, 0);
      }

      if ((sides & RIGHT) != 0) {
         g.drawLine(w - 2, h - 2, w - 2, 0);
      }

      g.setColor(etchType == LOWERED ? getHighlightColor(c) : getShadowColor(c));

      if ((sides & BOTTOM) != 0) {
         g.drawLine(0, h - 1, w - 1, h - 1);
      }

      if ((sides & LEFT) != 0) {
         g.drawLine(1, h - 3, 1, 1);
      }

      if ((sides & TOP) != 0) {
         g.drawLine(1, 1, w - 3, 1);
      }

      if ((sides & RIGHT) != 0) {
         g.drawLine(w - 1, h - 1, w - 1, 0);
      }

      g.translate( -x, -y);
   }

   /**
    * Gets the sides which will be painted.
    */
   public int getSides() {
      return this.sides;
   }

   /**
    * Sets the sides which will be painted.
    */
   public void setSides(int sides) { this.sides = sides; }

   /**
    * Gets the insets of the border.
    * @param c the component for which this border insets value applies
    */
   public Insets getBorderInsets(Component c) {
      // Each painted side reserves 2 pixels, so TOP|BOTTOM gives Insets(2, 0, 2, 0).
      int top = ( (sides & TOP) != 0) ? 2 : 0;
      int bottom = ( (sides & BOTTOM) != 0) ? 2 : 0;
      int left = ( (sides & LEFT) != 0) ? 2 : 0;
      int right = ( (sides & RIGHT) != 0) ? 2 : 0;

      return new Insets(top, left, bottom, right);
   }
}
