/*
 * Builds a deploy dialog in which the user picks a loaded server from a combo box and ticks what
 * to send to it: three deploy flags, principals, web service resources, enterprise applications,
 * connection factories, and library and class files. createPanel picks the starting target server
 * and builds the empty tab containers. setSelectedServer then fills them from per-server panels
 * that the get*Panel methods build once and cache by the server's getAdtName. Each item check box
 * has an adapter that adds or removes its model in a list held in a per-server selection map. The
 * public getters return the entry for the current target server.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class GeneralDeployDialog extends JBPrefs implements ActionListener {
    /**
     * Selectors passed to FieldAdapter; they decide whether document text goes to the user or the
     * password field.
     */
    static final int USER = 0;
    static final int PASS = 1;
    /**
     * Server whose panels are shown and whose selections the getters return; stays null when no
     * server in srvList is loaded.
     */
    ADTServerModel targetServer;
    ObjectModel selectedModel;
    ArrayList srvList;

    /**
     * Mirror the three config check boxes; actionPerformed sets them from each box's selected
     * state.
     */
    boolean deployConfig;
    boolean deployJeefs;
    boolean deployResources;

    ArrayList applications;
    ArrayList connectors;

    /**
     * Panel caches keyed by server getAdtName. Selecting a server again reuses its panel, so its
     * check box states and the matching selection lists survive switching servers.
     */
    HashMap appPanelMap;
    HashMap connPanelMap;
    HashMap wsrPanelMap;
    HashMap princPanelMap;
    HashMap libPanelMap;

    /**
     * Selection stores keyed by server getAdtName. cfMap and appMap hold a HashMap from
     * ConnectorModel or ApplicationModel to an ArrayList. wsrMap and princMap hold an ArrayList
     * directly. libMap holds a HashMap from a location key ("library", "slibrary", "classes",
     * "sclasses") to an ArrayList of File.
     */
    HashMap cfMap;
    HashMap appMap;
    HashMap wsrMap;
    HashMap princMap;
    HashMap libMap;
    
    /**
     * Tab containers whose content is replaced on each server change; wsrPane and princPane sit
     * inside the config tab and hold the current server's panel in their CENTER.
     */
    JBTitledPanel appPane;
    JBTitledPanel connPane;
    JBTitledPanel libPane;
    JPanel wsrPane;
    JPanel princPane;
    
    /**
     * Filled by FieldAdapter on each text edit.
     */
    String user;
    String pwd;

    public GeneralDeployDialog(final JFrame parent, final String title, final ADTServerModel asModel,
                               final ObjectModel selectedModel, final ArrayList srvList) {
        super(parent, title, false);

        this.selectedModel = selectedModel;
        this.srvList = srvList;

        // The maps must exist before setSelectedServer runs below, because every get*Panel method
        // reads and writes them.
        libMap = new HashMap();
        cfMap = new HashMap();
        appMap = new HashMap();
        wsrMap = new HashMap();
        princMap = new HashMap();
        appPanelMap = new HashMap();
        connPanelMap = new HashMap();
        libPanelMap = new HashMap();
        wsrPanelMap = new HashMap();
        princPanelMap = new HashMap();

        container = new JPanel();
        container.setLayout(new BorderLayout());
        container.setBorder(UIConstant.emptyBorder5);

        // createPanel sets targetServer as a side effect, so the null check just below depends on
        // this call coming first.
        container.add(createPanel(asModel), BorderLayout.CENTER);
        container.add(createButtonPanel(3), BorderLayout.SOUTH);

        // Fills the tabs for the starting server; without this call they stay empty until the user
        // changes the combo selection.
        if (targetServer != null) {
            setSelectedServer(targetServer);
        }

        setButtonText(1, ADT.getResourceString("label052"));

        // With no loaded server there is nothing to deploy to, so OK starts disabled.
        ok.setEnabled(targetServer != null);

        getContentPane().add(container);

        pack();
    }

    /**
     * Offers only servers whose isLoaded is true. A loaded asModel wins; otherwise the first
     * loaded server is chosen. Example: srvList [A not loaded, B loaded, C loaded] with asModel A
     * gives a combo of B and C and targetServer B. With no loaded server, targetServer stays null.
     */
    JPanel createPanel(final ADTServerModel asModel) {
        final ArrayList list = new ArrayList();

        for (int i=0; i<srvList.size(); i++) {
            final ADTServerModel asm = (ADTServerModel)srvList.get(i);

            if (asm.isLoaded()) {
                list.add(asm);
            }
        }

        if (asModel != null && asModel.isLoaded()) {
            targetServer = asModel;
        }
        else if (list.size() > 0) {
            targetServer = (ADTServerModel)list.get(0);
        }

        final JBTitledPanel tPane = PanelFactory.CreateTitledPanel(ADT.getResourceString("title017"));

        final JPanel pane = new JPanel(new BorderLayout(5, 5));

        // The servers panel is built before createDeploymentChoicePanel, so appPane and the other
        // tab fields are still null at that point.
        pane.add(createServersPanel(list), BorderLayout.NORTH);
        pane.add(createDeploymentChoicePanel(), BorderLayout.CENTER);

        tPane.setMainComponent(pane);

        return tPane;
    }

    /**
     * Two-cell grid: the label sits in column 0, anchored east with no weight. The combo sits in
     * column 1 with weightx 1, so the combo's cell takes the spare width while the combo keeps its
     * preferred size (fill NONE).
     */
    JPanel createServersPanel(final ArrayList list) {
        final JPanel pane = new JPanel();
        pane.setBorder(UIConstant.emptyBorder5);

        final GridBagLayout gb = new GridBagLayout();
        final GridBagConstraints cons = new GridBagConstraints();

        pane.setLayout(gb);

        final JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label059"));

        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        lab.setAlignmentX(Component.RIGHT_ALIGNMENT);

        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.EAST;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.weightx = 0.0D;
        cons.weighty = 0.0D;
        cons.gridx = 0;
        cons.gridy = 0;

        gb.setConstraints(lab, cons);
        pane.add(lab);

        final JComboBox serverCombo = UIFactory.CreateComboBox(list);

        // The item is selected before this dialog is added as listener, so no "server" event fires
        // here. That matters because setSelectedServer would then touch appPane before it exists.
        if (targetServer != null) {
            serverCombo.setSelectedItem(targetServer);
        }

        serverCombo.setActionCommand("server");
        serverCombo.addActionListener(this);

        cons.anchor = GridBagConstraints.WEST;
        cons.fill = GridBagConstraints.NONE;
        cons.weightx = 1.0D;
        cons.weighty = 1.0D;
        cons.gridx = 1;

        gb.setConstraints(serverCombo, cons);
        pane.add(serverCombo);

        return pane;
    }

    /**
     * Builds four tabs: config, applications, connectors, and libraries/classes. It also assigns
     * appPane, connPane and libPane, which stay empty until setSelectedServer fills them.
     * SCROLL_TAB_LAYOUT keeps the tabs in one scrolling row instead of wrapping.
     */
    JPanel createDeploymentChoicePanel() {
        final JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(UIConstant.emptyBorder5);

        final JTabbedPane tabPane = new JTabbedPane();
        tabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        JPanel p = createConfigPanel();

        tabPane.add(ADT.getResourceString("title038"), p);

        appPane = createApplicationsPanel();
        tabPane.add(ADT.getResourceString("title039"), appPane);

        connPane = createConnectorsPanel();
        tabPane.add(ADT.getResourceString("title040"), connPane);

        libPane = createLibsAndClassesPanel();
        tabPane.add(ADT.getResourceString("title042"), libPane);

        pane.add(tabPane, BorderLayout.CENTER);

        return pane;
    }

    /**
     * Each of the three flag boxes carries its own action command, which actionPerformed uses to
     * pick the matching setter. Below the boxes sit a 10-pixel spacer and the principals and web
     * service resource containers, both filled later per server.
     */
    JBTitledPanel createConfigPanel() {
        final JBTitledPanel tPane = PanelFactory.CreateTitledPanel(ADT.getResourceString("title020"));
        tPane.setLabelIcon(ADTUtility.GetIcon(14));

        final JBGridLayoutPanel pane = new JBGridLayoutPanel();

        JCheckBox cb = UIFactory.CreateCheckBox(ADT.getResourceString("label064"));
        cb.setOpaque(false);
        cb.setContentAreaFilled(false);
        cb.setActionCommand("deployConfig");
        cb.addActionListener(this);
        pane.add(cb, true);
        
        pane.changeLine();
        
        cb = UIFactory.CreateCheckBox(ADT.getResourceString("label151"));
        cb.setOpaque(false);
        cb.setContentAreaFilled(false);
        cb.setActionCommand("deployJeefs");
        cb.addActionListener(this);
        pane.add(cb, true);

        // targetServer was already chosen by createPanel. This enabled state is judged once, for
        // the starting server, and is not rechecked when the server changes.
        if (targetServer != null  && targetServer.getLinkedServerModel().getJeefsModel() == null) {
        	cb.setEnabled(false);
        }

        pane.changeLine();

        cb = UIFactory.CreateCheckBox(ADT.getResourceString("label066"));
        cb.setOpaque(false);
        cb.setContentAreaFilled(false);
        cb.setActionCommand("deployResources");
        cb.addActionListener(this);
        pane.add(cb, true);
        
        pane.changeLine();
        
        pane.add(Box.createVerticalStrut(10), true);
        pane.changeLine();
        
        princPane = createPrincipalsPanel();
        pane.add(princPane, true);
        
        pane.changeLine();
        
        wsrPane = createWSRPanel();
        pane.add(wsrPane, true);

        pane.terminate();

        tPane.setMainComponent(pane);

        return tPane;
    }

    /**
     * Only a titled, iconed shell; setSelectedServer supplies its content for each server.
     */
    JBTitledPanel createApplicationsPanel() {
        final JBTitledPanel tPane = PanelFactory.CreateTitledPanel(ADT.getResourceString("title018"));
        tPane.setLabelIcon(ADTUtility.GetIcon(2));

        return tPane;
    }

    JBTitledPanel createConnectorsPanel() {
        final JBTitledPanel tPane = PanelFactory.CreateTitledPanel(ADT.getResourceString("title019"));
        tPane.setLabelIcon(ADTUtility.GetIcon(3));

        return tPane;
    }

    JBTitledPanel createLibsAndClassesPanel() {
        final JBTitledPanel tPane = PanelFactory.CreateTitledPanel(ADT.getResourceString("title043"));
        tPane.setLabelIcon(ADTUtility.GetIcon(4));

        return tPane;
    }

    /**
     * Empty bordered holder; setSelectedServer clears it and adds the chosen server's resource
     * panel in its CENTER.
     */
    JPanel createWSRPanel() {
        final JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(new TitledBorder(UIConstant.compBorder, ADT.getResourceString("label138")));

        return pane;
    }

    /**
     * Returns null for a null server, which leaves wsrPane empty. Otherwise it returns the cached
     * panel, or builds a vertical column with one check box per WSRModel from the linked server's
     * resources. Each label is the name followed by the JNDI name in parentheses, for example name
     * Svc and JNDI ws/svc give "Svc(ws/svc)".
     */
    JPanel getWebServiceResourcesPanel(final ADTServerModel asModel) {
    	if (asModel == null) {
    		return null;
    	}
    	
    	JPanel panel = (JPanel)wsrPanelMap.get(asModel.getAdtName());

        if (panel != null) {
            return panel;
        }

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        final ServerModel sModel = asModel.getLinkedServerModel();

        if (sModel != null) {
            final ArrayList wsrList = ADTUtility.getObjectModelList(sModel.getResourcesModel(), 41, true);

            if (wsrList != null) {
                // One list per server, shared by every WSRAdapter of that server. It is created
                // even when no resource exists, so the getter then returns an empty list.
                ArrayList list = (ArrayList)wsrMap.get(asModel.getAdtName());

                if (list == null) {
                    list = new ArrayList();
                    wsrMap.put(asModel.getAdtName(), list);
                }

                for (int k=0; k<wsrList.size(); k++) {
                    final WSRModel wsrModel = (WSRModel)wsrList.get(k);


                    final String wsrName = wsrModel.getName() + "(" + wsrModel.getJndiName() + ")";

                    final JCheckBox cb = UIFactory.CreateCheckBox(wsrName);
                    cb.setOpaque(false);
                    cb.setContentAreaFilled(false);
                    cb.addActionListener(new WSRAdapter(wsrModel, list));

                    panel.add(cb);
                }
            }
        }

        // Cached even when the server has no linked model, so the same empty panel is reused
        // later.
        wsrPanelMap.put(asModel.getAdtName(), panel);

        return panel;
    }
    
    
    JPanel createPrincipalsPanel() {
        final JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(new TitledBorder(UIConstant.compBorder, ADT.getResourceString("label150")));

        return pane;
    }

    /**
     * Built and cached the same way as the resource panel, from the linked server's principals
     * list. A read-only principal gets a disabled box with no adapter, so it can never enter the
     * selection list.
     */
    JPanel getPrincipalsPanel(final ADTServerModel asModel) {
    	if (asModel == null) {
    		return null;
    	}
    	
    	JPanel panel = (JPanel)princPanelMap.get(asModel.getAdtName());

        if (panel != null) {
            return panel;
        }

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        final ServerModel sModel = asModel.getLinkedServerModel();

        if (sModel != null) {
        	
        	final ArrayList pList = sModel.getPrincipalsModelsList();

            if (pList != null) {
                ArrayList list = (ArrayList)princMap.get(asModel.getAdtName());

                if (list == null) {
                    list = new ArrayList();
                    princMap.put(asModel.getAdtName(), list);
                }

                for (int k=0; k<pList.size(); k++) {
                    final PrincipalsModel pModel = (PrincipalsModel)pList.get(k);


                    final String pName = pModel.getAdtName();

                    final JCheckBox cb = UIFactory.CreateCheckBox(pName);
                    cb.setOpaque(false);
                    cb.setContentAreaFilled(false);
                    
                    if (pModel.getReadOnly()) {
                    	cb.setEnabled(false);
                    }
                    else {
                    	cb.addActionListener(new PrincipalAdapter(pModel, list));
                    }
                    
                    panel.add(cb);
                }
            }
        }

        princPanelMap.put(asModel.getAdtName(), panel);

        return panel;
    }
    
    
    /**
     * Works in two passes. The first copies non-process ApplicationModels into a TreeMap keyed by
     * getModelId and ordered by ADTUtility.comparator. Any exception, such as a value of another
     * type, skips that entry, and a repeated id keeps the later model. The second pass adds, per
     * application that has enterprise applications, a sub-column with one box per EAModel.
     */
    JPanel getApplicationsPanel(final ADTServerModel asModel) {
        if (asModel == null) {
            return null;
        }

        JPanel panel = (JPanel)appPanelMap.get(asModel.getAdtName());

        if (panel != null) {
            return panel;
        }

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        final ServerModel sModel = asModel.getLinkedServerModel();

        HashMap map = null;

        if (sModel != null) {
            map = sModel.getApplicationModels();
        }

        if (map != null && map.size() > 0) {
            final TreeMap tmap = new TreeMap(ADTUtility.comparator);
            Iterator iter = map.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();

                try {
                    ApplicationModel appModel = (ApplicationModel)entry.getValue();

                    if (appModel.isProcess()) {
                        continue;
                    }

                    tmap.put(ADTUtility.getModelId(appModel), appModel);
                }
                catch (Exception ex) {
                }
            }

            int idx = 0;
            iter = tmap.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();

                try {
                    ApplicationModel appModel = (ApplicationModel)entry.getValue();

                    final ArrayList eaList = appModel.getEnterpriseApplicationsList();

                    // Applications without enterprise applications get no box and no entry in the
                    // server's appMap map.
                    if (eaList.size() > 0) {
                        final JPanel pane = new JPanel();
                        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

                        // The per-server map and the per-application list are created lazily.
                        // Every box of one application shares the same list.
                        HashMap map2 = (HashMap)appMap.get(asModel.getAdtName());

                        if (map2 == null) {
                            map2 = new HashMap();
                            appMap.put(asModel.getAdtName(), map2);
                        }

                        ArrayList list = (ArrayList)map2.get(appModel);

                        if (list == null) {
                            list = new ArrayList();
                            map2.put(appModel, list);
                        }

                        for (int i=0; i<eaList.size(); i++) {
                            final EAModel eaModel = (EAModel)eaList.get(i);

                            // Label shape is "app (workingDirName) / ea". For example app Shop in
                            // directory /x/shopdir with ea orders gives "Shop (shopdir) / orders".
                            final StringBuffer buff = new StringBuffer(appModel.getAdtName());
                            buff.append(" (").append(appModel.getWorkingDirectory().getName()).append(")");
                            buff.append(" / ").append(eaModel.getAdtName());

                            final JCheckBox cb = UIFactory.CreateCheckBox(buff.toString());
                            cb.setAlignmentX(Component.LEFT_ALIGNMENT);
                            cb.setOpaque(false);
                            cb.setContentAreaFilled(false);
                            cb.addActionListener(new ApplicationAdapter(eaModel, list));

                            pane.add(cb);
                            pane.add(Box.createVerticalStrut(5));
                        }

                        panel.add(pane);
                    }
                }
                catch (ClassCastException ex) {
                }
             }
        }

        appPanelMap.put(asModel.getAdtName(), panel);
        
        return panel;
    }

    /**
     * Uses one grid for all connectors, ordered through a TreeMap as in the applications panel.
     * Each connector with factories gets a label row holding its name and a select-all box, then
     * one indented row per connection factory. Connectors without factories are left out. The
     * whole grid is cached as the server's panel.
     */
    JPanel getConnectorsPanel(final ADTServerModel asModel) {
        if (asModel == null) {
            return null;
        }

        JPanel panel = (JPanel)connPanelMap.get(asModel.getAdtName());

        if (panel != null) {
            return panel;
        }

        final JBGridLayoutPanel pane = new JBGridLayoutPanel();

        final ServerModel sModel = asModel.getLinkedServerModel();

        HashMap map = null;

        if (sModel != null) {
            map = sModel.getConnectorModels();
        }

        if (map != null && map.size() > 0) {
            final TreeMap tmap = new TreeMap(ADTUtility.comparator);
            Iterator iter = map.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();

                try {
                    ConnectorModel connModel = (ConnectorModel)entry.getValue();

                    tmap.put(ADTUtility.getModelId(connModel), connModel);
                }
                catch (Exception ex) {
                }
            }

            iter = tmap.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();

                try {
                    ConnectorModel connModel = (ConnectorModel)entry.getValue();

                    final ArrayList cfList = connModel.getChildrenModel();

                    if (cfList.size() > 0) {
                        final ArrayList cbList = new ArrayList();

                        final JLabel lab = UIFactory.CreateLabel(connModel.getAdtName());
                        lab.setIcon(ADTUtility.GetIcon(3));

                        // Insets are reset before each add, stepping the left indent from 4
                        // (connector label) to 10 (select-all box) to 25 (factory boxes). This
                        // nests the factories visually under their connector.
                        pane.setInsets(new Insets(2, 4, 2, 2));
                        pane.add(lab);

                        JCheckBox connCb = UIFactory.CreateCheckBox(ADT.getResourceString("label159"));
                        pane.setInsets(new Insets(2, 10, 2, 2));
                        pane.add(connCb, true);

                        pane.changeLine();

                        // cfMap holds, per server, a map from ConnectorModel to its selected
                        // ConnectionFactoryModel list; every factory box of one connector adds to
                        // the same list.
                        HashMap map2 = (HashMap)cfMap.get(asModel.getAdtName());

                        if (map2 == null) {
                            map2 = new HashMap();
                            cfMap.put(asModel.getAdtName(), map2);
                        }

                        ArrayList list = (ArrayList)map2.get(connModel);

                        if (list == null) {
                            list = new ArrayList();
                            map2.put(connModel, list);
                        }

                        pane.setInsets(new Insets(2, 25, 2, 2));

                        for (int i=0; i<cfList.size(); i++) {
                            final ConnectionFactoryModel cfModel = (ConnectionFactoryModel)cfList.get(i);

                            final JCheckBox cb = UIFactory.CreateCheckBox(cfModel.getAdtName());
                            cb.addActionListener(new ConnectionFactoryAdapter(cfModel, list));
                            cb.setOpaque(false);
                            cb.setContentAreaFilled(false);

                            cb.setAlignmentX(Component.LEFT_ALIGNMENT);
                            
                            // cbList collects this connector's factory boxes so that the
                            // select-all box's ConnectorAdapter can drive them.
                            cbList.add(cb);

                            pane.add(cb, 2, 1, true);
                            pane.changeLine();
                        }

                        // By this point cbList holds every factory box of this connector.
                        connCb.addActionListener(new ConnectorAdapter(cbList));
                    }
                }
                catch (ClassCastException ex) {
                }
             }
            
            // Glue is added only when the server has connector models; terminate runs in every
            // case.
            pane.addGlue(2, 1);
        }

        pane.terminate();
        
        connPanelMap.put(asModel.getAdtName(), pane);

        return pane;
    }

    /**
     * Builds a two-row grid: the libraries row holds the common and shared lib panels, and the
     * classes row holds the common and shared classes panels. Each createLibPanel call gets its
     * own location key, so libMap keeps four separate file lists per server.
     */
    JPanel getLibPanel(final ADTServerModel asModel) {
        if (asModel == null) {
            return null;
        }

        JPanel panel = (JPanel)libPanelMap.get(asModel.getAdtName());

        if (panel != null) {
            return panel;
        }

        final String serverName = asModel.getAdtName();

        panel = new JPanel();
        panel.setLayout(new GridLayout(2, 1, 5, 5));

        JPanel pane = new JPanel(new GridLayout(1, 2, 5, 5));
        pane.setBorder(new TitledBorder(UIConstant.compBorder, ADT.getResourceString("download.title008")));

        TreeMap tmap = ADTUtility.GetLibs(asModel.getAdtName(), "common");
        pane.add(createLibPanel(serverName, tmap, " repository/common/lib ", "library"));

        tmap = ADTUtility.GetLibs(asModel.getAdtName(), "shared");
        pane.add(createLibPanel(serverName, tmap, " repository/shared/lib ", "slibrary"));

        panel.add(pane);

        pane = new JPanel(new GridLayout(1, 2, 5, 5));
        pane.setBorder(new TitledBorder(UIConstant.compBorder, ADT.getResourceString("download.title009")));

        tmap = ADTUtility.GetClasses(asModel.getAdtName(), "common");
        pane.add(createLibPanel(serverName, tmap, " repository/common/classes ", "classes"));

        tmap = ADTUtility.GetClasses(asModel.getAdtName(), "shared");
        pane.add(createLibPanel(serverName, tmap, " repository/shared/classes ", "sclasses"));

        panel.add(pane);

        libPanelMap.put(asModel.getAdtName(), panel);

        return panel;
    }

    /**
     * Lists one check box per File value of tmap, labelled with the file name only, in the map's
     * iteration order. The location's selection list is created only when tmap has entries, so an
     * empty location has no key in getSelectedLibs. Values that are not File are skipped.
     */
    JComponent createLibPanel(final String serverName, final Map tmap, final String title, final String where) {
        final JPanel p = new JPanel(new BorderLayout(5, 5));
        p.add(UIFactory.CreateLabel(title), BorderLayout.NORTH);

        final JBGridLayoutPanel panel = new JBGridLayoutPanel();

        if (tmap != null && tmap.size() > 0) {
            HashMap map2 = (HashMap)libMap.get(serverName);
            
            if (map2 == null) {
                map2 = new HashMap();
                libMap.put(serverName, map2);
            }
            
            ArrayList list = (ArrayList)map2.get(where);

            if (list == null) {
                list = new ArrayList();
                map2.put(where, list);
            }

            Iterator iter = tmap.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();

                try {
                    File file = (File)entry.getValue();

                    // Each LibAdapter shares the list stored under this server and location key.
                    JCheckBox cb = UIFactory.CreateCheckBox(file.getName());
                    cb.addActionListener(new LibAdapter(file, list));

                    panel.add(cb, true);
                    panel.changeLine();
                }
                catch (ClassCastException ex) {
                }
            }
        }

        panel.terminate();
        
        // The grid is wrapped in a scroll pane so that long file lists stay inside the fixed
        // GridLayout cell.
        p.add(new JScrollPane(panel), BorderLayout.CENTER);

        return p;
    }

    public ADTServerModel getSelectedServer() {
        return targetServer;
    }

    /**
     * Swaps every tab's content to the given server's cached or newly built panels, then sets the
     * OK state for it. Each cached panel is wrapped in a new JScrollPane. A Swing component has
     * only one parent, so adding it to the new scroll pane takes it out of the old one. A null
     * server leaves the resource and principal holders empty and disables OK.
     */
    void setSelectedServer(final ADTServerModel asModel) {
        targetServer = asModel;

        JPanel p = getApplicationsPanel(asModel);

        JScrollPane sp = new JScrollPane(p);
        // Scrolls 18 pixels per arrow click instead of the default small step.
        sp.getVerticalScrollBar().setUnitIncrement(18);
        sp.getHorizontalScrollBar().setUnitIncrement(18);

        appPane.setMainComponent(sp);

        p = getConnectorsPanel(asModel);

        sp = new JScrollPane(p);
        sp.getVerticalScrollBar().setUnitIncrement(18);
        sp.getHorizontalScrollBar().setUnitIncrement(18);

        connPane.setMainComponent(sp);
        
        p = getWebServiceResourcesPanel(asModel);
        
        // removeAll is needed because these holders keep their old child. Without it, the previous
        // server's panel would stay in the BorderLayout next to the new one.
        wsrPane.removeAll();
        
        if (p != null) {
        	wsrPane.add(p, BorderLayout.CENTER);
        }
        
        p = getPrincipalsPanel(asModel);
        
        princPane.removeAll();
        
        if (p != null) {
        	princPane.add(p, BorderLayout.CENTER);
        }
        
        p = getLibPanel(asModel);
        
        libPane.setMainComponent(p);
        
        ok.setEnabled(targetServer != null);
        
        // Lays out and redraws the dialog after its components were replaced while it may already
        // be showing.
        validate();
        repaint();
    }
    
    /**
     * Returns the map from ApplicationModel to selected enterprise applications for the current
     * server. It returns null when targetServer is null (the exception is caught) or when that
     * server has no application with enterprise applications. Selections made on other servers
     * stay stored under their own names but are not returned.
     */
    public HashMap getSelectedApplications() {
    	try {
    		return (HashMap)appMap.get(targetServer.getAdtName());
    	}
    	catch (Exception ex) {
    		return null;
    	}
    }
    
    /**
     * Map from ConnectorModel to selected ConnectionFactoryModel list for the current server; null
     * under the same conditions as getSelectedApplications.
     */
    public HashMap getSelectedConnections() {
    	try {
    		return (HashMap)cfMap.get(targetServer.getAdtName());
    	}
    	catch (Exception ex) {
    		return null;
    	}
    }
    
    /**
     * List of selected WSRModels for the current server; it may be empty once its panel has been
     * built.
     */
    public ArrayList getSelectedWebServiceResources() {
    	try {
    		return (ArrayList)wsrMap.get(targetServer.getAdtName());
    	}
    	catch (Exception ex) {
    		return null;
    	}
    }
    
    /**
     * List of selected non-read-only PrincipalsModels for the current server, or null when
     * targetServer is null.
     */
    public ArrayList getSelectedPrincipals() {
    	try {
    		return (ArrayList)princMap.get(targetServer.getAdtName());
    	}
    	catch (Exception ex) {
    		return null;
    	}
    }

    /**
     * Map from location key ("library", "slibrary", "classes", "sclasses") to the selected File
     * list; only locations that listed at least one file have a key.
     */
    public HashMap getSelectedLibs() {
    	try {
    		return (HashMap)libMap.get(targetServer.getAdtName());
    	}
    	catch (Exception ex) {
    		return null;
    	}
    }
    
    /**
     * Setters called from actionPerformed; the public getters give the flags to the dialog's
     * caller.
     */
    void setDeployConfig(final boolean b) {
    	deployConfig = b;
    }
    
    public boolean getDeployConfig() {
    	return deployConfig;
    }
    
    void setDeployJeefs(final boolean b) {
    	deployJeefs = b;
    }
    
    public boolean getDeployJeefs() {
    	return deployJeefs;
    }
    
    void setDeployResources(final boolean b) {
    	deployResources = b;
    }
    
    public boolean getDeployResources() {
    	return deployResources;
    }
    
    /**
     * Kept as a plain String, overwritten with the whole field text on every edit through
     * FieldAdapter.
     */
    void setPassword(final String p) {
    	pwd = p;
    }

    String getPassword() {
    	return pwd;
    }

    void setUser(final String usr) {
    	user = usr;
    }

    String getUser() {
    	return user;
    }

    /**
     * Only the server combo and the three config boxes register this dialog as listener. Every
     * per-item box uses its own adapter, so only these four commands arrive here. For the flag
     * commands, the source's selected state after the click is copied into the matching field.
     */
    public void actionPerformed(final ActionEvent e) {
        final String cmd = e.getActionCommand();

        if (cmd.equals("server")) {
            // The combo model holds the ADTServerModel objects themselves, so the selected item
            // can be cast directly.
            final ADTServerModel asModel = (ADTServerModel)((JComboBox)e.getSource()).getSelectedItem();

            setSelectedServer(asModel);
        }
        else if (cmd.equals("deployConfig")) {
        	setDeployConfig(((AbstractButton)e.getSource()).isSelected());
        }
        else if (cmd.equals("deployJeefs")) {
        	setDeployJeefs(((AbstractButton)e.getSource()).isSelected());
        }
        else if (cmd.equals("deployResources")) {
        	setDeployResources(((AbstractButton)e.getSource()).isSelected());
        }
    }

    /**
     * Document listener that, on each insert or remove, copies the whole document text into user
     * or pwd according to what. changedUpdate does nothing because attribute changes do not alter
     * text. A failure reading the text is swallowed, so the field keeps its last value.
     */
    class FieldAdapter implements DocumentListener {
        int what;
        
        FieldAdapter(final int what) {
            this.what = what;
        }

        public void changedUpdate(final DocumentEvent e) {
        }

        public void insertUpdate(final DocumentEvent e) {
            update(e);
        }

        public void removeUpdate(final DocumentEvent e) {
            update(e);
        }

        void update(final DocumentEvent e) {
            try {
                final Document doc = e.getDocument();

                final String str = doc.getText(0, doc.getLength());

                if (what == USER) {
                	setUser(str);
                }
                else if (what == PASS) {
                	setPassword(str);
                }
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     * List renderer that shifts enterprise application and connection factory items 25 pixels
     * right. They then appear nested under their parent entries; other values keep the parent
     * renderer's look.
     */
    class ObjectRenderer extends ADTObjectListRenderer {
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                                                      final boolean isSelected, final boolean cellHasFocus) {
            final JLabel lab = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof EAModel || value instanceof ConnectionFactoryModel) {
                lab.setBorder(new EmptyBorder(0, 25, 0, 0));
            }

            return lab;
        }
    }
    
    /**
     * Adds its model to the shared list when its box becomes selected and removes one occurrence
     * when it is cleared. Because each click toggles the box, the list holds a model at most once.
     */
    class WSRAdapter implements ActionListener {
    	ArrayList wsrList;
    	WSRModel wsrModel;

        WSRAdapter(final WSRModel wsrModel, final ArrayList lst) {
        	this.wsrModel = wsrModel;
        	this.wsrList = lst;
        }

        public void actionPerformed(final ActionEvent e) {
            if (((AbstractButton)e.getSource()).isSelected()) {
            	wsrList.add(wsrModel);
            }
            else {
            	wsrList.remove(wsrModel);
            }
        }
    }
    
    /**
     * Same add-on-select and remove-on-clear rule as WSRAdapter. It is attached only to boxes of
     * principals that are not read-only.
     */
    class PrincipalAdapter implements ActionListener {
    	ArrayList pList;
    	PrincipalsModel pModel;

        PrincipalAdapter(final PrincipalsModel pModel, final ArrayList lst) {
        	this.pModel = pModel;
        	this.pList = lst;
        }

        public void actionPerformed(final ActionEvent e) {
            if (((AbstractButton)e.getSource()).isSelected()) {
            	pList.add(pModel);
            }
            else {
            	pList.remove(pModel);
            }
        }
    }



    /**
     * Keeps the File in the location's list while its box is selected; removal depends on
     * File.equals, which compares paths.
     */
    class LibAdapter implements ActionListener {
        ArrayList libList;
        File file;

        LibAdapter(final File f, final ArrayList lst) {
            this.file = f;
            this.libList = lst;
        }

        public void actionPerformed(final ActionEvent e) {
            if (((AbstractButton)e.getSource()).isSelected()) {
                libList.add(file);
            }
            else {
                libList.remove(file);
            }
        }
    }

    /**
     * Select-all box of one connector, tied to that connector's factory boxes.
     */
    class ConnectorAdapter implements ActionListener {
        ArrayList cbList;

        ConnectorAdapter(final ArrayList lst) {
            this.cbList = lst;
        }

        public void actionPerformed(final ActionEvent e) {
            AbstractButton btn = (AbstractButton)e.getSource();
            boolean b;

            // The box's own text switches between the two resource labels so that it shows its
            // current state.
            if (btn.isSelected()) {
                b = true;
                btn.setText(ADT.getResourceString("label160"));
            }
            else {
                b = false;
                btn.setText(ADT.getResourceString("label159"));
            }

            // bring every connection factory check box into the connector box's state
            for (int i=0; i<cbList.size(); i++) {
                btn = (AbstractButton)cbList.get(i);

                // This is true exactly when a factory box's state differs from the connector box.
                // doClick is used instead of setSelected because it fires the factory's
                // ConnectionFactoryAdapter, which keeps the selection list in step; setSelected
                // alone would not update the list.
                if (b && !btn.isSelected() || !b && btn.isSelected()) {
                    btn.doClick();
                }
            }
        }
    }

    /**
     * Keeps its ConnectionFactoryModel in the connector's shared list while its box is selected. A
     * click from the user or from ConnectorAdapter.doClick takes the same path.
     */
    class ConnectionFactoryAdapter implements ActionListener {
        ConnectionFactoryModel cfModel;
        ArrayList connList;

        ConnectionFactoryAdapter(final ConnectionFactoryModel cfModel, final ArrayList lst) {
            this.cfModel = cfModel;
            this.connList = lst;
        }

        public void actionPerformed(final ActionEvent e) {
            if (((AbstractButton)e.getSource()).isSelected()) {
                connList.add(cfModel);
            }
            else {
                connList.remove(cfModel);
            }
        }
    }

    class ApplicationAdapter implements ActionListener {
        EAModel eaModel;
        ArrayList appList;

        ApplicationAdapter(final EAModel eaModel, final ArrayList lst) {
            this.eaModel = eaModel;
            this.appList = lst;
        }

        /**
         * Stores the object returned by getEnterpriseApplication, not the EAModel. Removal on
         * clearing works only if a later call returns an object equal to the one added.
         */
        public void actionPerformed(final ActionEvent e) {
            if (((AbstractButton)e.getSource()).isSelected()) {
                appList.add(eaModel.getEnterpriseApplication());
            }
            else {
                appList.remove(eaModel.getEnterpriseApplication());
            }
        }
    }
}
