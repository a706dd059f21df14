package zenvizo.ui.grid;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Un layer de composants en modes dessin - sélection - modification. <br>
 * Cet layermanager comporte une série d'interfaces supplémentaires
 * pour la gestion avancée de la sélection des composants de la grille
 * suite à différentes commandes utilisateurs (tabulation, curseurs , etc...)
 *
 */
public class GridLayer extends BasicGridLayer
    implements GridConstant {
    /**
     * Constructeur.
     * @param lines nombre de lignes maximum du layer.
   * @param cols nombre de colonnes maximum du layer.
   */
    public GridLayer(int lines, int cols) {
        this(lines, cols, "");
    }

    /**
     * Constructeur.
     * @param lines nombre de ligne maximum du layer.
   * @param cols nombre de colonnes maximum du layer
   * @param buf contenu associé au layer.
   */
    public GridLayer(int lines, int cols, String buf) {
        super(lines, cols, buf);
    }

    /*-----------------------------------------------------------------------
                Liste des procedures de sélection de la gridlayer
      -----------------------------------------------------------------------*/
    /**
     * Sélection/Désélection d'un composant (selon l'état de selection)
     * dans la grille.
     * @param comp l'objet de la sélection.
     *
     */
    public void adjustSelection(AbstractGridComponent comp) {
        // Selecting an already selected component deselects it; several components can be selected
        // at once.
        int i = selArrayList.indexOf(comp);

        if (i != -1) { // composant déjà sélectionné
            comp.setSelected(false);
            if (comp instanceof GridTextField) {
                ( (GridTextField) comp).setHasCursor(false);
            }
            selArrayList.remove(i);
            if (selArrayList.size() == 0) {
                // With nothing left selected, focus returns to the layer itself.
                requestFocus();
            }
        } else {
            comp.setSelected(true);
            if (comp instanceof GridTextField) {
                ( (GridTextField) comp).setHasCursor(true);
            }
            selArrayList.add(comp);
        }
    }

    /**
     * Réinitialisation de la sélection.
     */
    public void resetSelection() {
        // on efface la sélection existante
        for (int i = 0; i < selArrayList.size(); i++) {
            AbstractGridComponent comp =
                (AbstractGridComponent) selArrayList.get(i);
            comp.setSelected(false);
            if (comp instanceof GridTextField) {
                ( (GridTextField) comp).setHasCursor(false);
            }
        }
        // Cleared only after the loop, so no entry is skipped while deselecting.
        selArrayList.clear(); // On vide le contenu de la liste
        requestFocus();
    }

    /*--------------------------------------------------------------------------
     Cette liste comporte tous les champs de saisie de la grille, utilisés
     pour la navigation entre champs lors de l'utilisation des touches
     spéciales (TAB, HOME...)
     *--------------------------------------------------------------------------*/
    private LinkedList focusComps = new LinkedList();

    // Retourne le champ saisissable précédant le composant de focus,
    // en repartant de la fin de la liste si nécessaire.
    public GridTextField getPrevFocusComponent(GridTextField comp) {
        // Every entry is a GridTextField, since componentAdded only adds those. If comp is the
        // only writable field, the wrap comes back to comp itself.
        int id = focusComps.indexOf(comp);
        if (id > -1) {
            GridTextField prev = null;
            ListIterator iter = focusComps.listIterator(id);
            try {
                do {
                    prev = (GridTextField) iter.previous();
                } while (!prev.isWritable());
            } catch (NoSuchElementException ex) { // retour à la fin
                iter = focusComps.listIterator(focusComps.size());
                do {
                    prev = (GridTextField) iter.previous();
                } while (!prev.isWritable());
            }
            return prev;
        }
        return null;
    }

    // Retourne le champ saisissable suivant le composant de focus,
    // en repartant du début de la liste si nécessaire.
    public GridTextField getNextFocusComponent(GridTextField comp) {
        int id = focusComps.indexOf(comp);
        if (id > -1) {
            GridTextField next = null;
            ListIterator iter = focusComps.listIterator(id);
            try {
                // le premier appel retourne le composant de focus lui-même
                iter.next();
                do {
                    next = (GridTextField) iter.next();
                } while (!next.isWritable());
            } catch (NoSuchElementException ex) { // retour au début
                iter = focusComps.listIterator(0);
                try {
                    do {
                        next = (GridTextField) iter.next();
                    } while (!next.isWritable());
                } catch (NoSuchElementException exx) {
                    // No writable field in the list at all.
                    return null;
                }
            }
            return next;
        }
        return null;
    }

    /**
     * Interprète le code de caractère pour réaliser la sélection correspondante.
     *
     * @param comp GridTextField
     * @param p int
     * @param keyCode int
     */
    public void processArrowKey(GridTextField comp, int p, int keyCode) {
        // recherche du composant suivant
        GridTextField nextComp = (GridTextField) getFieldAtPos(p);
        int nLines = getLines();
        int nCols = getCols();
        while (nextComp == null) {
            // Balayage le long de la direction
            switch (keyCode) {
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_UP:
                    // Up and Down step one position like Left and Right, not one row, so the scan
                    // walks the grid linearly.
                    p--;
                    break;

                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_RIGHT:
                    p++;
                    break;

            }
            // arreter la recherche dans les interval physique de la grille
            if ((p <= 0) || (p >= nLines * nCols - 1)) {
                // The scan gives up at position 0 or the last position: with 24 by 80, only
                // positions 1 to 1918 are tested after a step.
                break;
            }
            nextComp = (GridTextField) getFieldAtPos(p);
        }
        if (nextComp != null) {
            resetSelection();
            adjustSelection(nextComp);
            // The cursor offset is relative to the target field: a field at 160 reached at 163
            // gets cursor 3.
            nextComp.setCursorPos(p - nextComp.getPos());
        }
    }

    /**
     * Sélectionne le premier champ saisissable de la grille.
     *
     * @param comp GridTextField
     */
    public void processHomeKey(GridTextField comp) {
        GridTextField firstComp = null;
        GridTextField gtf = null;
        // recherche du composant ayant la position la plus à gauche
        for (int i = 0; i < focusComps.size(); i++) {
            gtf = ( (GridTextField) focusComps.get(i));
            // Picks the lowest position, whatever the list order.
            if (gtf.isWritable() && ( (firstComp == null) ||
                                     (gtf.getPos() < firstComp.getPos()))) {
                firstComp = gtf;
            }
        }

        if (firstComp != null) {
            resetSelection();
            adjustSelection(firstComp);
            firstComp.setCursorPos(0);
        }
    }

    /**
     * Interprète le code de caractère pour réaliser la sélection
     * correspondant.
     * @param comp GridTextField le composant de focus à l'origine de cet ordre.
     * @param back boolean
     */
    public void processTabKey(GridTextField comp, boolean back) {
        // recherche dans la liste du prochain champ de saisie suivant avec
        // balayage si nécessaire.
        GridTextField nextComp;
        if (back) {
            nextComp = getPrevFocusComponent(comp);
        } else {
            nextComp = getNextFocusComponent(comp);
        }
        if (nextComp != null) {
            resetSelection();
            adjustSelection(nextComp);
            nextComp.setCursorPos(0);
        }
    }

    /**
     * Interprète le code de caractère pour réaliser la sélection
     * correspondant.
     *
     * @param comp GridTextField
     */
    public void processNewline(GridTextField comp) {
        // balayage ligne par ligne à partir de la position du composant
        // getLineFromPos is 1-based, so for comp's last cell it gives the 0-based index of the
        // line after comp.
        int line = getLineFromPos(comp.getEnd());
        // recherche du premier composant saisissable à gauche en partant de
        // la ligne suivant celle du composant
        GridTextField nextComp = null;
        int cols = getCols();
        boolean found = false;
        // Scanning starts on the line after comp's last line; nothing wraps back to the top. This
        // search tests isProtected, while Tab and Home test isWritable.
        for (; ! (found || (line >= getLines())); line++) {
            int p = line * cols;
            for (int i = 0; i < cols; i++) { // recherche
                nextComp = (GridTextField) getFieldAtPos(p + i);
                if ( (nextComp != null) && !nextComp.isProtected()) {
                    resetSelection();
                    adjustSelection(nextComp);
                    nextComp.setCursorPos(0);
                    found = true;
                    break;
                }
            }
        }
    }

    /**
     * Efface le contenu de tous les champs saisissables de la grille messages.
     *
     * @param comp GridTextField
     */
    public void eraseInput(GridTextField comp) {
      ArrayList gcArrayList = getGridComponents();
      for (int i = 0, n = gcArrayList.size(); i < n; i++) {
        // Every grid component is cast to GridTextField, so the grid must hold only those here.
        GridTextField fld = (GridTextField) gcArrayList.get(i);
        if (!fld.isProtected()) {
          fld.eraseField();
        }
      }
      // Afterwards the cursor goes to the first writable field.
      processHomeKey(comp);
    }

    /*******************************************************************************
      Gestion de la liste des composants saisissables de la grille
      *******************************************************************************/
    public void componentAdded(ContainerEvent e) {
        super.componentAdded(e);
        Component comp = e.getChild();
        if (comp instanceof GridTextField) {
            // focusComps keeps the order in which fields were added, not their screen order, so
            // Tab and back-Tab follow insertion order.
            focusComps.add(comp);
        }
    }

    public void componentRemoved(ContainerEvent e) {
        super.componentRemoved(e);
        Component comp = e.getChild();
        if (comp instanceof GridTextField) {
            // A removed field also leaves the Tab cycle.
            focusComps.remove(comp);
        }
    }

}
