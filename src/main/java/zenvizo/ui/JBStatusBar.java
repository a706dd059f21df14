package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * <p>Description: Barre de statut (status bar)</p>
 * <hr>
 *
 */
public class JBStatusBar extends JPanel implements PropertyChangeListener {
   
   /** Le textField qui contient le status */
   protected JTextField statusFld;
   
   /** la longeur du textField */
   protected int len = 0;
   
   /** Position de l'icone: West, East (paramètre du border layout) */
   private String iconPos;
   
   /** Le label qui porte l'icone */
   private JLabel iconLabel;
   
	/**
	 * Constructor
	 */
	public JBStatusBar() {
    // Double buffering is on by default.
    this(true);
	}

	/**
	 * Constructor
	 */
	public JBStatusBar(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    // Default icon side. setIconPos keeps it to "West" or "East", and it is passed as the
    // BorderLayout constraint when the icon label is first added.
    iconPos = "West";
    initialize();
	}

	/**
	 * Constructor
	 */
	public JBStatusBar(boolean isDoubleBuffered, int length) {
    super(isDoubleBuffered);
    iconPos = "West";
    // len must be set before initialize(), which reads it to size the text field. The other
    // constructors leave it at 0.
    len = length;
    initialize();
	}
  
  /**
   * Crée les composants
   */
  protected void initialize() {
    JPanel statusPanel = this;

    statusPanel.setLayout(new BorderLayout(5,0));
    statusPanel.setBorder(new CompoundBorder(UIConstant.loweredEtchedBorder,UIConstant.emptyBorder3));
    statusFld = createStatusFld(len);
    statusPanel.add(statusFld,BorderLayout.CENTER);
  }
	
	/**
	 * Crée le statusFld
	 */
	protected JTextField createStatusFld() {
		return createStatusFld(0);
	}
	
	/**
	 * Crée le statusFld
	 */
	protected JTextField createStatusFld(int len) {
    JTextField tf = UIFactory.CreateTextField("", len);
    tf.setEditable(false);
    tf.setOpaque(false);
    tf.setBorder(new EmptyBorder(0,0,0,0));
    tf.setAlignmentX(JComponent.LEFT_ALIGNMENT);		
		return tf;
	}
	
	/**
	 * @return JTextField
	 */
	public JTextField getStatusField() {
		return statusFld;
	}
	
	/**
	 * Positionne la barre de status
	 */
	public void setStatus(String msg) {
		// A null message is ignored and the previous text stays. An empty string clears the bar.
		if (msg != null) {
			statusFld.setText(msg);
			validate();
			repaint();
		}
	}
	
	/**
	 * Retourne la barre de status
	 */
	public String getStatus() {
		return statusFld.getText();
	}
	
  /**
   * Retourne la couleur de la barre de status
   */
  public Color getStatusColor() {
    if (statusFld != null) {
      return statusFld.getForeground();
    }
    else {
      return null;
    }
  }
  
  /**
   * Positionne la couleur de la barre de status
   */
  public void setStatusColor(Color col) {
    // A null colour is ignored.
    if (statusFld != null && col != null) {
      statusFld.setForeground(col);
    }
  }
  
  /**
   * Positionne la police de caractère de la barre
   */
  public void setStatusFont(Font font) {
    if (statusFld != null && font != null) {
		statusFld.setFont(font);
	}
  }
	
   	/**
	 * Retourne l'icone de la barre de status
	 */
	public Icon getIcon() {
		if (this.iconLabel != null) {
			return this.iconLabel.getIcon();
		}
		return null;
	}
	
	/**
	 * Positionne l'icone de la barre de status
	 */
	public void setIcon(Icon icon) {
		// A null icon only hides the label. The label keeps its old icon, so getIcon still returns
		// it.
		if (icon == null) {
			if (iconLabel != null) {
				this.iconLabel.setVisible(false);
			}
		}
		else {
			if (iconLabel == null) {
				iconLabel = UIFactory.CreateLabel(icon);
        // The label is added once, at the side current at that moment. A later setIconPos does not
        // move it.
        add(iconLabel,getIconPos());
        validate();
        repaint();
      }
			else {
				iconLabel.setIcon(icon);
				iconLabel.setVisible(true);
			}
		}
	}
	
	/**
	 * Retourne la position de l'icone de la barre de status
	 */
	public String getIconPos() {
		return iconPos;
	}
	
	/**
	 * Positionne la position de l'icone de la barre de status
	 */
	public void setIconPos(String p) {
		// Any other value, null included, is ignored silently.
		if ("West".equals(p) || "East".equals(p)) {
			iconPos = p;
		}
	}

   /**
    * Status field panel.
    */
   protected class StatusField extends JTextField {
      int width;

      /**
       * Constructor
       * @param width
       */
      public StatusField(int width) {
         super("");
         this.width = width;
         setEditable(false);
         setOpaque(false);
         setAlignmentY(0.5f);
      }
   
      /**
       * @see java.awt.Component#getPreferredSize()
       */
      public Dimension getPreferredSize() {
         // Width is fixed by the constructor and height follows the field's own preferred height,
         // so min, preferred and max sizes are all equal.
         return new Dimension(width, super.getPreferredSize().height);
      }
   
      /**
       * @see javax.swing.JComponent#getMaximumSize()
       */
      public Dimension getMaximumSize() {
         return getPreferredSize();
      }
   
      /**
       * @see java.awt.Component#getMinimumSize()
       */
      public Dimension getMinimumSize() {
         return getPreferredSize();
      }         
   }

	public void propertyChange(PropertyChangeEvent e) {
	}

	
}
