/*
 * Shows two parallel string arrays as a three-column table: a 1-based release number computed from
 * the row index (row 0 shows 1), a date from the first array and a description from the second.
 * Headers come from the version browser's resource strings, and a null date array gives zero rows.
 */
package zenvizo.adt.version;

import javax.swing.table.AbstractTableModel;

/**
 * Data model managing version information.
 */
public class ClassVersionTableModel extends AbstractTableModel {


    String date[],reason[];

  public ClassVersionTableModel( String date[] , String reason[]) {
    this.date = date;
    this.reason = reason;
  }

  public int getColumnCount() { return 3; }
  public int getRowCount() {
    if(date!=null)
      return date.length;
    else
      return 0;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {

    // An index past the end of either array, or a null array, makes the cell empty instead of
    // throwing.
    try {

    if(columnIndex==0) {
      return Integer.valueOf(rowIndex+1);
    }
    else if(columnIndex==1) {
      return date[rowIndex];
    }
    else {
      return reason[rowIndex];
    }

    }
    catch(Exception e) {
      return null;
    }

  }

  public String getColumnName(int column) {

     // Release
    if(column==0)
        return zenvizo.adt.version.JBVersionBrowser.getResourceString("label.releasenum");
    // Date
    else if (column == 1)
        return zenvizo.adt.version.JBVersionBrowser.getResourceString("label.releasedate");
    // Desc
    else
        return zenvizo.adt.version.JBVersionBrowser.getResourceString("label.releasedesc");

    }

}
