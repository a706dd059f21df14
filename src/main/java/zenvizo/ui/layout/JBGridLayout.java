package zenvizo.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.Serializable;

/**
 * Grid layout whose columns and rows are sized to their widest and tallest component, instead of
 * equal cells, with a margin kept around the grid.
 */
public class JBGridLayout extends GridLayout implements Serializable {
    /**
     * This <code>int</code> specifies the leftMargin.
     *
     * @serial
     * @see #getHgap
     * @see #setHgap
     */
    private int leftMargin = 0;

    /**
     * This <code>int</code> specifies the topMargin.
     *
     * @serial
     * @see #getVgap
     * @see #setVgap
     */
    private int topMargin = 0;

    /**
     * Creates a grid layout manager with a default configuration:
     * one column per component in a single row.
     */
    public JBGridLayout() {
        // One row and zero columns, so the column count always equals the component count.
        this(1, 0, 0, 0);
    }

    /** Creates a grid layout manager with the indicated grid configuration.
     * @param rows the rows, with the value zero meaning
     * any number of rows
     * @param cols the columns, with the value zero meaning
     * any number of columns
     */

    public JBGridLayout(int rows, int cols) {
        this(rows, cols, 0, 0);
    }

    /**
     * Creates a grid layout manager with the indicated grid configuration.
     * Components are laid out at their preferred sizes. The left margin is
     * twice the horizontal gap, the top margin is the vertical gap.
     * @param rows the rows, with the value zero meaning
     * any number of rows
     * @param cols the columns, with the value zero meaning
     * any number of columns
     * @param hgap the horizontal gap between cells
     * @param vgap the vertical gap between cells
     */

    public JBGridLayout(int rows, int cols, int hgap, int vgap) {
        super (rows, cols, hgap, vgap);
        // Margins are fixed here from the gaps; a later setHgap or setVgap does not update them.
        // With hgap 5 and vgap 3 the left margin is 10 and the top margin 3.
        leftMargin = 2*super.getHgap();
        topMargin = super.getVgap();
    }
    
    
    /**
     * This method sets the size of each component. 
     * The layout algorithm :
     *
     *   1) Set all components to their prefered sizes.
     *   2) Width and height of all columns are initialized to zero
     *   3) For each column set width to the max width of all components it contains.
     *   4) For each row set height to the max height of all components it contains.
     *   5) Components are put side by side in rows starting from the upper left. The 
     *      horizontal and vertical gaps are considered.
     *   6) The grid is offset by the left and top margins.
     *   7) Each component is aligned according to its alignment properties within
     *      the cell it belongs to.
     *
     * @see #preferredLayoutSize
     * @see #minimumLayoutSize
     */
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        
        int i, c, r;
        int ncomponents = parent.getComponentCount();
        int nrows       = super.getRows();
        int ncols       = super.getColumns();
        int hgap        = super.getHgap();
        int vgap        = super.getVgap();
        Component comp;

        // With no components there is nothing to place.
        if (ncomponents == 0) {
            return;
        }
        
        // A nonzero row count wins and the column setting is ignored; the missing count is a
        // ceiling division. With 7 components and 3 rows, ncols = (7+2)/3 = 3, and the last row
        // holds one component. The else branch divides by ncols, which GridLayout keeps nonzero
        // when rows is zero.
        if (nrows > 0) {
            ncols = (ncomponents + nrows - 1) / nrows;
        } else {
            nrows = (ncomponents + ncols - 1) / ncols;
        }

        /*
         * Pass 1: compute component row and column grid sizes
         */
        int 	width = 0, height = 0;
	int 	dx = 0, dy = 0;
        int[]	DX = new int[ncols];
        int[]	DY = new int[nrows];

        // Components are stored row-major, so column c holds indices c, c+ncols, c+2*ncols and so
        // on. Indices past the component count are empty trailing cells.
        for (c = 0 ; c < ncols ; c++) {
	    DX[c] = 0;
            for (r = 0, i=c ; r < nrows ; r++, i+=ncols) {
		if (i < ncomponents) {
		    comp = parent.getComponent(i);
		    width = comp.getPreferredSize().width;
		    if (width > DX[c]) {
			DX[c] = width;
                    }
                }
            }
        }
        
        // Here i simply counts up through the components in row-major order, which gives the same
        // cells as r*ncols+c.
        for (r = 0, i=0 ; r < nrows ; r++) { 
	    DY[r] = 0;
            for (c = 0 ; c < ncols ; c++) {
		if (i < ncomponents) {
		    comp = parent.getComponent(i++);
		    height = comp.getPreferredSize().height;
		    if (height > DY[r]) {
			DY[r] = height;
                    }                
                }
            }
        }

	/*
         * Pass 2: assign resizes, position components
         */
	/* X */
        int x = insets.left + leftMargin;
        // Columns are the outer loop, so y restarts at the top margin for each column.
        for (c = 0 ; c < ncols ; c++) {
            /* Y */
	    int y = insets.top + topMargin;
            for (r = 0 ; r < nrows ; r++) {
		i = r * ncols + c;
		if (i < ncomponents) {
		    comp = parent.getComponent(i);

		    // Components keep their preferred size and are never stretched to fill the cell.
		    width = comp.getPreferredSize().width;
		    height = comp.getPreferredSize().height;

                    /* need different BOUNDS, there can be empty cells */
                    int X, Y;
                    
		    float aX = comp.getAlignmentX();
		    // Only the exact RIGHT and CENTER constants are recognised, and any other alignment
		    // value places the component at the left. Centering halves with integer division: a
		    // cell 25 wide and a component 10 wide give an offset of 12-5 = 7.
		    if (aX == Component.RIGHT_ALIGNMENT) {
                        /* align right */
			X = x + DX[c]-width;

		    } else if (aX == Component.CENTER_ALIGNMENT) {
                        /* align center */
                        X =  x + (DX[c]/2 - width/2);
		    }  else {
			/* align left */
			X = x;
		    }
			
                                        
		    float aY = comp.getAlignmentY();
		    if (aY == Component.BOTTOM_ALIGNMENT) {
                        /* align bottom */
                        Y = y+DY[r]-height;
			
		    } else if (aY == Component.CENTER_ALIGNMENT) {
                        // Integer halves: a row 15 high and a component 8 high give y + 7 - 4 = y
                        // + 3.
                        Y = y + (DY[r]/2 - height/2);
			
		    } else {
                        /* align top */
			Y = y;
		    }

                    /* set the components bounds */
                    comp.setBounds(X,Y,width,height);
                }
		// y advances even past empty cells, which keeps rows lined up across columns.
		y +=  DY[r] + vgap;
	    }
            x += DX[c] + hgap;
        }    
    }

    /**
     * Returns the minimum dimensions needed to layout the components
     * contained in the specified target container.
     * @param parent the specified component being laid out
     * @return the minimum dimensions to lay out the
     * subcomponents of the specified container
     * @see Container
     * @see #preferredLayoutSize
     * @see Component#getMinimumSize
     * @see java.awt.LayoutManager
     */
    public java.awt.Dimension minimumLayoutSize(Container parent) {
        Insets insets = parent.getInsets();

        int hgap = super.getHgap();
        int vgap = super.getVgap();
        int nrows = super.getRows();
        int ncols =super.getColumns();
        int c, r, i;

        int ncomponents = parent.getComponentCount();

        // This is the same grid derivation as layoutContainer, so both methods size the same rows
        // and columns.
        if (nrows > 0) {
            ncols = (ncomponents + nrows - 1) / nrows;
        } else {
            nrows = (ncomponents + ncols - 1) / ncols;
        }

        /* Compute minimum column widths and row heights */
        int w = 0;
        int width  = 0;
        int twidth = 0;

        int h = 0;
        int height  = 0;
        int theight = 0;

        // Minimum sizes are used here, while layoutContainer always places components at their
        // preferred sizes.
        for (c = 0 ; c < ncols ; c++) {
	    width  = 0;
            for (r = 0 ; r < nrows ; r++) {	
		i = r * ncols + c;
		if (i < ncomponents) {
		    Component comp = parent.getComponent(i);
                    w = comp.getMinimumSize().width;
		    if (w > width) {
			width = w;
                    }
                }
            }
	    twidth += width;
        }
        for (r = 0 ; r < nrows ; r++) {	
	    height = 0;
            for (c = 0 ; c < ncols ; c++) {
		i= r * ncols + c;
		if (i < ncomponents) {
		    Component comp = parent.getComponent(i);
                    h = comp.getMinimumSize().height;
		    if (h > height) {
			height = h;
                    }
                }
            }
	    theight += height;
        }
        // The margins are counted on both sides although layout offsets only left and top. With
        // columns 40 and 60, hgap 5 and leftMargin 10: 100 + 5 + 20 plus insets.
        return new Dimension(insets.left + insets.right + twidth+(ncols-1)*hgap + 2*leftMargin,
                             insets.top + insets.bottom + theight+(nrows-1)*vgap + 2*topMargin);

    }

    /**
     * Returns the preferred dimensions for this layout given the
     * components in the specified target container.
     * @param parent the component which needs to be laid out
     * @see Container
     * @see #minimumLayoutSize
     * @see Container#getPreferredSize
     * @return the preferred dimensions to lay out the
     * subcomponents of the specified container
     */
    public java.awt.Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int hgap = super.getHgap();
        int vgap = super.getVgap();
        int nrows = super.getRows();
        int ncols = super.getColumns();
        int i, c, r;
        int ncomponents = parent.getComponentCount();

        if (nrows > 0) {
            ncols = (ncomponents + nrows - 1) / nrows;
        } else {
            nrows = (ncomponents + ncols - 1) / ncols;
        }

        /* Compute preferred column widths and row heights */
        int w = 0;
        int width  = 0;
        int twidth = 0;

        int h = 0;
        int height  = 0;
        int theight = 0;

        int cheight[] = new int[ncols];

        // Widths come from preferred sizes, matching what layoutContainer uses for DX.
        for (c = 0 ; c < ncols ; c++) {	   
	    width  = 0;
            for (r = 0 ; r < nrows ; r++) {	
		i = r * ncols + c;
		if (i < ncomponents) {
		    Component comp = parent.getComponent(i);
                    w = comp.getPreferredSize().width;
		    if (w > width)
			width = w;
                }
            }
	    twidth += width;
        }
        for (r = 0 ; r < nrows ; r++) {	
	    height = 0;
            for (c = 0 ; c < ncols ; c++) {
		i= r * ncols + c;
		if (i < ncomponents) {
		    Component comp = parent.getComponent(i);
                    h = comp.getPreferredSize().height;
		    if (h > height) {
			height = h;
                    }
                }
            }
	    theight += height;
        }
        // The total is built the same way as minimumLayoutSize, with each margin counted twice.
        return new Dimension(insets.left + insets.right + twidth+(ncols-1)*hgap + 2*leftMargin,
                             insets.top + insets.bottom + theight+(nrows-1)*vgap + 2*topMargin);
    }    
}
