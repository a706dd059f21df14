package zenvizo.adt;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Cipher;

/**
 * This is the ConfigProperty Table Model
 * Implements the AbstractTableModel to wrap an ArrayList
 * of ConfigProperty
 */

public class ConfigPropertyTableModel
extends AbstractTableModel
implements PropertyChangeListener {

  /**
   * The column names
   */

  String[] colNames;

  /**
   * The shadow ArrayList object
   */

  ArrayList cpList;

  /**
   * Used by setElement and addElement to test values and to create blank entries.
   */
  static Class cpClass = ConfigProperty.class;

  /**
   * Constructor: cpOwner supplies the column names, the default ones are used if it has none
   */

  public ConfigPropertyTableModel(ConfigPropertiesOwner cpOwner, ArrayList list) {
    // The list is kept by reference, so changes made through this model show in the caller's list.
    cpList = list;
    String[] cNames = cpOwner.getConfigPropertiesColumnName();
    if (cNames == null) {
      colNames = getColNames();
    } else {
      colNames = cNames;
    }
  }

  /**
   * @return the String array containing column name
   * all of type String
   */

  public String[] getColNames() {
    // Five columns. getValueAt and setValueAt go by position: 0 name, 1 type, 2 value, 3
    // description, 4 the fixed text "Null".
    String[] cNames = new String[5];
    cNames[0] = ADT.getResourceString("colname001");
    cNames[1] = ADT.getResourceString("colname002");
    cNames[2] = ADT.getResourceString("colname003");
    cNames[3] = ADT.getResourceString("colname004");
    cNames[4] = "Null";
    return cNames;
  }

  /**
   * @return the reference of the ArrayList of the TableModel
   */

  public ArrayList getCPList() {
    return cpList;
  }

  /**
   * Sets the new reference (ArrayList) to be used by the TableModel
   * @param list the ArrayList reference to be set
   */

  protected void setCPList(ArrayList list) {
    // A null list is ignored and the current one kept.
    if (list != null) {
      cpList = list;
      fireTableChanged(new TableModelEvent(this, 0, getRowCount()));
    }
  }

  /**
   * Sets the new reference (ArrayList) to be used by the TableModel
   * WITHOUT firing a table changed
   * @param list the ArrayList reference to be set
   */

  protected void setList(ArrayList list) {
    // Listeners are not notified, so a view keeps showing the old rows until something fires a
    // change.
    if (list != null) {
      cpList = list;
    }
  }

  // ---------------------------------------
  // -------- START implements the required TableModel methods

  public int getColumnCount() {
    return colNames.length;
  }

  public int getRowCount() {
    return cpList.size();
  }

  public Object getValueAt(int row, int col) {
    // A row out of range or an element that is not a ConfigProperty yields null instead of an
    // exception.
    try {
      ConfigProperty cf = (ConfigProperty) cpList.get(row);
      String pwd;
      switch (col) {
        case 0:
          return (cf.getConfigPropertyName());
        case 1:
          return (cf.getConfigPropertyType());
        case 2:
          //decrypt the password to display in clear text in the table
          if ("password".equalsIgnoreCase(cf.getConfigPropertyName()) &&
              cf.getConfigPropertyValue() != null &&
              cf.getConfigPropertyValue() instanceof String) {
            try {
              // setValueAt stores a password as the encrypted form of "WL" plus the text.
              // Decrypting and dropping that two-character prefix gives back the typed text. If
              // decryption throws, the stored value is shown unchanged.
              pwd = Cipher.decrypt("WL", (String) cf.getConfigPropertyValue());
              if (pwd.startsWith("WL"))
                pwd = pwd.substring(2);
              return pwd;
            } catch (Exception ex) {
              return (cf.getConfigPropertyValue());
            }
          }
          return (cf.getConfigPropertyValue());
        case 3:
          return (cf.getDescription());
        case 4:
          return ("Null");
      }
    } catch (Exception ex) {}
    return (null);
  }

  /**
   * aValue must be a String or null. When no ConfigProperty is at row, a new one is inserted
   * there, and a row equal to the list size appends. Listeners hear of the edit only when a field
   * actually changed.
   */
  public void setValueAt(Object aValue, int row, int col) {
    if (col <0 || col > getColumnCount())
      return;
    String val = (String)aValue;
    ConfigProperty cf = null;
    try {
      cf = (ConfigProperty)cpList.get(row);
    } catch (IndexOutOfBoundsException ex) {
    } catch (ClassCastException ex) {
      cf = null;
    }
    if (cf == null) {
      cf = new ConfigProperty();
      cpList.add(row, cf);
    }
    boolean updated = false;
    switch (col) {
      case 0:
        if (cf.getConfigPropertyName() == null ||
            !cf.getConfigPropertyName().equals(val)) {
          cf.setConfigPropertyName(val);
          updated = true;
        }
        break;
      case 1:
        if (cf.getConfigPropertyType() == null ||
            !cf.getConfigPropertyType().equals(val)) {
          cf.setConfigPropertyType(val);
          updated = true;
        }
        break;
      case 2:
        if (cf.getConfigPropertyValue() == null ||
            !cf.getConfigPropertyValue().equals(val)) {
          try {
            String propType = cf.getConfigPropertyType();
            // With no type set, the value cell is never changed.
            if (propType != null) {
              if (val == null) {
                if (cf.getConfigPropertyValue() != null) {
                  cf.setConfigPropertyValue(null);
                  updated = true;
                }
              } else {
                String txt = val;
                // Empty text is stored as is for String properties. For any other type it takes
                // the else branch below.
                if ("java.lang.String".equals(propType) || !"".equals(txt)) {
                  Object o = null;
                  if ("java.lang.String".equals(propType)) {
                    // A non-empty password is stored encrypted with the "WL" prefix that
                    // getValueAt strips.
                    if (!UIFactory.isEmptyString(txt) && "password".equalsIgnoreCase(cf.getConfigPropertyName()))
                      o = Cipher.crypt("WL", "WL" + txt);
                    else
                      o = txt;
                  } else {
                    if ("java.lang.Integer".equals(propType)
                        || "int".equals(propType)) {
                      o = Integer.valueOf(txt);
                    } else {
                      if ("java.lang.Boolean".equals(propType)
                          || "boolean".equals(propType)) {
                        // Only "true" or "false", ignoring case, are accepted.
                        if (txt.equalsIgnoreCase("true")) {
                          o = Boolean.TRUE;
                        } else {
                          if (txt.equalsIgnoreCase("false")) {
                            o = Boolean.FALSE;
                          }
                        }
                      } else {
                        if ("java.lang.Double".equals(propType)) {
                          o = Double.valueOf(txt);
                        } else {
                          if ("java.lang.Byte".equals(propType)) {
                            o = Byte.valueOf(txt);
                          } else {
                            if ("java.lang.Short".equals(propType)
                                || "short".equals(propType)) {
                              o = Short.valueOf(txt);
                            } else {
                              if ("java.lang.Long".equals(propType)) {
                                o = Long.valueOf(txt);
                              } else {
                                if ("java.lang.Float".equals(propType)) {
                                  o = Float.valueOf(txt);
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                  // o stays null for an unlisted type or for boolean text other than true or
                  // false, and then the value is left as it was. A parse failure beeps and also
                  // leaves it unchanged.
                  if (o != null && !o.equals(cf.getConfigPropertyValue())) {
                    cf.setConfigPropertyValue(o);
                    updated = true;
                  }
                } else if (cf.getConfigPropertyValue() != null) {
                  // an empty text clears a non String value
                  cf.setConfigPropertyValue(null);
                  updated = true;
                }
              }
            }
          } catch (ClassCastException ex) {
            // the value does not fit the property type
            Toolkit.getDefaultToolkit().beep();
          } catch (NumberFormatException ex) {
            // the value does not fit the property type
            Toolkit.getDefaultToolkit().beep();
          }
        }
        break;
      case 3:
        if (cf.getDescription() == null ||
            !cf.getDescription().equals(val)) {
          cf.setDescription(val);
          updated = true;
        }
        break;
    }
    if (updated) {
      fireTableCellUpdated(row, col);
    }
  }

  public String getColumnName(int col) {
    return (colNames[col]);
  }

  /**
   * Every column is reported as String, so the table edits each one as text.
   */
  public Class getColumnClass(int c) {
    try {
      return Class.forName("java.lang.String");
    } catch (ClassNotFoundException ex) {
      return (null);
    }
  }

  /**
   * Name and type are read-only. Value, description and the last column are editable.
   */
  public boolean isCellEditable(int row, int col) {
    if (col <= 1) {
      return false;
    } else {
      return true;
    }
  }

  // -------- END implements the required TableModel methods
  // ---------------------------------------

  // ---------------------------------------
  // START These methods change the list and notify the listeners

  /**
   * This function assigns a new value to the indexed
   * element of the list.
   *
   * @param row the index of the element to replace.
   * @param value the value to use to set the element.
   */

  public void setElement(int row, Object value) {
    Object o;
    // A null or incompatible value is replaced by a new empty ConfigProperty. If that cannot be
    // created, the list is left unchanged and no event fires.
    if (value != null && cpClass.isAssignableFrom(value.getClass())) {
      o = value;
    } else {
      // Use a new ConfigProperty if the value is not Class compatible
      try {
        o = cpClass.newInstance();
      } catch (Exception ex) {
        return;
      }
    }
    getCPList().set(row, o);
    fireTableRowsUpdated(row, row);
  }

  /**
   * This function assigns a new value to the indexed
   * element of the list.
   *
   * @param i the index of the element to replace.
   * @param obj the value to use to set the element,
   * see <code>setElement(int , Object)</code>.
   */

  public void set(int i, Object obj) {
    setElement(i, obj);
  }

  /**
   * Adds an element at the end of the list and notifies the listeners.
   *
   * @param value a value to add to the list.
   */

  public void addElement(Object value) {
    Object o;
    if (value != null && cpClass.isAssignableFrom(value.getClass())) {
      o = value;
    } else {
      // Use a new ConfigProperty if the value is not Class compatible
      try {
        o = cpClass.newInstance();
      } catch (Exception ex) {
        return;
      }
    }
    getCPList().add(o);
    int last = getRowCount();
    // The appended row is the last one, at index size - 1.
    fireTableRowsInserted(last-1, last-1);
  }

  /**
   * Removes a list of elements, starting with the last index given.
   *
   * @param elts the indexes of the elements to remove.
   */
  public void removeElements(int[] elts) {
    int len;

    if ((len = elts.length) == 0) {
      return;
    }
    // When elts is in ascending order, removing from the end keeps the remaining indexes pointing
    // at the same rows.
    for (int i = len - 1; i >= 0; i--) {
      remove(elts[i]);
    }
  }

  /**
   * This removes the element at i from the list.
   *
   * @param i the index of the element.
   * @return the removed Object or null ...
   */
  public Object remove(int i) {
    // Returns null when there is no list.
    if (getCPList() == null) {
      return (null);
    }
    Object o = getCPList().remove(i);
    fireTableRowsDeleted(i, i);
    return (o);
  }

  // END These methods
  // ---------------------------------------

  /**
   * This method implements the PropertyChangeEvent to be notified
   * of adding or remove of ConfigProperty from Connection Factory
   */

  public void propertyChange(PropertyChangeEvent e) {
    // Incoming properties replace entries with the same name in place, and new names are appended.
    // Entries missing from the event stay. A null array swaps in a new empty list. The table is
    // told only when the rows changed, since the panel sends its own changes back through the
    // owner, whose event comes here again.
    String pName = e.getPropertyName();
    if ( pName.equals(ConnectorModel.RAR_CONF_PROP) ||
         pName.equals(ConnectionFactoryModel.JBRAR_CONF_PROP) ) {
      ConfigProperty[] cps = (ConfigProperty[])e.getNewValue();
      ConfigProperty cp = null;
      ArrayList before = new ArrayList(cpList);
      if (cps != null) {
        for (int i=0; i<cps.length; i++) {
          boolean found = false;
          for (int j=0; j<cpList.size() && !found; j++) {
            cp = (ConfigProperty)cpList.get(j);
            if (cps[i].getConfigPropertyName().equals(cp.getConfigPropertyName())) {
              cpList.set(j, cps[i]);
              found = true;
            }
          }
          // Add the property if not found
          if (!found)
            cpList.add(cps[i]);
        }
      } else {
        cpList = new ArrayList();
      }
      if (!before.equals(cpList))
        fireTableDataChanged();
    }
  }
}
