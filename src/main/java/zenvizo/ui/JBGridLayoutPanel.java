/*
 * Places components on a GridBagLayout with a cursor (currentX, currentY) that each add moves
 * rightward; changeLine starts the next row. One shared GridBagConstraints is reused for every
 * add, so anchor, fill and insets set through the setters apply to all later adds until reset.
 * Cells covered by multi-row spans are recorded in forbiddenCells so later adds skip them.
 * terminate() puts a weighted filler below the last row, and the next add calls recover() to
 * remove it first.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class JBGridLayoutPanel extends JPanel {
  GridBagLayout gb;
  GridBagConstraints cons;
  /**
   * maxWidth is one past the rightmost column used, and maxRow is the lowest row index occupied.
   * Both only grow, and reset() does not clear them.
   */
  int maxWidth, maxRow ;
  Component terminalBox ;
  boolean terminated;
  int currentX, currentY ;
  /**
   * Pending weights are copied into cons on each add, because endCol can override weightx.
   */
  double weightx, weighty ;
  public int defaultAnchor = GridBagConstraints.WEST;
  public int defaultFill = GridBagConstraints.HORIZONTAL;
  public Insets defaultInsets = new Insets(2, 2, 2, 2);
  public double defaultWeightx = 0d ;
  public double defaultWeighty = 0d ;
  
  /**
   * Keys have the form "[x,y]" and map to Boolean.TRUE for cells already covered by a component
   * from a row above.
   */
  HashMap forbiddenCells;
  
  boolean debug ;
  
  public JBGridLayoutPanel() {
    this(false) ;
  }

  public JBGridLayoutPanel(boolean dbg) {
    super(true) ;
    
    debug = dbg ;
    
    forbiddenCells = new HashMap() ;
    
    gb = new GridBagLayout();
    // Calls super directly because this class's setLayout does nothing.
    super.setLayout(gb) ;
    cons = new GridBagConstraints();
    reset() ;
  }
  
  /**
   * Keeps gb as the only layout, including against the setLayout call that JPanel's constructor
   * makes.
   */
  public void setLayout(LayoutManager mgr) {}
  
  /**
   * Restores the default constraints and moves the cursor to (0,0). It leaves the added
   * components, forbiddenCells, maxWidth and maxRow untouched.
   */
  public void reset() {
    resetInsets() ;
    resetAnchor() ;
    resetFill() ;
    resetWeightx() ;
    resetWeighty() ;
    currentX = 0 ;
    currentY = 0 ;
  }
  
  public void setInsets(Insets insets) {
    cons.insets = insets ;
  }

  public void setAnchor(int anchor) {
    cons.anchor = anchor ;
  }

  public void setFill(int fill) {
    cons.fill = fill ;
  }

  public void setWeightx(double weight) {
    weightx = weight ;
  }

  public void setWeighty(double weight) {
    weighty = weight ;
  }
  
  public int getAnchor() {
    return cons.anchor  ;
  }

  public int getFill() {
    return cons.fill ;
  }

  public double getWeightx() {
    return weightx ;
  }

  public double getWeighty() {
    return weighty ;
  }

  public void resetInsets() {
    cons.insets = defaultInsets ;
  }
  
  public void resetAnchor() {
    cons.anchor = defaultAnchor ;
  }

  public void resetFill() {
    cons.fill = defaultFill ;
  }

  public void resetWeightx() {
    weightx = defaultWeightx ;
  }

  public void resetWeighty() {
    weighty = defaultWeighty ;
  }
  
  public void setCurrentX(int x) {
    currentX = x ;
  }
  
  public int getCurrentX() {
    return currentX ;
  }
  
  public void setCurrentY(int y) {
    currentY = y ;
  }
  
  public int getCurrentY() {
    return currentY ;
  }
  
  public void changeLine() {
    currentX = 0 ;
    currentY++ ;
  }
  
  /**
   * Returns the live object. Its grid position, spans and weights are overwritten on every add.
   */
  public GridBagConstraints getConstraints() {
    return cons ;
  }

  public Component add(Component comp) {
    return add(comp, 1, 1, false) ;  
  }

  public Component add(Component comp, boolean endCol) {
    return add(comp, 1, 1, endCol) ;  
  }

  public Component add(Component comp, int gridWidth, int gridHeight) {
    return add(comp, gridWidth, gridHeight, false) ;  
  }

  public Component add(Component comp, int gridWidth, int gridHeight, boolean endCol) {
    if (isTerminated())
      recover() ;
    
    // Skips reserved cells. For example, after a component at (0,0) with height 2 and a
    // changeLine, the next add on row 1 starts at x=1.
    boolean found = true;
    while (found) {
      String key = "[" + currentX + "," + currentY + "]";
      if (forbiddenCells.get(key) == null) {
        found = false;
      }
      else
        currentX++;
    }

    cons.gridx = currentX ;
    cons.gridy = currentY ; 

    // Reserve the cells spanned on the rows below the current one
    if (gridHeight > 1) {
      for (int i=0; i<gridWidth; i++) {
        for (int j=0; j<gridHeight-1; j++) {
          String key = "[" + (currentX + i) + "," + (currentY + j+1) + "]";
          forbiddenCells.put(key, Boolean.TRUE);
        }
      }
    }

    // A width of -1 spans maxWidth columns (for example 3 if earlier rows reached column 2) and
    // does not move the cursor.
    if (gridWidth == -1) {
      cons.gridwidth = maxWidth ;  
    } else {
      cons.gridwidth = gridWidth ;  
      // A component at x=2 with width 2 raises maxWidth to at least 4 and moves the cursor to 4.
      maxWidth = Math.max(maxWidth, currentX + gridWidth) ;
      currentX += gridWidth ;
    }
    
    if (gridHeight == -1) {
      cons.gridheight = maxRow ;  
    } else {
      cons.gridheight = gridHeight ;  
      // A component at y=1 with height 3 raises maxRow to 3.
      maxRow = Math.max(maxRow, currentY + gridHeight - 1) ;
    }
    // An end column takes weight 1 so that it absorbs the extra horizontal space.
    if (endCol) {
      cons.weightx = 1.0 ;
    } else {
      cons.weightx = weightx ;
    }
    cons.weighty = weighty ;

    if (debug) {
      // The red-bordered wrapper goes into the layout, but the caller still gets its own component
      // back.
      JPanel wrapper = new JPanel(new BorderLayout()) ;
      wrapper.setBorder(new LineBorder(Color.red)) ;
      wrapper.add(comp, BorderLayout.CENTER) ;
      gb.setConstraints(wrapper, cons) ;
      super.add(wrapper) ;
      return comp ;
    } else {
      gb.setConstraints(comp, cons) ;
      return super.add(comp) ;
    }
  }
  
  public void addLabel(JLabel lab) {
    // Right-aligns the label without stretching it, then restores the caller's anchor and fill.
    int anc = cons.anchor ;
    int fill = cons.fill ;
    setFill(GridBagConstraints.NONE) ;
    setAnchor(GridBagConstraints.EAST) ;
    add(lab) ;
    setAnchor(anc) ;
    setFill(fill) ;
  }
  
  public void addGlue(int gridWidth, int gridHeight) {
    // Added as an end column, so it gets weightx 1.
    Component box = Box.createRigidArea(new Dimension(3, 3));
    add(box, gridWidth, gridHeight, true) ;
  }

  public void addVerticalStrut() {
    addVerticalStrut(5) ;
  }
  
  public void addVerticalStrut(int size) {
    addVerticalStrut(size, 1, 1) ;
  }

  public void addVerticalStrut(int size, int gridWidth, int gridHeight) {
    add(Box.createVerticalStrut(size), gridWidth, gridHeight, false) ;
  }

  public void addHorizontalStrut() {
    addHorizontalStrut(5) ;
  }

  public void addHorizontalStrut(int size) {
    addHorizontalStrut(size, 1, 1) ;
  }
  
  public void addHorizontalStrut(int size, int gridWidth, int gridHeight) {
    add(Box.createHorizontalStrut(size), gridWidth, gridHeight, false) ;
  }
  
  public void terminate() {
    if (isTerminated())
      return ;
    // A 1-pixel strut on the row after maxRow, spanning maxWidth columns with both weights set to
    // 1. It takes up the leftover space, so the real rows stay packed at the top.
    terminalBox = Box.createHorizontalStrut(1) ;
    cons.gridx = 0 ;
    cons.gridy = maxRow + 1 ;
    cons.gridwidth = maxWidth ;
    cons.gridheight = 1 ;
    cons.weightx = 1.0 ;
    cons.weighty = 1.0 ;
    gb.setConstraints(terminalBox, cons) ;
    setTerminated(true) ;
    super.add(terminalBox) ;
  }
  
  public void recover() {
    if (!isTerminated())
      return ;
    if (terminalBox != null)
      remove(terminalBox) ;
    // If the cursor is still on the last used row, moving to the next line makes new adds start
    // below the existing content.
    if (getCurrentY() == maxRow)
      changeLine() ;
    terminalBox = null ;
    setTerminated(false) ;
  }

  public boolean isTerminated() {
    return terminated;
  }

  public void setTerminated(boolean terminated) {
    this.terminated = terminated;
  }
}
