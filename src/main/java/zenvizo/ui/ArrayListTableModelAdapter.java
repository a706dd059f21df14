/*
 * Reacts to clicks on a JTable whose model is an ArrayListTableModel: right and middle clicks go
 * to doRightMouseClick, and left clicks are dispatched by click count to hooks that are empty
 * except for the double click. A double click builds a grid of column names and values for the
 * selected row and shows it in one dialog. The dialog is created lazily on first use and reused
 * afterwards by swapping the view of its inner scroll pane. The modal flag and the title are
 * stored in fields and also pushed to the dialog once it exists.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 MouseListener to automatically show a Detail Dialog box to an ArrayListTable.
 */
public class ArrayListTableModelAdapter extends MouseAdapter {

    // --- Attributes --------------------------------------------------------
    JBPrefs detailDlog;
    
    /** Parent of show dialog. */
    JComponent parent;
    
    /** Inner scrollbar to changed target view. */
    JScrollPane scroll;
    
    /** JBPrefs dialog's title. */
    String title;

    /** Modal attributes. */
    boolean modal = false;
    
    // --- Constructors -------------------------------------------------------
    
    /** Empty constructor. */
    public ArrayListTableModelAdapter() {
    }
    
    /** Constructor with parent. */
    public ArrayListTableModelAdapter(JComponent p) {
        parent = p;
    }

    // --- Methods -----------------------------------------------------------
    
    /** Mouse Click Event. */
    public void mouseClicked(MouseEvent e) {
        // The button is tested before the click count, so a right or middle double click never
        // reaches doDoubleClick; left clicks counted above three do nothing.
        if (SwingUtilities.isRightMouseButton(e)||
            SwingUtilities.isMiddleMouseButton(e)) {
            doRightMouseClick(e);
        }
        else {
            if (e.getClickCount()==1) {
                doSimpleClick(e);
            }
            else if (e.getClickCount()==2) {
                doDoubleClick(e);
            }
            else if (e.getClickCount()==3) {
                doTripleClick(e);
            }
        }
    }
    
    /** subclassing method. */
    void doRightMouseClick(MouseEvent e) {
    }
    
    void doSimpleClick(MouseEvent e) {
    }
    
    /** Basik Event Logic for show a detail dialog. */
    void doDoubleClick(MouseEvent e) {
        try {
            JTable table = (JTable)e.getSource();
            // showDetailDlog runs first so that the dialog exists when the title is set. The first
            // dialog is created with the earlier title and then retitled at once. Any failure
            // here, such as a cast error, is printed and not rethrown.
            showDetailDlog(buildDetailPanel(table));
            setDetailTitle("Detail of row : "+table.getSelectedRow());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void doTripleClick(MouseEvent e) {
    }
    
    // --- Getter/Setter -----------------------------------------------------
    
    /** Modal Accessor. */
    public void setModal(boolean b) {
        modal = b;
        if(detailDlog!=null) {
            detailDlog.setModal(modal);
        }
    }

    /** Title Accessor. */
    public void setDetailTitle(String t) {
        // A null title is stored as an empty string, matching the fallback used when the dialog is
        // created.
        title = (t==null)?"":t;
        if (detailDlog!=null) {
            detailDlog.setTitle(title);
        }
    }
    
    // --- Aux Methods -------------------------------------------------------
    
    /** Inner Build Detail Dialog box. Sublass and/or override for other 
        alternative. */
    JComponent buildDetailPanel(JTable table) {
        // The cast only succeeds when the table's model is an ArrayListTableModel. Otherwise the
        // exception reaches the catch in doDoubleClick.
        ArrayListTableModel model = (ArrayListTableModel)table.getModel();
        int row = table.getSelectedRow();
        JBGridLayoutPanel pane = new JBGridLayoutPanel();
        for(int i=0; i<table.getColumnCount(); i++) {
            JLabel lab = UIFactory.CreateLabel(model.getColumnName(i));
            pane.add(lab);
            Object obj = model.getValueAt(row,i);
            String str;
            if(obj==null) {
                str="(NULL)";
            }
            else {
                str = obj.toString();
            }
            JComponent comp;
            // A value of up to 80 characters gets a single text zone. An 81-character value gets a
            // wrapped, read-only 3x40 text area inside a scroll pane, with a background that
            // matches the panel.
            if(str.length()<=80) {
                comp = UIFactory.CreateTextZone(str);
            }
            else {
                JTextArea area = new JTextArea(str, 3, 40);
                area.setLineWrap(true);
                area.setAutoscrolls(true);
                area.setWrapStyleWord(true);
                area.setEditable(false);
                area.setBackground(pane.getBackground());
                comp = new JScrollPane(area);
            }
            comp.setBorder(UIConstant.loweredBorder);
            pane.add(comp,true);
            pane.changeLine();
        }
        pane.terminate();
        return pane;
    }
    
    /** Show Detail Dialog, if not existed create new one. */
    void showDetailDlog(JComponent comp) {
        // Built once at 450x600, and the scroll pane is kept in a field for reuse. With the empty
        // constructor the parent stays null.
        if(detailDlog==null) {
            JPanel pane = new JPanel(new BorderLayout());
            scroll = new JScrollPane();
            pane.add(scroll,BorderLayout.CENTER);
            detailDlog = JBPrefs.CreateJBPrefs(parent,(title==null)?"":title,
                    pane,450,600);
            detailDlog.setModal(modal);
        }
        // The view is swapped only when it differs from comp. Since buildDetailPanel returns a new
        // panel for each double click, it is replaced every time.
        if (scroll.getViewport().getView()==null ||
              !scroll.getViewport().getView().equals(comp)
           ) {
            scroll.getViewport().setView(comp);
        }
        if (!detailDlog.isVisible())
            detailDlog.setVisible(true);	
    }
    
    /** Hide (visible=false) Detail Dialog. */
    void hideDetailDlog() {
        detailDlog.setVisible(false);
    }
    
}
