/*
 * Shows a list of ObjectModel entries as a read-only table of strings with two columns. Column 0
 * holds each entry's JNDI name and column 1 a slash-separated path to it. getValueAt reads the
 * entry's type code and casts to the model class that goes with it: ConnectionFactoryModel,
 * RtEjbModel or WSRModel. Entries of other types, null entries and any failure yield null. The
 * rows live in dataList, which is inherited from ArrayListTableModel.
 */
package zenvizo.adt;

import java.util.ArrayList;

import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.ui.ArrayListTableModel;

public class JndiNameListModel extends ArrayListTableModel {

    public JndiNameListModel(ArrayList list) {
        super(list);
    }

    /**
     * Headers come from resource strings, one for each column that getValueAt fills.
     */
    public void initColname() {
        colName = new String[2];
        colName[0] = ADT.getResourceString("label128");
        colName[1] = ADT.getResourceString("label129");
    }

    public Object getValueAt(int row, int col) {
        try {
            ObjectModel model = (ObjectModel)dataList.get(row);
            if (model == null)
                return null;
            if ((model.getType() == 15) || (model.getType() == 21) || (model.getType() == 41)) {
                if (model.getType() == 15) {
                    switch(col) {
                        case 0:
                            return ((ConnectionFactoryModel)model).getJndiName();

                        case 1:
                            // Path depth depends on the grandparent. When it exists with type code
                            // 2 the path has three parts, grandparent/parent/entry; otherwise it
                            // has two, parent/entry. A missing parent throws here, and the catch
                            // below returns null.
                            ObjectModel grandPa = model.getParentModel().getParentModel();
                            if (grandPa != null && grandPa.getType() == 2) {
                                StringBuffer buf = new StringBuffer();
                                buf.append(grandPa.toString());
                                buf.append("/");
                                buf.append(model.getParentModel().toString());
                                buf.append("/");
                                buf.append(model.toString());
                                return buf.toString();
                            } else {
                                return model.getParentModel().toString() + "/" + model.toString();
                            }
                    }
                } else
                if (model.getType() == 21)
                {
                    switch (col) {
                        case 0:
                            return ((RtEjbModel)model).getJndiName();
                        // Only type-15 entries get a path; types 21 and 41 leave column 1 empty.
                        case 1:
                            return "";
                    }
                }
                else if (model.getType() == 41) {
                    switch (col) {
                        case 0:
                            return ((WSRModel)model).getJndiName();
                        case 1:
                            return "";
                    }
                }
            }
        }
        catch (Exception ex) {
            return null;
        }
        
        return null;
    }

    public Class getColumnClass(int c) {
        return String.class;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Edits are ignored, and isCellEditable already refuses every cell.
     */
    public void setValueAt(Object aValue, int row, int col) {
    }

}
