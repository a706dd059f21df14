package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class JBSplashScreen extends JWindow {

  JTextField contentFld;
  AboutPanel aboutPanel;

  public JBSplashScreen(AboutPanel comp, Frame f, int waitTime) {
    this(comp, f, waitTime, true);
  }

  /**
   * waitTime is in milliseconds, as it goes straight to Thread.sleep. With hasContentFld false,
   * contentFld stays null and setContent does nothing.
   */
  public JBSplashScreen(AboutPanel comp, Frame f, int waitTime, boolean hasContentFld) {
    super(f);
    aboutPanel = comp;

    JBGridLayoutPanel gp = new JBGridLayoutPanel();
    gp.setBackground(Color.white);

    gp.setBorder(new LineBorder(Color.black));
    JLabel lab = UIFactory.CreateLabel(UIConstant.wraptorLogoSmall);
    gp.add(lab, 1, 2, false);

    JTextField fld = UIFactory.CreateTextField(UIFactory.getResourceString("version"));
    fld.setBorder(UIConstant.emptyBorder);
    fld.setEditable(false);
    fld.setOpaque(false);
    fld.setAlignmentX(Component.LEFT_ALIGNMENT);
    fld.setHorizontalAlignment(JTextField.RIGHT);
    gp.add(fld, true);

    gp.changeLine();
    fld = UIFactory.CreateTextField(UIFactory.getResourceString("copyright"));
    fld.setBorder(UIConstant.emptyBorder);
    fld.setEditable(false);
    fld.setOpaque(false);
    fld.setAlignmentX(Component.LEFT_ALIGNMENT);
    fld.setHorizontalAlignment(JTextField.RIGHT);
    gp.add(fld, true);

    if (hasContentFld) {
      contentFld = UIFactory.CreateTextField("");
      contentFld.setEditable(false);
      contentFld.setOpaque(false);
      contentFld.setBorder(UIConstant.emptyBorder5);

      gp.changeLine();
      gp.add(contentFld, 2, 1, true);
    }
    gp.terminate();

    getContentPane().add(aboutPanel, BorderLayout.CENTER);
    getContentPane().add(gp, BorderLayout.SOUTH);
    getContentPane().setBackground(Color.white);
    pack();

    Dimension scsz = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension sz = aboutPanel.getPreferredSize();
    // Centring uses only the AboutPanel's preferred size, not the packed window size, so the
    // bottom strip hangs below the true centre. For example, a 1280x1024 screen and a 400x300
    // panel place the window at (440, 362).
    setLocation(scsz.width / 2 - sz.width / 2, scsz.height / 2 - sz.height / 2);

    MouseProcessor mp = new MouseProcessor();
    addMouseListener(mp);
    addMouseMotionListener(mp);

    // Copied into a final local so the anonymous Runnable can read it.
    final int pause = waitTime;
    final Runnable closerRunner = new Runnable() {
          public void run() {
            setVisible(false);
            dispose();
          }
        };

    Runnable waitRunner = new Runnable() {
          public void run() {
            try {
              Thread.sleep(pause);
              // Closing runs on the event thread. Any exception, including an interrupted sleep,
              // is swallowed, and the window then stays open until it is clicked.
              SwingUtilities.invokeAndWait(closerRunner);
            } catch (Exception e) {}
          }
        };

    setVisible(true);
    // a separate thread waits for the pause, then closes the window on the event thread
    Thread splashThread = new Thread(waitRunner, "SplashThread");
    splashThread.start();
  }

  public void setContent(String txt) {
    if (contentFld != null)
      contentFld.setText(txt);
  }

  // Inner class for basic mouse handling behavior
  private class MouseProcessor implements MouseListener, MouseMotionListener {
    public void mouseClicked(MouseEvent e) {
      // A click on a link keeps the splash open. A click anywhere else disposes it at once, and
      // the timer thread later hides and disposes the same window again.
      String s = aboutPanel.getSelectedUrl(e.getPoint());
      if (s != null) {
        UIFactory.showWebSite(aboutPanel, s);
      } else {
        setVisible(false);
        dispose();
      }
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {
      // Shows the hand cursor only over a link, which tells the user that clicking there will not
      // close the window.
      if (aboutPanel.getSelectedUrl(e.getPoint()) != null)
        setCursor(UIConstant.handCursor);
      else
        setCursor(UIConstant.defaultCursor);
    }
  }

  public static void main(String args[]) {
    // Shows the splash with no owner and no status field for 18000 ms, that is 18 seconds.
    new JBSplashScreen(new AboutPanel(UIConstant.ADTResLoader, "adt"), null, 18000, false);
  }
}   // End Class JBSplashScreen
