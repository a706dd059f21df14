/*
 * Stacks components vertically, wrapping each in a collapsible JBTitledPanel from PanelFactory and
 * laying them out in a one-column GridBagLayout. Each wrapper's constraints are kept in
 * componentMap so that, when a wrapper reports a "shrinkProp" change, its vertical weight can be
 * set to zero (collapsed) or one (expanded). A shared glue panel is appended whenever every
 * wrapper is collapsed, so the collapsed titles stay packed at the top. Appearance settings are
 * stored in fields, copied into each new wrapper by createTitledPanel and pushed to existing
 * wrappers by the setters. Hover colouring relies on one MouseOverAdapter attached through the
 * title panels' component trees.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class MultiDisplayPanel extends JPanel implements PropertyChangeListener
{
  private GridBagLayout gb;
  private GridBagConstraints cons;
  private ArrayList<JBTitledPanel> componentList;
  /**
   * Holds a copy of the constraints each wrapper was added with, so propertyChange can change only
   * weighty and reapply the rest unchanged.
   */
  private HashMap<JBTitledPanel,GridBagConstraints> componentMap;
  /**
   * Maps each wrapped component to its wrapper, so callers can look up the wrapper by the
   * component they passed in.
   */
  private HashMap<Component,JBTitledPanel> titlePanelMap;
  /**
   * Filler that takes up the spare height (its constraints have weighty 1.0) when no wrapper is
   * expanded.
   */
  private JPanel glue;
  private ImageIcon shrinkIcon;
  private ImageIcon unshrinkIcon;
  private boolean drawShrinkButton;
  private boolean useBorder;
  private boolean initiallyShrinked;
  private Color titleColor;
  private Color overTitleColor;
  private Color labelColor;
  private Color overLabelColor;
  private Font labelFont;
  private boolean mouseOverEnabled = false;
  // created lazily by the first createTitledPanel call
  private MouseOverAdapter mouseOverAdapter;

  /**
   * Shared by every wrapper while useBorder is true.
   */
  public static Border topBorder = new JBEtchedBorder(JBEtchedBorder.LOWERED, JBEtchedBorder.TOP);

  public MultiDisplayPanel()
  {
    this(null);
  }
  
  public MultiDisplayPanel(Insets ins)
  {
    super();
    shrinkIcon = UIConstant.downArrowIcon;
    unshrinkIcon = UIConstant.rightArrowIcon;
    drawShrinkButton = true;
    useBorder = true;
    titleColor = getBackground();
    overTitleColor = getBackground().darker().darker();
    overLabelColor = UIConstant.veryLightGray;

    componentList = new ArrayList<JBTitledPanel>();
    componentMap = new HashMap<JBTitledPanel,GridBagConstraints>();
    titlePanelMap = new HashMap<Component,JBTitledPanel>();
    glue = new JPanel(new BorderLayout());
    glue.add(Box.createVerticalGlue(),BorderLayout.CENTER);
    glue.setOpaque(false);
    gb = new GridBagLayout();
    cons = new GridBagConstraints();
    cons.fill = GridBagConstraints.BOTH;
    cons.anchor = GridBagConstraints.NORTH;
    cons.gridx = 0;
    // -1 is GridBagConstraints.RELATIVE, so with gridx 0 each added wrapper or glue lands in the
    // row below the last one.
    cons.gridy = -1; // add next row
    cons.weightx = 1.0;
    cons.weighty = 1.0;
    // Insets are left at the library default when none are given.
    if (ins != null)
      cons.insets = ins;
    setLayout(gb);
  }

  public void setInsets(Insets ins)
  {
    // Only wrappers added afterwards see the new insets, because each wrapper's constraints are
    // copied when it is added.
    cons.insets = ins;
  }

  public Component addComponent(Component comp, String title)
  {
    return addComponent(comp,title,null);
  }

  public Component addComponent(Component comp, String title, String toolTip)
  {
    JBTitledPanel tp = createTitledPanel(comp,title,toolTip);
    // The glue is removed before appending, so a new wrapper never sits below it.
    removeGlue();
    gb.setConstraints(tp,cons);
    componentList.add(tp);
    // getConstraints returns a copy, so later edits to the shared cons field do not change stored
    // entries.
    componentMap.put(tp,gb.getConstraints(tp));
    titlePanelMap.put(comp,tp);
    super.add(tp);
    if (getInitiallyShrinked())
        tp.setShrinked(true);
    validate();
    repaint();
    return comp;
  }
  
  public void addGlue()
  {
    // Uses the shared cons (weighty 1.0) and a relative row, so the glue goes below every wrapper
    // and absorbs the leftover height.
    gb.setConstraints(glue,cons);
    super.add(glue);
  }
  
  public void removeGlue()
  {
    super.remove(glue);
  }

  /**
   * The index is accepted but not used; the wrapper is always appended after the existing ones.
   */
  public Component addComponent(Component comp, String title, String toolTip, int index)
  {
    return addComponent(comp,title,toolTip);
  }
  
  public Component addComponent(Component comp, String title, int index)
  {
    return addComponent(comp,title,null,index);
  }
  
  public void removeAllComponent()
  {
    // The keys are copied first because removeComponent removes entries from componentMap, which
    // must not change while it is being iterated.
    ArrayList<JBTitledPanel> list = new ArrayList<JBTitledPanel>();
    Iterator iter = componentMap.entrySet().iterator();
    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      list.add((JBTitledPanel)entry.getKey());
    }
    for (int i=0; i<list.size(); i++)
      removeComponent((Component)list.get(i));
    removeGlue();
  }
  
  /**
   * Accepts either a wrapper or the component it wraps. Returns false for null or when nothing
   * matches. Passing the glue only detaches it and returns true. After a removal the glue is
   * re-evaluated, so removing the last wrapper leaves the glue in place, because allShrinked is
   * true for an empty list.
   */
  public boolean removeComponent(Component comp)
  {
    if (comp == null)
      return false;
    boolean removed = false;
    if (comp != glue)
    {
      removeGlue();
      JBTitledPanel tp = null;
      int idx; 
      removed = false;
      for (idx=0; idx<componentList.size(); idx++)
      {
        tp = componentList.get(idx);
        // When the loop finds no match, idx ends at the list size and removed stays false, so
        // nothing below is touched.
        if (comp.equals(tp) || comp.equals(tp.getMainComponent()))
        {
          removed = true;
          break;
        }
      }
      if (removed)
      {
        componentList.remove(idx);
        componentMap.remove(tp);
        titlePanelMap.remove(tp.getMainComponent());
        for (int i=idx; i<componentList.size(); i++)
        {
          GridBagConstraints constraint = componentMap.get(componentList.get(i));
        }
          // remove listeners
        if (mouseOverAdapter != null)
            tp.getTitlePanel().removeMouseListener(mouseOverAdapter);

        super.remove(tp);
      }

      // Adds the glue back if every remaining wrapper is collapsed, and removes it otherwise.
      manageGlue();
    }
    else
    {
      // removing glue
      removed = true;
      removeGlue();
    }
    
    validate();
    repaint();
    return removed;
  }
  
  /**
   * The standard Container add overloads are redirected here so that every child gets a wrapper.
   * Titles default to a single space, and layout constraints and indices are not used.
   */
  public Component add(Component comp)
  {
    return addComponent(comp," ");
  }
  
  public Component add(String title, Component comp)
  {
    return addComponent(comp,title);
  }
  
  public Component add(Component comp, int index)
  {
    return addComponent(comp," ",index);
  }

  public void add(Component comp, Object constraint, int index)
  {
    addComponent(comp," ",index);
  }

  public void add(Component comp, Object constraint)
  {
    addComponent(comp," ");
  }
  
  public void remove(Component comp)
  {
    removeComponent(comp);
  }
  
  /**
   * Builds a wrapper from the panel's current settings. Settings changed later reach it only
   * through the setters' loops. The mouse-over listener is attached only if
   * setMouseOverEnabled(true) was called before this point, so hover colouring must be enabled
   * before components are added.
   */
  public JBTitledPanel createTitledPanel(Component comp, String title, String toolTip)
  {
    JBTitledPanel tp = PanelFactory.CreateTitledPanel(title,true);
    tp.getShrinkButton().setBorder(null);
    tp.getShrinkButton().setOpaque(false);
    tp.getShrinkButton().setContentAreaFilled(false);
    tp.getShrinkButton().setBackground(getTitleColor());
    tp.setSimpleClickEnabled(true);
    tp.setTitleBackgroundPainted(false);
    tp.setTitleBorder(null);
    
    if (getLabelColor() != null)
        tp.setLabelColor(getLabelColor());

    tp.setDrawShrinkButton(getDrawShrinkButton());
    tp.setUnshrinkIcon(getUnshrinkIcon());
    tp.setShrinkIcon(getShrinkIcon());
    if (getUseBorder())
      tp.setBorder(topBorder);
    else
      tp.setBorder(null);

    tp.setTitleColor(getTitleColor());

    Font font = getLabelFont();
    // Without a panel-wide font, the wrapper keeps its own default label font.
    if (font == null)
        font = tp.getLabelFont();
    tp.setLabelFont(font);
    if (toolTip != null)
      tp.setLabelTooltip(toolTip);

    tp.setMainComponent(comp);
    // Lets this panel receive the wrapper's "shrinkProp" and "titleComp" changes.
    tp.addPropertyChangeListener(this);
    if (mouseOverAdapter == null)
      mouseOverAdapter = new MouseOverAdapter();
    addMouseOverAdapter(tp.getTitlePanel());
    
    return tp;
  }

  public void setShrinked(boolean shrinked)
  {
    for (int i=0; i<componentList.size(); i++)
    {
      JBTitledPanel tp = componentList.get(i);
      tp.setShrinked(shrinked);
    }
  }

  public JBTitledPanel getTitlePanel(Component comp)
  {
    return titlePanelMap.get(comp);
  }

  public void setShrinkIcon(ImageIcon icon)
  {
    shrinkIcon = icon;
    // The setters walk the actual children and skip the glue through the instanceof test.
    for (int i=0; i<getComponentCount(); i++)
    {
      Component comp = getComponent(i);
      if (comp instanceof JBTitledPanel)
      {
        JBTitledPanel tp = (JBTitledPanel)comp;
        tp.setShrinkIcon(icon);
      }
    }
    repaint();
  }
  
  public ImageIcon getShrinkIcon()
  {
    return shrinkIcon;
  }
  
  public void setUnshrinkIcon(ImageIcon icon)
  {
    unshrinkIcon = icon;
    for (int i=0; i<getComponentCount(); i++)
    {
      Component comp = getComponent(i);
      if (comp instanceof JBTitledPanel)
      {
        JBTitledPanel tp = (JBTitledPanel)comp;
        tp.setUnshrinkIcon(icon);
      }
    }
    repaint();
  }
  
  public ImageIcon getUnshrinkIcon()
  {
    return unshrinkIcon;
  }
  
  public void setInitiallyShrinked(boolean initially)
  {
    initiallyShrinked = initially;
  }
  
  public boolean getInitiallyShrinked()
  {
    return initiallyShrinked;
  }

  public void setDrawShrinkButton(boolean draw)
  {
    drawShrinkButton = draw;
    for (int i=0; i<getComponentCount(); i++)
    {
      Component comp = getComponent(i);
      if (comp instanceof JBTitledPanel)
      {
        JBTitledPanel tp = (JBTitledPanel)comp;
        tp.setDrawShrinkButton(draw);
      }
    }
    repaint();
  }

  public boolean getDrawShrinkButton()
  {
    return drawShrinkButton;
  }
  
  public void setUseBorder(boolean border)
  {
    useBorder = border;
    for (int i=0; i<getComponentCount(); i++)
    {
      Component comp = getComponent(i);
      if (comp instanceof JBTitledPanel)
      {
        if (useBorder)
          ((JBTitledPanel)comp).setBorder(topBorder);
        else
          ((JBTitledPanel)comp).setBorder(null);
      }
    }
    repaint();
  }
  
  public boolean getUseBorder()
  {
    return useBorder;
  }

  public void setTitleColor(Color col)
  {
    // A null colour falls back to the panel background, which is also the initial title colour.
    if (col == null)
        titleColor = getBackground();
    else
        titleColor = col;
    for (int i=0; i<getComponentCount(); i++)
    {
      Component comp = getComponent(i);
      if (comp instanceof JBTitledPanel)
      {
        JBTitledPanel tp = (JBTitledPanel)comp;
        tp.setTitleColor(titleColor);
      }
    }
    repaint();
  }
  
  public Color getTitleColor()
  {
    return titleColor;
  }

  /**
   * Not pushed to existing wrappers; it is read only when a pointer enters a title.
   */
  public void setOverTitleColor(Color col)
  {
    overTitleColor = col;
  }
  
  public Color getOverTitleColor()
  {
    return overTitleColor;
  }

  public void setLabelColor(Color col)
  {
    // Null is ignored, so the label colour cannot be cleared once set.
    if (col == null)
        return;
    labelColor = col;
    for (int i=0; i<getComponentCount(); i++)
    {
      Component comp = getComponent(i);
      if (comp instanceof JBTitledPanel)
      {
        JBTitledPanel tp = (JBTitledPanel)comp;
        tp.setLabelColor(labelColor);
      }
    }
    repaint();
  }

  public Color getLabelColor()
  {
    return labelColor;
  }

  public void setOverLabelColor(Color col)
  {
    overLabelColor = col;
  }
  
  public Color getOverLabelColor()
  {
    return overLabelColor;
  }

  public void setLabelFont(Font fnt)
  {
    if (fnt == null)
      return;
    labelFont = fnt;
    for (int i=0; i<getComponentCount(); i++)
    {
      Component comp = getComponent(i);
      if (comp instanceof JBTitledPanel)
      {
        JBTitledPanel tp = (JBTitledPanel)comp;
        tp.setLabelFont(labelFont);
      }
    }
    repaint();
  }

  public Font getLabelFont()
  {
    return labelFont;
  }

  public boolean isMouseOverEnabled()
  {
    return mouseOverEnabled;
  }
  
  /**
   * Has no effect on wrappers that already exist, because listeners are attached only in
   * createTitledPanel and on title replacement.
   */
  public void setMouseOverEnabled(boolean enabled)
  {
    mouseOverEnabled = enabled;
  }
  
  /**
   * Called after any collapse change or removal, so the glue is present exactly when no wrapper is
   * expanded.
   */
  void manageGlue()
  {
    if (allShrinked())
      addGlue();
    else
      removeGlue();
  }
  
  /**
   * Stops at the first expanded wrapper. With no wrappers it returns true, and allUnshrinked below
   * does the same.
   */
  public boolean allShrinked()
  {
    boolean allShrinked = true;
    for (int i=0; i<componentList.size() && allShrinked == true; i++)
    {
      JBTitledPanel tp;
      tp = componentList.get(i);
      allShrinked = tp.isShrinked();
    }
    return allShrinked;
  }
  
  public boolean allUnshrinked()
  {
    boolean allUnshrinked = true;
    for (int i=0; i<componentList.size() && allUnshrinked == true; i++)
    {
      JBTitledPanel tp;
      tp = componentList.get(i);
      allUnshrinked = (tp.isShrinked() == false);
    }
    return allUnshrinked;
  }
  
  public void propertyChange(PropertyChangeEvent e)
  {
    String propName = e.getPropertyName();
    if (propName.equals("shrinkProp"))
    {
      JBTitledPanel tp = (JBTitledPanel)e.getSource();
      boolean shrinked = ((Boolean)e.getNewValue()).booleanValue();
      // This local copy shadows the cons field, so only this wrapper's stored weights change.
      GridBagConstraints cons = componentMap.get(tp);
      // Weight 0 makes a collapsed wrapper take only its preferred height. Weight 1.0 lets
      // expanded wrappers share the extra height equally.
      if (shrinked)
        cons.weighty = 0;
      else
        cons.weighty = 1.0;
      gb.setConstraints(tp,cons);
      // The stored copy is refreshed so the next toggle starts from the applied constraints.
      componentMap.put(tp,gb.getConstraints(tp));
      manageGlue();
    }
    else if (propName.equals("titleComp"))
    {
      // The wrapper replaced its title component, so the hover listener moves from the old tree to
      // the new one.
      removeMouseOverAdapter((JComponent)e.getOldValue());
      addMouseOverAdapter((JComponent)e.getNewValue());      
    }
  }
  
  /**
   * Walks the whole title tree, so entering any child label or button also triggers the hover
   * colours. Does nothing while mouse-over is disabled or before any adapter exists.
   */
  private void addMouseOverAdapter(Container comp)
  {
    if (comp == null)
      return;

    if (isMouseOverEnabled() == false)
      return;
      
    if (mouseOverAdapter == null)
      return;
      
    comp.addMouseListener(mouseOverAdapter);
    for (int i=0; i<comp.getComponentCount(); i++)
    {
      Component c = comp.getComponent(i);
      if (c instanceof Container)
        addMouseOverAdapter((Container)c);
      else
      {
        c.addMouseListener(mouseOverAdapter);
      }
    }
  }

  private void removeMouseOverAdapter(Container comp)
  {
    if (comp == null)
      return;

    if (isMouseOverEnabled() == false)
      return;
      
    if (mouseOverAdapter == null)
      return;
      
    comp.removeMouseListener(mouseOverAdapter);
    for (int i=0; i<comp.getComponentCount(); i++)
    {
      Component c = comp.getComponent(i);
      if (c instanceof Container)
        removeMouseOverAdapter((Container)c);
      else
      {
        c.removeMouseListener(mouseOverAdapter);
      }
    }    
  }
  
  /**
   * Example with no over-colours set: the title gets invert(titleColor), and the label gets the
   * inversion of that title colour rather than of the label colour. The label colour is inverted
   * directly only when no title colour is set. Returns false, changing nothing, while mouse-over
   * is disabled.
   */
  public boolean invertTitleColor(JBTitledPanel tp)
  {
    if (isMouseOverEnabled() == false)
      return false;
      
    Color col;

    col = null;
    if (getTitleColor() != null)
    {
      if (getOverTitleColor() != null)
        col = getOverTitleColor();
      else
        col = UIFactory.invert(getTitleColor());
      tp.setTitleColor(col);
    }

    if (getLabelColor() != null)
    {
      if (getOverLabelColor() != null)
        col = getOverLabelColor();
      else
      {
        if (col != null)
          col = UIFactory.invert(col);
        else
          col = UIFactory.invert(getLabelColor());
      }
      tp.setLabelColor(col);
    }
    return true;
  }

  /**
   * Restores the stored panel-wide colours, undoing invertTitleColor.
   */
  public boolean resetTitleColor(JBTitledPanel tp)
  {
    if (isMouseOverEnabled() == false)
      return false;

    if (getTitleColor() != null)
      tp.setTitleColor(getTitleColor());

    if (getLabelColor() != null)
      tp.setLabelColor(getLabelColor());
      
    return true;
  }

  public void doMouseEntered(JBTitledPanel tp, MouseEvent e)
  {
    invertTitleColor(tp);
  }
  
  public void doMouseExited(JBTitledPanel tp, MouseEvent e)
  { 
    resetTitleColor(tp);
  }
  
  class MouseOverAdapter extends MouseAdapter
  {
    /**
     * Climbs the parent chain from the event source until it meets the enclosing wrapper. Returns
     * null when the source is not inside one.
     */
    JBTitledPanel getTitledPanel(MouseEvent e)
    {
      Container comp = (Container)e.getSource();
      JBTitledPanel tp = null;
      while (tp == null && comp != null)
      {
        if (comp instanceof JBTitledPanel)
          tp = (JBTitledPanel)comp;
        else
          comp = comp.getParent();
      }
      return tp;
    }
    
    public void mouseEntered(MouseEvent e)
    {
      JBTitledPanel tp = getTitledPanel(e);
      if (tp != null)
        doMouseEntered(tp,e);
    }
    
    public void mouseExited(MouseEvent e)
    {
      JBTitledPanel tp = getTitledPanel(e);
      if (tp != null)
          doMouseExited(tp,e);
    }
  }
}
