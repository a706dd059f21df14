package zenvizo.ui.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

/**
 * A grid component is a colored rectangular area on the screen grid (from the backgroud)
 * some grid components is mapped on one field
 * all classes derivates from this implement method to specialize their behaviour
 * this abstract class only implements the area contains area
 */

public abstract class AbstractGridComponent extends JComponent 
    implements PropertyChangeListener {
    
    public static final String
        P_MOVE = "move",
        P_POS = "position",
        P_LEN = "length",
        P_SEL = "selected",
        P_NAME = "name",
        P_VAL="text",
        P_CURSOR="cursorPos";
        

    /**
     * Shape codes passed to paintComponent, chosen in paint from the start and end rows.
     */
    public static final int RECTANGLE=0;
    public static final int COMPLEX1 = 1;
    public static final int COMPLEX2 = 2;
    
    protected BasicGridLayer gridLayer;
    protected GridBackground gridBg;
    /**
     * Pixel inset on each side of a filled strip; the constructor sets both to 1.
     */
    protected int dx, dy;
    /**
     * Zero-based linear cell indexes (row = index / cols); end is inclusive, end = pos+len-1.
     */
    protected int pos, end, len;
    private boolean selected;

    protected String name;
    protected String text;
    protected Color fontColor;
        
    protected Font font;           
    
    public AbstractGridComponent(BasicGridLayer layer) {
        this(layer,0,0);
    }
 
      
    public AbstractGridComponent(BasicGridLayer layer, int pos, int len) {
        
        selected = false;
        name = null;
        text = null;
        fontColor = Color.blue;
        font = null;

        this.len = len;
        this.pos = pos;
        // Example: 80 columns, pos 78, len 5 gives end 82, spanning rows 0 and 1.
        this.end = pos+len-1;
        // The layer must be set before the background and location are read from it.
        gridLayer = layer;
        gridBg = gridLayer.getGridBackground();
        setLocation();
        setOpaque(false);
        setSize(this.getPreferredSize());
        text = "";
        setBackground(gridBg.getBackground());
        setForeground(gridBg.getForeground());
        gridLayer.addPropertyChangeListener(this);
        dx = 1; dy = 1;
    }

    /**
     * Pads with spaces or truncates to exactly len chars: "AB" with 4 gives "AB  ", null gives
     * four spaces. A negative len throws.
     */
    protected void initText(String textx, int len) {
        StringBuffer textBuffer;
        int min;
        
        if(textx==null) {
            textBuffer = new StringBuffer(len);        
            min=0;
        } else {
            min = Math.min(len,textx.length());        
            textBuffer = new StringBuffer(textx.substring(0,min));
            textBuffer.ensureCapacity(len);
        }
        for(int i=min; i<len; i++)  textBuffer.append(' ');        
        setText(new String(textBuffer));
    }
    
    protected abstract Color getColor(Color standard);
    protected abstract void paintSelected(Graphics g, int xp, int yp, int xe, int ye);
    protected abstract void paintComponent(int typePaint, Graphics g, 
            int xp, int yp, int xe, int ye, int XE);

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * Always the full grid width; the height counts rows from pos's row to end's row, so 78..82 on
     * 80 columns is two rows.
     */
    public Dimension getPreferredSize() {
        int nCols = gridLayer.getCols();
        Dimension d = new Dimension(nCols*gridLayer.getCellWidth(),
            (end/nCols-pos/nCols+1)*gridLayer.getCellHeight());
        return d;
    }
    
    /**
     * The hit test uses the cell range, not the bounds, so the unused part of the first or last
     * row is outside.
     */
    public boolean contains(int x, int y) {
        Point pt = localToGlobal(x,y);
        int gridPos = getPosFromXY(pt.x,pt.y);
        if( gridPos >= pos && gridPos <= end)
            return true;
        else
            return false;
    }

    public boolean isSelected(){
        return selected;
    }
        
    /**
     * Selecting fires P_SEL with new value this and takes focus; deselecting fires it with old
     * value this.
     */
    public void setSelected( boolean select){
        selected = select;

        // fire events after the selected var has been updated
        if(selected){
            firePropertyChange(P_SEL,null, this);
            if(!hasFocus()){
                requestFocus();
            }
        } else {
            firePropertyChange(P_SEL,this, null);
        }
        
        repaint();
    }

    /**
     * Shifts the whole range: the length is kept and end follows. A veto listener throws, which
     * leaves pos unchanged.
     */
    public void movePos(int newPos) {
        if (newPos!=pos){
            try {
                fireVetoableChange(P_MOVE,
                    new Integer(pos),new Integer(newPos));
                int oldpos = pos;
                
                // end is updated before the event, so listeners see a consistent range.
                pos = newPos;
                end = pos+len-1;
                firePropertyChange(P_MOVE, oldpos, pos);
                setLocation();
                repaint();
            }
            catch (PropertyVetoException ex) {
                // vetoed: keep the current position
            }
        }        
    }
       
    
    public void verifMove(int newPos, int newEnd) throws PropertyVetoException {
        // Checked against the layer's selection list as well as this component.
        if(newPos > newEnd || !gridLayer.isValid(this,gridLayer.getSelectionList(),newPos, newEnd)){
            throw new PropertyVetoException(P_MOVE,new PropertyChangeEvent(
                this, P_MOVE, new Integer(pos), new Integer(newPos)));
        }else return;
    }
    
    
    public void verifPos(int newPos) throws PropertyVetoException {
        if( newPos > end || !gridLayer.isValid(this,newPos,end)){
            throw new PropertyVetoException(P_POS,new PropertyChangeEvent(
                this, P_POS, new Integer(pos), new Integer(newPos)));
        }else return;
    }
   
    // verify if the newPos is valid within the grid extension
    public void setPos(int newPos) {
        // Keeps end fixed, so the length changes: 10..14 moved to 12 gives len 3. Since newPos <=
        // end, newLen is at least 1. No P_LEN event is fired.
        if (newPos!=pos && newPos <= end && gridLayer.isValid(this,newPos,end)){ 
            try {
                fireVetoableChange(P_POS,
                    new Integer(pos),new Integer(newPos));
                int oldpos = pos;

                pos = newPos;
                // P_POS listeners still see the old len.
                firePropertyChange(P_POS, oldpos, pos);
                
                // length changes
                int newLen = end-pos+1;
                if (newLen>0){
                    int oldlength = len;
                    len = newLen;
                }   
                setLocation();                    
                repaint();
            }
            catch (PropertyVetoException ex) {
                // vetoed: keep the current position
            }
        }        
    }
    public int getPos(){
        return pos;
    }
        
    public int getEnd(){
        return end;
    }
    
    
    public void verifLen(int newLen) throws PropertyVetoException {
        if( newLen <= 0 || !gridLayer.isValid(this,pos,pos+newLen-1)){
            throw new PropertyVetoException(P_LEN,new PropertyChangeEvent(
                this, P_LEN, new Integer(len), new Integer(newLen)));
        }else return;
    }
    
    /**
     * No check, event, repaint or end update, so end can differ from pos+len-1 until the next
     * setLen or movePos.
     */
    public void forceLen(int newLen){
        len = newLen;
    }
    
    // beware: verification of validity of the same field layout 
    // must be done (cf isValid)
    public void setLen(int newLen) {
        // Keeps pos and moves end; the range is checked before the veto listeners run.
        if( newLen != len && newLen > 0 && gridLayer.isValid(this,pos,pos+newLen-1)){
            try {
                fireVetoableChange(P_LEN,
                    new Integer(len),new Integer(newLen));
                int oldlength = len;
                
                len = newLen;
                // end is updated after this event, so P_LEN listeners still see the old end.
                firePropertyChange(P_LEN, oldlength, len);
                end = pos+len-1;                                    
                setLocation();                    
                repaint();   
            }
            catch (PropertyVetoException ex) {
                // vetoed: keep the current length
            }
        } 
    }  
       
    public int getLen(){
        return len;
    }
    
    public Color getFontColor(){
        return fontColor;
    }
    
    public void setFontColor(Color color){
        fontColor=color;
        repaint();  
    }
    
    /**
     * Does not repaint.
     */
    public void setText(String value){
        text = value;
    }
    public String getText(){               
        return text;
    }
    
    /**
     * x is always the grid origin because the component spans full rows; y is the top of pos's
     * row. Example: 80 columns, cell height 16, Y0 4, pos 170 gives y = 2*16+4 = 36.
     */
    protected void setLocation() {
        int gX = gridLayer.getX0();
        int gY = (pos/gridLayer.getCols())*gridLayer.getCellHeight()+gridLayer.getY0();
        setLocation(gX, gY);
    }
    
    // start with 1
    public int getLine() {
        // pos 170 on 80 columns is line 3, column 11.
        return pos/gridLayer.getCols()+1;
    }
    
    // start with 1
    public int getColumn() {
        return pos%gridLayer.getCols()+1;
    }
    
    /**
    * Draw the different part of the area(not multiline, multiline complex)
    */
    public void paint(Graphics g) {
       
        int nCols = gridLayer.getCols();
        int bLine=pos/nCols+1;
        int bCol=pos%nCols+1;
        int eLine=end/nCols+1;
        int eCol=end%nCols+1;      
        int cWidth, cHeight, xp, yp, xe, ye, XE;

        cWidth=gridLayer.getCellWidth();
        cHeight=gridLayer.getCellHeight();
        
        // pour etre a jour quand je change la font apres
        setSize(this.getPreferredSize());
        
        // xe is the right edge of the end cell because eCol is 1-based; ye is the top of the last
        // row relative to this component; XE is the grid's right edge including X0.
        xp = (pos%nCols)*cWidth;
        yp = 0;
        xe = eCol*cWidth;
        ye = (eLine-bLine)*cHeight;
        XE = nCols*cWidth+gridLayer.getX0();

        g.setFont(gridLayer.getFont());

        int typePaint;
        // not multiline
        if(bLine==eLine) {
            typePaint=RECTANGLE;
            
        }
        // complex 2 multilines
        else if((eLine-bLine)==1 && eCol<bCol) {
            // Two rows that share no columns, e.g. 78..82 on 80 columns (columns 79 and 3).
            typePaint = COMPLEX1;
        }
        
        // complex general case             
        else {
            // Three or more rows, or two rows that overlap in columns.
            typePaint = COMPLEX2;            
        }        
        paintComponent(typePaint, g, xp, yp, xe, ye, XE);
        
        if (doPaintSelected())
            paintSelected(g,xp,yp,xe,ye); 
        
    }
    
    public boolean doPaintSelected(){
        return isSelected();
    }
     
    protected void drawContent(int typePaint, Graphics g, int xp, int yp, 
        int xe, int ye, int XE) {

        int cHeight=gridLayer.getCellHeight();
        
        // dx and dy inset each strip from the cell borders.
        if (typePaint==RECTANGLE) 
            g.fillRect(xp+dx,yp+dy,xe-xp-2*dx,cHeight-2*dy);
            
        else if(typePaint==COMPLEX1) {
            // line1
            g.fillRect(xp+dx,yp+dy,XE-xp-dx,cHeight-2*dy); 
            // line2
            g.fillRect(0,ye+dy,xe-dx,cHeight-2*dy); 
            
            
        } else  if(typePaint==COMPLEX2){            
            
            // Two overlapping rows: the middle strip joins them across the shared columns.
            if((ye-yp) == cHeight) {
                // i have only two line
                //line1
                g.fillRect(xp+dx,yp+dy,XE-xp-dx,cHeight-2*dy);
                // intermediate line until the underline
                g.fillRect(xp+dx,yp+cHeight-dy,xe-xp-2*dx,2*dy);
                //line2
                g.fillRect(0,ye+dy,xe-dx,cHeight-2*dy);
            } else {
                 
                // line1
                g.fillRect(xp+dx,yp+dy,XE-xp-dx,cHeight);
                // intermediate line 
                g.fillRect(0,yp+cHeight+dy,XE,ye-yp-cHeight-2*dy);

                // line2
                g.fillRect(0,ye-dy,xe-dx,cHeight);
                
            }
            
        }        
    }
    /**
    * Calculate and return the local (on the grid layer) (x,y) 
    * of a grid position.
    *
    * @param position zero based field position
    * @return coordinates for drawing the current screen line
    */
    protected Point getLocalXYFromPos(int position) {
        int x = (position%gridLayer.getCols())*gridLayer.getCellWidth();
        int cHeight=gridLayer.getCellHeight();
        
        // Relative to the component's top row, so a position in pos's row gives y 0.
        int y= (position/gridLayer.getCols())*cHeight -(pos/gridLayer.getCols())*cHeight ;
        return new Point(x,y);
    }
    
    /**
    * Calculate and return the field position of a (x,y)
    * in the grid layer. The done description is based on zero
    * rule to tranform graphic point to an int like a vt100 cursor
    *
    * @param x,y grid coordinates in pixels
    * @return the field pos
    */
    protected int getPosFromXY(int x, int y) {
       return gridLayer.getPosFromXY(x,y);
    }
    
    // Usage: to get the global mouse loc.
    protected Point localToGlobal(int px, int py){
            int x = px+gridLayer.getX0();
            // Integer division comes first: pos/cols is pos's row, times the cell height.
            // globalToLocal is the exact inverse.
            int y = (py+pos/gridLayer.getCols()*gridLayer.getCellHeight()+gridLayer.getY0());
            return new Point(x,y);
    }
    
    // Usage: from global (x,y) to local (x,y) in the panel
    protected Point globalToLocal(int px, int py) { 
        
        int x = px-gridLayer.getX0();
        int y = (py-pos/gridLayer.getCols()*gridLayer.getCellHeight()-gridLayer.getY0());
        return new Point(x,y);
    }
    
    public void propertyChange(PropertyChangeEvent e) {
        
        String propName = e.getPropertyName();        
        // Only the location is updated here; the size is recomputed at the next paint.
        if( propName.equals("FONT") || // grid layer font changed
            propName.equals("LINES")||
            propName.equals("COLS")||
            propName.equals("X0")|| // location of the grid system changes
            propName.equals("Y0")) {
            
            // move this pos to the correct location
            setLocation();
            repaint();
        }
        
    }
}
