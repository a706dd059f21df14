package zenvizo.ui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import zenvizo.ui.BackgroundImagePanel;
import zenvizo.ui.JBEtchedBorder;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Abstract base class for all WizardCards.
 * Implements:
 * <PRE>
 *    Layout of a wizard card:
 *    +----------------------+   ------+
 *      +----------------+--+          |
 *      | Icon           |  |          |
 *      | Title          |  |          |
 *      | Summary        |  |          |-- Top Component
 *      +----------------+--+          |
 *    +----------------------+   ------+
 *    |                      |          |
 *    |                      |          |
 *    |                      |          |-- Main Component
 *    |                      |          |
 *    |                      |          |
 *    +----------------------+   ------+
 *    +----------------------+           -- Bottom Component
 *    +----------------------+
 * </PRE>
 *
 * The wizard card lets you set the title, the summary text, and
 * an optional background image and icon behind the summary
 *
 */
public abstract class WizardCard extends JPanel implements WizardCardEventListener {
  /**
   * Each holds the component now added, so the setters can remove it before adding its
   * replacement.
   */
  protected Component top, bottom, center;
  protected JTextArea summaryTxt;
  protected String summaryTitle;
  protected SummaryPanel summaryPanel;
  protected JLabel summaryTitleLabel;
  protected WizardPanel parent;
  /**
   * Listeners added to the parent's data model only while this card is shown, and removed again
   * when it is hidden.
   */
  protected ArrayList dataAdapters;
  protected JPanel mainPane;
  protected JBStatusBar statusBar;
  private BackgroundImagePanel summaryBackgroundPanel;
  private BackgroundImagePanel bgIconPanel;
  private Color statusBg;

  /**
   * Constructor
   *
   * @param parent The WizardPanel this card will belong to.
   */
  protected WizardCard(WizardPanel parent) {
    this(parent, false);
  }

  /**
   * Constructor
   *
   * @param parent The WizardPanel this card will belong to.
   */
  protected WizardCard(WizardPanel parent, boolean hasStatus) {
    super(true);
    this.parent = parent; dataAdapters = new ArrayList();
    setLayout(new BorderLayout(5, 5));

    // A single space rather than no text keeps the title label one line tall before a title is
    // set.
    summaryTitle = " ";
    summaryTitleLabel = UIFactory.CreateLabel(summaryTitle);
    Font fnt = UIFactory.getLabelUIFont();
    summaryTitleLabel.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()+2));
    summaryTitleLabel.setOpaque(false);

    summaryPanel = new SummaryPanel();
    JPanel mainComp = new JPanel(new BorderLayout());
    mainComp.setOpaque(false);
    summaryTxt = new JTextArea(4, 80);
    summaryTxt.setOpaque(false);
    summaryTxt.setLineWrap(true);
    summaryTxt.setWrapStyleWord(true);
    summaryTxt.setEditable(false);

    mainComp.add(summaryTxt, BorderLayout.CENTER);


    // Three summary layouts: background image (optionally with the icon over it), icon on white,
    // or plain white. Each needs both the flag and a non-null image.
    if ((parent.useBgSummaryImg())&&(parent.getBgSummaryImg()!=null)) {
      summaryBackgroundPanel = BackgroundImagePanel.CreateBackgroundImagePanel(parent.getBgSummaryImg());
      summaryBackgroundPanel.setLayout(new BorderLayout(5, 5));
      summaryBackgroundPanel.setBorder(UIConstant.emptyBorder5);

      if (parent.useBgSummaryIcon() && parent.getBgSummaryIcon()!=null) {
        //Bg + Bg Image + icon
        bgIconPanel = BackgroundImagePanel.CreateBackgroundImagePanel(parent.getBgSummaryIcon());
        bgIconPanel.setLayout(new BorderLayout(5, 5));
        bgIconPanel.setTransparency(new Float(0.5f));
        // Not opaque, so the background image behind the icon panel still shows through.
        bgIconPanel.setOpaque(false);

        bgIconPanel.add(summaryTitleLabel, BorderLayout.NORTH);
        bgIconPanel.add(mainComp, BorderLayout.CENTER);
        summaryBackgroundPanel.add(bgIconPanel, BorderLayout.CENTER);
      } else {
        //Bg + Bg Image
        summaryBackgroundPanel.add(summaryTitleLabel, BorderLayout.NORTH);
        summaryBackgroundPanel.add(mainComp, BorderLayout.CENTER);
      }

      summaryPanel.add(summaryBackgroundPanel, BorderLayout.CENTER);

    } else if (parent.useBgSummaryIcon() && parent.getBgSummaryIcon()!=null) {
      //White Bg + icon
      bgIconPanel = BackgroundImagePanel.CreateBackgroundImagePanel(parent.getBgSummaryIcon());
      bgIconPanel.setLayout(new BorderLayout(5, 5));
      bgIconPanel.setTransparency(new Float(0.5f));
      bgIconPanel.setOpaque(false);

      bgIconPanel.add(summaryTitleLabel, BorderLayout.NORTH);
      bgIconPanel.add(mainComp, BorderLayout.CENTER);
      summaryPanel.setBackground(Color.white);
      summaryPanel.setBorder(UIConstant.emptyBorder5);
      summaryPanel.add(bgIconPanel, BorderLayout.CENTER);
    } else {
      //Plain
      summaryPanel.setBackground(Color.white);
      summaryPanel.setBorder(UIConstant.emptyBorder5);

      summaryPanel.add(mainComp, BorderLayout.CENTER);
      // Title goes NORTH and text CENTER, the same placement as in the image and icon layouts.
      summaryPanel.add(summaryTitleLabel, BorderLayout.NORTH);
    }

    //The summary panel is always embedded in an etched border
    JPanel topPane = new JPanel(new BorderLayout());
    Border b1 = new JBEtchedBorder(EtchedBorder.LOWERED, JBEtchedBorder.BOTTOM);
    Border b2 = new JBEtchedBorder(EtchedBorder.RAISED, JBEtchedBorder.BOTTOM);
    topPane.setBorder(new CompoundBorder(b1, b2));
    topPane.add(summaryPanel, BorderLayout.CENTER);
    setTop(topPane);


    if (hasStatus) {
      statusBar = new JBStatusBar();
      // The original background is saved before any restyling so adjustStatusBar can restore it
      // when the status is cleared.
      statusBg = statusBar.getBackground();
      setBottom(statusBar);
      setStatusColor(Color.red);
      // Every edit to the status field restyles the bar, whichever path changed the text.
      statusBar.getStatusField().getDocument().addDocumentListener(new DocumentListener(){
        public void update(DocumentEvent e) {
          adjustStatusBar();
        }
        public void changedUpdate(DocumentEvent e) { update(e); }
        public void insertUpdate(DocumentEvent e) { update(e); }
        public void removeUpdate(DocumentEvent e) { update(e); }
      });
      // No document event has fired yet, so the initial empty-status look is applied here.
      adjustStatusBar(); //initialize
    } else {
      // Without a status bar, a 5 pixel strut keeps the gap below the main area.
      setBottom(Box.createVerticalStrut(5));
    }
    mainPane = new JPanel(new BorderLayout());
    mainPane.setBorder(UIConstant.emptyBorder5);
    add(mainPane, BorderLayout.CENTER);
  }

  /**
   * Empty status: the bar takes its original background, with borders in that same colour.
   * Non-empty: white with an etched frame.
   */
  private void adjustStatusBar() {
    // statusBar is null when the card was built without a status bar.
    if (statusBar==null) return;
    String str = statusBar.getStatus();
    if (UIFactory.isEmptyString(str)) {
      statusBar.setBackground(statusBg);
      Border b1 = new LineBorder(statusBg);
      Border b2 = new LineBorder(statusBg);
      statusBar.setBorder(new CompoundBorder(UIConstant.emptyBorder5,new CompoundBorder(b2,b1)));
    } else {
      statusBar.setBackground(Color.white);
      Border b1 = new JBEtchedBorder(EtchedBorder.LOWERED, JBEtchedBorder.TOP);
      Border b2 = new JBEtchedBorder(EtchedBorder.RAISED, JBEtchedBorder.TOP);
      statusBar.setBorder(new CompoundBorder(new CompoundBorder(b2, b1),UIConstant.emptyBorder5));
    }
  }


  /**
   * Adapters registered here are not attached to the data model until the card is shown.
   */
  protected void addDataAdapter(PropertyChangeListener listen) {
    dataAdapters.add(listen);
  }

  /**
   * set the summary title text
   * @param txt The string to be put in the summary
   */
  public void setSummaryTitle(String txt) {
    // Failures are swallowed, so the title may silently stay unchanged.
    try {
      summaryTitleLabel.setText(txt);
    } catch (Exception ex) { }
  }

  public String getSummaryTitle() {
    // Returns null instead of throwing if the label cannot be read.
    try {
      return summaryTitleLabel.getText();
    } catch (Exception ex) { return null; }
  }


  /**
   * set the summary text text
   * @param txt The string to be put in the summary
   */
  public void setSummaryText(String txt) {
    try {
      summaryTxt.setText(txt);
    } catch (Exception ex) { }
  }


  /**
   * Set the top component, which consists of the summary text
   *
   * @param comp The new top component
   */
  protected void setTop(Component comp) {
    // Passing the current component does nothing. The old one must be removed because adding to
    // NORTH would otherwise leave it in the card as an extra child.
    if (top!=null) {
      if (top.equals(comp)) return;
      remove(top);
    }
    top = comp;
    add(top, BorderLayout.NORTH);
    validate();
    repaint();
  }

  /**
   * Set the center component of the card. This is the main
   * area which has the content you interact with.
   *
   * @param comp The new center component
   */
  public void setCenter(Component comp) {
    if (center!=null) {
      if (center.equals(comp)) return;
      // The old component is removed from mainPane, not from the card itself.
      mainPane.remove(center);
    }
    center = comp;
    if (comp!=null) {
      mainPane.add(center, BorderLayout.CENTER);
    }
    validate();
    repaint();
  }

  /**
   * Get the center
   *
   * @return The center component
   */
  public Component getCenter() {
    return center;
  }


  /**
   * Set the bottom component of the card.
   *
   * @param comp The new bottom component
   */
  protected void setBottom(Component comp) {
    if (bottom!=null) {
      if (bottom.equals(comp)) return;
      remove(bottom);
    }
    bottom = comp;
    add(bottom, BorderLayout.SOUTH);
    validate();
    repaint();
  }

  /**
   * Update the status field
   *
   * @param str The String to update the status field with.
   **/
  public void setStatus(String str) {
    if (statusBar!=null) {
      // null is turned into an empty string, which triggers the empty-status styling. Does nothing
      // when the card has no status bar.
      if (str == null) str = "";
      statusBar.setStatus(str);
    }
  }

  /**
   * Set the color of the status text.
   *
   * @param col The new color
   **/
  public void setStatusColor(Color col) {
    if (statusBar!=null) {
      statusBar.setStatusColor(col);
    }
  }


  /**
   * Get the parent wizard panel
   *
   * @return The parent of the card
   */
  protected WizardPanel getParentPanel() {
    return parent;
  }

  /**
   * This is a method that all subclasses of WizardCard should
   * override when they write data to the underlying data model.
   * This gives the subclass the chance to flush the data.
   *
   * A subclass which does not do this, can return true directly.
   *
   * @return <strong>true</strong> when the data in the card was
   * successfully committed to the data model
   */
  public boolean validateCard() { return true; }


  /**
   * This is a method that all subclasses of WizardCard can override.
   * It should return the next summary that should be displayed when the
   * card is made current.
   *
   * @return The next summary
   */
  public String getCurrentSummary() { return null; }

  /**
   * Denotes if this card should have a <i>next</i> button
   *
   * @return <strong>true</strong> if the card should have a <i>next</i> button.
   */
  public abstract boolean hasNext();

  /**
   * Denotes if this card should have a <i>prev</i> button
   *
   * @return <strong>true</strong> if the card should have a <i>prev</i> button.
   */
  public abstract boolean hasPrev();

  /**
   * Denotes if this card is the last card of the wizard
   *
   * @return <strong>true</strong> if this card is the last of the wizard
   */
  public abstract boolean isLast();

  /**
   * Returns if this card should display a <i>help</i> button
   *
   * @return <strong>true</strong> if the card should show a <i>help</i> button
   */
  public abstract boolean hasHelp();

  /**
   * Called when the next button should be enabled/disabled
   *
   * @return <strong>true</strong> if the <i>next</i> button should be
   * enabled.
   */
  public abstract boolean enableNext();

  /**
   * Called when the prev button should be enabled/disabled
   *
   * @return <strong>true</strong> if the <i>prev</i> button should be
   * enabled.
   */
  public abstract boolean enablePrev();

  /**
   * show=true attaches each adapter to the parent's data model, and show=false detaches them all.
   * Does nothing when there is no data model or there are no adapters.
   */
  public void updateDataAdapters(boolean show) {
    PrefsModel data;
    if ((data=getParentPanel().getData())==null) return;
    if ((dataAdapters==null)||(dataAdapters.isEmpty())) return;

    if (show) {
      for(int i=0;i<dataAdapters.size();i++) {
        try {
          java.beans.PropertyChangeListener listener = (java.beans.PropertyChangeListener)dataAdapters.get(i);

          // Ensure there are no duplicates
          boolean found = false;
          // Compared with equals against the listeners already registered, so showing the card
          // again does not register an adapter twice.
          java.beans.PropertyChangeListener[] listeners = data.getPropertyChangeListeners();
          for(int j=0;(j<listeners.length)&&(!found);j++) {
            if (listener.equals(listeners[j])) found = true;
          }
          if (!found) data.addPropertyChangeListener(listener);
        } catch (Exception ex) {
          // A failing adapter is logged and the remaining adapters are still attached.
          ex.printStackTrace();
        }
      }
    } else {
      for(int i=0;i<dataAdapters.size();i++) {
        try {
          // Removal failures are ignored, so hiding always continues through the whole list.
          data.removePropertyChangeListener((PropertyChangeListener)dataAdapters.get(i));
        } catch (Exception ex) {
        }
      }
    }
  }

  public void componentShown() {
    // The summary reaches the parent before the adapters are attached.
    parent.setCurrentSummary(getCurrentSummary());
    updateDataAdapters(true);
  }

  public void componentHidden() {
    updateDataAdapters(false);
  }
  /**
   * This class is only intended for use in this class.
   */
  protected class SummaryPanel extends JPanel {
    protected SummaryPanel() { super(new BorderLayout()); }

    public java.awt.Dimension getPreferredSize() {
      Dimension dim = super.getPreferredSize();
      if (getParentPanel().useBgSummaryIcon() && WizardCard.this.bgIconPanel!=null) {
        // While the icon panel is in use, the height is at least 76 pixels. For example, a
        // preferred height of 50 becomes 76, while 90 stays 90. The width is unchanged.
        return new Dimension(dim.width, Math.max(76, dim.height));
      } else {
        return dim;
      }
    }

    public void setMainComponent(Component comp) {
      // Places the component in the innermost summary container: the icon panel, then the image
      // panel, otherwise this panel.
      if (getParentPanel().useBgSummaryIcon() && WizardCard.this.bgIconPanel!=null) {
        WizardCard.this.bgIconPanel.add(comp, BorderLayout.CENTER);
      } else if (getParentPanel().useBgSummaryImg() && WizardCard.this.summaryBackgroundPanel!=null) {
        WizardCard.this.summaryBackgroundPanel.add(comp, BorderLayout.CENTER);
      } else {
        add(comp, BorderLayout.CENTER);
      }
    }
  }
}
