package zenvizo.ui;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

  /** Panel that will never change buttons sizes.
    */
  public class FixedSizeButtonPanel extends JPanel {

    private JPanel buttonsPanel;

    /** Contsruct a new <code>FixedSizeButtonPanel</code> with a
      * flow layout and right alignment.
      */
    public FixedSizeButtonPanel () {
      this(FlowLayout.RIGHT);
    }

    /** Construct a new <code>FixedSizeButtonPanel</code> with a
      * flow layout and the specified alignment.
      * @param alignment centered, left, or flush right
      */
    public FixedSizeButtonPanel (int alignment) {
      // Calls the superclass directly because the override below ignores every layout.
      super.setLayout(new FlowLayout(alignment));
      // One row with any number of columns; GridLayout gives every cell the same size. The
      // FlowLayout keeps this panel at its preferred size, so buttons never stretch with the outer
      // panel.
      buttonsPanel = new JPanel(new GridLayout(1, 0, 5, 5));
      add(buttonsPanel);
    }

    /** Ignores the layoutManager dummy, always uses a flow layout.
      * @param lm ignored
      */
    public void setLayout(LayoutManager lm) { }

    /** Adds the component to the button panel.
      * @param comp the button to be added
      */
    public void addComponent(JComponent comp) { addButton(comp); }

    /** Adds the button to the button panel.
      * @param btn the button to be added
      */
    public void addButton(JComponent btn) {
      // Null buttons are skipped silently.
      if (btn != null)
        buttonsPanel.add(btn);
    }
  }
