/*
 * Panel that paints one about image centred on an opaque background and maps points inside two
 * fixed rectangles to web addresses. Every constructor ends in the ImageIcon one, with white as
 * the default background. The icon is either passed in directly or loaded from a resource loader
 * under the name "about" plus the given suffix. Callers pass a point to getSelectedUrl to find
 * which address, if any, it falls on.
 */
package zenvizo.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import zenvizo.ui.util.IconResourceLoader;
import zenvizo.ui.util.ResourceLoader;

/**
 * <p>Image panel with hyper link support</p>
 *
 */
public class AboutPanel extends JPanel {
  /**
   * Hit areas matched by index to urls: the first rectangle yields the first address and the
   * second the second. They are tested against the raw point, with no offset for where the centred
   * image lands.
   */
  static Rectangle[] hotRect = new Rectangle[2];
  static {
    hotRect[0] = new Rectangle(256, 326, 93, 14);
    hotRect[1] = new Rectangle(387, 326, 88, 14);
  }
  static String[] urls = new String[2];
  static {
    urls[0] = "http://www.product.example";
    urls[1] = "http://www.vendor.example";
  }

  ImageIcon aboutImg = null;

  public AboutPanel(ResourceLoader resLoader, String what) {
    this(resLoader, what, Color.white);
  }

  public AboutPanel(ResourceLoader resLoader, String what, Color bgColor) {
    this(resLoader.getImageIcon("about" + what), bgColor);
  }

  public AboutPanel(IconResourceLoader resLoader, String what) {
    this(resLoader, what, Color.white);
  }

  public AboutPanel(IconResourceLoader resLoader, String what, Color bgColor) {
    this(resLoader.getImageIcon("about" + what), bgColor);
  }

  public AboutPanel(ImageIcon img) {
    this(img, Color.white);
  }

  public AboutPanel(ImageIcon img, Color bgColor) {
    super(true);
    setBackground(bgColor);
    setOpaque(true);
    aboutImg = img;
  }

  /**
   * Returns the address of the first rectangle containing pt, or null when none does or when an
   * exception is raised, for example by a null point.
   */
  public String getSelectedUrl(Point pt) {
    try {
      for (int i = 0; i < hotRect.length; i++)
        if (hotRect[i].contains(pt))
          return urls[i];

      return null;
    } catch (Exception ex) {
      return null;
    }

  }

  public Dimension getPreferredSize() {
    // Preferred size is the image size plus one extra pixel of height. Without an image it falls
    // back to the layout's own size.
    if (aboutImg != null)
      return new Dimension(aboutImg.getIconWidth(),
          aboutImg.getIconHeight() + 1);

    return super.getPreferredSize();
  }

  /**
   * Affiche le panneau About
   */
  public void paint(Graphics g) {
    super.paint(g);

    if (aboutImg != null) {
      // calcule la taille de la zone imageable et
      // centre l'image
      Dimension dim = getSize();
      // With a 400 by 300 panel and a 200 by 100 image, x = 200 - 100 = 100 and y = 150 - 50 =
      // 100, leaving equal margins on each side.
      int x = dim.width / 2 - aboutImg.getIconWidth() / 2;
      int y = dim.height / 2 - aboutImg.getIconHeight() / 2;
      g.drawImage(aboutImg.getImage(), x, y, g.getColor(), null);
    }
  }
}
