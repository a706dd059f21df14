package zenvizo.ui;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringReader;

/** 
* Facade for the print packages. Most of the support for
* printing is built in to JBTextPane; this class keeps its
* font, page format and printer job in step with a PrefsModel.
**/

public class PrintSupport 
  implements PropertyChangeListener

{

  //* ---------- Instance variables ------------------------------------------------------------ *\\

  // The notional container: the JBTextPane does the actual printing.

  private JBTextPane  printTextPane;

  // All the print parameters

  private PrefsModel  prefsModel;

  /**
  * Maintains a link to a PrefsModel. The values set for the model 
  * directly impact the class behaviour when a new value is assigned. 
  * <BR> prnfont prnfontsize prnfontstyle = used by setPrinterFont methods. 
  * <BR> prnjob = impacts setPrinterJob().
  * <BR> pgform = impacts setPageFormat().
  **/     
  
  public PrintSupport(PrefsModel model){
    
    // A null model is replaced by a fresh PrefsModel, so getPrefsModel() never returns null and
    // the property reads below cannot hit a null model.
    if (model!=null) {
      prefsModel=model;
    }
    else{
      prefsModel = new PrefsModel();
    }

    // Each setting falls back on its own: a read that throws gives "Monospaced" or size 12, and a
    // null style becomes "plain".
    String fname, style = null;
    int sz;
    try{
      fname = getPrefsModel().getProperty("prnfont");
    }
    catch (Exception ex){fname = "Monospaced";} // Not in the User defaults...
    try{
      // A missing size reaches Integer.parseInt as null, which throws NumberFormatException, so it
      // also falls back to 12.
      sz=Integer.parseInt(getPrefsModel().getProperty("prnfontsize"));
    }
    catch (Exception ex){sz=Integer.parseInt("12");} // Not in the User defaults...
    try{
      style=getPrefsModel().getProperty("prnfontstyle");
    }
    catch (Exception ex){}
    if (style==null) style="plain";
    int st=getStyle(style);
    setPrinterFont(new Font(fname, st, sz));

    // Want to be notified of property changes.
    
    prefsModel.addPropertyChangeListener(this);
    initModel(prefsModel);

  } // Constructor ()

  public PrefsModel getPrefsModel(){
    return prefsModel;
  }

  public void setPrefsModel (PrefsModel model) {
    if (model!=null) {
      if (prefsModel!=null) {
        prefsModel.removePropertyChangeListener(this);
      }
      prefsModel=model;
      prefsModel.addPropertyChangeListener(this);
      initModel(prefsModel);
    }
  }

  /**
   * Both callers pass prefsModel itself, so each property is written back with its own value. Only
   * a read that throws writes a default; a null read is written back unchanged.
   */
  void initModel(PrefsModel model){
    try{
      prefsModel.setProperty("prnfont",model.getProperty("prnfont"));
    }
    catch(Exception ex){
      prefsModel.setProperty("prnfont","Monospaced");
    }
    try{
      prefsModel.setProperty("prnfontsize",model.getProperty("prnfontsize"));
    }
    catch(Exception ex){
      prefsModel.setProperty("prnfontsize","12");
    }
    try{
      prefsModel.setProperty("prnfontstyle",model.getProperty("prnfontstyle"));
    }
    catch(Exception ex){
      prefsModel.setProperty("prnfontstyle","plain");
    }
  } // initModel()

  //* ---------- Methods ----------------------------------------------------------------------- *\\

  public void setPageFormat(PageFormat pf){
    // Every accessor creates the pane lazily, so setters and getters can be called in any order
    // before printing.
    if (printTextPane == null) {printTextPane = new JBTextPane();}
    printTextPane.setPageFormat(pf);     
  }
  public PageFormat getPageFormat(){
    if (printTextPane == null) {printTextPane = new JBTextPane();}
    return(printTextPane.getPageFormat());
  }
  public void setPrinterJob(PrinterJob prnJob){
    if (printTextPane == null) {printTextPane = new JBTextPane();}
    printTextPane.setPrinterJob(prnJob);
  }
  public PrinterJob getPrinterJob(){
    if (printTextPane == null) {printTextPane = new JBTextPane();}
    return(printTextPane.getPrinterJob());
  }
  public void setAskPrinter(boolean b){
    if (printTextPane == null) {printTextPane = new JBTextPane();}
    printTextPane.setAskPrinter(b);
  }
  public boolean getAskPrinter(){
    if (printTextPane == null) {printTextPane = new JBTextPane();}
    return(printTextPane.getAskPrinter());
  }

  /**
   * Only the size comes from the argument; name and style are re-read from the model.
   */
  public void setPrinterFontSize(int sz){
    String fname, style = null;
    try{
      fname = getPrefsModel().getProperty("prnfont");
    }
    catch (Exception ex){fname = "Monospaced";} // Not in the User defaults...
    try{
      style = getPrefsModel().getProperty("prnfontstyle");
    }
    catch (Exception ex){}
    if (style == null) style = "plain";
    int st=getStyle(style);
    setPrinterFont(new Font(fname, st, sz));
  }

  /**
   * st is expected to be Font.PLAIN or Font.BOLD, as returned by getStyle.
   */
  public void setPrinterFontStyle(int st){
    String fname;
    int sz;
    try{
      fname = getPrefsModel().getProperty("prnfont");
    }
    catch (Exception ex){fname = "Monospaced";} // Not in the User defaults...
    try{
      sz=Integer.parseInt(getPrefsModel().getProperty("prnfontsize"));
    }
    catch (Exception ex){sz=Integer.parseInt("12");} // Not in the User defaults...
    setPrinterFont(new Font(fname, st, sz));
  }

  // If setPrinterFont is called with a String font name, it 
  // keeps sz and style from the model.
  
  public void setPrinterFont(String fname){
    String style  = null;
    try{
      style = getPrefsModel().getProperty("prnfontstyle");
    }
    catch (Exception ex){}
    if (style == null) style = "plain";
    int st=getStyle(style);
    int sz;
    try{
      sz=Integer.parseInt(getPrefsModel().getProperty("prnfontsize"));
    }
    catch (Exception ex){sz=Integer.parseInt("12");} // Not in the User defaults...
    setPrinterFont(new Font(fname, st, sz));
  } // setPrinterFont()

  public void setPrinterFont(Font font){
    if (printTextPane == null) {printTextPane = new JBTextPane();}
    printTextPane.setFont(font); 
  }
  public Font getPrinterFont(){
    if (printTextPane == null) {printTextPane = new JBTextPane();}
    return(printTextPane.getFont());
  }
  /**
   * All output goes through the one shared pane, so a print uses the font, page format, printer
   * job and ask flag last set on it.
   */
  public void print(String str)
    throws PrinterException{
    if (printTextPane == null) {printTextPane = new JBTextPane();}
    printTextPane.readData(new StringReader(str));
    printTextPane.print();
  }
  
  //* ---------- PropertyChangeListener Implementation ----------------------------------------- *\\

  public void propertyChange(PropertyChangeEvent e){
    String propName = e.getPropertyName();
    if (propName.equals("pgform")) {
      setPageFormat((PageFormat)(e.getNewValue()));
    }
    else if (propName.equals("prnjob")) {
      setPrinterJob((PrinterJob)(e.getNewValue()));
    }
    else if (propName.equals("prnfont")) {
      String fname;
      try{
        // A new value that is not a String throws ClassCastException and falls back to
        // "Monospaced".
        fname = (String)(e.getNewValue());
      }
      catch(Exception ex){
        fname = "Monospaced";
      }
      setPrinterFont(fname);
    }
    else if (propName.equals("prnfontsize")) {
      int sz;
      try{
        // A non-String or non-numeric value gives 12; for example "14" gives 14 and "14pt" gives
        // 12.
        sz = Integer.parseInt((String)(e.getNewValue()));
      }
      catch (Exception ex){
        sz=Integer.parseInt("12");
      }
      setPrinterFontSize(sz);
    }
    else if (propName.equals("prnfontstyle")) {
      String style;
      try{
        style = (String)(e.getNewValue());
      }
      catch (Exception ex){
        style="plain";
      }
      // The style comes from the event's new value, not the model; a null value maps to Font.BOLD.
      int st = getStyle(style);
      setPrinterFontStyle(st);
    }
  }
  
  //* ---------- Class utility methods --------------------------------------------------------- *\\

  // Only plain or bold are supported; anything but "plain" is bold.
  
  int getStyle(String style){
    // The comparison ignores case, so "PLAIN" is plain; null and "italic" are bold.
    return ("plain".equalsIgnoreCase(style))?Font.PLAIN:Font.BOLD;
  }
  
} // class PrintSupport
