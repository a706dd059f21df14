/*
 * A panel that shows a logo image centred in a BorderLayout over a painted background. The
 * constructor chosen decides the background: an image tiled along the bottom edge, or a vertical
 * gradient between two colours. When an image is set, the gradient is never painted.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import zenvizo.ui.util.UIConstant;

/**
 * A pane showing a logo over a tiled background image or a gradient.
 *
 */
public class PresentationPane extends JPanel {
  Image image;
  Color startColor, endColor;

  public PresentationPane() {
    this("logo", "gradient");
  }

  public PresentationPane(String logo, String bgImage) {
    initLogo(logo);
    ImageIcon imgIcon = UIConstant.UIResLoader.getImageIcon(bgImage);
    image = imgIcon.getImage();
    // White shows wherever the tiled image strip leaves the panel uncovered.
    setBackground(Color.white);
  }

  public PresentationPane(String logo, Color startColor, Color endColor) {
    initLogo(logo);
    this.startColor = startColor;
    this.endColor = endColor;
  }

  void initLogo(String logo) {
    setLayout(new BorderLayout());
    ImageIcon imgIcon = UIConstant.UIResLoader.getImageIcon(logo);
    JLabel lab = new JLabel(imgIcon);
    add(lab, BorderLayout.CENTER);
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (image != null) {
      // getWidth returns -1 while the image is still loading, so the loop stops after one draw
      // instead of never advancing.
      int imgWidth = image.getWidth(this);
      int x =0;
      // Aligns the tiles to the bottom edge and pins them to the top when the panel is shorter
      // than the image.
      int y = getHeight()- image.getHeight(this);
      if (y<0) y=0;
      // tile the image horizontally along the bottom edge
      do {
        // For a 1000-pixel panel and a 300-pixel image, tiles land at x = 0, 300, 600 and 900.
        g.drawImage(image, x, y, this);
        g.setColor(Color.red);
        x += imgWidth;
      }
      while (imgWidth > 0 && x < getWidth());
    }
    else if ((startColor != null) && (endColor != null)) {
      // Runs from startColor at the top to endColor at the bottom and covers the whole panel,
      // hiding the default background fill.
      Graphics2D g2d = (Graphics2D)g;
      GradientPaint gradient =
                    new GradientPaint(0, 0, startColor, 0, getSize().height, endColor);
      g2d.setPaint(gradient);
      g2d.fillRect(0, 0, getSize().width, getSize().height);
    }
  }

  /**
   * Opens the gradient variant in a 1000 by 600 frame for a quick visual check.
   */
  public static void main(String[] args) {
    PresentationPane pane = new PresentationPane("logoDithered", Color.white, UIConstant.zenvizoDarkBlue);
    JFrame theFrame = new JFrame();
    theFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    theFrame.setContentPane(pane);
    theFrame.setSize(1000, 600);
    theFrame.setLocation(30, 30);
    theFrame.setVisible(true);
  }
}
