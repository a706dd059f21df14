package zenvizo.ui.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Ce composant définit le fond de la grille d'affichage. Il assure de plus
 * l'affichage du buffer d'écran associé.
 *
 */
public class GridBackground extends Component
    implements MouseMotionListener, MouseListener,
               PropertyChangeListener {
    // flag d'affichage
    private boolean showGrid;
    private boolean showText;
    private boolean showBorder;
    private boolean showFldLimit;
    // couleurs d'affichage du texte et de la grille
    private Color fontColor;
    private Color gridColor;
    private String buffer;

    // la zone de paint (différente de la taille du composant)
    private Rectangle pBounds;
    // la grille de composants associée
    private BasicGridLayer gridLayer;

    private static Font printFont = new Font("Monospaced", Font.PLAIN, 12);

    /**
     * Méthode constructeur.
     * @param gl la grille de composants concernée.
     */
    public GridBackground(BasicGridLayer gl) {
        // With an empty buffer no row can be cut, so no text is drawn.
        this(gl, "");
    }

    /**
     * Méthode constructeur.
     * @param gl la grille de composants concernée.
     * @param buf le contenu du buffer d'affichage associé.
     */
    public GridBackground(BasicGridLayer gl, String buf) {
        super();
        gridLayer = gl;
        buffer = buf;

        fontColor = Color.gray;
        gridColor = Color.white;
        setShowingBorder(true);
        setShowingGrid(false);
        setShowingText(true);

        // Needs gridLayer already assigned, since setPaintBounds reads its offsets; a null layer
        // fails here.
        setPaintBounds(gridLayer.getCellWidth(), gridLayer.getCellHeight(),
                       gridLayer.getLines(), gridLayer.getCols());

        addMouseListener(this);
        // Motion events go through this component to the current grid layer.
        addMouseMotionListener(this);
    }

    /**
     * Ce composant pouvant être moins grand que sa grille associée, il ne
     * répond dans la zone x,y que si cette même zone se trouve dans la
     * zone de paint du composant.
     *
     * @param x int
     * @param y int
     * @return boolean
     *
     */
    public boolean contains(int x, int y) {
        // Points in the margins around the paint area are not claimed, so mouse events there are
        // not delivered to this component.
        return (getPaintBounds().contains(x, y));
    }

    /**
     * Fixe la zone de du composant qui sera utilisée pour l'affichage.
     *
     * @param cellWidth int
     * @param cellHeight int
     * @param lines int
     * @param cols int
     */
    public void setPaintBounds(int cellWidth, int cellHeight,
                               int lines, int cols) {
        // The origin comes from the grid layer offsets, while the size comes from the arguments.
        // For example, 24 lines and 80 columns of 8 by 16 pixels give a 640 by 384 area at (x0,
        // y0).
        pBounds = new Rectangle(gridLayer.getX0(), gridLayer.getY0(),
                                cols * cellWidth,
                                lines * cellHeight);
        // The component is larger than the paint area by x0 and y0 on each side.
        setSize(getPreferredSize());
        repaint();
    }

    /**
     * Retourne la zone définit pour l'affichage de ce composant.
     *
     * @return Rectangle
     */
    public Rectangle getPaintBounds() {
        return pBounds;
    }

    /**
     * Définit le flag d'affichage du buffer d'écran.
     *
     * @param b boolean
     */
    public void setShowingText(boolean b) {
        showText = b;
        repaint();
    }

    /**
     * Retourne la valeur courante du flag d'affichage du buffer.
     *
     * @return boolean
     */
    public boolean isShowingText() {
        return showText;
    }

    /**
     * Définit le flag d'affiche de la grille dans le composant.
     *
     * @param b boolean
     */
    public void setShowingGrid(boolean b) {
        showGrid = b;
        repaint();
    }

    /**
     * Retourne la valeur courante du flag d'affichage de la grille.
     *
     * @return boolean
     */
    public boolean isShowingGrid() {
        return showGrid;
    }

    /**
     * Définit le flag d'affiche du cadre dans le composant.
     *
     * @param b boolean
     */
    public void setShowingBorder(boolean b) {
        showBorder = b;
        repaint();
    }

    /**
     * Retourne la valeur courante du flag d'affichage du cadre.
     *
     * @return boolean
     */
    public boolean isShowingBorder() {
        return showBorder;
    }

    /**
     * Définit le flag d'affiche des limites de champs 3270.
     *
     * @param b boolean
     */
    public void setShowingFldLimit(boolean b) {
        showFldLimit = b;
        repaint();
    }

    /**
     * Retourne la valeur courante du flag d'affichage des limites des champs.
     *
     * @return boolean
     */
    public boolean isShowingFldLimit() {
        return showFldLimit;
    }

    /**
     * Change le buffer de texte affiché dans le fond de la grille.
     * @param buf String
     */
    public void setBuffer(String buf) {
        buffer = buf;
        repaint();
    }

    /**
     * Retourne le buffer de texte affiché dans la grille.
     * @return String
     */
    public String getBuffer() {
        return buffer;
    }

    /**
     * Définit la couleur utilisée pour l'affichage du texte.
     *
     * @param c Color
     */
    public void setFontColor(Color c) {
        fontColor = c;
        repaint();
    }

    /**
     * Retourne la couleur utilisée pour l'affichage du texte.
     *
     * @return Color
     */
    public Color getFontColor() {
        return fontColor;
    }

    /**
     * Définit la couleur utilisée pour l'affichage de la grille.
     *
     * @param c Color
     */
    public void setGridColor(Color c) {
        gridColor = c;
        repaint();
    }

    /**
     * Retourne la couleur utilisée pour l'afficher de la grille.
     *
     * @return Color
     */
    public Color getGridColor() {
        return gridColor;
    }

    /**
     * Retourne la taille minimale nécessaire à l'affichage dans le
     * gestionnaire de position de la grille.
     *
     * @return Dimension
     */
    public Dimension getMinimumSize() {
      // Minimum, maximum and preferred sizes are all the same, so a layout manager cannot stretch
      // or shrink the component.
      return getPreferredSize();
    }

    /**
     * Retourne la taille maximale du composant.
     *
     * @return Dimension
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * Retourne la taille qui sera positionner dans le gestionnaire de layout.
     *
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        int cols = getGridLayer().getCols();
        int lines = getGridLayer().getLines();
        int width = getGridLayer().getCellWidth();
        int height = getGridLayer().getCellHeight();
        int x0 = getGridLayer().getX0();
        int y0 = getGridLayer().getY0();

        // Margins are counted on both sides: 80 columns of 8 pixels with x0 = 10 give a width of
        // 660.
        return new Dimension(cols * width + 2 * x0, lines * height + 2 * y0);
    }

    /**
     * Traçage de la grille dans la Graphic passée.
     * @param g Graphics
     */
    public void paint(Graphics g) {
        int cellWidth = gridLayer.getCellWidth();
        int cellHeight = gridLayer.getCellHeight();
        // A zero or negative cell size would leave the counters in both drawing loops unchanged,
        // so they would never end; nothing is painted instead.
        if (cellWidth <= 0 || cellHeight<=0) {
            return;
        }
        Color baseColor = this.getBackground();

        // effacement du panel de travail
        g.setColor(baseColor);
        // Only the paint area is cleared; the margins keep whatever the container painted.
        g.fillRect(pBounds.x, pBounds.y,
                   pBounds.width, pBounds.height);

        // calcul des coordonées
        int maxY = pBounds.y + pBounds.height;
        int maxX = pBounds.x + pBounds.width;

        int drawMinY = pBounds.y;
        int drawMaxY = drawMinY + gridLayer.getLines() *
                       cellHeight;

        int drawMinX = pBounds.x;
        int drawMaxX = drawMinX + gridLayer.getCols() *
                       cellWidth;

        // Traçage de la grille et du cadre (activable)
        int counter = drawMinX;
        int c = 1;
        int i = 0;

        // Both frames and the ticks lie outside pBounds, up to 7 pixels to the left and above.
        // They are only visible when getX0() and getY0() leave at least that margin.
        if (isShowingBorder()) {
            g.draw3DRect(pBounds.x - 3, pBounds.y - 3,
                         pBounds.width + 7, pBounds.height + 7, true);
            g.draw3DRect(pBounds.x - 4, pBounds.y - 4,
                         pBounds.width + 9, pBounds.height + 9, false);
        }

        // traits verticaux de la grille et graduations du cadre
        if (isShowingGrid() || isShowingBorder()) {
            // The test is <= so there is one more line than there are columns, closing the right
            // edge: 80 columns give 81 vertical lines.
            while (counter <= drawMaxX) {
                if (isShowingGrid()) {
                    g.setColor(gridColor);
                    g.drawLine(counter, pBounds.y, counter, maxY);
                }

                if (isShowingBorder()) {
                    // Each tick is a darker line with a brighter one a pixel further on, giving an
                    // engraved mark on the frame.
                    g.setColor(baseColor.darker());
                    g.drawLine(counter, pBounds.y - 7, counter, pBounds.y - 2);
                    g.setColor(baseColor.brighter());
                    g.drawLine(counter + 1, pBounds.y - 7, counter + 1,
                               pBounds.y - 2);
                }
                counter += cellWidth;
            }
        }

        // traits horizontaux, texte du buffer et graduations du cadre
        counter = drawMinY;
        if (isShowingGrid() || isShowingText() || isShowingBorder()) {
            c = 1;
            // nn is the buffer offset of the next row to draw.
            int nn = 0;
            // Police de caractères utilisée dans les composants
            Font font = gridLayer.getFont();
            FontMetrics metrics = getFontMetrics(font);
            int maxDescent = metrics.getMaxDescent();

            g.setFont(font);

            // affichage de la grille et des buffers
            while (counter <= drawMaxY) {
                // The row loop runs getLines() + 1 times, like the column loop; the last pass only
                // draws the bottom grid line and tick.
                if (isShowingGrid()) {
                    g.setColor(gridColor);
                    g.drawLine(pBounds.x, counter, maxX, counter);
                }

                if (isShowingText()) {
                    try {
                        g.setColor(fontColor);
                        String str;
                        // The buffer is read as rows of getCols() characters laid end to end: with
                        // 80 columns, the third row is characters 160 to 239. An empty, null or
                        // short buffer throws here, and since nn then stays put, every later row
                        // is skipped too.
                        str = buffer.substring(nn, nn +
                                               gridLayer.getCols());
                        // The baseline sits maxDescent above the bottom of the cell so descenders
                        // stay inside it: a 16-pixel cell with a descent of 4 puts the baseline 12
                        // pixels below the row top.
                        g.drawString(str, pBounds.x,
                                     counter + cellHeight - maxDescent);
                        nn = nn + gridLayer.getCols();
                    } catch (Exception ex) {
                        // ligne absente ou incomplète du buffer : ignorée
                    }
                }

                if (isShowingBorder()) {
                    g.setColor(baseColor.darker());
                    g.drawLine(pBounds.x - 7, counter, pBounds.x - 2, counter);
                    g.setColor(baseColor.brighter());
                    g.drawLine(pBounds.x - 7, counter + 1, pBounds.x - 2,
                               counter + 1);
                }
                counter += cellHeight;
            }
        }
    }


    /**
     * Retourne la grille de composants liée à cet affichage.
     *
     * @return BasicGridLayer
     */
    public BasicGridLayer getGridLayer() {
        return gridLayer;
    }

    /**
     * Définit la grille de composants liée à cet affichage.
     *
     * @param bgl BasicGridLayer
     */
    public void setGridLayer(BasicGridLayer bgl) {
        // Only the reference changes. pBounds keeps the old layer's geometry until setPaintBounds
        // runs or a geometry property change arrives.
        gridLayer = bgl;
    }

    /**
     * Méthode déléguée de la grille associée.
     *
     * @param e MouseEvent
     */
    public void mouseDragged(MouseEvent e) {
        gridLayer.mouseDragged(e);
    }

    /**
     * Méthode déléguée de la grille associée.
     *
     * @param e MouseEvent
     */
    public void mouseMoved(MouseEvent e) {
        gridLayer.mouseMoved(e);
    }

    /**
     * Méthode déléguée de la grille associée.
     *
     * @param e MouseEvent
     */
    public void mousePressed(MouseEvent e) {
        gridLayer.mousePressed(e);
    }

    /**
     * Méthode déléguée de la grille associée.
     * @param e MouseEvent
     */
    public void mouseEntered(MouseEvent e) {
        gridLayer.mouseEntered(e);
    }

    /**
     * Méthode déléguée de la grille associée.
     *
     * @param e MouseEvent
     */
    public void mouseExited(MouseEvent e) {
        gridLayer.mouseExited(e);
    }

    /**
     * Méthode déléguée de la grille associée.
     *
     * @param e MouseEvent
     */
    public void mouseReleased(MouseEvent e) {
        gridLayer.mouseReleased(e);
    }

    /**
     * Méthode déléguée de la grille associée.
     *
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        gridLayer.mouseClicked(e);
    }

    /**
     * Réagit aux changements de propriétés de la grille associée.
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
        String propName = e.getPropertyName();
        // Each of these changes the cell size, grid size or offsets, so the paint area and
        // component size are recomputed.
        if (propName.equals(GridConstant.FONT)
                || propName.equals(GridConstant.LINES)
                || propName.equals(GridConstant.COLS)
                || propName.equals(GridConstant.DX0)
                || propName.equals(GridConstant.DY0)) {
            setPaintBounds(gridLayer.getCellWidth(),
                           gridLayer.getCellHeight(),
                           gridLayer.getLines(), gridLayer.getCols());
        } else if (propName.equals(GridConstant.MODE)) {
            // The new value must be an Integer, or this cast fails. NORMAL, PAINT and unknown
            // modes get the default cursor.
            int m = ((Integer)e.getNewValue()).intValue();
            if (m == GridConstant.PASTE) {
                setCursor(GridConstant.MOVE_CURSOR);
            }
            else if (m == GridConstant.CREATE) {
                setCursor(gridLayer.newFieldCursor);
            }
            else if (m == GridConstant.CREATE_ZONE) {
                setCursor(gridLayer.newZoneCursor);
            } else {
                setCursor(GridConstant.DEF_CURSOR);
            }
        }
    }
}
