/*
 * Builds a panel around a single-selection JList backed by an ArrayListModel, with a column of
 * command buttons chosen by the bit flags in mode. Button clicks and list double clicks go to the
 * abstract create, duplicate, edit and delete methods that subclasses implement. createListPanel
 * must run before any button factory or accessor, since they all read theList, which it assigns
 * first. Each built button is stored in buttonMap under its flag so setEnabled can find it, and
 * the buttons that need a selection start disabled and are handed to a ListSelectionAdapter on the
 * list's selection model.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Manage a JList, can add/edit/delete/duplicate an item
 * JList have and Arraylist as Model (ArrayListModel)
 */
public abstract class AbstractListPanel
        extends JPanel
        implements ActionListener {

    /**
     * Bit flags combined with | to choose which buttons createListPanel builds; ALL is 1+2+4+8+16
     * = 31. MOVE is counted in ALL, but createListPanel builds no button for it.
     */
    public static final int ADD = 1;
    public static final int DUPLICATE = 2;
    public static final int EDIT = 4;
    public static final int DELETE = 8;
    public static final int MOVE = 16;
    public static final int ALL = 31;

    /**
     * Maps an Integer flag (ADD, DUPLICATE, EDIT or DELETE) to the button built for it. A flag
     * whose button was not built has no entry, which setEnabled handles with a null test.
     */
    private HashMap buttonMap = new HashMap();
    JList theList;
    int mode;

    public AbstractListPanel() {
        // With a null model the other constructor adds nothing, so theList stays unset until a
        // subclass calls createListPanel itself.
        this(null, null, null, 0);
    }

    /**
     * Building happens only for a non-null model, and the mode argument is passed straight through
     * to createListPanel.
     */
    public AbstractListPanel(String label, ArrayListModel model, ImageIcon icon, int mode) {
        super(true);
        if (model != null) {
            setLayout(new BorderLayout());
            add(createListPanel(label, model, icon, mode), BorderLayout.CENTER);
        }
    }

    public JPanel createListPanel(ArrayListModel model) {
        // Each short form passes ALL, so the add, duplicate, edit and delete buttons are all
        // built.
        return createListPanel(null, model, null, ALL); // default is text rendering
    }

    public JPanel createListPanel(ArrayListModel model, ImageIcon icon) {
        return createListPanel(null, model, icon, ALL);
    }

    public JPanel createListPanel(String label, ArrayListModel model) {
        return createListPanel(label, model, null, ALL);
    }

    public JPanel createListPanel(String label, ArrayListModel model, ImageIcon icon) {
        return createListPanel(label, model, icon, ALL);
    }

    /**
     * Lays the list and buttons out on a GridBagLayout. The buttons go in column 1, one per row
     * below a 25-pixel strut, and the scroll pane fills column 0 across every row. Each call
     * replaces theList and overwrites the buttonMap entries for the flags it builds.
     */
    public JPanel createListPanel(String label, ArrayListModel model, ImageIcon icon, int mode) {

        // JList
        theList = UIFactory.CreateJList(model);
        // A double click calls edit() directly, so editing is reachable even when mode lacks EDIT
        // and no edit button exists.
        theList.setCellRenderer(new IconListRenderer(icon));
        MouseListener mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    edit();
                }
            }
        };
        theList.addMouseListener(mouseListener);
        theList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Layout management
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout(5, 5));
        p.setBorder(UIConstant.emptyBorder5);

        // Add label if not null
        if (label != null) {
            JLabel lab = UIFactory.CreateLabel(label);
            p.add(lab, BorderLayout.NORTH);
        }

        JPanel pane = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        cons.insets = new Insets(2, 2, 2, 2);
        pane.setLayout(gb);

        // Layout the buttons
        int y = 0;
        // y counts grid rows: the strut takes row 0 and each built button takes the next row, so
        // with mode ALL the buttons land in rows 1 to 4.
        cons.fill = GridBagConstraints.HORIZONTAL;
        Component vStrut = Box.createVerticalStrut(25);
        cons.gridheight = 1;
        cons.weightx = 0;
        cons.weighty = 0;
        cons.gridx = 1;
        cons.gridy = y++;
        gb.setConstraints(vStrut, cons);
        pane.add(vStrut);

        // height starts at 1 for the strut row and grows by one per button and once more for the
        // filler row. With mode ALL it ends at 6, which becomes the scroll pane's gridheight, so
        // the list spans rows 0 to 5.
        int height = 1;
        JButton btn;
        if ((mode & ADD) == ADD) {
            btn = createCreateButton(UIConstant.UIResLoader.getResourceString("UIFactory.labelAdd"));
            buttonMap.put(
                    new Integer(ADD),
                    btn);
            height++;
            cons.gridheight = 1;
            cons.weightx = 0;
            cons.weighty = 0;
            cons.gridx = 1;
            cons.gridy = y++;
            gb.setConstraints(btn, cons);
            pane.add(btn);
        }

        if ((mode & DUPLICATE) == DUPLICATE) {
            btn = createDuplicateButton(UIConstant.UIResLoader.getResourceString("UIFactory.labelDup"));
            buttonMap.put(
                    new Integer(DUPLICATE),
                    btn);
            height++;
            cons.gridheight = 1;
            cons.weightx = 0;
            cons.weighty = 0;
            cons.gridx = 1;
            cons.gridy = y++;
            gb.setConstraints(btn, cons);
            pane.add(btn);
        }

        if ((mode & EDIT) == EDIT) {
            btn = createEditButton(UIConstant.UIResLoader.getResourceString("UIFactory.labelEdit"));
            buttonMap.put(
                    new Integer(EDIT),
                    btn);
            height++;
            cons.gridheight = 1;
            cons.weightx = 0;
            cons.weighty = 0;
            cons.gridx = 1;
            cons.gridy = y++;
            gb.setConstraints(btn, cons);
            pane.add(btn);
        }

        if ((mode & DELETE) == DELETE) {
            btn = createDeleteButton(UIConstant.UIResLoader.getResourceString("UIFactory.labelDel"));
            buttonMap.put(
                    new Integer(DELETE),
                    btn);
            height++;
            cons.gridheight = 1;
            cons.weightx = 0;
            cons.weighty = 0;
            cons.gridx = 1;
            cons.gridy = y++;
            gb.setConstraints(btn, cons);
            pane.add(btn);
        }

        Component box = Box.createHorizontalStrut(5);

        // This last row has weighty 1, so it absorbs extra vertical space and keeps the buttons
        // packed under the strut instead of spreading down the column.
        height++;
        cons.gridheight = 1;
        cons.weightx = 0;
        cons.weighty = 1;
        cons.gridx = 1;
        cons.gridy = y++;
        gb.setConstraints(box, cons);
        pane.add(box);

        // Layout for the JScrollPane contenaing the JList
        JScrollPane scroll = new JScrollPane(theList);
        // gridy 0 with gridheight height places the scroll pane beside every button row, and
        // weightx 1 with fill BOTH let it take all the width and height the buttons do not need.
        cons.anchor = GridBagConstraints.NORTH;
        cons.weightx = 1;
        cons.weighty = 1;
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridheight = height;
        cons.fill = GridBagConstraints.BOTH;
        gb.setConstraints(scroll, cons);
        pane.add(scroll);

        // add pane to the main panel
        p.add(pane, BorderLayout.CENTER);
        return p;
    }

    public JButton createCreateButton(String label) {
        JButton addBtn = UIFactory.CreateButton(label);
        // The action command is the key actionPerformed matches. This button is left enabled,
        // since creating needs no selection.
        addBtn.setActionCommand("create");
        addBtn.addActionListener(this);
        return addBtn;
    }

    public JButton createDuplicateButton(String label) {
        JButton dupBtn = UIFactory.CreateButton(label);
        dupBtn.setActionCommand("duplicate");
        dupBtn.addActionListener(this);
        // getList() must already hold the list, which createListPanel ensures by assigning theList
        // before building buttons. The button starts disabled and is handed to the selection
        // adapter listening on the list's selection model.
        getList().getSelectionModel().addListSelectionListener(new ListSelectionAdapter(dupBtn));
        dupBtn.setEnabled(false);
        return dupBtn;
    }

    public JButton createEditButton(String label) {
        JButton editBtn = UIFactory.CreateButton(label);
        editBtn.setActionCommand("edit");
        editBtn.addActionListener(this);
        getList().getSelectionModel().addListSelectionListener(new ListSelectionAdapter(editBtn));
        editBtn.setEnabled(false);
        return editBtn;
    }

    public JButton createDeleteButton(String label) {
        JButton rmvBtn = UIFactory.CreateButton(label);
        rmvBtn.setActionCommand("delete");
        rmvBtn.addActionListener(this);
        getList().getSelectionModel().addListSelectionListener(new ListSelectionAdapter(rmvBtn));
        rmvBtn.setEnabled(false);
        return rmvBtn;
    }

    /**
     * get JList rendered at creation time
     *
     * @return a JList
     */
    public JList getList() {
        return theList;
    }

    /**
     * get model used by list
     */
    public ArrayListModel getModel() {
        // The cast assumes the list's model is an ArrayListModel, as createListPanel and setModel
        // install.
        return (ArrayListModel) theList.getModel();
    }

    /**
     * set model to use by list
     */
    public void setModel(ArrayListModel model) {
        // validate and repaint make the list show the new model's rows at once.
        theList.setModel(model);
        theList.validate();
        theList.repaint();
    }

    public boolean confirmDelete() {
        int result =
                JOptionPane.showConfirmDialog(theList,
                        UIConstant.UIResLoader.getResourceString("UIFactory.labelConfirm"),
                        UIConstant.UIResLoader.getResourceString("UIFactory.titleWarning"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        UIManager.getIcon("OptionPane.warningIcon"));
        // Returns true only for Yes; No or closing the dialog yields false.
        if (result == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    // Action Handlers

    /**
     * subclass should implement this method
     */
    public abstract Object duplicate();

    /**
     * subclass should implement this method
     */
    public abstract Object create();

    /**
     * edit the selected instance
     * subclass should implement
     *
     * @return edited object
     */
    public abstract Object edit();

    /**
     * delete instance from list
     * subclass should implement
     */
    public abstract void delete();

    /**
     * The add button follows b alone, while duplicate, delete and edit also need a selected value.
     * Enabling the panel with nothing selected therefore keeps those three disabled.
     */
    public void setEnabled(boolean b) {
        theList.setEnabled(b);
        JButton btn = (JButton) buttonMap.get(new Integer(ADD));
        if (btn != null) {
            btn.setEnabled(b);
        }

        btn = (JButton) buttonMap.get(new Integer(DUPLICATE));
        if (btn != null) {
            btn.setEnabled(b && (theList.getSelectedValue() != null));
        }

        btn = (JButton) buttonMap.get(new Integer(DELETE));
        if (btn != null) {
            btn.setEnabled(b && (theList.getSelectedValue() != null));
        }

        btn = (JButton) buttonMap.get(new Integer(EDIT));
        if (btn != null) {
            btn.setEnabled(b && (theList.getSelectedValue() != null));
        }

        super.setEnabled(b);
    }

    /**
     * Dispatches on the command strings set by the create*Button factories; any other command is
     * ignored.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("create")) {
            create();
        } else if (cmd.equals("edit")) {
            edit();
        } else if (cmd.equals("duplicate")) {
            duplicate();
        } else if (cmd.equals("delete")) {
            delete();
        }
    }
}
