package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * A dialog displaying a main panel, with an optional file field on top and a
 * close button at the bottom.
 * 
 */
public class SimpleDisplayDialog extends JDialog {

  // Components
  JTextField titleFld;
  JPanel container;
  JPanel fileFldPanel;
  boolean fileFldVisible;
  // Central Component
  protected JComponent mainPanel;

  /**
   * Creates the dialog with a Dialog owner.
   */
  public SimpleDisplayDialog(Dialog parent, String title, boolean modal,
      boolean hasFileField) {
    super(parent, title, modal);
    initialize(parent, hasFileField);
  }

  /**
   * Creates the dialog with a Frame owner.
   */
  public SimpleDisplayDialog(Frame parent, String title, boolean modal,
      boolean hasFileField) {
    super(parent, title, modal);
    initialize(parent, hasFileField);
  }

  /**
   * pack() runs before centering, so the dialog is centred at its final fixed size.
   */
  void initialize(Window parent, boolean hasFileField) {
    // Creates the main panel
    container = new JPanel();
    container.setLayout(new BorderLayout(5, 5));
    container.setBorder(UIConstant.emptyBorder5);

    if (hasFileField) {
      fileFldPanel = createFileFldPanel();
      fileFldVisible = true;
      container.add(fileFldPanel, BorderLayout.NORTH);
    }
    container.add(createButtonPanel(), BorderLayout.SOUTH);

    // Add it to the content pane of the dialog
    this.getContentPane().add(container);
    pack();
    UIFactory.CenterDialog(parent, this);
  }

  /**
   * Building service for the File field.
   * 
   * @return the component for edition.
   */
  protected JPanel createFileFldPanel() {
    JPanel pane = null;

    // Init
    pane = new JPanel();
    pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
    pane.add(UIFactory.CreateLabel(UIConstant.UIResLoader
        .getResourceString("UIFactory.labelFile")));
    pane.add(Box.createHorizontalStrut(5));

    // Each call makes a new text field and replaces titleFld.
    titleFld = UIFactory.CreateTextZone();
    pane.add(titleFld);

    return pane;
  }

  /**
   * Builds a panel with a single close button.
   */
  protected JPanel createButtonPanel() {
    // The container panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());

    // Creates the panel
    JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    // One row with any number of columns, so any buttons added later get equal widths.
    JPanel p2 = new JPanel(new GridLayout(1, 0, 5, 5));

    // The ok button : close the window.(i.e hidden)
    String labelOK = UIConstant.UIResLoader
        .getResourceString("UIFactory.labelClose");
    JButton ok = UIFactory.CreateButton(labelOK);
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The dialog is only hidden, not disposed, so it can be shown again.
        setVisible(false);
      }
    });
    p2.add(ok);
    // Enter closes the dialog.
    getRootPane().setDefaultButton(ok);

    // END
    p1.add(p2);
    buttonPanel.add(p1, BorderLayout.EAST);
    return buttonPanel;
  }

  /** Displays the absolute path of the file in the file field */
  public void setTitleField(File f) {
    // f must be non-null.
    setTitleField(f.getAbsolutePath());
  }

  /** Displays the given text in the file field */
  public void setTitleField(String s) {
    // Does nothing if the dialog has never had a file field.
    if (titleFld != null) {
      titleFld.setText(s);
      this.repaint();
    }
  }

  /** tells whether the file field name is displayed or not */
  public void setFileFldVisible(boolean b) {
    // Returning early when the state is unchanged keeps the panel from being added twice. The
    // panel is kept for reuse after it is hidden.
    if (b == fileFldVisible)
      return;
    if (b) {
      if (fileFldPanel == null)
        fileFldPanel = createFileFldPanel();
      container.add(fileFldPanel, BorderLayout.NORTH);
      fileFldVisible = true;
    } else {
      if (fileFldPanel != null) {
        container.remove(fileFldPanel);
      }
      fileFldVisible = false;
    }
    container.revalidate();
    this.repaint();
  }

  /** Changes the main panel */
  public void setMainPanel(JComponent comp) {
    if (container != null) {
      if (mainPanel != null)
        container.remove(mainPanel);
      // BorderLayout.CENTER holds only one component, which is why the old panel is removed first.
      container.add(comp, BorderLayout.CENTER);
    }
    mainPanel = comp;
    getRootPane().validate();
    pack();
    this.repaint();
  }

  /**
   * Packs the dialog, then forces a fixed size of 680x540.
   */
  public void pack() {
    super.pack();
    // Every pack(), including the calls in initialize and setMainPanel, ends with this fixed size,
    // so preferred sizes only decide the layout inside it.
    this.setSize(680, 540);
  }

}
