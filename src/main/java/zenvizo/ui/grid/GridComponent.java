package zenvizo.ui.grid;

import java.awt.Color;
import java.awt.Graphics;

import zenvizo.connector.ScreenField;
import zenvizo.connector.cci.TerminalDefine;

/**
 * Composant générique à la gestion de la grille 3270 visualisée par un
 * écran ZENVIZO.
 *
 */
public abstract class GridComponent extends AbstractGridComponent
       implements TerminalDefine {
    protected ScreenField scFld = null;
    protected String name = null;

    /**
     * Les nom de bound property spécifique "ScreenField"
     */
    public static final String P_SCFLD = "screenfield";

    /**
     * Les couleurs 3270 traduites en Color Java
     */
    public static final Color[] colors = new Color[16];

    static {
        // Indexed 0 to 15; a colour code outside that range has no entry.
        colors[0] = Color.black.brighter(); // neutre
        colors[1] = new Color(0, 180, 255); // bleu clair
        colors[2] = Color.red; // rouge
        colors[3] = new Color(255, 140, 200); // rose clair
        colors[4] = Color.green.darker(); // vert foncé
        colors[5] = new Color(0, 100, 255); // bleu foncé
        colors[6] = Color.yellow; // jaune
        colors[7] = Color.lightGray.brighter(); // fond blanc
        colors[8] = Color.black; // fond noir
        colors[9] = Color.blue.darker(); // fond bleu
        colors[10] = Color.orange;
        colors[11] = new Color(255, 0, 100);
        colors[12] = Color.green.brighter();
        colors[13] = colors[5].brighter();
        colors[14] = Color.gray;
        colors[15] = Color.white; // fond blanc
    }

    /**
     * Constructeur.
     * @param gl grille associée à ce composant.
     */
    public GridComponent(BasicGridLayer gl) {
        this(gl, 0, 0);
    }

    /**
     * Constructeur.
     * @param gl grille associée à ce composant.
     * @param pos la position dans la chaine 3270.
     * @param len la longeur du champ 3270 associé.
     */
    public GridComponent(BasicGridLayer gl, int pos, int len) {
        super(gl, pos, len);
    }

    /**
   * Constructeur.
   * @param gl la grille associée.
   * @param txt la valeur actuelle a affichée.
   * @param sfld le champ 3270 associé.
   */
  public GridComponent(BasicGridLayer gl, String txt, ScreenField sfld) {
        // Execution des initialisations parent
        this(gl, 0, 0);

        // Mise en place du champ associé
        if (sfld == null) {
            throw new IllegalArgumentException("The associated ScreenField " +
                                               "must be not null");
        }

        // The event fires before pos and len are read from the field, so listeners still see the
        // values set by the chained constructor.
        setScreenField(sfld); // lancer les events associés
        pos = sfld.getPosition();
        len = sfld.getLength();
        // end is inclusive: position 10 with length 5 ends at 14.
        end = pos + len - 1;
        // The length check follows setScreenField, so a rejected field has already been announced
        // to listeners.
        if (len <= 0) {
            throw new IllegalArgumentException("The associated ScreenField " +
                    "must have a length > 0");
        }
        // A field running past the end of the grid is shortened to stop at its last cell. With a
        // grid length of 1920, position 1915 and length 10 give end 1924 and d = 5, so len becomes
        // 5 and end 1919.
        if (end >= gl.getLength()) {
            int d = end - gl.getLength() + 1;
            len = len - d;
            end = pos + len - 1;
        }

        // setLocation and initText come after the truncation, so both use the clipped length.
        setLocation();
        setName(sfld.getName());
        initText(txt, len);
    }

    /**
     * Définit le champ 3270 associé à ce composant.
     *
     * @param fld ScreenField
     */
    public void setScreenField(ScreenField fld) {
        Object old = getScreenField();
        scFld = fld;
        firePropertyChange(P_SCFLD, old, scFld);
    }

    /**
     * Retourne le champ 3270 associé à ce composant.
     *
     * @return ScreenField
     */
    public ScreenField getScreenField() {
        return scFld;
    }

    /**
     * Définit le nom du champ 3270 associé à ce composant.
     * @param t String
     */
    public void setName(String t) {
        String old = name;
        name = t;
        // With no ScreenField attached, the name is only kept here. The null dereference is
        // swallowed and the event still fires.
        try {
            getScreenField().setName(name);
        } catch(NullPointerException ex) {}
        // lancement de l'event correspondant
        firePropertyChange("name", old, name);
    }

    /**
     * Retourne le nom du champ 3270 associé à ce composant.
     *
     * @return String
     */
    public String getName() {
        return name;
    }


    /**
     * Procédure de traçage du caractère.
     *
     * @param g Graphics la graphic de dessin.
     * @param str String la chaine a afficher.
     * @param x int la position dans la grille.
     * @param y int la ligne dans la grille.
     *
     */
    protected void drawGraphic(Graphics g, String str, int x, int y) {
        int cWidth = gridLayer.getCellWidth();
        int cHeight = gridLayer.getCellHeight();
        int i;

        // coordonéés du centre de la cellule
        int xCenter = cWidth / 2;
        // Integer halves: a 9 by 16 cell has its centre at 4, 8.
        int yCenter = cHeight / 2;

        // Every character takes one cell width, and x advances even for characters not listed,
        // which draw nothing. Segments run from 0 to cHeight, so g must already be placed on the
        // row.
        for (i = 0; i < str.length(); i++) {

            switch (str.charAt(i)) {
            case 'j': // moitié supérieure verticale et gauche
                g.drawLine(x + xCenter, 0, x + xCenter, yCenter);
                g.drawLine(x, yCenter, x + xCenter, yCenter);
                break;
            case 'k': // moitié inférieure verticale et gauche
                g.drawLine(x + xCenter, cHeight, x + xCenter, yCenter);
                g.drawLine(x, yCenter, x + xCenter, yCenter);
                break;
            case 'l': // moitié inférieure verticale et droite
                g.drawLine(x + xCenter, cHeight, x + xCenter, yCenter);
                g.drawLine(x + xCenter, yCenter, x + cWidth, yCenter);
                break;
            // Upper vertical half and right half.
            case 'm':
                g.drawLine(x + xCenter, 0, x + xCenter, yCenter);
                g.drawLine(x + xCenter, yCenter, x + cWidth, yCenter);
                break;
            case 'n': // croix centrée dans la cellule
                g.drawLine(x + xCenter, 0, x + xCenter, cHeight);
                g.drawLine(x, yCenter, x + cWidth, yCenter);
                break;
            case 'q':
                g.drawLine(x, yCenter, x + cWidth, yCenter);
                break;
            // Full vertical line plus right half.
            case 't':
                g.drawLine(x + xCenter, 0, x + xCenter, cHeight);
                g.drawLine(x + xCenter, yCenter, x + cWidth, yCenter);
                break;
            // Full vertical line plus left half.
            case 'u':
                g.drawLine(x + xCenter, 0, x + xCenter, cHeight);
                g.drawLine(x, yCenter, x + xCenter, yCenter);
                break;
            // Upper vertical half plus full horizontal line.
            case 'v':
                g.drawLine(x + xCenter, 0, x + xCenter, yCenter);
                g.drawLine(x, yCenter, x + cWidth, yCenter);
                break;
            // Full horizontal line plus lower vertical half.
            case 'w':
                g.drawLine(x, yCenter, x + cWidth, yCenter);
                g.drawLine(x + xCenter, cHeight, x + xCenter, yCenter);
                break;
            case 'x':
                g.drawLine(x + xCenter, 0, x + xCenter, cHeight);
                break;
            }
            x += cWidth;
        }
    }
}
