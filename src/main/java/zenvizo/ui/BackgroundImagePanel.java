package zenvizo.ui;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import zenvizo.ui.util.UIFactory;

/**
 * <code>BackgroundImagePanel</code> is a <code>JPanel</code>
 * that displays a modifiable image and title as background.
 * 
 * @see zenvizo.ui.util.UIFactory
 */
public class BackgroundImagePanel extends JPanel {
	
	/**
	 * Image anchored to top left
	 */
	public final static int TOP_LEFT = 0;
	/**
	 * Image anchored to top right
	 */
	public final static int TOP_RIGHT = 1;
	/**
	 * Image anchored to bottom left
	 */
	public final static int BOTTOM_LEFT = 2;
	/**
	 * Image anchored to bottom right
	 */
	public final static int BOTTOM_RIGHT = 3;
	
	/**
	 * The <code>Image</code> used as background for this component.
	 */
    private Image image;
    /**
     * The <code>X</code> coordinate of the image.
     */
    private int imgX = 0;
    /**
     * The <code>Y</code> coordinate of the image.
     */
    private int imgY= 0;
    /**
     * The transparency setting of the image.
     */
    private float transparency = 0.6f;
    /**
     * The anchor setting of the image.
     * @see #TOP_LEFT
     * @see #BOTTOM_RIGHT
     * @see #TOP_RIGHT
     * @see #BOTTOM_LEFT
     */
    private int anchor = TOP_LEFT;
    
    /**
     * <code>true</code> if the title is displayed
     */
    private boolean drawingTitle = true;
    
    /**
     * The title of the panel
     */
    private String title;
    
    /**
     * The title anchor settings.
     * @see #TOP_LEFT
     * @see #BOTTOM_RIGHT
     * @see #TOP_RIGHT
     * @see #BOTTOM_LEFT
     */
    private int titleAnchor = anchor;
    
    /**
     * The displacement of the title respect of x.
     */
    private int dx = 10;
    
    /**
     * The displacement of the title respect of y.
     */
    private int dy = 10;

	/**
	 * See <code>JPanel</code> default constructors.
	 * 
	 * @param image The <code>Image</code> file for background.
	 */
    public BackgroundImagePanel(Image image) {
        // The title is drawn only while an image is set, so a panel built with a null image shows
        // neither image nor title.
        this.image = image;
        this.validate();
        repaint();
    }

	/**
	 * Sets the <code>Image</code> file for background.
	 * 
	 * @see java.awt.Image
	 * @param image The <code>Image</code> file for background.
	 */
    public void setImage(Image image) {
        this.image = image;
        this.validate();
        repaint();
    }
    
	/**
	 * Returns the <code>Image</code> file used for background.
	 * @see java.awt.Image
	 */
    public Image getImage() {
        return image;
    }
    
	/**
	 * Sets the offset for x in background image.
	 * @param imgX The offset for x.
	 */
    public void setImgX(int imgX) {
    	// Returning early on an unchanged value skips a needless validate and repaint.
    	if (this.imgX == imgX)
    		return;
        this.imgX = imgX;
        this.validate();
        repaint();
    }
    
	/**
	 * Returns the offset for x in background image.
	 */
    public int getImgX() {
        return imgX;
    }
    
	/**
	 * Sets the offset for y in background image.
	 * @param imgY The offset for y.
	 */
    public void setImgY(int imgY) {
    	if (this.imgY == imgY)
    		return;
        this.imgY = imgY;
        this.validate();
        repaint();
    }
    
	/**
	 * Returns the offset for y in background image.
	 */
    public int getImgY() {
        return imgY;
    }
    
	/**
	 * Sets the anchor for the background image.
	 * @see #TOP_LEFT
	 * @see #BOTTOM_RIGHT
	 * @see #TOP_RIGHT
	 * @see #BOTTOM_LEFT
	 * @param anc the anchor setting for the background image
	 */
    public void setAnchor(int anc) {
        // Values other than the four anchor constants are ignored, so the anchor always stays one
        // of them.
        if (anc != TOP_LEFT && anc != TOP_RIGHT &&
            anc != BOTTOM_LEFT && anc != BOTTOM_RIGHT)
			return;
    
        if (anchor == anc)
        	return;
        
        anchor = anc;
        this.validate();
        repaint();
    }
    
	/**
	 * Returns the anchor for the background image.
	 * @see #TOP_LEFT
	 * @see #BOTTOM_RIGHT
	 * @see #TOP_RIGHT
	 * @see #BOTTOM_LEFT
	 */
    public int getAnchor() {
        return anchor;
    }
    
    /**
     * Show or hides the title of the panel.
     * @param drawingTitle <code>true</code> for displays the title,
     * <code>false</code> to hide it. 
     */
    public void setDrawingTitle(boolean drawingTitle) {
    	if (this.drawingTitle == drawingTitle)
    		return;
        this.drawingTitle = drawingTitle;
        this.validate();
        repaint();
    }

	/**
	 * Returns <code>true</code> if the title is displayed
	 */
    public boolean isDrawingTitle() {
        return drawingTitle;
    }
    
	/**
	 * Set the title of the panel.
	 * @param title The title to be displayed.
	 */
   public void setTitle(String title) {
        this.title = title;
        this.validate();
        repaint();
    }
    
	/**
	 * Returns the title of the panel.
	 */
   public String getTitle() {
        return title;
    }
    
    /**
     * Sets the anchor for the title.
	 * @see #TOP_LEFT
	 * @see #BOTTOM_RIGHT
	 * @see #TOP_RIGHT
	 * @see #BOTTOM_LEFT
     * @param titleAnchor
     */
    public void setTitleAnchor(int titleAnchor) {
        // Unlike setAnchor, any int is accepted. A value that is not one of the four constants
        // draws the title with its baseline at (dx, dy).
        if (this.titleAnchor == titleAnchor)
        	return;
        this.titleAnchor = titleAnchor;
        this.validate();
        repaint();
    }
    
    /**
     * Returns the anchor for the title.
     */
    public int getTitleAnchor() {
        return titleAnchor;
    }
    
    /**
     * Set the displacement of the title respect of x.
     * @param dx
     */
    public void setDeltaX(int dx) {
    	if (this.dx == dx)
    		return;
        this.dx = dx;
        this.validate();
        repaint();
    }
    
    /**
     * Returns the displacement of the title respect of x.
     */
    public int getDeltaX() {
        return dx;
    }
    
    /**
     * Set the displacement of the title respect of y.
     * @param dy
     */
    public void setDeltaY(int dy) {
    	if (this.dy == dy)
    		return;
        this.dy = dy;
        this.validate();
        repaint();
    }
    
    /**
     * Returns the displacement of the title respect of y.
     */
    public int getDeltaY() {
        return dy;
    }
    
    /**
     * Get the transparency value.
     * @return the transparency
     */
    public float getTransparency() {
        return transparency;
    }

    /**
     * Transparency value: 1.0f completely opaque, 0.0f completely transparent.
     * @param transparency the transparency to set
     */
    public void setTransparency(float transparency) {
    	if (this.transparency == transparency)
    		return;
        // Runs after the equality check: values outside 0..1 inclusive are ignored without notice,
        // and the old value stays.
        if (transparency < 0 || transparency > 1)
			return;
        this.transparency = transparency;
        this.validate();
        repaint();
    }
  
    /**
     * Paints the image at the set transparency, then the title. Composite and hints are saved
     * first and restored at the end, because both are changed on the shared Graphics.
     */
    public void paintComponent(Graphics gr) {
        super.paintComponent(gr);
        Graphics2D g = (Graphics2D) gr;
        if (image != null) {
        	float f = getTransparency();
        	Composite compo = g.getComposite();
        	RenderingHints hints = g.getRenderingHints();
    		// SRC_OVER with alpha f blends the image over the background that super painted. With
    		// the default 0.6 the image shows at 60% opacity.
    		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,f));
	        
	        if (getAnchor() == TOP_LEFT)
		        g.drawImage(image, imgX,imgY, null);
	        else if (getAnchor() == TOP_RIGHT)
		        g.drawImage(image, imgX - image.getWidth(this) + getWidth(),
		        		imgY, null);
	        else if (getAnchor() == BOTTOM_LEFT)
		        g.drawImage(image, imgX, imgY - image.getHeight(this) + getHeight(),
		        		null);
		    else if (getAnchor() == BOTTOM_RIGHT)
		        g.drawImage(image, imgX - image.getWidth(this) + getWidth(),
		        		imgY - image.getHeight(this) + getHeight(), null);
		    
		    if (isDrawingTitle() && getTitle() != null) {
		    	int x = dx;
		    	int y = dy;
		    	String str = getTitle();
		        FontMetrics fm = getFontMetrics(getFont());
		    	// Top anchors move the baseline down by one font height so the text sits below the
		    	// top edge. Example: dy 10 and font height 15 give a baseline at 25.
		    	if (getTitleAnchor() == TOP_LEFT) {
		    		x = dx;
		    		y += fm.getHeight(); 
		    	} else if (getTitleAnchor() == TOP_RIGHT) {
		    		// Right anchors end the text dx pixels from the right edge. Example: width
		    		// 400, text 80, dx 10 gives x = 310.
		    		x = getWidth() - fm.stringWidth(str) - dx;
		    		y += fm.getHeight(); 
		    	} else if (getTitleAnchor() == BOTTOM_LEFT) {
		    		x = dx;
		    		// Bottom anchors put the baseline dy above the bottom edge. Descenders extend
		    		// below it.
		    		y = getHeight() - dy; 
		    	} else if (getTitleAnchor() == BOTTOM_RIGHT) {
		    		x = getWidth() - fm.stringWidth(str) - dx;
		    		y = getHeight() - dy; 
		    	}
		    	
		        // setRenderingHints replaces every hint with only antialiasing. That is why the
		        // earlier hints are kept and put back below.
		        RenderingHints h = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				                                      RenderingHints.VALUE_ANTIALIAS_ON);
		        g.setRenderingHints(h);
		    	g.drawString(getTitle(),x,y);
		    }
		    
	        // Undo rendering settings, leave the Graphics in the state we found it
	        g.setComposite(compo);
	        g.setRenderingHints(hints);
        }
    }
    
    /**
     * Creates a <code>BackgroundImagePanel</code> with the
     * specified <code>bgimage</code> and no title.
     * 
     * @param bgimage a gif or jpg file name.
     * @return A <code>BackgroundImagePanel</code>.
     * @see #CreateBackgroundImagePanel(String, String)
     */
    public static BackgroundImagePanel CreateBackgroundImagePanel(String bgimage) {
    	// A null title means the factory sets no title.
    	return CreateBackgroundImagePanel(null, bgimage);
    }
    
    /**
     * Creates a <code>BackgroundImagePanel</code> with the
     * specified <code>title</code> and <code>bgimage</code>.
     * 
     * @param title is the string title.
     * @param bgimage a gif or jpg file name.
     * @return A <code>BackgroundImagePanel</code>.
     */
    public static BackgroundImagePanel CreateBackgroundImagePanel(String title,
    		String bgimage) {
    	// Any failure while loading leaves image null, so the panel paints nothing.
    	Image image = null;
    	try {
    		image = UIFactory.getImageIcon(bgimage).getImage();
    	} catch(Exception ex) {}
	    BackgroundImagePanel bgp = new BackgroundImagePanel(image);
	    bgp.setAnchor(BackgroundImagePanel.BOTTOM_RIGHT);
	    // A title is set only when it is non-empty. drawingTitle is already true by default, so
	    // the explicit call just makes that plain.
	    if (!UIFactory.isEmptyString(title)) {
    		bgp.setTitleAnchor(BackgroundImagePanel.BOTTOM_RIGHT);
    		bgp.setTitle(title);
    		bgp.setDrawingTitle(true);
	    }
	   	// 0.8 overrides the field default of 0.6 for panels made by the factory.
	   	bgp.setTransparency(0.8f);
	   	// Replaces JPanel's default FlowLayout so a child can fill the panel over the image.
	   	bgp.setLayout(new BorderLayout());
    	return bgp;
    }
    
 } // End class
