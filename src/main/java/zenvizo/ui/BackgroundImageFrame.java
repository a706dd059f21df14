package zenvizo.ui;

import javax.swing.JFrame;

/**
 * Demo frame showing a BackgroundImagePanel; closing it ends the program.
 */
public class BackgroundImageFrame extends JFrame {

  public BackgroundImageFrame() {
    super("BackgroundImage");
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    getContentPane().add(BackgroundImagePanel.CreateBackgroundImagePanel("Zenvizo", "processBuilder-background"));
    setSize(500, 400);
    setVisible(true);
  }
}
