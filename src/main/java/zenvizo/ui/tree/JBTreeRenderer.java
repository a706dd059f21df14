package zenvizo.ui.tree;

import javax.swing.ImageIcon;

/**
 * Cette interface décrit les méthodes utilisées pour modifier l'apparence des items dans l'arbre
 *
 * @see JBTreeView
 */
public interface JBTreeRenderer {
  /**
   * Cette méthode est appelée pour initialiser un icone de noeud.
   * @param node JBTreeList
   * le noeud en cours
   * @param open boolean
   * un boolean indiquant si le noeud est en extension ou non
   * @return ImageIcon
   * un objet ImageIcon associé au noeud.
   */
  public ImageIcon getIcon(JBTreeList node, boolean open);

  /**
   * Cette méthode est utilisée pour déterminer le nom du noeud à afficher
   * @param node JBTreeList
   * le noeud en cours
   * @return String
   * une chaine associée au noeud
   */
  public String getText(JBTreeList node);

  /**
   * Lorsque la souris passe sur le noeud, cette méthode est appelée pour déterminer le text à afficher dans la tooltip.
   * @param node JBTreeList
   * le noeud en cours
   * @return String
   * une chaine associée au noeud.
   */
  public String getTip(JBTreeList node);
}
