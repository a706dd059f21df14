/*
 * A Swing panel that lays out a character grid of nLines by nCols cells with absolute positioning,
 * converting between linear positions, 1-based line and column pairs and pixel coordinates taken
 * from the font metrics. Grid components added to the panel are tracked through its own container
 * listener in gcArrayList, which backs overlap checks, lookups by position and the text snapshot
 * used for printing. A GridBackground child is registered as a property change listener, so it
 * hears the FONT, LINES, COLS and X0/Y0 changes fired by the setters, and it supplies the panel's
 * sizes. Mouse events publish a "mousepos" property and then go to protected process hooks that
 * subclasses override; the default click and press hooks clear the selection.
 */
package zenvizo.ui.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import zenvizo.ui.JBTextPane;
import zenvizo.ui.util.ClipboardList;
import zenvizo.ui.util.UIConstant;

public class BasicGridLayer extends JPanel
	implements ContainerListener, MouseMotionListener, MouseListener, PropertyChangeListener, GridConstant{

  //le type de curseur
  public Cursor newFieldCursor;
  public Cursor newZoneCursor;

  /**
   * Copy of the listeners given to addKeyListener, kept so fireKeyEvent can forward events to
   * them; null and duplicate listeners are not added.
   */
  private List keyListeners = Collections.synchronizedList(new ArrayList());

  /**
   * Overwritten by every constructor, so GetInstance returns the most recently built layer, or
   * null before any is built.
   */
  private static BasicGridLayer instance = null;
  /**
   * Never null once the constructor has run, because setGridBackground creates a default
   * background when given null.
   */
  protected GridBackground gridBg = null;

  // jfc fields
  private ArrayList gcArrayList;
  /**
   * Selected grid components in the order they were selected; adjustSelection toggles membership
   * and resetSelection empties it.
   */
  protected ClipboardList selArrayList;

  // modes
  private int editionMode = 0;

  // cell size
  protected int cellWidth; protected int cellHeight;

  // text font.
  private Font textFont;

  // config
  private int nLines;
  /**
   * Positions are row-major and 0-based, running from 0 to nLines*nCols-1.
   */
  private int nCols;
  protected int X0; // grid origin
  protected int Y0;

  // other
  private int maxDescent;

  // modes
  protected int mode;

  // printing support
  private JBTextPane printTextPane = null;

  private Color contentColor;
  /**
   * Only stored and announced as "bordertype"; nothing in this class draws with it.
   */
  private int borderType;

  // cursor stuff.
  private int initialPos;
  private int endPos;
  private boolean locked = false;

  // display options
  private boolean showFields = true;
  private boolean showFieldBorder = false;
  private boolean showZones = true;
  private boolean showFieldName = false;

  /**
   * Delegates with an empty buffer, which becomes the default background's buffer.
   */
  public BasicGridLayer(int lines, int cols){
    this(lines, cols, "");
  }

  public BasicGridLayer(int lines, int cols, String buf) {
    super(true);

    // Pixel within each cursor image that marks the pointer location.
    Point hotSpot = new Point(15, 16);

    //init 2 cursors from 2 icons.
    ImageIcon icon = UIConstant.IconResLoader.getImageIcon("newFieldCursor");
    // icon.getImage() is called inside the try, so a missing icon also falls back to the move
    // cursor rather than failing construction.
    try{
      newFieldCursor = getToolkit().createCustomCursor(icon.getImage(), hotSpot, "new");
    }
    catch(Exception ex){
      newFieldCursor = GridConstant.MOVE_CURSOR;
    }
    icon = UIConstant.IconResLoader.getImageIcon("newZoneCursor");
    try{
      newZoneCursor = getToolkit().createCustomCursor(icon.getImage(), hotSpot, "new");
    }
    catch(Exception ex){
      newZoneCursor = GridConstant.MOVE_CURSOR;
    }

    // Each new layer replaces the shared static instance.
    instance = this;
    gcArrayList = new ArrayList();
    selArrayList = new ClipboardList();
    // With no layout manager, each child keeps the bounds it sets for itself.
    setLayout(null);
    // Goes through the overridden setFont, so cellWidth and cellHeight are set before the
    // background is created.
    setFont(new Font("Monospaced", Font.BOLD, 14)); // set desired font

    nLines = lines;
    nCols = cols;
    X0 = 20;
    Y0 = 20;
    mode = 0;

    this.borderType = 0;
    setGridBackground(null, buf);
    // Attached last, so the background added just above is not reported; from here on every
    // AbstractGridComponent added or removed is mirrored into gcArrayList.
    addContainerListener(this);
  }

  /**
   * Applies changes from another bean to this layer; the FONT, LINES, COLS, X0 and Y0 setters fire
   * again to the background, while colours go straight to the superclass. Other names are ignored,
   * and a value of the wrong type throws ClassCastException.
   */
  public void propertyChange(PropertyChangeEvent e) {
    String propName = e.getPropertyName();
    if (propName.equals("FONT")) {
      setFont ((Font)e.getNewValue());
    }
    else if (propName.equals("LINES")) {
      setLines (((Integer)e.getNewValue()).intValue());
    }
    else if (propName.equals("COLS")) {
      setCols (((Integer)e.getNewValue()).intValue());
    }
    else if (propName.equals("X0")) {
      setX0 (((Integer)e.getNewValue()).intValue());
    }
    else if (propName.equals("Y0")) {
      setY0 (((Integer)e.getNewValue()).intValue());
    }
    else if (propName.equals("background")) {
      super.setBackground ((Color)e.getNewValue());
    }
    else if (propName.equals("foreground")) {
      super.setForeground ((Color)e.getNewValue());
    }
  }

  /**
   * Builds the screen as text. It starts from the background buffer, fits it to lines*cols cells
   * padded with spaces, overlays each component's non-empty text at its position, then adds a
   * newline after each row. Example: 2 lines of 3 columns with background "abcdef" gives
   * "abc\ndef\n".
   */
  public String getFormatedScreenBuffer(){
    int i; int j;

    int lines = getLines();
    int cols = getCols();
    String bgBuffer = getGridBackground().getBuffer();

        StringBuffer buffer = null;
        if (bgBuffer!=null){
          buffer = new StringBuffer(bgBuffer);
        }
        else{
          buffer = new StringBuffer();
        }

        // Truncates a longer background buffer or extends a shorter one with '\0' characters,
        // which the loop below turns into spaces.
        buffer.setLength(cols*lines);
        //ecran vide.
        for(i=(bgBuffer!=null ? bgBuffer.length() : 0); i < buffer.length(); i++){
          buffer.setCharAt(i,' ');
        }

        ArrayList comps = getGridComponents();
        AbstractGridComponent gc = null;
        for(i=0; i < comps.size(); i++){
          gc = (AbstractGridComponent)comps.get(i);
          if ((gc.getText() != null) && !gc.getText().equals("")){
              StringBuffer fldText = new StringBuffer(gc.getText());
              // Text longer than the component length is cut and shorter text is space-padded, so
              // the replace below keeps the buffer size and later positions stay valid.
              fldText.setLength(gc.getLen());
              for(j=gc.getText().length(); j < fldText.length(); j++){
                fldText.setCharAt(j,' ');
              }
              buffer.replace(gc.getPos(),gc.getPos() + gc.getLen(),fldText.toString());
          }
        }

        //ajoute les fins de lignes.
        for(i=1,j=cols; i<lines+1; i++,j+=cols+1){
          buffer.insert(j, '\n');
        }

        return new String(buffer);
  }

  /** formate le texte du terminal
    et l'envoie sur le systeme d'impression.
    */
  public void hardcopy() throws PrinterException{
    print(getFormatedScreenBuffer());
  }

  /** imprime le texte via un JBTextPane.
  * @throws PrinterException
  * @see hardcopy(). */
  public void print(String text) throws PrinterException{
    if (printTextPane==null){
      printTextPane = new JBTextPane();
    }
    StringReader reader = new StringReader(text);
    printTextPane.readData(reader);
    printTextPane.print();
  }

  /**
   * Returns only the background text, without component overlays; null when the background or its
   * buffer is null, through the caught NullPointerException.
   */
  public char[] getCharBuffer() {
    char[] buffer = null;
    try{
      buffer = getGridBackground().getBuffer().toCharArray();
    }
    catch (NullPointerException ex){
      return null;
    }
    return buffer;
  }

  /**
   * All three size methods report the background's sizes.
   */
  public Dimension getMinimumSize(){
    return gridBg.getMinimumSize();
  }
  public Dimension getMaximumSize(){
    return gridBg.getMaximumSize();
  }

  public Dimension getPreferredSize(){
    return gridBg.getPreferredSize();
  }

  /**
   * Each printing accessor creates the pane on first use, so settings can be stored before
   * anything is printed.
   */
  public void setPageFormat(PageFormat pf){
    if (printTextPane==null){
      printTextPane = new JBTextPane();
    }
    printTextPane.setPageFormat(pf);
  }

  public PageFormat getPageFormat(){
    if (printTextPane==null){
      printTextPane = new JBTextPane();
    }
    return printTextPane.getPageFormat();
  }

  public void setPrinterJob(PrinterJob prnJob){
    if (printTextPane==null){
      printTextPane = new JBTextPane();
    }
    printTextPane.setPrinterJob(prnJob);
  }

  public PrinterJob getPrinterJob(){
    if (printTextPane==null){
      printTextPane = new JBTextPane();
    }
    return printTextPane.getPrinterJob();
  }

  public void setAskPrinter(boolean b){
    if (printTextPane==null){
      printTextPane = new JBTextPane();
    }
    printTextPane.setAskPrinter(b);
  }

  public boolean getAskPrinter(){
    if (printTextPane==null){
      printTextPane = new JBTextPane();
    }
    return printTextPane.getAskPrinter();
  }

  /** Set Font to use on printer. */
  public void setPrinterFont(java.awt.Font font){
    if (printTextPane==null){
      printTextPane = new JBTextPane();
    }
    printTextPane.setFont(font);
  }

  public Font getPrinterFont(){
    if (printTextPane==null){
      printTextPane = new JBTextPane();
    }
    return printTextPane.getFont();
  }

  /** adds the component at index zero, so it is drawn on top. */
  public Component addGridComponent(AbstractGridComponent c) {
    // The container listener then appends it to gcArrayList, so that list follows insertion order
    // while the child order is the reverse.
    return super.add(c, 0);
  }

  /**
   * Other components, such as a background that is not a grid component, are appended at the end
   * of the child order and so are painted beneath the grid components.
   */
  public Component add(Component c) {
    if (c instanceof AbstractGridComponent)
      return addGridComponent((AbstractGridComponent) c);
    return super.add(c);
  }

  public static BasicGridLayer GetInstance() {
    return instance;
  }

  public GridBackground getGridBackground(){
    return gridBg;
  }

  /** Sets the bg component; a default one is created if null.*/
  public void setGridBackground(GridBackground background){
    setGridBackground(background, "");
  }
  /**
   * The old background is removed both as a child and as a listener, so it stops receiving
   * property changes.
   */
  public void setGridBackground(GridBackground background, String buffer){

    if (gridBg!=null){
      removePropertyChangeListener(gridBg);
      remove(gridBg);
    }

    if (background==null){
      gridBg = createDefaultGridBackground(buffer);
    }
    else{
      gridBg  = background;
    }
    addPropertyChangeListener(gridBg);
    add(gridBg);
  }

  /** may be overridden by subclasses.*/
  public GridBackground createDefaultGridBackground(String buffer){
    return new GridBackground(this, buffer);
  }

  //============================================================================
  // POSITION CONVERSION METHODS
  //============================================================================
  protected int getLineFromPos(int pos) {
    return (pos/getCols())+1;
  }

  protected int getColFromPos(int pos) {
    int n = getCols();
    int tmp = pos/n;
    return (pos-(tmp*n))+1;
  }

  protected int getColFromXY(int x, int y){
    // Both XY methods ignore their other coordinate. Integer division truncates toward zero, so
    // points less than one cell left of X0 still map to column 1.
    return ((x - X0)/getCellWidth())+1;
  }

  protected int getLineFromXY(int x, int y){
    return ((y - Y0)/getCellHeight())+1;
  }

  protected int getPosFromXY(int x, int y) {
    int col = (x-X0)/getCellWidth();
    int line = (y-Y0)/getCellHeight();
    return (line*nCols)+col;
  }

  protected int getXFromCol(int col){
    // Inverse of the XY conversions: the pixel edge of a 1-based column or line.
    return X0+((col-1)*getCellWidth());
  }

  protected int getYFromLine(int line){
    return  Y0+((line-1)*getCellHeight());
  }

  public AbstractGridComponent getFieldAtPos(int pos) {
    // Positions outside the grid return null before the search; otherwise the first component in
    // gcArrayList whose half-open range [pos, pos+len) covers the position wins.
    if(pos < 0 || pos > (nLines*nCols)-1)
      return null;
    AbstractGridComponent fld;
    int n = gcArrayList.size();
    int fpos,fin;
    for(int i=0; i<n; i++) {
      fld = (AbstractGridComponent)gcArrayList.get(i);
      fpos = fld.getPos();
      fin = fpos+fld.getLen();

      if(fpos <= pos && pos <fin ) {
        return fld;
      }
    }
    return null;
  }

  //============================================================================
  public void setFont(Font f) {
    // A null font is ignored. The cell width comes from 'a', so cells line up only with a
    // monospaced font. The superclass font is not changed, which is why getFont returns textFont.
    if(f==null)return;
    Font oldFont = textFont;
    textFont = f;
    FontMetrics fm = getFontMetrics(textFont);
    cellWidth = fm.charWidth('a');
    cellHeight = fm.getHeight();
    maxDescent = fm.getMaxDescent();

    try{
      // Component.firePropertyChange sends nothing when old and new values are equal and non-null;
      // exceptions thrown by listeners are swallowed here and in the other setters.
      firePropertyChange("FONT", oldFont, textFont);
    }
    catch(Exception ex) { }
  }

  public Font getFont() {
    return textFont;
  }

  //============================================================================

  public Color getContentColor() {
    return contentColor;
  }
  public void setContentColor(Color c) {
    Color old = contentColor;
    contentColor = c;
    try{
      firePropertyChange("content", old, contentColor);
    }
    catch(Exception ex){ }
  }

  public int getBorderType() {
    return borderType;
  }

  public void setBorderType(int t) {
    int old = borderType;
    borderType = t;
    try{
      firePropertyChange("bordertype", new Integer(old), new Integer(borderType));
    }
    catch(Exception ex){ }
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int c) {
    mode = c;
  }

  public int getLines() {
    return nLines;
  }

  public void setLines(int l) {
    int old = nLines;
    // Only the value changes here; any re-layout is left to listeners of LINES.
    nLines = l;
    try{
      firePropertyChange("LINES", new Integer(old), new Integer(nLines));
    }
    catch(Exception ex){ }
  }

  public int getCols() {
    return nCols;
  }

  public void setCols(int c) {
    int old = nCols;
    nCols = c;
    try{
      firePropertyChange("COLS", new Integer(old), new Integer(nCols));
    }
    catch(Exception ex){ }
  }

  public int getLength() {
    // Total cell count, for example 1920 for 24 lines of 80 columns.
    return getLines()*getCols();
  }

  public void setX0(int x) {
    int old = X0;
    X0 = x;
    try{
      firePropertyChange("X0", new Integer(old), new Integer(X0));
    }
    catch(Exception ex){ }
  }

  public int getX0() {
    return X0;
  }

  public void setY0(int y) {
    int old = Y0;
    Y0 = y;
    try{
      firePropertyChange("Y0", new Integer(old), new Integer(Y0));
    }
    catch(Exception ex){ }
  }

  public int getY0() {
    return Y0;
  }

  /** return 1 if char width is not defined. */
  public int getCellWidth() {
    // The fallback of 1 keeps the divisions in the XY conversions from dividing by zero.
    return (cellWidth > 0 ? cellWidth : 1) ;
  }

  /** return 1 if char height is not defined. */
  public int getCellHeight() {
    return (cellHeight > 0 ? cellHeight : 1);
  }

  public int getMaxDescent() {
    return maxDescent;
  }

  public void setEditionMode(int m) {
    int old = editionMode;
    // Announced as "MODE"; this is separate from the mode field set by setMode, which fires
    // nothing.
    editionMode = m;
    try{
      firePropertyChange("MODE", new Integer(old), new Integer(editionMode));
    }
    catch(Exception ex){}
  }


  public int getEditionMode() {
    return editionMode;
  }

  public void setLocked(boolean b) {
    locked = b;
  }
  public boolean isLocked() {
    return locked;
  }

  // Options.======================================

  public void setShowFieldBorder(boolean b) {
    showFieldBorder = b;
  }

  public boolean isShowingFieldBorder() {
    return showFieldBorder;
  }

  public void setShowFields(boolean b) {
    showFields = b;
  }

  public boolean isShowingFields() {
    return showFields;
  }

  public void setShowZones(boolean b) {
    showZones = b;
  }

  public boolean isShowingZones() {
    return showZones;
  }

  public void setShowFieldNames(boolean b) {
    showFieldName = b;
  }

  public boolean isShowingFieldNames() {
    return showFieldName;
  }

  // ============================================================================
  // Selection Management methods
  //============================================================================
  public void adjustSelection(AbstractGridComponent comp){
    // Toggles the component: a selected one is unmarked and removed, otherwise it is marked and
    // appended. Deselecting the last one returns focus to the layer.
    int i = selArrayList.indexOf(comp);
    if (i!=-1){
      comp.setSelected(false);
      selArrayList.remove(i);
      if (selArrayList.size()==0)//pas de composants selectionnes.
      {
        requestFocus();
      }
    }
    else{
      comp.setSelected(true);
      selArrayList.add(comp);
    }
  }

  /** Remove all components selection and request the focus.
    */
  public void resetSelection() {
   for(int i=0; i < selArrayList.size(); i++) {
     AbstractGridComponent comp = (AbstractGridComponent) selArrayList.get(i);
     comp.setSelected(false);
   }
   selArrayList.clear();
   requestFocus();
 }

  /** donne la liste des composants selectionnes. */
  public ClipboardList getSelectionList(){
    // Returns the field itself, so components added to it directly are not marked selected.
    return selArrayList;
  }
  //============================================================================

  public ArrayList getGridComponents() {
    // Kept in step with the children by componentAdded and componentRemoved, in the order of
    // addition.
    return gcArrayList;
  }

  /** Set the elements of the layout screen. <b>Notice : objects that are not
    AbstractGridComponent are ignored</b>*/
  public void setGridComponents(ArrayList v) {
    //remove existing components.
    for(int i=gcArrayList.size()-1;i>=0;i--){
      // Each remove fires componentRemoved, which deletes from gcArrayList; walking from the end
      // keeps the remaining indexes valid.
      remove((Component)gcArrayList.get(i));
    }

    Object o;
    // A null list only clears the layout. Each addition goes to child index zero, so the last
    // component in v ends up on top.
    if(v != null){
      for(int i=0; i < v.size(); i++) {
        o = v.get(i);
        if (o instanceof AbstractGridComponent)
        addGridComponent((AbstractGridComponent)o);
      }
    }
    repaint();
  }

  /** checks that the range does not overlap a component outside the given list.*/
  public boolean isValid(AbstractGridComponent comp, ArrayList list, int pComp, int eComp){
    // A null or empty list is checked against every component other than comp.
    if ((list == null) || (list.size() == 0)){
      return isValid(comp, pComp, eComp);
    }

    // pComp must lie in the grid and eComp must not pass its end; a negative eComp is not rejected
    // here.
    int n = getLines() * getCols()-1;
    if((pComp < 0) || (pComp > n) || (eComp > n)) {
      return false;
    }

    try {
      n = gcArrayList.size();
      for(int i=0; i<n; i++) {
        AbstractGridComponent c = (AbstractGridComponent)gcArrayList.get(i);
        if ((list.indexOf(c))==-1){
          int p = c.getPos();
          int e = c.getEnd();
          // Ranges are inclusive at both ends: a component at 10..14 overlaps a range 14..20,
          // while 15..20 passes. comp itself is skipped only if it is in the list, and any
          // exception, such as a failed cast, yields false.
          if( (p <= pComp && pComp <= e) || (pComp <= p && p <= eComp)) {
            return false;
          }
        }
      }
      return true;
    }
    catch(Exception e) {
      return false;
    }
  }

  /** checks that the range does not overlap a component other than comp.*/
  public boolean isValid(AbstractGridComponent comp, int pComp, int eComp) {
    // Same range rule as the list variant.
    int n = getLines() * getCols()-1;
    if((pComp < 0) || (pComp > n) || (eComp > n)) {
      return false;
    }

    try {
      n = gcArrayList.size();
      AbstractGridComponent c;
      for(int i=0; i<n; i++) {
        c = (AbstractGridComponent) gcArrayList.get(i);
        // Only comp is skipped, so moving a component over its own old cells is allowed.
        if (!(c.equals(comp))) {
          int p = c.getPos();
          int e = c.getEnd();
          if( (p <= pComp && pComp <= e) || (pComp <= p && p <= eComp)) {
            return false;
          }
        }
      }
      return true;
    }
    catch(Exception e) {
      return false;
    }
  }

  /** return the component in the list covering the position. */
  public AbstractGridComponent getGridComponent(int pos) {
    if (gcArrayList == null)
      return null;
    AbstractGridComponent comp;
    for(int i=0; i < gcArrayList.size(); i++) {
      try{
        comp = (AbstractGridComponent) gcArrayList.get(i);
        // Same half-open test as getFieldAtPos but with no grid range check; entries that throw
        // are skipped.
        if ( (comp.getPos() <= pos) && ((pos) < (comp.getPos()+comp.getLen() )) )
          return comp;
      }
      catch (Exception ex){
      }
    }
    return null;
  }


  /** return the component with position exact.(Editable field, field, ...)*/
  public AbstractGridComponent getComponentAt(int pos) {
    if (gcArrayList == null)
      return null;
    AbstractGridComponent g;
    for(int i=0; i < gcArrayList.size(); i++) {
      try{
        g = (AbstractGridComponent) gcArrayList.get(i);
        // Matches only a component starting exactly at pos, the first such one in list order.
        if (g.getPos()==pos)
          return g;
      }
      catch (Exception ex){
      }
    }
    return null;
  }

  public void componentAdded(ContainerEvent e) {
    // Non-grid children, such as a background that is not a grid component, are never tracked.
    Component comp = e.getChild();
    if (comp instanceof AbstractGridComponent)
      gcArrayList.add(comp);
  }

  public void componentRemoved(ContainerEvent e) {
    Component comp = e.getChild();
    if (comp instanceof AbstractGridComponent)
      gcArrayList.remove(comp);
  }

  public void mouseDragged(MouseEvent e) {
    // Screen position.

    int x = e.getX(), y = e.getY();

    //le composant bg est defini pour encapsuler le screen.
    Rectangle r = getGridBackground().getPaintBounds();
    // Drag positions are published only inside the background's painted area, but the hook and the
    // scrolling below still run for every drag.
    if(r.contains(x, y))
    {
      int pos = getPosFromXY(x, y);
      AbstractGridComponent comp = getFieldAtPos(pos);
      String posInFld = "-";
      // posInFld is the offset within the field under the pointer, or "-" when there is none.
      if (comp!=null) posInFld  = "" + (pos - comp.getPos());
      //generer un string pour afficher les informations sur la position.
      String posText = new String(pos + " " + getLineFromXY(x,y) + " " + getColFromXY(x,y) + " " + posInFld );
      // The message reads "pos line col offset"; in the 80-column example the point (36,52) gives
      // "162 2 2 -" over empty cells.
      firePropertyChange("mousepos", "" , posText);
    }

    processMouseDragged(e);
    //ajoute un scroll sur l'ecran si l'on sort des limites visibles.
    scrollRectToVisible(new Rectangle(x,y,1,1));
  }

  /** Fires the mouse position, then delegates to processMouseMoved.*/
  public void mouseMoved(MouseEvent e) {
    // No bounds check here, so points outside the grid give out-of-range positions, which
    // getFieldAtPos maps to "-".
    int x = e.getX(), y = e.getY();

    int pos = getPosFromXY(x, y);
    AbstractGridComponent comp = getFieldAtPos(pos);
    String posInFld = "-";
    if (comp!=null) posInFld  = "" + (pos - comp.getPos());
    //generer un string pour afficher les informations sur la position.
    String posText = new String(pos + " " + getLineFromXY(x,y) + " " + getColFromXY(x,y) + " " + posInFld );
    firePropertyChange("mousepos", "" , posText);

    processMouseMoved(e);
  }

  public void mousePressed(MouseEvent e) {
    processMousePressed(e);
  }

  public void mouseEntered(MouseEvent e) {
    processMouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    processMouseReleased(e);
  }

  public void mouseClicked(MouseEvent e) {
    // A middle click counts as a right click; only a click count of exactly 2 is a double click,
    // so triple clicks fall back to a simple click.
    if (SwingUtilities.isRightMouseButton(e)||SwingUtilities.isMiddleMouseButton(e))
      processRightClick(e);
    else if (e.getClickCount() == 2) processDoubleClick(e);
    else processSimpleClick(e);
  }

  /**
   * Listeners are registered with the superclass as well, so they get both the events AWT delivers
   * and those sent through fireKeyEvent.
   */
  public void addKeyListener(KeyListener listener){
    super.addKeyListener(listener);
    if(listener != null) {
      if(!keyListeners.contains(listener)) {
        keyListeners.add(listener);
      }
    }
  }

  public void removeKeyListener(KeyListener listener) {
    super.removeKeyListener(listener);
    keyListeners.remove(listener);
  }

  // Forwards the key event to the registered key listeners
  public synchronized void fireKeyEvent(KeyEvent e) {
    // Dispatches by event id; events with any other id are ignored. Synchronized on the layer
    // itself.
    KeyListener l;
    for(int i=0; i<keyListeners.size(); i++) {
      l = (KeyListener)keyListeners.get(i);
      switch( e.getID() ) {
        case KeyEvent.KEY_TYPED:
          l.keyTyped(e);
          break;
        case KeyEvent.KEY_PRESSED:
          l.keyPressed(e);
          break;
        case KeyEvent.KEY_RELEASED:
          l.keyReleased(e);
          break;
      }
    }
  }

    //================== MOUSE EVENTS MANAGEMENT ===============================

  protected void processSimpleClick(MouseEvent e) {
    // The default click handlers all clear the selection and take focus; subclasses override them
    // for editing.
    resetSelection();
    requestFocus();
    repaint();
  }

  protected void processRightClick(MouseEvent e) {
    resetSelection();
    requestFocus();
    repaint();
  }

  protected void processDoubleClick(MouseEvent e) {
    resetSelection();
    requestFocus();
    repaint();
  }

  protected void processMouseEntered(MouseEvent e) {

  }

  protected void processMousePressed(MouseEvent e) {
    // Right and middle presses leave the selection alone here; a left press clears it before any
    // click event arrives.
    if (SwingUtilities.isRightMouseButton(e) || SwingUtilities.isMiddleMouseButton(e)) return;

    resetSelection();
    requestFocus();
    repaint();
  }

  /**
   * Empty hooks for subclasses; mouseDragged and mouseMoved call them after publishing the
   * position.
   */
  protected void processMouseDragged(MouseEvent e) {

  }

  protected void processMouseReleased(MouseEvent e) {

  }

  protected void processMouseMoved(MouseEvent e) {

  }
}
