/*
 * Builds a preferences panel with two stacked sub-panels: printer options at the top and the
 * printer font, with a live sample, below. The font combos, style radios and ask-printer radios
 * write into the shared PrefsModel through GeneralPrefsAdapter, under "prnfont", "prnfontsize",
 * "prnfontstyle" and "askprn". The printer and page setup buttons publish their results as the
 * volatile properties "prnjob" and "pgform". The panel also listens to the same model and restyles
 * the sample field when a font key changes, so the sample follows the model rather than reading
 * the widgets. The model passed in must be non-null, since the constructor dereferences it at
 * once.
 */
package zenvizo.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import zenvizo.ui.layout.JBGridLayout;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Builds a panel combining a GridLayout of components to present
 * preferences for all the printer defaults.
 **/

public class PrinterPreferencesPanel
  extends JPanel
  implements PropertyChangeListener {

//* ---------- Instance variables ------------------------------------------------------------ *\\

// Sample title in panelFonts should reflect the font attributes
// choosen and look like an example of printed output. On the other
// hand, the printer panel is just a Yes/No switch to ask the printer,
// and buttons to bring up printer and page selections.

public JTextField sampleTFld; // Sample name in panelFonts

/**
 * The page last handed to the page dialog; only the page setup button sets it.
 */
private PageFormat pageFormat;
/**
 * Shared by both buttons: it starts as the model's "prnjob" volatile property and, if that is
 * null, is created by whichever button is clicked first.
 */
private PrinterJob printJob;

PrefsModel prefsModel;

//*----- Constructor --------------------------------------------------*
//

  public PrinterPreferencesPanel(PrefsModel model){

    super();

    prefsModel=model;
    // The panel registers before the sub-panels exist, so a font event arriving before
    // createPrinterFontPanel sets sampleTFld throws NullPointerException, which propertyChange
    // catches and prints.
    prefsModel.addPropertyChangeListener (this);

    // The panel is separated into 2 areas : on the top, the 
    // printer parameters, and in the bottom half, the printer fonts. 

    // ----- Preferences Layout

    GridBagLayout gridbag = new GridBagLayout();
    // One constraints object serves both sub-panels; the second placement changes only weighty and
    // gridy and inherits the rest.
    GridBagConstraints cons = new GridBagConstraints();
    setLayout(gridbag);
    JPanel p; // Used to hold each of the 2 sub-panels.

    // ----- Printer Panel (at the top)

    p=createPrinterPanel();
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.insets=new Insets(2, 2, 2, 2);
    cons.gridwidth=1;
    cons.weightx=1.0;
    cons.weighty=0.0;
    cons.gridx=0;
    cons.gridy=0;
    cons.fill=GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(p, cons);
    add(p);
  
    // ----- Printer Font Panel (panelFonts)

    p=createPrinterFontPanel ();
    // Giving the font panel all extra vertical space keeps the printer panel at its preferred
    // height at the top.
    cons.weighty=1.0;
    cons.gridy=1;
    gridbag.setConstraints(p, cons);
    add(p);

  } // Constructor

  //* ---------- Methods ----------------------------------------------------------------------- *\\

  // ----- Utility methods for panelFonts sub-panel

  JPanel createPrinterFontPanel(){
  
    String style = null;
    try{
      style=prefsModel.getProperty("prnfontstyle");
    }
    catch(Exception ex){};                  
    if (style == null) style="plain";
    // String.equals is case-sensitive here, so a stored "Plain" yields BOLD, and so does any value
    // other than exactly "plain".
    int st=(style.equals("plain")?Font.PLAIN:Font.BOLD);

    String fntSize = null;
    try{
      fntSize=prefsModel.getProperty("prnfontsize");
    }
    catch(Exception ex){}
    if (fntSize == null) fntSize = "12";                  
    // A missing size falls back to "12", but a stored non-numeric value makes parseInt throw
    // NumberFormatException, which is not caught here.
    int sz=Integer.parseInt(fntSize);

    // Unlike style and size, the font name read has no try block and no default.
    String fname=prefsModel.getProperty("prnfont");
    Font prnFont=new Font(fname, st, sz);

    // Actual create functions done here
    
    JPanel pane = new JPanel();
    pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
    pane.setBorder(new TitledBorder(UIConstant.compBorder,   
                                    getResourceString("title6")));

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();
    pane.setLayout(gridbag);

    // Row counter: each label is placed at row y and the control that ends the row uses y++, so
    // the next label starts a new row.
    int y = 0;

    // Name
    
    JLabel lab = UIFactory.CreateLabel(getResourceString("label1"));
    lab.setHorizontalAlignment (SwingConstants.RIGHT);
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.insets=new Insets(2, 2, 2, 2);
    cons.gridwidth=1;
    cons.weightx=0.0; 
    cons.weighty=0.0;
    cons.gridx=0;
    cons.gridy=y;
    cons.fill=GridBagConstraints.NONE;
    gridbag.setConstraints(lab, cons);
    pane.add (lab);
    
    // Font name combo.
    
    JComboBox combo = GeneralPreferences.createFontCombo (this,fname, false);
    combo.setAlignmentX(LEFT_ALIGNMENT);
    combo.setActionCommand ("prnfont");
    // The adapter writes the chosen name into the model; the sample field then changes through
    // this panel's propertyChange, not directly from the combo.
    combo.addActionListener(new GeneralPrefsAdapter("prnfont", prefsModel));
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.gridwidth=2;
    cons.gridx=1;
    cons.gridy=y++;
    cons.weightx=1.0; 
    gridbag.setConstraints(combo, cons);
    pane.add(combo);
    
    // Size
    
    lab = UIFactory.CreateLabel(getResourceString("label2"));
    lab.setHorizontalAlignment (SwingConstants.RIGHT);
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.gridwidth=1;
    cons.gridx=0;
    cons.gridy=y;
    cons.weightx=0.0;
    cons.fill=GridBagConstraints.NONE;
    gridbag.setConstraints(lab, cons);
    pane.add(lab);
    combo=GeneralPreferences.createFontSizeCombo();
    combo.setAlignmentX(LEFT_ALIGNMENT);
    // Selected by string, so the stored size must match a combo item exactly for it to show as
    // selected.
    combo.setSelectedItem(fntSize);
    combo.setActionCommand ("prnfontsize");
    combo.addActionListener(new GeneralPrefsAdapter("prnfontsize", prefsModel));
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.gridwidth=2;
    cons.gridx=1;
    cons.gridy=y++;
    cons.weightx=1.0;
    gridbag.setConstraints(combo, cons);
    pane.add(combo);
    
    // Style
    
    lab = UIFactory.CreateLabel(getResourceString("label3"));
    lab.setHorizontalAlignment (SwingConstants.RIGHT);
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.gridwidth=1;
    cons.gridx=0;
    cons.gridy=y;
    cons.weightx=0.0;
    cons.fill=GridBagConstraints.NONE;
    gridbag.setConstraints(lab, cons);
    pane.add(lab);

    // One adapter handles both style radios; the ButtonGroup keeps at most one of them selected.
    GeneralPrefsAdapter prnFontStyleAdapter = new GeneralPrefsAdapter("prnfontstyle", prefsModel);
    ButtonGroup grp=new ButtonGroup();
    
    // Regular style radiobutton
    
    JRadioButton rb = UIFactory.CreateRadioButton(getResourceString("label4"));
    grp.add (rb);
    rb.setAlignmentX (LEFT_ALIGNMENT);
    rb.setAlignmentY (0.5f);                // same as command button
    rb.setActionCommand ("plain");
    // The initial radio follows prnFont, so a stored "bold" (style BOLD) selects the second button
    // instead.
    if(prnFont.isPlain()) rb.setSelected(true);
    rb.addActionListener (prnFontStyleAdapter);
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.gridwidth=1;
    cons.gridx=1;
    cons.gridy=y;
    cons.weightx=0.0;
    gridbag.setConstraints(rb,cons);
    pane.add (rb);
    
    // Bold style radiobutton
    
    rb = UIFactory.CreateRadioButton(getResourceString("label5"));
    grp.add (rb);
    rb.setAlignmentX (LEFT_ALIGNMENT);
    rb.setAlignmentY (0.5f);                // same as command button
    rb.setActionCommand ("bold");
    if(prnFont.isBold()) rb.setSelected(true);
    rb.addActionListener (prnFontStyleAdapter);
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.gridwidth=1;
    cons.gridx=2;
    cons.gridy=y++;
    cons.weightx=0.5;
    gridbag.setConstraints(rb,cons);
    pane.add(rb);

    // The sample box spans all three columns and, with weighty 1.0, takes the remaining height of
    // the font panel.
    JPanel p4 = new JPanel();
    p4.setLayout(new JBGridLayout(1,1,7,7));
    p4.setBorder(new TitledBorder(UIConstant.compBorder,   
                                  getResourceString("title4")));

    try{
      sampleTFld = UIFactory.CreateTextField(" Sample text, 123, ABC ");
      sampleTFld.setEditable (false);
      sampleTFld.setFont(prnFont);
      sampleTFld.setBackground (Color.white);
      sampleTFld.setForeground (Color.black);
      p4.add(sampleTFld);
    }
    catch(NullPointerException ex){
      // If building the sample field throws NullPointerException, a 10-pixel strut fills its slot
      // instead.
      p4.add(Box.createHorizontalStrut(10));
    }
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.gridwidth=3;
    cons.gridx=0;
    cons.gridy=y++;
    cons.weightx=0.5;
    cons.weighty=1.0;
    cons.fill=GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(p4, cons);
    pane.add(p4);

    return pane;
  } // createPrinterFontPanel()
  
  // ----- Utility methods for panelPrinter sub-panel

  JPanel createPrinterPanel(){
    
    ButtonGroup grp=new ButtonGroup();

    JPanel pane = new JPanel();
    pane.setBorder(new TitledBorder(UIConstant.compBorder,   
                                    getResourceString("title5")));

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();
    pane.setLayout(gridbag);

    int y = 0;
    
    // Create buttons.
    
    final JButton btn = UIFactory.CreateButton(getResourceString("label6"));
    
    JRadioButton rb = UIFactory.CreateRadioButton(getResourceString("label7"));
    // The two ask-printer radios send different action commands, "true" here and "noask" below, to
    // their "askprn" adapters.
    rb.setActionCommand ("true");
    rb.addActionListener (new GeneralPrefsAdapter("askprn", prefsModel));
    rb.addActionListener (
      new ActionListener(){
          public void actionPerformed(ActionEvent e){
            boolean b1=((AbstractButton)(e.getSource())).isSelected();
            // The printer button is enabled only while the "don't ask" choice is selected; this
            // listener and the one below keep that in step.
            btn.setEnabled(!b1);
          }
        }
    );
    // Boolean parses true only for "true", ignoring case; "noask", a missing (null) value or
    // anything else gives false and selects the second radio.
    boolean b=(new Boolean(prefsModel.getProperty("askprn"))).booleanValue();
    rb.setSelected(b);
    rb.setAlignmentX (LEFT_ALIGNMENT);
    grp.add (rb);
    cons.anchor=GridBagConstraints.NORTHWEST;
    cons.insets=new Insets(2, 2, 2, 2);
    cons.gridwidth=2;
    cons.weightx=1.0;
    cons.weighty=0.0;
    cons.gridx=0;
    cons.gridy=y++;
    cons.fill=GridBagConstraints.NONE;
    gridbag.setConstraints(rb,cons);
    pane.add (rb);
   
    rb = UIFactory.CreateRadioButton(getResourceString("label8"));
    rb.setActionCommand ("noask");
    rb.addActionListener (new GeneralPrefsAdapter("askprn", prefsModel));
    rb.addActionListener (
      new ActionListener(){
          public void actionPerformed(ActionEvent e){
            boolean b1=((AbstractButton)(e.getSource())).isSelected();
            btn.setEnabled(b1);
          }
        }
    );
    rb.setSelected(!b);
    rb.setAlignmentX (LEFT_ALIGNMENT);
    grp.add (rb);
    cons.gridwidth=1;
    cons.weightx=1.0;
    cons.weighty=0.0;
    cons.gridx=0;
    cons.gridy=y;
    gridbag.setConstraints(rb,cons);
    pane.add (rb);

    // Reuse the print job held in the model, if any.
    
    printJob=(PrinterJob)(prefsModel.getVolatileProperty("prnjob"));
    btn.setAlignmentX (LEFT_ALIGNMENT);
    btn.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // Create a print job on first use.
          if (printJob==null) {
            printJob=PrinterJob.getPrinterJob();
          }
          // printDialog returns false when the user cancels, so the model is updated only on
          // confirmation.
          if (printJob.printDialog()){
            // Publish the new print job to the model's listeners.
            try{
              prefsModel.setVolatileProperty("prnjob",printJob);
            }
            catch (Exception ex) {ex.printStackTrace();}
          }
        }
      }
    );
    // Initial enable state mirrors the "don't ask" radio, matching what its listener sets later.
    btn.setEnabled(rb.isSelected());
    cons.gridwidth=1;
    cons.weightx=1.0;
    cons.weighty=0.0;
    cons.gridx=1;
    cons.gridy=y++;
    gridbag.setConstraints(btn, cons);
    pane.add(btn);
    
    final JButton btn2 = UIFactory.CreateButton(getResourceString("label9"));
    btn2.setAlignmentX (LEFT_ALIGNMENT);
    btn2.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // We need to get hold of the current PageFormat
          // for this PrinterJob (if it exists).
          PageFormat pf=(PageFormat)(prefsModel.getVolatileProperty("pgform"));
          // Create a print job on first use.
          if (printJob==null) {
            printJob=PrinterJob.getPrinterJob();
          }
          // Fall back to the default page.
          pageFormat=((pf==null)?printJob.defaultPage():pf);
          // Carry on as normal
          pf=printJob.pageDialog(pageFormat);
          // pageDialog returns the same object it was given when cancelled, so this test skips
          // publishing on cancel as well as when nothing changed.
          if (!pf.equals(pageFormat)) {
            // Publish the new page format to the model's listeners.
            try{
              prefsModel.setVolatileProperty("pgform",pf);
            }
            catch (Exception ex){}
          }
        }
      }
    );
    // Placed on its own row spanning both columns, with weighty 1.0 so it absorbs extra height in
    // the printer panel.
    cons.gridwidth=2;
    cons.weightx=1.0;
    cons.weighty=1.0;
    cons.gridx=0;
    cons.gridy=y++;
    gridbag.setConstraints(btn2, cons);
    pane.add(btn2);

    return pane;
  
  } // createPrinterPanel()
  
  // ----- PropertyChangeListener Implementation

  public void propertyChange(PropertyChangeEvent e){
    // Each branch rebuilds the sample font from its current font, changing one attribute read back
    // from the model rather than from the event; e.g. a sample in Monospaced plain 12 with
    // "prnfontsize" set to "14" becomes Monospaced plain 14.
    String propName=e.getPropertyName();
    try {
      if (propName.equals("prnfont")) {
        int st=sampleTFld.getFont().getStyle();
        int sz=sampleTFld.getFont().getSize();
        String nm=prefsModel.getProperty("prnfont");
        sampleTFld.setFont(new Font (nm,st,sz));
      }
      else if (propName.equals("prnfontsize")) {
        Font f=sampleTFld.getFont();
        int sz=Integer.parseInt(prefsModel.getProperty("prnfontsize"));
        sampleTFld.setFont(new Font(f.getName(),f.getStyle(),sz));
      }
      else if (propName.equals("prnfontstyle")) {
        Font f=sampleTFld.getFont();
        // Same mapping as createPrinterFontPanel: only exactly "plain" gives PLAIN.
        int st=("plain".equals(prefsModel.getProperty("prnfontstyle"))?Font.PLAIN:Font.BOLD);
        sampleTFld.setFont(new Font(f.getName(),st,f.getSize()));
      }
      // Runs for every property name, including "pgform", "prnjob" and "askprn", which change
      // nothing on this panel.
      validate();
      repaint();
    }
    catch (Exception ex) {ex.printStackTrace();}
  }
  
  //* ---------- Class utility methods --------------------------------------------------------- *\\

  protected String getResourceString(String key) {
    // Keys are namespaced, so "title6" is looked up as "Preferences.title6".
    return UIConstant.UIResLoader.getResourceString("Preferences."+key);
  }
  protected ImageIcon getImageIcon(String key) {
    return UIConstant.UIResLoader.getImageIcon("Preferences."+key);
  }

} // class PrinterPreferencesPanel
