/*
 * Shows the security roles of either an EJB jar model or a web application model as a table, and
 * keeps the table and the model in step in both directions. The constructors subscribe to the
 * model's role property events, and createTableModel builds the table from the model's current
 * role array. Table edits reach tableChanged, which copies the rows into a new array and stores it
 * on the model while its own property listener is briefly removed, so the store does not echo
 * back. Role changes made elsewhere arrive in propertyChange, which reloads the table through
 * updateModel. editRole runs the panel on a cloned copy inside a dialog and writes the roles back
 * only when the dialog reports it was validated.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;

import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.server.deploy.AssemblyDescriptor;
import zenvizo.server.deploy.SecurityRole;
import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class SecurityRolePanel 
        extends AbstractPropertiesPanel {

    /**
     * For a jar model the panel also follows "assemblyDescriptor", because a replaced descriptor
     * carries its own role list.
     */
    public SecurityRolePanel(EjbJarModel model) {
        super(model);
        getObjectModel().addPropertyChangeListener("securityRole", this);
        getObjectModel().addPropertyChangeListener("assemblyDescriptor", this);
    }

    public SecurityRolePanel(WebAppModel model) {
        super(model);
        getObjectModel().addPropertyChangeListener("webAppSecRole", this);
    }

    @Override
    public String getPanelTitle() {
        String txt = UIFactory.ParamString(
                EjbModel.getResourceString("title15"),
                "Security Roles");
        return txt;
    }

    /**
     * Starts from whichever model type backs the panel; the panel listens to the new table model
     * so that every row change goes through tableChanged.
     */
    @Override
    public ArrayListTableModel createTableModel() {
        SecurityRole[] secRoles;

        // type 4 is the ejb jar model, otherwise a web application model
        if (getObjectModel().getType() == 4) {
            secRoles = ((EjbJarModel) getObjectModel()).getSecurityRole();
        } else {
            secRoles = ((WebAppModel) getObjectModel()).getSecurityRole();
        }

        SecurityRoleTableModel m = new SecurityRoleTableModel(secRoles);
        m.addTableModelListener(this);
        return m;
    }

    /**
     * Builds a separate SecurityRole with the same name and description, so later edits to the
     * copy leave the source untouched; null input, or an object that is not a SecurityRole, yields
     * null.
     */
    @Override
    public Object createNewObject(Object obj) {
        SecurityRole securityRole = null;
        try {
            if (obj != null) {
                SecurityRole secRole = (SecurityRole) obj;
                securityRole = new SecurityRole();
                securityRole.setDescription(secRole.getDescription());
                securityRole.setRoleName(secRole.getRoleName());
            }
        } catch (ClassCastException ex) {
        }
        return securityRole;
    }

    @Override
    public Object getNewObject() {
        return new SecurityRole();
    }

    /**
     * Formats the replace warning with the role's name; any failure, such as a wrong type, returns
     * null instead of throwing.
     */
    @Override
    public String getWarningReplaceMessage(Object obj) {
        try {
            String name = ((SecurityRole) obj).getRoleName();
            return UIFactory.ParamString(
                    EjbModel.getResourceString("label35"),
                    "Security Role",
                    name);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A null argument opens the dialog on a blank role. The type of the enclosing window decides
     * which dialog constructor is used, so the dialog is owned by the right kind of window.
     */
    @Override
    public AbstractEditDialog getEditDialog(Object obj) {
        if (obj == null) {
            obj = new SecurityRole();
        }
        String txt = UIFactory.ParamString(
                EjbModel.getResourceString("title16"),
                "SecurityRole");
        Window parent = UIFactory.getParentWindow(this);

        if (parent instanceof Dialog) {
            return new SecurityRoleDlog(
                    (Dialog) parent,
                    (SecurityRole) obj, txt);
        }
        return new SecurityRoleDlog((Frame) parent,
                (SecurityRole) obj, txt);
    }

    /**
     * Two roles count as the same when their names are equal, and descriptions are ignored. A null
     * role or a null first name throws inside the try, so the result is false.
     */
    @Override
    public boolean compare(Object obj1, Object obj2) {
        try {
            SecurityRole secRole1 = (SecurityRole) obj1;
            SecurityRole secRole2 = (SecurityRole) obj2;
            return secRole1.getRoleName().equals(secRole2.getRoleName());
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Rebuilds the whole role array from the table on every change: three rows give a
     * three-element array, and an empty table gives null rather than a zero-length array.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        ArrayListTableModel m = (ArrayListTableModel) e.getSource();
        int s = m.getDataList().size();
        SecurityRole[] secRoles = null;
        if (s != 0) {
            secRoles = new SecurityRole[s];
            for (int i = 0; i < s; i++) {
                secRoles[i] = (SecurityRole) m.getDataList().get(i);
            }
        }

        if (getObjectModel().getType() == 4) {
            EjbJarModel ejbJarModel =
                    (EjbJarModel) getObjectModel();

            // Detaching first keeps the set below from firing back into propertyChange and
            // reloading the table that produced the change.
            getObjectModel().removePropertyChangeListener(
                    "securityRole",
                    this);
            ejbJarModel.setSecurityRole(secRoles);
            getObjectModel().addPropertyChangeListener(
                    "securityRole",
                    this);
        } else {
            WebAppModel webAppModel =
                    (WebAppModel) getObjectModel();

            getObjectModel().removePropertyChangeListener(
                    "webAppSecRole",
                    this);
            webAppModel.setSecurityRole(secRoles);
            getObjectModel().addPropertyChangeListener(
                    "webAppSecRole",
                    this);
        }
    }

    /**
     * Replaces the table's rows with the given roles in order; a null array clears the table by
     * passing a null list.
     */
    void updateModel(SecurityRole[] secRoles) {
        SecurityRoleTableModel model =
                (SecurityRoleTableModel) table.getModel();

        ArrayList<SecurityRole> lst = null;

        if (secRoles != null) {
            lst = new ArrayList<SecurityRole>();

            for (int i = 0;
                    i < secRoles.length;
                    i++) {
                lst.add(secRoles[i]);
            }
        }
        model.setDataList(lst, SecurityRole.class);
        table.invalidate();
    }

    /**
     * Role events carry the new array directly. A descriptor event with a null value is ignored;
     * otherwise the descriptor's own roles are shown.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String cmd = e.getPropertyName();

        if (cmd.equals("securityRole")
                || cmd.equals("webAppSecRole")) {

            SecurityRole[] secRoles =
                    (SecurityRole[]) e.getNewValue();

            updateModel(secRoles);
        } else if (cmd.equals("assemblyDescriptor")) {
            AssemblyDescriptor aDesc =
                    (AssemblyDescriptor) e.getNewValue();
            if (aDesc != null) {

                SecurityRole[] secRoles = null;
                if (aDesc != null) {
                    secRoles = aDesc.getSecurityRole();
                }
                updateModel(secRoles);
            }
        }
    }

    /**
     * Edits a throwaway jar model that holds cloned roles, so cancelling the dialog leaves
     * ejbJarModel unchanged. Only a validated dialog copies the edited array back.
     */
    public static void editRole(Frame parent, EjbJarModel ejbJarModel) {
        EjbJarModel jarModel = new EjbJarModel();
        jarModel.setDisplayName("tempJarModel");
        /* create a deep copy of the list of security role*/
        SecurityRole[] securityRoles =
                ejbJarModel.getSecurityRole();
        SecurityRole[] secRoles = null;
        if (securityRoles != null) {
            secRoles = new SecurityRole[securityRoles.length];
            for (int i = 0; i < securityRoles.length; i++) {
                secRoles[i] = (SecurityRole) securityRoles[i].clone();
            }
        }
        jarModel.setSecurityRole(secRoles);
        JBPrefs editRoleDlog =
                new JBPrefs(parent, "Security Roles",
                true,
                ADT.GetInstance().getHelpsetName()
                + "|topic.methodPermission");
        editRoleDlog.setMainPanel(new SecurityRolePanel(jarModel));
        UIFactory.CenterDialogRelative(parent, editRoleDlog);
        editRoleDlog.setVisible(true);
        if (editRoleDlog.isValidated()) {
            ejbJarModel.setSecurityRole(jarModel.getSecurityRole());
        }
    }

    /**
     * Two read-only columns, name then description; changes go through the edit dialog rather than
     * in-cell editing.
     */
    protected class SecurityRoleTableModel extends ArrayListTableModel {

        public SecurityRoleTableModel(SecurityRole[] secRoles) {
            super(secRoles, SecurityRole.class);
        }

        @Override
        public void initColname() {
            colName = new String[2];
            colName[0] = EjbModel.getResourceString("label31");
            colName[1] = EjbModel.getResourceString("label34");
        }

        /**
         * Returns null for a row out of range (the exception is caught), for a null entry, or for
         * any column other than 0 or 1.
         */
        @Override
        public Object getValueAt(int row, int col) {
            String description;

            try {
                SecurityRole secRole = (SecurityRole) dataList.get(row);
                if (secRole == null) {
                    return null;
                }
                switch (col) {
                    case 0:
                        return secRole.getRoleName();
                    case 1:
                        description = secRole.getDescription();
                        break;
                    default:
                        return null;
                }
                return description;

            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Accepts only whole SecurityRole values. A row past the end pads the gap with blank
         * roles: with two rows and row 4, blanks go to 2 and 3, then the value to 4.
         */
        @Override
        public void setValueAt(Object aValue, int row, int col) {
            if (col < 0 || col > getColumnCount()) {
                return;
            }
            if (!(aValue instanceof SecurityRole)) {
                return;
            }

            try {
                if (row >= dataList.size()) {
                    for (int i = dataList.size(); i < row; i++) {
                        dataList.add(new SecurityRole());
                    }
                    dataList.add((SecurityRole) aValue);
                } else {
                    dataList.set(row, (SecurityRole) aValue);
                }
                fireTableCellUpdated(row, col);
            } catch (java.lang.IndexOutOfBoundsException ex) {
            } catch (ClassCastException ex) {
            }
        }

        @Override
        public Class getColumnClass(int c) {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }

    class SecurityRoleDlog extends AbstractEditDialog {

        JTextField secRoleNameFld;
        JTextArea descriptionFld;
        JComboBox roleLinkCombo;

        /**
         * Both constructors enforce a 540 by 300 minimum and centre the dialog on its owner.
         */
        SecurityRoleDlog(Frame parent,
                SecurityRole secRole,
                String title) {
            super(SecurityRolePanel.this, parent, secRole, title);
            UIFactory.SetMinimumSize(this, 540, 300);
            UIFactory.CenterDialog(parent, this);
        }

        SecurityRoleDlog(Dialog parent,
                SecurityRole secRole,
                String title) {
            super(SecurityRolePanel.this,
                    parent, secRole, title);
            UIFactory.SetMinimumSize(this, 540, 300);
            UIFactory.CenterDialog(parent, this);
        }

        /**
         * An empty name field means nothing was entered, so null is returned; otherwise a fresh
         * role is built from both fields.
         */
        @Override
        public Object getObjectDialog() {
            if (!secRoleNameFld.getText().equals("")) {
                SecurityRole secRole = new SecurityRole();
                secRole.setRoleName(secRoleNameFld.getText());
                secRole.setDescription(descriptionFld.getText());
                return secRole;
            }
            return null;
        }

        /**
         * Name label and field sit in row 0 and description in row 2. Only the name and
         * description columns take extra width, and the description label row takes the vertical
         * slack.
         */
        @Override
        public JPanel createPanel(AbstractPropertiesPanel caller) {
            SecurityRole secRole = (SecurityRole) object;

            JPanel kPane = new JPanel();
            kPane.setLayout(new BorderLayout());
            kPane.setBorder(new TitledBorder(UIConstant.compBorder, title));
            JPanel mainPanel = new JPanel();
            mainPanel.setBorder(UIConstant.emptyBorder5);

            GridBagLayout gridbag = new GridBagLayout();
            GridBagConstraints cons = new GridBagConstraints();
            mainPanel.setLayout(gridbag);

            JLabel lab = UIFactory.CreateLabel(
                    EjbModel.getResourceString("label31") + " : ");
            cons.anchor = GridBagConstraints.NORTHEAST;
            cons.insets = new Insets(2, 2, 2, 2);
            cons.weightx = 0;
            cons.weighty = 0;
            cons.gridx = 0;
            cons.gridy = 0;
            cons.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(lab, cons);
            mainPanel.add(lab);

            String tmp =
                    (secRole.getRoleName() == null ? "" : secRole.getRoleName());
            secRoleNameFld = UIFactory.CreateTextField(tmp, 25);
            cons.anchor = GridBagConstraints.NORTHWEST;
            cons.weightx = 1;
            cons.weighty = 0;
            cons.gridx = 1;
            cons.gridy = 0;
            cons.fill = GridBagConstraints.HORIZONTAL;
            gridbag.setConstraints(secRoleNameFld, cons);
            mainPanel.add(secRoleNameFld);

            lab = UIFactory.CreateLabel(EjbModel.getResourceString("label34") + " : ");
            cons.anchor = GridBagConstraints.NORTHEAST;
            cons.weightx = 0;
            cons.weighty = 1;
            cons.gridx = 0;
            cons.gridy = 2;
            cons.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(lab, cons);
            mainPanel.add(lab);

            tmp = (secRole.getDescription() == null ? "" :
                secRole.getDescription());
            descriptionFld = new JTextArea(tmp, 4, 20);
            cons.anchor = GridBagConstraints.NORTHWEST;
            cons.weightx = 1;
            cons.weighty = 0;
            cons.gridx = 1;
            cons.gridy = 2;
            cons.fill = GridBagConstraints.HORIZONTAL;
            JScrollPane scroll = new JScrollPane(descriptionFld);
            gridbag.setConstraints(scroll, cons);
            mainPanel.add(scroll);

            kPane.add(mainPanel, BorderLayout.CENTER);
            return kPane;
        }

        /**
         * An empty name is accepted as is, since getObjectDialog then yields no role; a non-empty
         * name passes only if ADTUtility.checkValue accepts it.
         */
        @Override
        public boolean applyChange() {
            String str = secRoleNameFld.getText();
            if ("".equals(str)) {
                return true;
            }
            return ADTUtility.checkValue(
                    getContentPane(),
                    str,
                    EjbModel.getResourceString("label31"));
        }
    }
}
