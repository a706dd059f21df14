/*
 * Shows a ServerListModel in a JTable and repaints whenever a listed server fires "serverLoaded".
 * The panel listens to the table model so that it can attach that listener to inserted servers and
 * detach it from removed ones, keeping listenedServers equal to the servers it is subscribed to.
 * Table creation, rendering and mouse handling are factory and hook methods. The mouse adapter
 * turns raw events into do* calls with the current selection, and those calls are empty here for
 * subclasses to fill in.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import zenvizo.adt.common.ServerListModel;

public class ServerListPanel extends JPanel
    implements PropertyChangeListener, TableModelListener {

    protected JTable serverTable;
    protected ServerListModel serverListModel;
    /**
     * Holds the exact instances subscribed to, because a delete event does not say which server
     * left; comparing this list against the model is how stale subscriptions are found.
     */
    private final List<ADTServerModel> listenedServers = new ArrayList<ADTServerModel>();

    public ServerListPanel(ServerListModel slModel) {
        setLayout(new BorderLayout());
        serverListModel = slModel;
        // Servers already in the list get the listener here. Later inserts are tracked in
        // tableChanged using only the first row of each event; deletes drop the listener from
        // servers no longer in the list.
        serverListModel.addTableModelListener(this);
        for (int i = 0; i < serverListModel.getSize(); i++) {
            ADTServerModel s = serverListModel.get(i);
            s.addPropertyChangeListener("serverLoaded", this);
            listenedServers.add(s);
        }
        // Created after the listeners are in place. A subclass whose factory returns null gets a
        // panel with no table or scroll pane.
        serverTable = createServerTable(serverListModel);
        if (serverTable != null) {
            MouseListener ml = createDefaultMouseListener();
            if (ml != null) {
                serverTable.addMouseListener(ml);
            }
            TableCellRenderer r = createTableRenderer();
            if (r != null) {
                // One renderer serves both server cells and Boolean cells.
                serverTable.setDefaultRenderer(ADTServerModel.class, r);
                serverTable.setDefaultRenderer(Boolean.class, r);
            }
			JScrollPane sc = new JScrollPane(serverTable);
            Color col;
            if ((col = UIManager.getColor("List.background")) != null) {
                sc.getViewport().setBackground(col);
            }
            add(sc, BorderLayout.CENTER);
        }
    }

    /**
     * Column 1 is held between 60 and 200 pixels, so the model must have at least two columns.
     */
    public JTable createServerTable(ServerListModel slModel) {
        JTable table = new JTable(slModel);
        table.setFocusable(false);
        table.setRowHeight(22);
        table.setShowGrid(false);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.getColumnModel().getColumn(1).setMaxWidth(200);
        table.getColumnModel().getColumn(1).setMinWidth(60);
        return table;
    }

    public TableCellRenderer createTableRenderer() {
        ADTGeneralTableRenderer render = new ADTGeneralTableRenderer(true);
        render.setUseListingBackground(false);
        return render;
    }

    public JTable getServerTable() {
        return serverTable;
    }

    public ServerListModel getServerListModel() {
        return serverListModel;
    }

    /**
     * Any out-of-range row, including -1 when nothing is selected, returns null through the caught
     * exception.
     */
    public ADTServerModel getADTServerModel(int row) {
        try {
            return serverListModel.get(row);
        } catch (Exception ex) {
            return null;
        }
    }

    public ADTServerModel getSelectedServer() {
        try {
            return getADTServerModel(serverTable.getSelectedRow());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Maps each selected row to its server in selection order. An empty selection gives an empty
     * array, and a failed lookup leaves a null entry.
     */
    public ADTServerModel[] getSelectedServers() {
        try {
            int[] rows = serverTable.getSelectedRows();
            ADTServerModel[] mdls = new ADTServerModel[rows.length];
            for (int i = 0; i < rows.length; i++) {
                mdls[i] = getADTServerModel(rows[i]);
            }
            return mdls;
        } catch (Exception ex) {
            return null;
        }
    }
    ////////////////////////////////////////////////////////////////////////////
    // PropertyChangeListener
    ////////////////////////////////////////////////////////////////////////////
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("serverLoaded")) {
            serverTable.validate();
            serverTable.repaint();
        }
    }
    ////////////////////////////////////////////////////////////////////////////
    // TableModelListener
    ////////////////////////////////////////////////////////////////////////////
    public void tableChanged(TableModelEvent e) {
        ServerListModel slModel = (ServerListModel) e.getSource();
        // A failure here, such as a bad row index, is swallowed, so that server simply gets no
        // listener.
        if (e.getType() == TableModelEvent.INSERT) {
            try {
                ADTServerModel s = slModel.get(e.getFirstRow());
                s.addPropertyChangeListener("serverLoaded", this);
                listenedServers.add(s);
            } catch (Exception ex) {
            }
        } else if (e.getType() == TableModelEvent.DELETE) {
            try {
                // Walks backwards so that removing by index does not skip the element that shifts
                // into the freed slot.
                for (int i = listenedServers.size() - 1; i >= 0; i--) {
                    ADTServerModel s = listenedServers.get(i);
                    if (!isListed(slModel, s)) {
                        s.removePropertyChangeListener("serverLoaded", this);
                        listenedServers.remove(i);
                    }
                }
            } catch (Exception ex) {
            }
        }
        validate();
        repaint();
    }
    /**
     * Compares by identity, so an equal but different ADTServerModel instance does not count as
     * listed.
     */
    private boolean isListed(ServerListModel slModel, ADTServerModel server) {
        for (int i = 0; i < slModel.getSize(); i++) {
            if (slModel.get(i) == server) {
                return true;
            }
        }
        return false;
    }
    ////////////////////////////////////////////////////////////////////////////
    // MouseAdapter
    ////////////////////////////////////////////////////////////////////////////
    public MouseListener createDefaultMouseListener() {
        return new ServerListMouseAdapter();
    }

    public void doMouseClick(int[] rows, int[] cols, MouseEvent e) {
    }

    public void doDoubleClick(int[] rows, int[] cols, MouseEvent e) {
    }

    public void doTripleClick(int[] rows, int[] cols, MouseEvent e) {
    }

    public void doRightMouseClick(int[] rows, int[] cols, MouseEvent e) {
    }

    public void doMousePressed(int[] rows, int[] cols, MouseEvent e) {
    }

    public void doRightMousePressed(int[] rows, int[] cols, MouseEvent e) {
    }

    public void doMouseEntered(MouseEvent e) {
    }

    public void doMouseExited(MouseEvent e) {
    }

    public void doMouseReleased(int[] rows, int[] cols, MouseEvent e) {
    }

    class ServerListMouseAdapter implements MouseListener {
        public void mouseClicked(MouseEvent e) {
            JTable table = (JTable) e.getSource();
            // Right and middle clicks first select the row and column under the pointer so the
            // hook sees what was clicked; a click outside any row does nothing, and a point
            // outside any column falls back to column 0.
            if (SwingUtilities.isRightMouseButton(e) || SwingUtilities.isMiddleMouseButton(e)) {
                int row = table.rowAtPoint(e.getPoint());
                if (row != -1) {
                    int col = table.columnAtPoint(e.getPoint());
                    if (col == -1){
						col = 0;
                    }
                    table.getSelectionModel().setSelectionInterval(row, row);
                    table.getColumnModel().getSelectionModel().setSelectionInterval(col, col);
                } else {
                    return;
                }
                int[] rows = table.getSelectedRows();
                int[] cols = table.getSelectedColumns();
                doRightMouseClick(rows, cols, e);
            } else {
                int[] rows = table.getSelectedRows();
                int[] cols = table.getSelectedColumns();
                // Other buttons dispatch by click count, and counts above three are ignored.
                if (e.getClickCount() == 1) {
                    doMouseClick(rows, cols, e);
                } else if (e.getClickCount() == 2) {
                    doDoubleClick(rows, cols, e);
                } else if (e.getClickCount() == 3) {
                    doTripleClick(rows, cols, e);
                }
            }
        }

        /**
         * Presses and releases do not change the selection; the hooks receive whatever the table
         * already has selected.
         */
        public void mousePressed(MouseEvent e) {
            JTable table = (JTable) e.getSource();
            int[] rows = table.getSelectedRows();
            int[] cols = table.getSelectedColumns();
            if (SwingUtilities.isRightMouseButton(e) || SwingUtilities.isMiddleMouseButton(e)) {
                doRightMousePressed(rows, cols, e);
            } else {
                doMousePressed(rows, cols, e);
            }
        }

        public void mouseEntered(MouseEvent e) {
            doMouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            doMouseExited(e);
        }

        public void mouseReleased(MouseEvent e) {
            JTable table = (JTable) e.getSource();
            int[] rows = table.getSelectedRows();
            int[] cols = table.getSelectedColumns();
            doMouseReleased(rows, cols, e);
        }
    }
}
