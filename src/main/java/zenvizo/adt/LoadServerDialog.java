/*
 * Lets the user choose an ADT server and whether to load it from the server or from a local file.
 * Both constructors call init. One takes the server list and LoadUtilities from the shared ADT
 * instance; the other takes them as arguments. enableControls keeps the server combo, the two
 * radio buttons and the fromServer flag consistent. It asks localEnabled whether the loader finds
 * deployed modules from file for the chosen server. Callers read the outcome through
 * getADTServerModel and getLoadFromServer.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

import zenvizo.adt.common.LoadUtilities;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.ui.IconListRenderer;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class LoadServerDialog extends JBPrefs implements ActionListener {

    JComboBox serverCombo;
    /**
     * True when the from-server option is chosen; enableControls overwrites it whenever the server
     * changes.
     */
    boolean fromServer = false;
    JRadioButton localRb;
    JRadioButton fromServerRb;
    ADTServerModel asModel;
    ArrayList srvList;
    LoadUtilities loader;
    
    public LoadServerDialog(JFrame f, String title, ADTServerModel model) {
        super(f, title, false);
        String helpset = ADT.GetInstance().getHelpsetName()+"|topic.parametrage&definition_chargement";
        ArrayList serverList = ADT.GetInstance().getCommonUtilities().getADTServerList();
        LoadUtilities utilLoader = ADT.GetInstance().getCommonUtilities().getLoader();
        init(model, helpset, serverList, utilLoader);
        UIFactory.SetMinimumSize(this, 540, 200);
        UIFactory.CenterDialog(f, this);
    }

    public LoadServerDialog(JFrame f, String title, ADTServerModel model, String helpsetName, ArrayList srvList, LoadUtilities loader) {
        super(f, title, false);
        init(model, helpsetName, srvList, loader);
        UIFactory.SetMinimumSize(this, 540, 200);
        UIFactory.CenterDialog(f, this);
    }
    
    /**
     * The main and button panels must exist before enableControls runs, since it touches the radio
     * buttons and OK. With no model passed in, the first server in the combo becomes the default.
     */
    void init(ADTServerModel model, String helpsetName, ArrayList srvList, LoadUtilities loader) {
        asModel = model;
        this.srvList = srvList;
        this.loader = loader;
        container = new JPanel(new BorderLayout());
        container.setBorder(UIConstant.emptyBorder5);
        container.add(createMainPanel(), BorderLayout.CENTER);
        container.add(createButtonPanel(helpsetName), BorderLayout.SOUTH);
        enableControls();
        if (asModel == null && serverCombo.getItemCount() > 0)
            asModel = (ADTServerModel)serverCombo.getItemAt(0);
        // Selecting the server fires the combo's action event, which reaches setADTServerModel and
        // runs enableControls again for that server.
        if (asModel != null)
            serverCombo.setSelectedItem(asModel);
        getContentPane().add(container);
    }
    
    protected JComponent createMainPanel() {
        JPanel pane = new JPanel();

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        pane.setLayout(gb);
        pane.setBorder(new CompoundBorder(UIConstant.raisedEtchedBorder, UIConstant.emptyBorder5));
        
        ButtonGroup bg = new ButtonGroup();
        
        cons.weightx = 0;
        cons.weighty = 0;
        // RELATIVE rows place each component below the last one in its column. The label and combo
        // share the first row; each radio button then takes its own row spanning both columns.
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.fill = GridBagConstraints.NONE;
        JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label071"));
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        lab.setAlignmentX(1.0F);
        cons.insets = new Insets(2,2,2,2);
        cons.anchor = GridBagConstraints.NORTHEAST;
        cons.gridx = 0;
        gb.setConstraints(lab, cons);
        pane.add(lab);
        
        serverCombo = UIFactory.CreateComboBox(srvList);
        serverCombo.setRenderer(new IconListRenderer(ADTUtility.adtObjectIcons[14]));
        serverCombo.setActionCommand("server");
        serverCombo.addActionListener(this);
        cons.insets = new Insets(2,2,10,2);
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.gridx = 1;
        gb.setConstraints(serverCombo, cons);
        pane.add(serverCombo);

        cons.gridx = 0;
        cons.gridwidth = 2;
        cons.insets = new Insets(2,30,2,2);
        fromServerRb = UIFactory.CreateRadioButton(ADT.getResourceString("label072"));
        fromServerRb.setSelected(fromServer);
        fromServerRb.setActionCommand("fromServer");
        fromServerRb.addActionListener(this);
        bg.add(fromServerRb);
        gb.setConstraints(fromServerRb, cons);
        pane.add(fromServerRb);
        localRb = UIFactory.CreateRadioButton(ADT.getResourceString("label073"));
        localRb.setSelected(!fromServer);
        localRb.setActionCommand("local");
        localRb.addActionListener(this);
        bg.add(localRb);
        // Only the last radio button carries weight, so spare space collects around its cell and
        // the rest stays packed toward the top-left.
        cons.weightx = 1;
        cons.weighty = 1;
        gb.setConstraints(localRb, cons);
        pane.add(localRb);
        return pane;
    }

    void setADTServerModel(ADTServerModel m) {
        asModel = m;
        enableControls();
    }

    public ADTServerModel getADTServerModel() {
        return asModel;
    }

    protected LoadUtilities getLoadUtilities() {
        return loader;
    }
    
    void setLoadFromServer(boolean b) {
        fromServer = b;
    }

    public boolean getLoadFromServer() {
        return fromServer;
    }

    /**
     * Local is enabled only with a server and readable local modules, and the selection is reset
     * on each call. It is forced to from-server when local is unavailable, otherwise set back to
     * local. With no server, localEnabled returns true, so local is selected yet disabled, along
     * with OK.
     */
    void enableControls() {
        boolean hasServer = asModel != null;
        boolean localOk = localEnabled();
        localRb.setEnabled(hasServer && localOk);
        ok.setEnabled(hasServer);
        fromServerRb.setEnabled(hasServer);
        if (!localOk) {
            fromServerRb.setSelected(true);
            setLoadFromServer(true);
        }
        else {
            localRb.setSelected(true);
            setLoadFromServer(false);
        }
    }

    /**
     * Returns false only when a server and a loader are both present and
     * getDeployedModulesFromFile gives null for the server's name; a null loader therefore always
     * allows local loading.
     */
    protected boolean localEnabled() {
        boolean hasServer = asModel != null;
        if (hasServer && loader != null) {
            DeployedModules modules = loader.getDeployedModulesFromFile(asModel.getAdtName());
            if (modules == null)
                return false;
        }
        return true;
    }
    
    /**
     * The radio buttons only flip the flag; a server change runs enableControls, which then
     * overrides the flag.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if (cmd.equals("server")) {
            ADTServerModel model = (ADTServerModel)((JComboBox) e.getSource()).getSelectedItem();
            setADTServerModel(model);
        }
        else if (cmd.equals("local")) {
            setLoadFromServer(false);
        }
        else if (cmd.equals("fromServer")) {
            setLoadFromServer(true);
        }
    }

}
