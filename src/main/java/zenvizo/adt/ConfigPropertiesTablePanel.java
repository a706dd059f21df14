/*
 * Shows an owner's config properties in an editable JTable and writes the whole list back to the
 * owner as an array whenever the table model reports a change. The model comes from
 * createConfigPropertyTableModel, and the CPTableModelAdapter registered on it calls
 * updateConfigPropertiesOwner for each event. Changes therefore reach the owner the same way from
 * a cell edit, the set-to-null button column or the double-click dialog. Value cell editors are
 * chosen per row from the property's type text and name. A double-click edits a clone in
 * ConfigPropertyPanel and copies back only the fields that differ.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.Document;

import zenvizo.server.deploy.ConfigProperty;
import zenvizo.ui.BasicTableRenderer;
import zenvizo.ui.ButtonEditor;
import zenvizo.ui.ButtonRenderer;
import zenvizo.ui.JBDefaultCellEditor;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBHyperlinkButton;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTextField;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class ConfigPropertiesTablePanel extends JPanel
{
    private JTable cfTable;
    /**
     * Owner whose properties are shown; package-private so the inner listener and editors can
     * reach it when pushing the list back.
     */
    ConfigPropertiesOwner cpOwner;
    private ConfigPropertyTableModel cfTableModel;
    /**
     * Font height of the table's font, measured in initialize; stays -1 until then.
     */
    public int rowH = -1;

    /**
     * Icon of the small buttons that set a property's value or description to null in the dialog.
     */
    static final ImageIcon cancelIcon = UIFactory.getImageIcon("cancelIcon");
    /**
     * Choices offered by the dialog's type combo; the first entry is also the default type given
     * to a property that has none.
     */
    static final String[] cpTypes = new String[] {"java.lang.String", "java.lang.Integer", "java.lang.Boolean", "java.lang.Short", "java.lang.Double", "java.lang.Byte", "java.lang.Long", "java.lang.Float"};

/*--------------------------------------------------------------------------------------------------*/
// Public Methods
/*--------------------------------------------------------------------------------------------------*/
    public ConfigPropertiesTablePanel(ConfigPropertiesOwner cpOwner, ArrayList cfl)
    {
        // true requests a double-buffered JPanel.
        super(true);

        this.cpOwner = cpOwner;
        initialize(cfl);
    }

    public ConfigPropertiesTablePanel(ConfigPropertiesOwner cpOwner)
    {
        super(true);
        this.cpOwner = cpOwner;

        // Copies the owner's array into a list; a null array gives an empty table.
        ArrayList cfl = new ArrayList();
        ConfigProperty[] cp = cpOwner.getConfigProperty();
        if (cp != null)
        {
            for (int i=0; i<cp.length; i++)
            {
                cfl.add(cp[i]);
            }
        }

        initialize(cfl);
    }

    protected void initialize(ArrayList cfl)
    {
        // Builds the table, sizes rows from the font, then attaches the model; the model must
        // exist before the column model can show a fifth column.
        setLayout(new BorderLayout(5, 5));

        cfTable = createJTable();
        rowH = cfTable.getFontMetrics(cfTable.getFont()).getHeight();
        // Adds a third of the font height for padding with integer division, e.g. a height of 16
        // gives 16 + 5 = 21 pixels.
        cfTable.setRowHeight(rowH+(rowH/3));
        cfTable.setDefaultRenderer(Object.class, new ConfigPropertyRenderer());

        cfTableModel = createConfigPropertyTableModel(cpOwner, cfl);
        cfTableModel.addTableModelListener(new CPTableModelAdapter());
        cfTable.setModel(cfTableModel);

        // This section is for derived classes that render a column of buttons at the right
        // ************************************************************************************** //
        // If a subclass model provides an extra fifth column, give it a button renderer,
        // a set-to-null editor and a fixed width.
        // ************************************************************************************** //
        if (cfTable.getColumnModel().getColumnCount() == 5)
        {
            // Column index 4 is the fifth column; its buttons null the value in column 2 of the
            // clicked row.
            cfTable.getColumnModel().getColumn(4).setCellRenderer(new ButtonRenderer());
            cfTable.getColumnModel().getColumn(4).setCellEditor(new SetToNullEditor());
            cfTable.getColumnModel().getColumn(4).setPreferredWidth(80);
            cfTable.getColumnModel().getColumn(4).setWidth(80);
            cfTable.getColumnModel().getColumn(4).setMaxWidth(80);
        }

        JScrollPane scroll = new JScrollPane(cfTable);

        setBorder(UIConstant.emptyBorder5);
        add(scroll, BorderLayout.CENTER);
    }

    public JTable createJTable()
    {
        // Asks the panel first for a per-cell editor; a null answer falls back to JTable's own
        // choice by column class.
        JTable table = new JTable()
        {
            public TableCellEditor getCellEditor(int row, int col)
            {
                TableCellEditor editor = ConfigPropertiesTablePanel.this.getCellEditor(row, col);
                if (editor != null) return editor;
                return super.getCellEditor(row, col);
            }
        };

        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Only a double-click opens the property dialog; single clicks keep normal
                // selection and editing.
                if (e.getClickCount() == 2)
                {
                    processDoubleClick(e);
                }
            }
        });

        return table;
    }

    public JTable getTable()
    {
        return cfTable;
    }

    /**
     * Column 2 (value) gets an editor chosen by the row's type, column 3 (description) a plain
     * text field, and other columns null so JTable picks its default. A new editor instance is
     * built on every call.
     */
    public TableCellEditor getCellEditor(int row, int col)
    {
        if (col == 2)
        {
            try
            {
                // Row is used directly as an index into the model's list, so it must be a valid
                // model row.
                ConfigPropertyTableModel tm = getTableModel();
                ConfigProperty cp = (ConfigProperty) tm.getCPList().get(row);
                if (cp.getConfigPropertyType() != null)
                {
                    // Types are matched by substring, e.g. "java.lang.Boolean" contains "Boolean";
                    // Boolean is tested before the integral types.
                    if (cp.getConfigPropertyType().indexOf("Boolean") >= 0 || cp.getConfigPropertyType().indexOf("boolean") >= 0)
                    {
                        JComboBox combo = new JComboBox();
                        combo.addItem("TRUE");
                        combo.addItem("FALSE");
                        return new JBDefaultCellEditor(combo);
                    }
                    else if (cp.getConfigPropertyType().indexOf("Integer") >= 0 || cp.getConfigPropertyType().indexOf("int") >= 0 || cp.getConfigPropertyType().indexOf("Long") >= 0 || cp.getConfigPropertyType().indexOf("long") >= 0 || cp.getConfigPropertyType().indexOf("Short") >= 0 || cp.getConfigPropertyType().indexOf("short") >= 0)
                    {
                        // Integral types such as Integer, Long or Short get a numeric-only text
                        // field.
                        return new JBDefaultCellEditor(new JBTextField(JBTextField.NUMBERED_FIELD));
                    }
                }

                // Reached only when the type is neither boolean nor integral, so a Boolean
                // property named "password" still gets the combo.
                if ("password".equalsIgnoreCase(cp.getConfigPropertyName()))
                {
                    return new JBDefaultCellEditor(new JPasswordField());
                }
            }
            catch(Exception ex)
            {
                // Any failure, such as a row outside the list, is printed and the plain text
                // editor below is used.
                ex.printStackTrace();
            }

            return new JBDefaultCellEditor(new JTextField());
        }
        else if (col == 3)
        {
            return new JBDefaultCellEditor(new JTextField());
        }

        return null;
    }

    public ConfigPropertyTableModel getTableModel()
    {
        return cfTableModel;
    }

    /**
     * Does nothing while cfTable is null; otherwise replaces the model's list and redraws the
     * table.
     */
    public void setCPList(ArrayList cfl)
    {
        if (cfTable != null)
        {
            cfTableModel.setCPList(cfl);
            cfTable.revalidate();
            cfTable.repaint();
        }
    }

    /**
     * Factory hook called from initialize; a subclass may return a model with a fifth button
     * column.
     */
    public ConfigPropertyTableModel createConfigPropertyTableModel(ConfigPropertiesOwner cpOwner, ArrayList cfl)
    {
        return new ConfigPropertyTableModel(cpOwner, cfl);
    }

    public ConfigPropertyTableModel getConfigPropertyTableModel()
    {
        return cfTableModel;
    }

    public void processDoubleClick(MouseEvent e)
    {
        editCP();
    }

    public void editCP()
    {
        JTable table = getTable();
        // getSelectedRow returns -1 when no row is selected, and then nothing is edited.
        int row = getTable().getSelectedRow();
        if (row == -1) return;

        ConfigPropertyTableModel model = (ConfigPropertyTableModel) table.getModel();
        ConfigProperty origCp = (ConfigProperty) model.getCPList().get(row);
        // The dialog edits a clone, so closing it without validating leaves the listed property
        // untouched.
        ConfigProperty cp = (ConfigProperty) origCp.clone();

        JPanel pane;
        // Only the extended panel lets the dialog change name and type; the value and description
        // are always editable.
        boolean editable = this instanceof ExtendedConfigPropertiesTablePanel;
        pane = createConfigPropertyPanel(cp, editable);
        JBPrefs dlog = JBPrefs.CreateJBPrefs(this, " Config Property ", pane);
        UIFactory.SetMinimumSize(dlog, 540, 300);
        UIFactory.CenterDialog(UIFactory.getParentWindow(this), dlog);
        dlog.setVisible(true);

        if (dlog.isValidated())
        {
            if (editable)
            {
                // Null-safe change test: a field counts as changed when the original is non-null
                // and not equal to the new one (including new null), or the original is null and
                // the new one is not; both null counts as unchanged.
                if ((origCp.getConfigPropertyName() != null && !origCp.getConfigPropertyName().equals(cp.getConfigPropertyName()))
                || origCp.getConfigPropertyName() == null && cp.getConfigPropertyName() != null)
                {
                    model.setValueAt(cp.getConfigPropertyName(), row, 0);
                }

                if ((origCp.getConfigPropertyType() != null && !origCp.getConfigPropertyType().equals(cp.getConfigPropertyType()))
                || origCp.getConfigPropertyType() == null && cp.getConfigPropertyType() != null)
                {
                    model.setValueAt(cp.getConfigPropertyType(), row, 1);
                }
            }

            if ((origCp.getConfigPropertyValue() != null && !origCp.getConfigPropertyValue().equals(cp.getConfigPropertyValue()))
            || origCp.getConfigPropertyValue() == null && cp.getConfigPropertyValue() != null)
            {
                // The value is converted to a String before being stored in column 2, e.g. a
                // Boolean TRUE is stored as "TRUE".
                String s = ((cp.getConfigPropertyValue() == null) ? null:cp.getConfigPropertyValue().toString());
                model.setValueAt(s, row, 2);
            }

            if ((origCp.getDescription() != null && !origCp.getDescription().equals(cp.getDescription()))
            || origCp.getDescription() == null && cp.getDescription() != null)
            {
                model.setValueAt(cp.getDescription(), row, 3);
            }
        }
    }

    /**
     * Hook so subclasses can supply a different dialog body for editOP-style editing in editCP.
     */
    public JPanel createConfigPropertyPanel(ConfigProperty cp, boolean editable)
    {
        return new ConfigPropertyPanel(cp, editable);
    }

/*--------------------------------------------------------------------------------------------------*/
// Static Methods
/*--------------------------------------------------------------------------------------------------*/
    static void updateConfigPropertiesOwner(ConfigPropertiesOwner cpOwner, ArrayList cpList)
    {
        try
        {
            // toArray fills the array when it has the list's size and returns it, so the owner
            // receives exactly one slot per entry.
            ConfigProperty[] cfs = new ConfigProperty[cpList.size()];
            cfs = (ConfigProperty[]) cpList.toArray(cfs);
            cpOwner.setConfigProperty(cfs);
        }
        catch (NullPointerException ex)
        {
            // A null owner or list is only printed, so the owner keeps its previous properties.
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            // Any other failure, e.g. an element that is not a ConfigProperty, is also only
            // printed and the owner is left unchanged.
            ex.printStackTrace();
        }
    }

/*--------------------------------------------------------------------------------------------------*/
// Inner Classes
/*--------------------------------------------------------------------------------------------------*/
    public class ConfigPropertyPanel extends JPanel implements ActionListener, DocumentListener
    {
        /**
         * Property being edited; the listeners below write into it directly, so after the dialog
         * it already holds the user's input.
         */
        ConfigProperty cp;
        boolean editable;
        /**
         * Current value editor; updateEditor replaces it when the type changes.
         */
        JComponent valueComp;
        /**
         * Holder for valueComp so the editor can be swapped without rebuilding the grid.
         */
        JPanel valueCompContainer;
        /**
         * Description field, kept so the cancel button can reset its text.
         */
        JTextField descFld;
        /**
         * Type seen last, compared with each new combo choice to decide whether the value editor
         * must be rebuilt.
         */
        String oldType;

        public ConfigPropertyPanel(ConfigProperty cp, boolean edit)
        {
            super(new BorderLayout());
            editable = edit;
            // A null property is replaced by a fresh one, and a missing type defaults to the first
            // entry of cpTypes.
            if (cp == null) cp = new ConfigProperty();
            this.cp = cp;
            if (cp.getConfigPropertyType() == null) cp.setConfigPropertyType(cpTypes[0]);
            oldType = cp.getConfigPropertyType();
            initialize();
        }

        public void initialize()
        {
            JBGridLayoutPanel pane = new JBGridLayoutPanel();
            pane.setFill(GridBagConstraints.NONE);

            // Name: _
            JLabel lab = UIFactory.CreateLabel(UIFactory.getResourceString("UIFactory.label042"));
            pane.add(lab);

            String str = ((cp.getConfigPropertyName() != null) ? cp.getConfigPropertyName():"");
            JTextField fld;
            if (editable)
            {
                // The editable name field writes its full text into the property on every insert
                // or removal.
                fld = UIFactory.CreateJBTextField(JBTextField.PACKAGE_FIELD, str, 25);
                fld.getDocument().addDocumentListener(
                new DocumentListener()
                {
                    public void changedUpdate(DocumentEvent e) { }
                    public void insertUpdate(DocumentEvent e)
                    {
                        update(e);
                    }

                    public void removeUpdate(DocumentEvent e)
                    {
                        update(e);
                    }

                    void update(DocumentEvent e)
                    {
                        try
                        {
                            Document doc = e.getDocument();
                            String str = doc.getText(0, doc.getLength());
                            cp.setConfigPropertyName(str);
                        }
                        catch(Exception ex) { }
                    }
                });
            }
            else
            {
                fld = UIFactory.CreateTextField(str, 20);
                fld.setEditable(false);
                fld.setOpaque(false);
            }

            pane.add(fld, 2, 1, true);

            pane.changeLine();
            // Data Type: _
            lab = UIFactory.CreateLabel(UIFactory.getResourceString("UIFactory.label043"));
            pane.add(lab);

            // Defaults to the first cpTypes entry when the property has no type.
            str = ((cp.getConfigPropertyType() != null) ? cp.getConfigPropertyType():cpTypes[0]);
            if (editable)
            {
                JComboBox typeCombo = UIFactory.CreateComboBox(cpTypes);
                typeCombo.setSelectedItem(str);
                // The action command routes combo changes to the "cpType" branch of
                // actionPerformed.
                typeCombo.setActionCommand("cpType");
                typeCombo.addActionListener(this);
                pane.add(typeCombo, 2, 1, true);
            }
            else
            {
                fld = UIFactory.CreateTextField(str, 20);
                fld.setEditable(false);
                fld.setOpaque(false);
                pane.add(fld, 2, 1, true);
            }


            pane.changeLine();
            lab = UIFactory.CreateLabel(UIFactory.getResourceString("UIFactory.label044"));
            pane.add(lab);

            // BoxLayout holder keeps the value editor's position stable when it is swapped.
            valueCompContainer = new JPanel();
            valueCompContainer.setLayout(new BoxLayout(valueCompContainer, BoxLayout.X_AXIS));
            valueComp = getValueEditor();
            valueCompContainer.add(valueComp);
            pane.add(valueCompContainer);

            JBHyperlinkButton btn = UIFactory.CreateHyperlinkButton(cancelIcon);
            btn.setActionCommand("cancelValue");
            btn.addActionListener(this);
            pane.add(btn, true);

            pane.changeLine();
            // Description: _
            lab = UIFactory.CreateLabel(UIFactory.getResourceString("UIFactory.label045"));
            pane.add(lab);

            str = ((cp.getDescription() != null) ? cp.getDescription():"");
            // The description field is always editable and copies its full text into the property
            // on every change.
            fld = UIFactory.CreateTextField(str, 45);
            fld.getDocument().addDocumentListener(
            new DocumentListener()
            {
                public void changedUpdate(DocumentEvent e) { }
                public void insertUpdate(DocumentEvent e)
                {
                    update(e);
                }

                public void removeUpdate(DocumentEvent e)
                {
                    update(e);
                }

                void update(DocumentEvent e)
                {
                    try
                    {
                        Document doc = e.getDocument();
                        String str = doc.getText(0, doc.getLength());
                        cp.setDescription(str);
                    }
                    catch(Exception ex) { }
                }
            });

            pane.add(fld);
            descFld = fld;

            btn = UIFactory.CreateHyperlinkButton(cancelIcon);
            btn.setActionCommand("cancelDesc");
            btn.addActionListener(this);
            pane.add(btn, true);

            pane.terminate();
            add(pane, BorderLayout.CENTER);
        }

        /**
         * Rebuilds the value editor for the current type; does nothing before initialize has
         * created the container.
         */
        void updateEditor()
        {
            if (valueCompContainer != null)
            {
                // Removing the old editor leaves its listeners behind but detaches it from the
                // panel, so only the new editor can be typed into.
                valueCompContainer.removeAll();
                valueComp = getValueEditor();
                valueCompContainer.add(valueComp);
                validate();
                repaint();
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            String cmd = e.getActionCommand();

            if (cmd.equals("cpType"))
            {
                JComboBox cb = (JComboBox) e.getSource();
                String str2 = (String) cb.getSelectedItem();

                // The type is stored first so getValueEditor in updateEditor sees the new type.
                cp.setConfigPropertyType(str2);

                // Any change of the type text rebuilds the editor, e.g. String to Boolean swaps
                // the text field for a TRUE/FALSE combo.
                if (!str2.equals(oldType) || isNumberType(str2) != isNumberType(oldType))
                    updateEditor();

                oldType = str2;
            }
            else if (cmd.equals("cancelValue"))
            {
                // Only text fields, including password fields, show the "(NULL)" marker; a boolean
                // combo keeps its selection.
                if (valueComp != null)
                {
                    if (valueComp instanceof JTextField)
                    {
                        ((JTextField) valueComp).setText("(NULL)");
                    }
                }

                // Must come after setText: setText fires this panel's document listener, which
                // would otherwise leave "(NULL)" as the value.
                cp.setConfigPropertyValue(null);
            }
            else if (cmd.equals("cancelDesc"))
            {
                if (descFld != null)
                {
                    // The description field's listener sets the description to "(NULL)" here, so
                    // the null below has to follow.
                    descFld.setText("(NULL)");
                }

                cp.setDescription(null);
            }
            else if (cmd.equals("booleanEditor"))
            {
                JComboBox cb = (JComboBox) e.getSource();
                // Stores the combo choice, "TRUE" or "FALSE", as a String value.
                cp.setConfigPropertyValue((String) cb.getSelectedItem());
            }
        }

        public void changedUpdate(DocumentEvent e) { }
        public void insertUpdate(DocumentEvent e)
        {
            update(e);
        }

        public void removeUpdate(DocumentEvent e)
        {
            update(e);
        }

        /**
         * Each value text field uses this panel as its listener and copies the whole text into the
         * property on every change; read failures are ignored.
         */
        void update(DocumentEvent e)
        {
            try
            {
                Document doc = e.getDocument();
                String str = doc.getText(0, doc.getLength());
                cp.setConfigPropertyValue(str);
            }
            catch(Exception ex) { }
        }

        public ConfigProperty getConfigProperty()
        {
            return cp;
        }

        /**
         * Builds the value editor for the current type and name, and also seeds the property's
         * value so it matches what the editor shows.
         */
        public JComponent getValueEditor()
        {
            String str = ((cp.getConfigPropertyValue() != null) ? cp.getConfigPropertyValue().toString():"");

            try
            {
                if (cp.getConfigPropertyType() != null)
                {
                    if (cp.getConfigPropertyType().indexOf("Boolean") >= 0 || cp.getConfigPropertyType().indexOf("boolean") >= 0)
                    {
                        JComboBox combo = new JComboBox();
                        combo.setActionCommand("booleanEditor");
                        combo.addActionListener(this);
                        combo.addItem("TRUE");
                        combo.addItem("FALSE");
                        // Any value other than "true" ignoring case selects FALSE, e.g. a null
                        // value becomes "" and then "FALSE".
                        if (str.equalsIgnoreCase("true"))
                        {
                            combo.setSelectedIndex(0);
                        }
                        else
                        {
                            combo.setSelectedIndex(1);
                        }

                        // Writes the combo's choice back at once, so a Boolean property always
                        // leaves here holding "TRUE" or "FALSE".
                        cp.setConfigPropertyValue(combo.getSelectedItem());
                        return combo;
                    }
                    else if (cp.getConfigPropertyType().indexOf("Integer") >= 0 || cp.getConfigPropertyType().indexOf("int") >= 0 || cp.getConfigPropertyType().indexOf("Long") >= 0 || cp.getConfigPropertyType().indexOf("long") >= 0 || cp.getConfigPropertyType().indexOf("Short") >= 0 || cp.getConfigPropertyType().indexOf("short") >= 0)
                    {
                        JBTextField fld = UIFactory.CreateJBTextField(JBTextField.NUMBERED_FIELD, "", 30);
                        // The listener is attached before setValue, so the seeded text is also
                        // written back through update.
                        fld.getDocument().addDocumentListener(this);
                        fld.setValue(str);
                        // The value is then set to the string the numeric field holds after
                        // seeding.
                        cp.setConfigPropertyValue(fld.getStringValue());
                        return fld;
                    }
                }

                if ("password".equalsIgnoreCase(cp.getConfigPropertyName()))
                {
                    JPasswordField fld = new JPasswordField("", 30);
                    // Attaching the listener before setText writes the seeded text back into the
                    // property as it is shown.
                    fld.getDocument().addDocumentListener(this);
                    fld.setText(str);
                    return fld;
                }
            }
            catch(Exception ex)
            {
                // Failures are printed and the plain text editor below is returned instead.
                ex.printStackTrace();
            }

            JTextField fld = UIFactory.CreateTextField("", 30);
            fld.getDocument().addDocumentListener(this);
            fld.setText(str);
            return fld;
        }

        /**
         * Uses the same substring test as the value editors, e.g. "java.lang.Long" is numeric and
         * "java.lang.String" is not; null is not numeric.
         */
        boolean isNumberType(String type)
        {
            if (type == null || (type.indexOf("Integer") < 0 && type.indexOf("int") < 0 && type.indexOf("Long") < 0 && type.indexOf("long") < 0 && type.indexOf("Short") < 0 && type.indexOf("short") < 0))
            {
                return false;
            }

            return true;
        }
    }

    /* --------------------------------------------------------------------- */
    //
    /*  Pushes every table change back to the owner                          */
    //
    /* --------------------------------------------------------------------- */
    protected class CPTableModelAdapter implements TableModelListener
    {
        /**
         * Each table change, whatever its column, pushes the whole list from the event's model to
         * the owner.
         */
        public void tableChanged(TableModelEvent e)
        {
            e.getColumn();
            updateConfigPropertiesOwner(cpOwner, ((ConfigPropertyTableModel) e.getSource()).getCPList());
        }
    }

    class ConfigPropertyRenderer extends BasicTableRenderer
    {
        /**
         * Starts from the base renderer's label and changes only its text, for non-null values in
         * columns 1 and 2.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            JLabel lab = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            try
            {
                if (value != null)
                {
                    String str = value.toString();
                    if (col == 2)
                    {
                        ConfigPropertyTableModel tm = getTableModel();
                        ConfigProperty cp = (ConfigProperty) tm.getCPList().get(row);
                        // Masks the value only for a String-typed property named "password" in any
                        // case, e.g. "abc" is shown as "***".
                        if (cp != null && cp.getConfigPropertyType() != null && cp.getConfigPropertyType().indexOf("String") >= 0 && "password".equalsIgnoreCase(cp.getConfigPropertyName()))
                        {
                            StringBuffer buff = new StringBuffer();
                            for (int i=0; i<str.length(); i++)
                                buff.append("*");
                            lab.setText(buff.toString());
                        }
                        else
                        {
                            lab.setText(str);
                        }
                    }
                    else if (col == 1)
                    {
                        // Shortens built-in type names, e.g. "java.lang.Integer" is shown as
                        // "Integer"; other names keep the base text.
                        if (str.startsWith("java.lang."))
                        {
                            // For java.lang.
                            str = str.substring("java.lang.".length());
                            lab.setText(str);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Failures are printed and the label keeps the text set by the base renderer.
                ex.printStackTrace();
            }

            return lab;
        }
    }

    /**
     * Editor of the fifth button column; a click sets the row's value in column 2 to null through
     * the model.
     */
    class SetToNullEditor extends ButtonEditor
    {
        SetToNullEditor()
        {
            super(new JCheckBox());
        }

        public void actionPerformed(int row, int column)
        {
            // Ignores clicks that do not map to a row.
            if (row != -1)
            {
                getConfigPropertyTableModel().setValueAt(null, row, 2);
            }
        }
    }
}
