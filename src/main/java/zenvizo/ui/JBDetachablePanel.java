package zenvizo.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

import zenvizo.ui.util.UIConstant;

/**
 * A titled panel with a button that toggles its detached state.
 *
 *
 * @see <code>JBTitledPanel</code>
 */
public class JBDetachablePanel extends JBTitledPanel {

   /**
    * Action command set on the detach button, so listeners can tell its events apart.
    */
   public static final String DETACH_COMMAND = "detachCmd";

   /**
    * Name of the bound property fired by setDetached. DetachListener listens on it to swap the
    * button icon.
    */
   public static final String detachProp = "detachProp";
   protected AbstractButton detachBtn;
   protected boolean detached = false;

   protected boolean detachable = false;

   protected ImageIcon detachIcon = null;
   protected ImageIcon attachIcon = null;

   /**
    * Gap placed before the detach button in the title row. Its axis follows the panel orientation.
    */
   protected Component strut5;

   private DetachListener detachListener;
   private Point beginPoint;

   //--Constructor------------------------------------------------------------
   public JBDetachablePanel(Object lab, int orientation) {
      this(lab, null, null, false, orientation, false);
   }

   public JBDetachablePanel(Object lab, boolean resizable, int orientation) {
      this(lab, null, null, resizable, orientation, false);
   }

   public JBDetachablePanel(Object lab, Color bgCol, int orientation) {
      this(lab, bgCol, null, false, orientation, false);
   }

   public JBDetachablePanel(Object lab, Color bgCol, boolean resizable, int orientation) {
      this(lab, bgCol, null, resizable, orientation, false);
   }

   public JBDetachablePanel(Object lab, Border border, int orientation) {
      this(lab, null, border, false, orientation, false);
   }

   public JBDetachablePanel(Object lab, Border border, boolean resizable, int orientation) {
      this(lab, null, border, resizable, orientation, false);
   }

   public JBDetachablePanel(Object lab, Color bgCol, Border border, boolean resizable, int orientation,
                            boolean detachable) {
      super(lab, bgCol, border, resizable, orientation);

      // orientation 0 is horizontal
      if (orientation == 0) {
         strut5 = Box.createHorizontalStrut(5);
      } else {
         strut5 = Box.createVerticalStrut(5);
      }

      // Runs after strut5 is set, because setDetachable rebuilds the title row and that adds
      // strut5.
      setDetachable(detachable);
   }

   //--Actions------------------------------------------------------------------
   /**
    * Create an <code>ImageIcon</code> for detachable button.
    */
   public ImageIcon createDetachIcon() {
      return UIConstant.IconResLoader.getImageIcon("pined10Icon");
   }

   /**
    * Create an <code>ImageIcon</code> for attachable button.
    */
   public ImageIcon createAttachIcon() {
      return UIConstant.IconResLoader.getImageIcon("pinup10Icon");
   }

   /**
    * Changes the background color of title.
    *
    * @param col the specified background <code>Color</code>.
    */
   public void setTitleColor(Color col) {
      super.setTitleColor(col);

      if (hasDetachButton()) {
         getDetachButton().setBackground(col);
      }

      titlePanel.revalidate();
      titlePanel.repaint();
   }

   //-----------------------------------------------------------
   //-- Create detach button
   //-----------------------------------------------------------

   /**
    * Checks if a button for detaching has been created.
    *
    * @return <code>true</code> if a button for detaching has been
    * created.
    */
   public boolean hasDetachButton() {
      return detachBtn != null;
   }

   /**
    * Create a button for detaching.
    *
    * @return  If a button of detaching has already created (previously),
    *          the existing detach button will be returned.
    */
   public AbstractButton createDetachButton() {
      // The button is created at most once. Later calls, including setDetachable(true), reuse the
      // same button and icons.
      if (hasDetachButton()) {
         return detachBtn;
      }

      if (detachIcon == null) {
         detachIcon = createDetachIcon();
      }

      if (attachIcon == null) {
         attachIcon = createAttachIcon();
      }

      // The button sizes itself to its icon plus 6 pixels on each axis, so a 10x10 icon gives
      // 16x16. Minimum and maximum equal the preferred size so box layouts never stretch or
      // squeeze it.
      detachBtn = new JButton(detachIcon) {

         public Dimension getPreferredSize() {
            if (getIcon() == null) {
               return super.getPreferredSize();
            }

            return new Dimension(getIcon().getIconWidth() + 6, getIcon().getIconHeight() + 6);
         }

         public Dimension getMaximumSize() {
            return getPreferredSize();
         }

         public Dimension getMinimumSize() {
            return getPreferredSize();
         }
      };

      detachBtn.setActionCommand(DETACH_COMMAND);
      detachBtn.setFocusPainted(false);
      detachBtn.setBackground(getTitleColor());

      // A click only toggles the state. The icon change comes from DetachListener reacting to the
      // property change.
      detachBtn.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               if (!isDetached()) {
                  setDetached(true);
               } else {
                  setDetached(false);
               }
            }
         }
      );

      detachBtn.setAlignmentX(0.5f);
      detachBtn.setAlignmentY(0.5f);
      // No fill and no border, so only the icon shows on the title bar.
      detachBtn.setOpaque(false);
      detachBtn.setContentAreaFilled(false);
      detachBtn.setBorder(null);

      return detachBtn;
   }

   //-----------------------------------------------------------
   //-- Detachable
   //-----------------------------------------------------------

   /**
    * Enables or disables the detach feature for this panel.
    */
   public void setDetachable(boolean b) {
      // Turning the feature off keeps the button and its icons. Only the listener is removed and
      // the row is rebuilt without the button.
      detachable = b;

      if (b) {
         if (!hasDetachButton()) {
            createDetachButton();
         }

         if (detachListener == null) {
            detachListener = new DetachListener();
         }

         addPropertyChangeListener(detachProp, detachListener);
      } else {
         removePropertyChangeListener(detachProp, detachListener);
      }

      updateTitlePanel();
   }

   /**
    * Checks if this panel is detachable.
    * @return  <code>true</code> if this panel is detachable; otherwise, return
    *          <code>false</code>
    */
   public boolean isDetachable() {
      return detachable;
   }

   /**
    * Change the attach/detach status of this panel.
    */
   public void setDetached(boolean b) {
      // old is captured before the change so the event carries both values. firePropertyChange
      // sends nothing when they are equal, so setting the current state again notifies no one.
      boolean old = detached;

      // Either branch leaves detached equal to b.
      if (b) {
         if (!isDetached()) {
            detached = b;
         }
      } else {
         if (isDetached()) {
            detached = b;
         }
      }

      revalidate();
      repaint();

      firePropertyChange(detachProp, old, detached);
   }

   public boolean isDetached() {
      return detached;
   }

   /**
    * Sets the icon for the detachable button when the panel is not detached.
    *
    * @param  icon The image icon for the detach button.
    */
   public void setDetachIcon(ImageIcon icon) {
      // A null icon is ignored. The button shows the new icon at once only while attached;
      // otherwise DetachListener applies it on the next change back to attached.
      if (icon != null) {
         detachIcon = icon;

         if (hasDetachButton()) {
            if (!isDetached()) {
               detachBtn.setIcon(detachIcon);
            }
         }
      }
   }

   /**
    * Gets the icon for the detachable button when the panel is not detached.
    */
   public ImageIcon getDetachIcon() {
      return detachIcon;
   }

   /**
    * Sets the icon for the detachable button when the panel is detached.
    *
    * @param  icon The image icon for the detach button.
    */
   public void setAttachIcon(ImageIcon icon) {
      // A null icon is ignored. The button shows the new icon at once only while detached;
      // otherwise DetachListener applies it on the next change to detached.
      if (icon != null) {
         attachIcon = icon;

         if (hasDetachButton()) {
            if (isDetached()) {
               detachBtn.setIcon(attachIcon);
            }
         }
      }
   }

   /**
    * Gets the icon for the detachable button when the panel is detached.
    */
   public ImageIcon getAttachIcon() {
      return attachIcon;
   }

   /**
    * Gets for the button of detaching. Null will be returned
    * if a detach button has not been set before.
    */
   public AbstractButton getDetachButton() {
      if (hasDetachButton()) {
         return detachBtn;
      }

      return null;
   }

   /**
    * Rebuilds the title row from scratch, and the order of the add calls is the order along the
    * row. The shrink button always comes before the detach button, with strut5 between them even
    * when there is no shrink button.
    */
   protected void updateTitlePanel() {
      int labPos = getLabelPosition();
      int btnPos = getShrinkButtonPosition();

      // A button appears only when its feature is on and the button exists.
      boolean hasShrink = isShrinkable() && hasShrinkButton();
      boolean hasDetach = isDetachable() && hasDetachButton();

      titlePanel.removeAll();

      // Positions: 2 = left, 0 = center, 4 = right
      if ((hasShrink || hasDetach) && (btnPos == 2)) {
         if (hasShrink) {
            titlePanel.add(shrinkBtn);
         }

         if (hasDetach) {
            titlePanel.add(strut5);
            titlePanel.add(detachBtn);
         }
      }

      // Label on the left: buttons at the center position follow the label, and glue1 pushes the
      // rest toward the far end.
      if (labPos == 2) {
         titlePanel.add(strut1);
         titlePanel.add(label);

         if ((hasShrink || hasDetach) && (btnPos == 0)) {
            titlePanel.add(strut2);

            if (hasShrink) {
               titlePanel.add(shrinkBtn);
            }

            if (hasDetach) {
               titlePanel.add(strut5);
               titlePanel.add(detachBtn);
            }
         }

         titlePanel.add(glue1);
      } else if (labPos == 4) {
         titlePanel.add(glue1);

         if ((hasShrink || hasDetach) && (btnPos == 0)) {
            if (hasShrink) {
               titlePanel.add(shrinkBtn);
            }

            if (hasDetach) {
               titlePanel.add(strut5);
               titlePanel.add(detachBtn);
            }

            titlePanel.add(strut1);
         }

         titlePanel.add(label);
         titlePanel.add(strut2);
      } else { // Label at center position
         titlePanel.add(glue1);
         titlePanel.add(label);

         if ((hasShrink || hasDetach) && (btnPos == 0)) {
            titlePanel.add(strut1);

            if (hasShrink) {
               titlePanel.add(shrinkBtn);
            }

            if (hasDetach) {
               titlePanel.add(strut5);
               titlePanel.add(detachBtn);
            }
         }

         titlePanel.add(glue2);
      }

      // Buttons at position 4 are added last, after any glue, so they sit at the far end.
      if ((hasShrink || hasDetach) && (btnPos == 4)) {
         if (hasShrink) {
            titlePanel.add(shrinkBtn);
         }

         if (hasDetach) {
            titlePanel.add(strut5);
            titlePanel.add(detachBtn);
         }
      }

      titlePanel.revalidate();
      titlePanel.repaint();
   }

   class DetachListener implements PropertyChangeListener {
      public void propertyChange(PropertyChangeEvent e) {

         String propName = e.getPropertyName();

         if (propName.equals(detachProp)) {
            if (!hasDetachButton()) {
               return;
            }

            // The new value is the detached state: true shows attachIcon, false shows detachIcon.
            boolean attached = ((Boolean) e.getNewValue()).booleanValue();

            if (attached) {
               getDetachButton().setIcon(attachIcon);
            } else {
               getDetachButton().setIcon(detachIcon);
            }
         }
      }
   }
}
