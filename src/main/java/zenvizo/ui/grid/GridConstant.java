package zenvizo.ui.grid;

import java.awt.Cursor;

/**
 * Cette interface définit et regroupe les constantes de description
 * des modes de fonctionnement de la grille de composants en entrée sur écran
 * ZENVIZO.
 *
 */
public interface GridConstant {
    // Les curseurs complémentaires
    /** Le curseur de redimensionnement vers l'est */
    public static final Cursor E_CURSOR = new Cursor(Cursor.E_RESIZE_CURSOR);
    /** Le curseur de redimensionnement vers l'ouest */
    public static final Cursor W_CURSOR = new Cursor(Cursor.W_RESIZE_CURSOR);
    /**
     * Shared instances; GridBackground sets DEF_CURSOR and MOVE_CURSOR on itself directly.
     */
    public static final Cursor DEF_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
    public static final Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
    public static final Cursor TEXT_CURSOR = new Cursor(Cursor.TEXT_CURSOR);
    public static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);

    /** Les noms des Bound property : FONT, LINES, COLS, DX0, DY0. */
    public static final String FONT = "FONT";
    public static final String LINES = "LINES";
    public static final String COLS = "COLS";
    /**
     * The property names X0 and Y0 differ from the constant names DX0 and DY0. Listeners compare
     * against the constants, so fire with them rather than literals.
     */
    public static final String DX0 = "X0";
    public static final String DY0 = "Y0";
    /**
     * Fired with an Integer new value taken from the mode constants below.
     */
    public static final String MODE = "MODE";
    /**
     * Property names are compared case-sensitively, and this one is lower case, unlike the
     * geometry names above.
     */
    public static final String BORDERTYPE = "bordertype";

    /**
     * Le nom de la Bound property CONTENTCOLOR associée au gridcontainer
     */
    public static final String CONTENTCOLOR = "content";

    // Les types de bords différents pour le GridContainer
    /**
     * Le bord de grille est auto-affichable :<br>
     * - selon la couleur de background actuelle, dessin d'une trame en relief<br>
     * - possibilité d'afficher un séparateur dans le titre.<br>
     */
    public static final int BORDER_3D = 0;
    /**
     * Le bord de grille est auto-affichable :<br>
     * - selon la couleur de background actuelle, dessin d'une trame en relief<br>
     */
    public static final int BORDER_UL = 1;
    /**
     * Le bord de grille est auto-affichable :<br>
     * - selon la couleur de background actuelle, dessin d'une trame
     * rectangulaire<br>
     */
    public static final int BORDER_RECT = 2;
    /**
     * Le bord de grille est invisible.
     */
    public static final int BORDER_NONE = 3;

    // Les mode de fonctionnement du GridContainer
    public static final int NORMAL = 0;
    public static final int PASTE = 1;
    public static final int CREATE = 2;
    public static final int PAINT = 3;
    public static final int CREATE_ZONE = 4;

    // Les différents type de GridContainer
    /**
     * Les constantes de type associées au GridContainer.
     */
    public static final int HASH_VIEW = 0;
    public static final int CONTAINS_VIEW = 1;
    public static final int CURSOR_VIEW = 2;
    public static final int NCC_VIEW = 3;
    public static final int BG_VIEW = 4;

    // Les différents mode d'attente associés au composant de saisie en
    // grille et pour les éventuels gestionnaires de transition de la grille
    public static final int WAIT_STRING = 0;
    public static final int WAIT_STRING_AT = 1;
    public static final int WAIT_CHANGE_AT = 2;
    public static final int WAIT_CURSOR_AT = 3;
    public static final int WAIT_CURSOR_CHANGE_AT = 4;

    // Les différentes modes d'appel selon le composant final utilisateur
    public static final int BASIC = 5;
    public static final int ERASER = 6;
    public static final int TIMER = 7;

}
