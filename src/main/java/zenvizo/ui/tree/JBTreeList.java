package zenvizo.ui.tree;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list whose elements are always JBTreeList nodes: add, addAll and set wrap any other object in
 * a new child node. Each node carries a user object (top) and a link to its parent.
 */
public class JBTreeList extends ArrayList {
  //pour accelerer les hashkey
  protected static int instance_generator = 0;
  protected int instance;

  //objet utilisateur à rattacher au noeud
  Object top;

  //lien vers la liste parente
  JBTreeList parent;

  /**
   * Création d'une JBTreeList
   * @param top Object
   * l'objet au top de la liste
   */
  public JBTreeList(Object top) {
    // The cast is needed because a bare null would match both this(Object, Collection) and
    // this(Object, JBTreeList).
    this(top, (JBTreeList) null);
  }

  /**
   * Création d'une JBTreeList
   * @param top Object
   * l'objet au top de la liste
   * @param c Collection
   * la Collection d'objet (Object ou JBTreeList)
   * @see ArrayList
   * @see void addAll(Collection c)
   */
  public JBTreeList(Object top, Collection c) {
    this(top);
    // This goes through the overridden addAll, so each element is wrapped and parented like a
    // single add.
    this.addAll(c);
  }

  /**
   * Création d'une JBTreeList
   * @param top Object
   * l'objet au top de la liste
   * @param parent JBTreeList
   * la liste de parenté
   */
  JBTreeList(Object top, JBTreeList parent) {
    super();
    setTop(top);
    setParent(parent);
    // Each construction takes the next counter value, which is the identity that hashCode and
    // equals use.
    instance = instance_generator++;
  }

  /**
   * retourne l'objet au sommet des tree
   * @return Object
   * l'objet utilisateur associé à la liste
   */
  public Object getTop() {
    return top;
  }

  /**
   * associe l'objet passé en paramètre à l'objet au sommet des trees
   * @param top Object
   * l'object
   */
  public void setTop(Object top) {
    this.top = top;
  }

  /**
   * retourne le parent de la liste ou null
   * @return JBTreeList
   * la liste parente ou null
   */
  public JBTreeList getParent() {
    return parent;
  }

  /**
   * associe une liste de parenté à la JBTreeList
   * @param parent JBTreeList
   * la liste de parenté (ou null)
   */
  public void setParent(JBTreeList parent) {
    this.parent = parent;
  }

  /**
   * Ajoute un noeud fils à la liste.
   * Si le noeud fils est un JBTreeList, la parenté sera établie.
   * @param element Object fils
   * @return boolean
   * true si le noeud fils a pu etre créé
   * @see ArrayList
   * @see void setParent(JBTreeList parent)
   * @see boolean add(Object o)
   */
  public boolean add(Object element) {
    // A JBTreeList is inserted as is and its parent link is overwritten with this list.
    if (element instanceof JBTreeList) {
      ( (JBTreeList) element).setParent(this);
      return super.add(element);
    }
    else {
      // Any other value, null included, becomes the top of a new leaf node parented to this list.
      return super.add(new JBTreeList(element, this));
    }
  }

  /**
   * Ajoute un noeud fils à la liste.
   * Si le noeud fils est un JBTreeList, la parenté sera établie.
   * @param index int
   * la rang du fils
   * @param element Object fils
   * @see ArrayList
   * @see void setParent(JBTreeList parent)
   * @see boolean add(Object o)
   */
  public void add(int index, Object element) {
    if (element instanceof JBTreeList) {
      ( (JBTreeList) element).setParent(this);
      super.add(index, element);
    }
    else {
      super.add(index, new JBTreeList(element, this));
    }
  }

  /**
   * ajoute une collection d'element (Object ou JBTreeList)
   * @param c Collection
   * @return boolean
   * @see ArrayList
   * @see add(Object o)
   * @see void addAll(Collection c)
   */
  public boolean addAll(Collection c) {
    boolean retour = true;
    Object[] o = c.toArray();
    for (int i = 0; i < c.size(); i++) {
      if (!this.add(o[i])) {
        retour = false;
      }
    }
    return retour;
  }

  /**
   * ajoute le contenu d'une collection d'element (Object ou JBTreeList) à partir de la position index
   * @param index int
   * la position à partir de laquelle la collection sera insérée
   * @param c Collection
   * @return boolean
   * @see ArrayList
   * @see add(Object o)
   * @see void addAll(Collection c)
   */
  public boolean addAll(int index, Collection c) {
    boolean retour = true;
    Object[] o = c.toArray();
    for (int i = 0; i < c.size(); i++) {
      // The offset i keeps the collection's order: inserting [a, b] at 2 puts a at 2 and b at 3.
      this.add(index + i, o[i]);
    }
    return retour;
  }

  /**
   * retourne un element de la liste
   * @param index int
   * le rang de l'element
   * @return Object
   * retourne un JBTreeList
   * @see ArrayList
   * @see Object get(int index)
   */
  public Object get(int index) {
    return super.get(index);
  }

  /**
   * retourne un element de la liste sous la forme d'un JBTreeList
   * @param index int
   * le rang de l'element
   * @return JBTreeList
   * @see ArrayList
   * @see Object get(int index)
   */
  public JBTreeList getList(int index) {
    // The cast holds for elements inserted through add, addAll or set, since they always store
    // JBTreeList nodes.
    return (JBTreeList) get(index);
  }

  /**
   * retourne un element de la liste sous la forme d'un Object
   * @param index int
   * le rang de l'element
   * @return Object
   * @see ArrayList
   * @see Object get(int index)
   * @see JBTreeList getList(int index)
   */
  public Object getUserData(int index) {
    return ( (JBTreeList) get(index)).getTop();
  }

  /**
   * remplace un element de la liste
   * (une JBTreeList remplace le noeud, un autre objet remplace l'objet utilisateur du noeud)
   * @param index int
   * le rang de l'element à remplacer
   * @param element Object
   * l'object à placer dans la liste
   * @return Object
   * l'ancien noeud ou l'ancien objet utilisateur
   * @see ArrayList
   * @see Object set(int index, Object element)
   * @see void add(Object o)
   */
  public Object set(int index, Object element) {
    // The two branches return different things. A JBTreeList replaces the whole node, and the old
    // node is detached and returned. Any other value replaces only the user object, so the node
    // keeps its children and identity, and the old user object is returned.
    JBTreeList list = null;
    if (element instanceof JBTreeList) {
      ( (JBTreeList) element).setParent(this);
      list = (JBTreeList) super.set(index, element);
      list.setParent(null);
      return list;
    }
    else {
      list = getList(index);
      Object data = list.getTop();
      list.setTop(element);
      return data;
    }
  }

  /**
   * @return int
   * @see ArrayList
   * @see int hashCode()
   */
  public int hashCode() {
    // Unlike ArrayList's content-based hash, this stays fixed while children change, so a node can
    // stay a hash key.
    return instance;
  }

  /**
   * @param o Object
   * @return boolean
   * @see ArrayList
   * @see boolean equals(Object o)
   * @see int hashCode()
   */
  public boolean equals(Object o) {
    // Only nodes with the same instance number are equal; lists with the same content are not.
    // Null or a non-JBTreeList throws inside the try and gives false.
    try {
      if ( ( (JBTreeList) o).instance != instance) {
        return false;
      }
    }
    catch (Exception ex) {
      return false;
    }
    return true;
  }

  public String toString() {
    // A leaf prints as "{top}", and a node with children as "{top}:[child, ...]".
    if (size() <= 0)
    {
      return "{" + top + "}";
    }
    else
    {
      return "{" + top + "}:" + super.toString();
    }
  }
}
