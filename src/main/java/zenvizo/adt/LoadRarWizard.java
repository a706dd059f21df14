/*
 * Builds a Swing wizard of two or three cards that imports a resource adapter archive into a
 * chosen server, either as a connector (load type 3) or as a connection factory for an existing
 * connector (load type 15). The wizard object holds every choice in plain fields, and the cards
 * read and write them through its accessors. setLoadType and setTargetServer broadcast property
 * changes. The wizard listens to loadType to add or remove the connection factory card, while
 * ConnectorCard and ConnectionFactoryCard listen to refresh their titles, connector lists and
 * server name fields. Each card recomputes its button states from the shared fields and shows the
 * first unmet requirement as its status.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.LoadUtilities;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.ui.ArrayListModel;
import zenvizo.ui.BrowseAction;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBFileChooser;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;
import zenvizo.ui.wizard.WizardPanel;

/**
 * A graphic wizard panel for RAR loading.
 *
 */
public class LoadRarWizard extends WizardPanel implements WindowListener, PropertyChangeListener
{
    /**
     * Shared wizard state filled in by the cards: the server the archive goes into, the connector
     * on that server chosen as target (type 15 only), and the connector model built from the
     * source archive in validateCard.
     */
    ServerModel targetServer;
    ConnectorModel targetConnector;
    ConnectorModel srcConnector;
    /**
     * srcFile follows the path text field on ConnectorCard. cfModel is the connection factory
     * picked on the last card, and applModel is the parent application picked on the first card in
     * builder mode. raDir is only reached through setRaDirectory and getRaDirectory here.
     */
    JBFile srcFile;
    File raDir;
    ConnectionFactoryModel cfModel;
    ApplicationModel applModel;
    
    /**
     * Starts at 3, and standalone starts at true, so both agree with the radio buttons that
     * LoadTypeCard selects by default (loadRarRb and standaloneRb).
     */
    int loadType = 3;
    boolean standalone = true;

    /**
     * Set by LoadTypeCard.enableHelp according to whether a help broker is available.
     */
    protected boolean hasHelp;
    
    /**
     * Created on the first switch to load type 15 and then kept, so the card and its listener
     * registration are reused on later switches.
     */
    ConnectionFactoryCard cfCard;
    
    ADT adtInstance;
    /**
     * True when the running tool is the builder. Only then does the first card offer the
     * standalone or in-application choice, and every access to those buttons is guarded by this
     * flag.
     */
    boolean isBuilder;
    
    /**
     * setTargetServer fires before any listener is registered, so no card hears this first value;
     * the cards read getTargetServer() while they are being built instead. isBuilder must be set
     * before initialize, because LoadTypeCard lays out its rows according to it.
     */
    public LoadRarWizard(ServerModel sModel)
    {
        setTargetServer(sModel);
        adtInstance = ADT.GetInstance();
        isBuilder = (adtInstance.getToolType() == ADT.BUILDER);
        initialize();
    }
    
    protected void initialize()
    {
	// Add a border
	cards.setBorder(UIConstant.emptyBorder5);
	
	// LoadTypeCard is added first and ConnectorCard second; ConnectionFactoryCard is added later
	// by propertyChange when the load type becomes 15.
	addCard(new LoadTypeCard(this));

	ConnectorCard connectorCard = new ConnectorCard(this);
	// Both the wizard and ConnectorCard subscribe to loadType: the wizard manages the optional
	// third card, and ConnectorCard swaps its title, label and target panel.
	addPropertyChangeListener("loadType", this);
	addPropertyChangeListener("loadType", connectorCard);
	addPropertyChangeListener("targetServer", connectorCard);
	addCard(connectorCard);
	
        enableBtn();
   }
   
   void setTargetConnector(ConnectorModel connector) { targetConnector = connector; }
   ConnectorModel getTargetConnector() { return targetConnector; }

   void setSrcConnector(ConnectorModel connector) { srcConnector = connector; }
   ConnectorModel getSrcConnector() { return srcConnector; }

   void setRaDirectory(File directory) { raDir = directory; }
   File getRaDirectory() { return raDir; }

   void setSrcFile(JBFile file) { srcFile = file; }
   JBFile getSrcFile() { return srcFile; }

   void setConnectionFactory(ConnectionFactoryModel model) { cfModel = model; }
   ConnectionFactoryModel getConnectionFactory() { return cfModel; }

   void setParentApplication(ApplicationModel application) { applModel = application; }
   ApplicationModel getParentApplication() { return applModel; }

   /**
    * The int values are boxed as Integer in the event, which is why the listeners unwrap them with
    * intValue().
    */
   void setLoadType(int type) 
   { 
       int old = getLoadType();
       loadType = type; 
       firePropertyChange("loadType", old, loadType);
       
   }
   int getLoadType() { return loadType; }

   /**
    * Fires targetServer so ConnectorCard can reload its connector combo and both later cards can
    * show the new server name.
    */
   void setTargetServer(ServerModel server) 
   { 
       ServerModel old = getTargetServer();
       targetServer = server; 
       firePropertyChange("targetServer", old, targetServer);
   }
   ServerModel getTargetServer() { return targetServer; }

   void setStandalone(boolean value) { standalone = value; } 
   boolean isStandalone() { return standalone; } 

   /**
    * Closing the window behaves like pressing Cancel; the other window callbacks do nothing.
    */
   public void windowClosing(WindowEvent e)
   {
       cancel();
   }
   
   public void windowActivated(WindowEvent e) {}
   public void windowClosed(WindowEvent e) {}
   public void windowDeactivated(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowOpened(WindowEvent e) {}

   /**
    * Keeps the card list in step with the load type: type 15 appends the connection factory card,
    * and any other type takes it out again. Example: choosing loadCf and then loadRar adds cfCard
    * and then removes it, and the same cfCard instance is reused if loadCf is chosen again.
    */
   public void propertyChange(PropertyChangeEvent e)
   {
       if (e.getPropertyName().equals("loadType"))
       {
           int type = ((Integer) e.getNewValue()).intValue();
           
           if (type == 15)
           {
               if (cfCard == null) 
               {
                   cfCard = new ConnectionFactoryCard(this);
                   // Registered only inside the null check, so repeated switches do not stack
                   // duplicate targetServer listeners on the same card.
                   addPropertyChangeListener("targetServer", cfCard);
               }
               
               addCard(cfCard);
               
           }
           else
           {
               // Nothing is removed if type 15 was never chosen.
               if (cfCard != null) removeCard(cfCard);
           }
           
       }
       
   }

   /**
    * First card: picks the target server and the load type, and in builder mode whether the
    * archive stays standalone or joins an application. Its choices go straight into the wizard
    * fields through the accessors.
    */
   class LoadTypeCard extends WizardCard implements ActionListener
   {
       JComboBox applCombo2;
       JComboBox serverCombo;
       JRadioButton standaloneRb;
       JRadioButton inAppliRb;
       JRadioButton loadRarRb;
       JRadioButton loadCfRb;
       
       /**
        * When the wizard has no server yet, this falls back to the first server in the combo. The
        * selection is applied to the combo, whose action listener is what forwards server choices
        * to setTargetServer.
        */
       LoadTypeCard(LoadRarWizard wizard)
       {
           super(wizard, true);
           
           setSummaryTitle(ADT.getResourceString("title010"));
           setSummaryText(ADT.getResourceString("loadrar.summary001"));
           setStatus("");
           
           enableHelp();
           
           JPanel center = new JPanel();
           center.setLayout(new BorderLayout());
           center.add(createMainPanel());
           
           setCenter(center);
           
           ServerModel sModel = getTargetServer();
	   if (sModel == null && serverCombo.getItemCount()>0) sModel = (ServerModel) serverCombo.getItemAt(0);

           if (sModel != null) serverCombo.setSelectedItem(sModel);
       }
       
       /**
        * Lays out two grids: a top row with the server label and combo, and below it the load type
        * radio buttons. Row indices come from y, so the layout differs by tool. In builder mode
        * loadRar is row 0, standalone row 1, in-application with its combo row 2 and loadCf row 3;
        * otherwise loadRar is row 0 and loadCf row 1.
        */
       protected JComponent createMainPanel()
       {
           JPanel p = new JPanel(new BorderLayout(5,5));
           p.setBorder(new CompoundBorder(UIConstant.raisedEtchedBorder, UIConstant.emptyBorder5));
           
           JPanel p1 = new JPanel();
           GridBagLayout gb = new GridBagLayout();
           GridBagConstraints cons = new GridBagConstraints();
           
           p1.setLayout(gb);

	   JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label059"));
           lab.setHorizontalAlignment(SwingConstants.LEFT);
           lab.setAlignmentX(0.0f);
           cons.anchor = GridBagConstraints.NORTHEAST;
           cons.fill = GridBagConstraints.NONE;
           cons.weightx = 0.0;
           cons.weighty = 1.0;
           cons.gridx = 0;
           cons.gridy = 0;
           cons.insets = new Insets(2,2,2,2);
           gb.setConstraints(lab, cons);
           p1.add(lab);

           // Every server from the utilities list becomes a combo entry; the action command
           // "server" routes selection changes to actionPerformed.
           ArrayList list = zenvizo.adt.common.CommonUtilities.GetUtilitiesInstance().getServerList();
           serverCombo = UIFactory.CreateComboBox(list);
           serverCombo.setMinimumSize(new Dimension(50, serverCombo.getMinimumSize().height));
           serverCombo.setActionCommand("server");
           serverCombo.addActionListener(this);
           cons.anchor = GridBagConstraints.NORTHWEST;
           cons.fill = GridBagConstraints.NONE;
           cons.weightx = 1.0;
           cons.weighty = 1.0;
           cons.gridx = 1;
           cons.gridy = 0;
           cons.insets = new Insets(2,7,2,2);
           gb.setConstraints(serverCombo, cons);
           p1.add(serverCombo);
           
           p.add(p1, BorderLayout.NORTH);
           // add a horizontal strut
           p.add(Box.createHorizontalStrut(10), BorderLayout.WEST);

           JPanel pane = new JPanel();
           gb = new GridBagLayout();
           cons = new GridBagConstraints();
           
           pane.setLayout(gb);
           // bg1 makes the two load types exclusive; bg makes standalone and in-application
           // exclusive, independently of the load type.
           ButtonGroup bg1 = new ButtonGroup();
           ButtonGroup bg = new ButtonGroup();
           
           int y = 0; // line number
           
           // load the rar
           loadRarRb = UIFactory.CreateRadioButton(ADT.getResourceString("label021"), true);
           loadRarRb.addActionListener(this);
           loadRarRb.setActionCommand("loadRar");
           bg1.add(loadRarRb);

           cons.anchor = GridBagConstraints.WEST;
           cons.fill = GridBagConstraints.NONE;
           cons.weightx = 0.0;
           cons.weighty = 0.0;
           cons.gridx = 0;
           cons.gridy = y++;
           // In builder mode the load type buttons span columns 0 and 1, so the standalone and
           // application options in column 1 appear indented beneath them.
           if (isBuilder) cons.gridwidth = 2;
           else cons.gridwidth = 1;
           cons.gridheight = 1;
           cons.insets = new Insets(2,2,2,2);
           
           gb.setConstraints(loadRarRb, cons);
           pane.add(loadRarRb);
           
           if (isBuilder)
           {
                // Should the module be added to the application or a standalone module
                standaloneRb = UIFactory.CreateRadioButton(ADT.getResourceString("label010"), true);
                standaloneRb.addActionListener(this);
                standaloneRb.setActionCommand("standalone");
                bg.add(standaloneRb);
                
                cons.anchor = GridBagConstraints.NORTHWEST;
                cons.fill = GridBagConstraints.NONE;
                cons.weightx = 0.0;
                cons.weighty = 0.0;
                cons.gridx = 1;
                cons.gridy = y++;
                cons.gridwidth = 1;
                cons.gridheight = 1;
                cons.insets = new Insets(2,20,2,2);
		gb.setConstraints(standaloneRb, cons);

		pane.add(standaloneRb);
               
                inAppliRb = UIFactory.CreateRadioButton(ADT.getResourceString("label006"));
                inAppliRb.addActionListener(this);
                inAppliRb.setActionCommand("inappli");
                bg.add(inAppliRb);
                
                cons.anchor = GridBagConstraints.NORTHWEST;
                cons.fill = GridBagConstraints.NONE;
                cons.weightx = 0.0;
                cons.weighty = 0.0;
                cons.gridx = 1;
                cons.gridy = y;
                cons.gridwidth = 1;
                cons.gridheight = 1;
                cons.insets = new Insets(2,20,2,2);
                gb.setConstraints(inAppliRb, cons);
                pane.add(inAppliRb);
               
                ServerModel sModel = getTargetServer();

                if (sModel != null)
                {
                    // A null is placed at index 0 so the combo offers an empty entry. Picking it
                    // leaves the parent application null, and enableNext then refuses to continue
                    // while in-application is chosen.
                    list = zenvizo.adt.common.CommonUtilities.GetUtilitiesInstance().getObjectList(sModel, 2);
                    list.add(0, null);
                    applCombo2 = UIFactory.CreateComboBox(list);
                }
                else
                {
                    applCombo2 = UIFactory.CreateComboBox();
                }

                applCombo2.addActionListener(this);
                applCombo2.setActionCommand("application2");
                // Disabled until the in-application option is chosen; enableControls turns it on
                // and off.
                applCombo2.setEnabled(false);
                cons.anchor = GridBagConstraints.NORTHWEST;
                cons.fill = GridBagConstraints.NONE;
                cons.weightx = 1.0;
                cons.weighty = 0.0;
                cons.gridx = 2;
                cons.gridy = y++;
                cons.gridwidth = 1;
                cons.gridheight = 1;
                cons.insets = new Insets(2,2,2,2);
		gb.setConstraints(applCombo2, cons);

		pane.add(applCombo2);
	   }
           
           // load a connection factory
           loadCfRb = UIFactory.CreateRadioButton(ADT.getResourceString("label044"));
           loadCfRb.addActionListener(this);
           loadCfRb.setActionCommand("loadCf");
           bg1.add(loadCfRb);
           
           cons.anchor = GridBagConstraints.NORTHWEST;
           cons.fill = GridBagConstraints.NONE;
           // weighty 1.0 on the last row lets it absorb spare height, which keeps the buttons
           // packed at the top.
           cons.weighty = 1.0;
           cons.gridx = 0;
           cons.gridy = y++;
           if (isBuilder)
	   {
		cons.gridwidth = 2;
		cons.weightx = 0.0;
	   }
           else
	   {
		cons.weightx = 1.0;
		cons.gridwidth = 1;
	   }

           cons.gridheight = 1;
           cons.insets = new Insets(2,2,2,2);
           gb.setConstraints(loadCfRb, cons);
           pane.add(loadCfRb);
           
           p.add(pane, BorderLayout.CENTER);
           
           return p;
       }

       /**
        * Wires the parent's button 5 to the help topic when ADT provides a help broker, and
        * records the outcome in hasHelp; without a broker the help button is disabled.
        */
       void enableHelp()
       {
           HelpBroker hb = (ADT.GetInstance() != null) ? ADT.GetInstance().getHelpBroker() : null;
           if (hb != null)
           {
               hb.enableHelpOnButton(parent.getButton(5), "topic.importerconnecteur", null);
               hasHelp = true;
           }
           else
           {
               hasHelp = false;
           }
           help.setEnabled(hasHelp());
       }
       /**
        * The standalone controls exist only in builder mode, so they are touched only then. With
        * load type 3 they are enabled and the application combo follows the in-application button;
        * with any other type all three are disabled. Next is then recomputed from enableNext.
        */
       void enableControls()
       {
           if (isBuilder)
           {
               if (getLoadType() == 3)
               {
                   standaloneRb.setEnabled(true);
                   inAppliRb.setEnabled(true);
                   applCombo2.setEnabled(inAppliRb.isSelected());
               }
               else
               {
                   standaloneRb.setEnabled(false);
                   inAppliRb.setEnabled(false);
                   applCombo2.setEnabled(false);
               }
           }
           getNextBtn().setEnabled(enableNext());
       }
       
       /**
        * Each command updates one wizard field and then refreshes the controls. A change of load
        * type goes through setLoadType, so its property change also adds or removes the connection
        * factory card and updates ConnectorCard.
        */
       public void actionPerformed(ActionEvent e)
       {
           String cmd = e.getActionCommand();
           if (cmd.equals("loadRar"))
           {
               setLoadType(3);
               enableControls();
           }
           else if (cmd.equals("loadCf"))
           {
               setLoadType(15);
               enableControls();
           }
           else if (cmd.equals("application2"))
           {
               JComboBox combo = (JComboBox) e.getSource();
               // Events from the combo while it is disabled, such as those raised by the refill in
               // the server branch, are ignored so they cannot overwrite the parent application.
               if (combo.isEnabled())
               {
                   setParentApplication((ApplicationModel) combo.getSelectedItem());
                   enableControls();
               }
           }
           else if (cmd.equals("standalone"))
           {
               setStandalone(true);
               setParentApplication(null);
               enableControls();
           }
           else if (cmd.equals("inappli"))
           {
               // Takes the application currently shown in the combo, which may be the empty entry;
               // Next stays disabled until a real one is picked.
               setStandalone(false);
               setParentApplication((ApplicationModel) applCombo2.getSelectedItem());
               enableControls();
           }
           else if (cmd.equals("server"))
           {
               ServerModel sModel = (ServerModel) ((JComboBox) e.getSource()).getSelectedItem();
               
               // The application list is only rebuilt in builder mode, where applCombo2 exists.
               // The loop adds list.get(i - 1) for i from 1 to size, so it adds every element in
               // order; for [null, A, B] it adds null, A, B.
               if (sModel != null && isBuilder)
               {
                   ArrayList list = zenvizo.adt.common.CommonUtilities.GetUtilitiesInstance().getObjectList(sModel, 2);
                   list.add(0,null);

                   applCombo2.removeAllItems();
                   for(int i=1; i<list.size()+1; i++)
                       applCombo2.addItem(list.get(i-1));
               }
               // Runs even for a null selection. ConnectorCard and ConnectionFactoryCard ignore a
               // null server, and enableNext then reports the missing server.
               setTargetServer(sModel);
           }
       }
       public void wizardCardChanged(WizardCardEvent evt) {}
        
       public boolean hasHelp() { return hasHelp; }
       /**
        * Besides storing the flag, this also enables or disables the help button when it exists.
        */
       public void setHasHelp(boolean value) 
       { 
           hasHelp = value; 
           if (help != null) help.setEnabled(hasHelp);
       }

        /**
         * Next is offered exactly when enableNext passes, so its status message is shown as a side
         * effect.
         */
        public boolean hasNext() 
        { 
            return enableNext();
        }
        
        public boolean hasPrev() { return false;}
        public boolean isLast() { return false; }
            
        /**
         * Checks run in order and stop at the first failure, leaving its warning as the status. A
         * server must be selected, and in builder mode a load of type 3 into an application needs
         * a parent application. Example: builder, type 3, in-application with the empty entry
         * gives false with wizWarning002; switching to standalone gives true.
         */
        public boolean enableNext()
        {
            if (getTargetServer() == null)
            {
                setStatus(ADT.getResourceString("wizWarning001"));
                return false;
            }
            else if (isBuilder && (getLoadType() == 3) && !isStandalone() && (getParentApplication() == null))
            {
                setStatus(ADT.getResourceString("wizWarning002"));
                return false;
            }
            else
            {
                setStatus("");
                return true;
            }
        }
    
        public boolean enablePrev() { return false; }
   }

   /**
    * Second card: takes the path of the source archive and, for load type 15, also the existing
    * connector on the server that should receive the connection factory. validateCard checks the
    * archive before the wizard moves on or finishes.
    */
   class ConnectorCard extends WizardCard implements ActionListener, DocumentListener, PropertyChangeListener
   {
       JLabel mainLabel;
       JPanel targetPanel;
       JPanel mainPanel;
       JPanel raDirPanel;
       JComboBox connCombo;
       JTextField srvNameFld;

       ConnectorCard(LoadRarWizard wizard)
       {
           super(wizard, true);
   
           initTitle(getLoadType());
           
           setStatus("");
           
           JPanel center = new JPanel();
           center.setLayout(new BorderLayout());
           center.add(createMainPanel());
           
           setCenter(center);
       }
       
       /**
        * Type 3 gets the connector-load texts; every other value, which in the shown code can only
        * be 15, gets the connection-factory texts.
        */
       void initTitle(int type)
       {
           if (type == 3)
           {
               setSummaryTitle(ADT.getResourceString("title012"));
               setSummaryText(ADT.getResourceString("loadrar.summary004"));
           }
           else
           {
               setSummaryTitle(ADT.getResourceString("title011"));
               setSummaryText(ADT.getResourceString("loadrar.summary003"));
           }
           
       }
       
       /**
        * Row 0 holds the main label and row 1 the path field and browse button. Row 2 is left for
        * the target panel used by type 15, and row 3 holds a strut whose weights take up the spare
        * space so the rows stay at the top.
        */
       protected JPanel createMainPanel()
       {
           JPanel p = new JPanel(new BorderLayout(5,5));
           p.setBorder(new CompoundBorder(UIConstant.raisedEtchedBorder, UIConstant.emptyBorder5));
           
           JPanel p1 = new JPanel();
           p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
           
	   JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label059"));
           lab.setHorizontalAlignment(SwingConstants.LEFT);
           lab.setAlignmentX(0.0f);
           p1.add(lab);
           p1.add(Box.createHorizontalStrut(5));
           // Shows the server name at build time; propertyChange keeps it current when the server
           // changes.
           srvNameFld = UIFactory.CreateTextZone((targetServer != null) ? targetServer.getAdtName() : ""); 
           p1.add(srvNameFld);
           p.add(p1, BorderLayout.NORTH);
           
           JPanel pane = new JPanel();
           GridBagLayout gb = new GridBagLayout();
           GridBagConstraints cons = new GridBagConstraints();
           
           pane.setLayout(gb);

           String str;
           if (getLoadType() == 3)
               str = ADT.getResourceString("label082");
           else
               str = ADT.getResourceString("label081");
           
           mainLabel = UIFactory.CreateLabel(str);
           mainLabel.setHorizontalAlignment(SwingConstants.LEFT);
           mainLabel.setAlignmentX(0.0f);
           cons.anchor = GridBagConstraints.WEST;
           cons.fill = GridBagConstraints.NONE;
           cons.weightx = 0.0;
           cons.weighty = 0.0;
           cons.gridx = 0;
           cons.gridy = 0;
           cons.gridwidth = 3;
           cons.gridheight = 1;
           cons.insets = new Insets(2,2,2,2);
           gb.setConstraints(mainLabel, cons);
           pane.add(mainLabel);

           lab = UIFactory.CreateLabel(ADT.getResourceString("label033"));
           lab.setHorizontalAlignment(SwingConstants.LEFT);
           lab.setAlignmentX(0.0f);
           cons.anchor = GridBagConstraints.WEST;
           cons.fill = GridBagConstraints.NONE;
           cons.weightx = 0.0;
           cons.weighty = 0.0;
           cons.gridx = 0;
           cons.gridy = 1;
           cons.gridwidth = 1;
           cons.gridheight = 1;
           cons.insets = new Insets(2,20,2,2);
           gb.setConstraints(lab, cons);
           pane.add(lab);
           
           JTextField fld = UIFactory.CreateTextZone(pane, "", 30);
           // Every edit of the path flows through insertUpdate or removeUpdate into update, which
           // replaces srcFile and refreshes the buttons.
           fld.getDocument().addDocumentListener(this);
           fld.setFont(UIConstant.mediumMSFont);
           fld.setMinimumSize(new Dimension(100, fld.getMinimumSize().height));
           fld.setBorder(new LineBorder(Color.gray));
           cons.anchor = GridBagConstraints.WEST;
           cons.fill = GridBagConstraints.HORIZONTAL;
           cons.weightx = 1.0;
           cons.weighty = 0.0;
           cons.gridx = 1;
           cons.gridy = 1;
           cons.gridwidth = 1;
           cons.insets = new Insets(2,2,2,2);
           gb.setConstraints(fld, cons);
           pane.add(fld);

           JButton browse = UIFactory.CreateButton(ADT.getResourceString("label034"));
           // The file chooser comes from the ADT instance and is configured here with the
           // directory filter and multi-file filter 0, with any earlier selection cleared. The
           // browse button hands both the chooser and the path field to BrowseAction.
           JBFileChooser fc = adtInstance.getSharedFileChooser();
           fc.setUseDirectoryFilter(true);
           fc.addChoosableFileFilter(adtInstance.getMultiFileFilter(0));
           fc.setFileFilter(adtInstance.getMultiFileFilter(0));
           fc.setSelectedFile(null);
           BrowseAction act = new BrowseAction(fld, fc);
           browse.addActionListener(act);
           cons.insets = new Insets(2,2,2,2);
           cons.anchor = GridBagConstraints.NORTHWEST;
           cons.fill = GridBagConstraints.NONE;
           cons.weightx = 0.0;
           cons.weighty = 0.0;
           cons.gridx = 2;
           cons.gridy = 1;
           cons.gridwidth = 1;
           gb.setConstraints(browse, cons);
           pane.add(browse);

	   // Only taken when the card is built while type 15 is current; otherwise propertyChange adds
	   // the target panel later.
	   if (getLoadType() == 15) addTargetPanel();
           
           Component box = Box.createHorizontalStrut(5);
           cons.anchor = GridBagConstraints.NORTH;
           cons.weightx = 1.0;
           cons.weighty = 1.0;
           cons.gridx = 0;
           cons.gridy = 3;
           cons.gridwidth = 3;
           gb.setConstraints(box, cons);
           pane.add(box);
           
           // Kept so that addTargetPanel and removeTargetPanel can insert and take out the target
           // panel after construction.
           mainPanel = pane;
           p.add(pane, BorderLayout.CENTER);         

           return p;
       }

       /**
        * The panel is detached but kept, so its connector combo and any selection survive a round
        * trip through load type 3.
        */
       void removeTargetPanel()
       {
           if (targetPanel != null)
           {
               mainPanel.remove(targetPanel);
               mainPanel.repaint();
           }
       }
       
       /**
        * Builds the target panel on first use and places it in row 2 across all three columns.
        * Adding a component that already sits in mainPanel moves it rather than duplicating it, so
        * repeated calls leave one copy.
        */
       void addTargetPanel()
       {
           if (targetPanel == null)
               targetPanel = createTargetPanel();
           
           GridBagLayout gb = (GridBagLayout) mainPanel.getLayout();
           GridBagConstraints cons = new GridBagConstraints();

           cons.anchor = GridBagConstraints.WEST;
           cons.fill = GridBagConstraints.NONE;
           cons.weightx = 0.0;
           cons.weighty = 0.0;
           cons.gridx = 0;
           cons.gridy = 2;
           cons.gridwidth = 3;
           cons.gridheight = 1;
           cons.insets = new Insets(2,20,2,2);
           gb.setConstraints(targetPanel, cons);
           mainPanel.add(targetPanel);
           mainPanel.repaint();
       }
       
       /**
        * The connector combo starts with a null entry, so no target is chosen at first. Its
        * entries come from the target server's object list of kind 3 and are drawn by
        * ComboRenderer.
        */
       JPanel createTargetPanel()
       {
           JPanel pane = new JPanel();
           GridBagLayout gb = new GridBagLayout();
           GridBagConstraints cons = new GridBagConstraints();
           pane.setLayout(gb);
           
           ArrayList list = null;
           int y = 0; // line number
           
           // target connector
	   JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label032"));
           lab.setHorizontalAlignment(SwingConstants.LEFT);
           lab.setAlignmentX(0.0f);
           cons.anchor = GridBagConstraints.WEST;
           cons.fill = GridBagConstraints.NONE;
           cons.weightx = 0.0;
           cons.weighty = 0.0;
           cons.gridx = 0;
           cons.gridy = y;
           cons.gridwidth = 1;
           cons.gridheight = 1;
           cons.insets = new Insets(2,2,2,2);
           gb.setConstraints(lab, cons);
           pane.add(lab);
           
           ServerModel sModel = getTargetServer();
           
           if (sModel != null)
           {
               list = zenvizo.adt.common.CommonUtilities.GetUtilitiesInstance().getObjectList(sModel, 3);
               list.add(0,null);
               connCombo = UIFactory.CreateComboBox(list);
           }
           else
               connCombo = UIFactory.CreateComboBox();
           
           connCombo.setRenderer(new ComboRenderer());
           connCombo.addActionListener(this);
           connCombo.setActionCommand("connector");
           cons.anchor = GridBagConstraints.WEST;
           cons.fill = GridBagConstraints.NONE;
           cons.weightx = 0.0;
           cons.weighty = 0.0;
           cons.gridx = 1;
           cons.gridy = y;
           cons.gridwidth = 2;
           cons.gridheight = 1;
           cons.insets = new Insets(2,2,2,2);
           gb.setConstraints(connCombo, cons);
           pane.add(connCombo);
           y++;
           
           return pane;
       }
       
       /**
        * Next follows enableNext and button 4 follows isLast. Both write the status line, so the
        * message left visible is the one from isLast.
        */
       void enableBtn() 
       {
           getNextBtn().setEnabled(enableNext());
           getButton(4).setEnabled(isLast());
       }
       
       /**
        * A loadType change switches the title, label text and target panel, then refreshes the
        * buttons. A targetServer change reloads the connector list for the new server, if the list
        * exists yet, and updates the name field; a null server changes nothing.
        */
       public void propertyChange(PropertyChangeEvent e)
       {
           if (e.getPropertyName().equals("loadType"))
           {
               int type = ((Integer) e.getNewValue()).intValue();
               
               initTitle(type);
               
               String str;
               
               if (type == 15)
               {
                   addTargetPanel();
                   str = ADT.getResourceString("label081");
               }
               else
               {
                   removeTargetPanel();
                   str = ADT.getResourceString("label082");
               }
               
               mainLabel.setText(str);
               enableBtn();
           }
           else if (e.getPropertyName().equals("targetServer"))
           {
               ServerModel sModel = (ServerModel) e.getNewValue();
               
               if (sModel != null)
               {
                   if (connCombo != null)
                   {
                       // The listener is detached while the combo is refilled, so the
                       // removeAllItems and addItem events cannot call setTargetConnector with
                       // intermediate entries.
                       connCombo.removeActionListener(this);

                       ArrayList list = zenvizo.adt.common.CommonUtilities.GetUtilitiesInstance().getObjectList(sModel, 3);
                       list.add(0,null);

                       connCombo.removeAllItems();
                       for(int i=1; i<list.size()+1; i++)
                           connCombo.addItem(list.get(i-1));

                       // Any connector chosen on the previous server is dropped, so the user must
                       // pick again, and enableNext stays false until then.
                       setTargetConnector(null);
                       connCombo.addActionListener(this);
                   }
                   
                   if (srvNameFld != null)
                       srvNameFld.setText(sModel.getAdtName());
               }
           }
       }

       public void actionPerformed(ActionEvent e)
       {
           String cmd = e.getActionCommand();
           if (cmd.equals("connector"))
           {
               JComboBox combo = (JComboBox) e.getSource();
               // Ignores events raised while the combo is disabled.
               if (combo.isEnabled())
               {
		   setTargetConnector((ConnectorModel) combo.getSelectedItem());
                   enableBtn();
               }
           }
       }
       public void changedUpdate(DocumentEvent e) {}
   
       public void insertUpdate(DocumentEvent e)
       {  
           update(e);
       }
   
       public void removeUpdate(DocumentEvent e)
       { 
           update(e);
       }
   
       /**
        * Rebuilds srcFile from the whole text of the field on every insert or removal, even when
        * the text is empty. An exception while reading the text or building the file is discarded,
        * leaving srcFile and the buttons as they were.
        */
       void update(DocumentEvent e)
       {
	   try {
               Document doc = e.getDocument();
	       String str = doc.getText(0, doc.getLength());
	       setSrcFile(new JBFile(str));
	       enableBtn();
	   } catch (Exception ex) {}
       }
       
       /**
        * Resolves the source into a ConnectorModel. A directory is first looked up by name among
        * the objects the tools already know; otherwise the archive is loaded from the file, and a
        * load error is shown and set as status. The model must have an ra file. For type 15 the
        * source must also differ from the target connector, and both must use the same managed
        * connection factory class. Each failure shows an error, keeps it as status and returns
        * false.
        */
       public boolean validateCard()
       {
           // test if a connector rar is not already loaded in the server
           JBFile jbf = getSrcFile();
           ConnectorModel connModel = null;
	   if (jbf.isDirectory())
	       connModel = (ConnectorModel) ADT.GetADTTools().getTreeObject(jbf.getName(), jbf);

	   if (connModel == null)
	   {
	       try 
	       {
               LoadUtilities loader = zenvizo.adt.common.CommonUtilities.GetUtilitiesInstance().getLoader();
               connModel = loader.loadConnectorModelFromFile(jbf);
	       } 
           catch(Exception ex)
	       {
		   String str = ex.getMessage();
	           ADT.showError(str);             
		   setStatus(str);
		   return false;
	       }
	   }

	   // error021 is filled in with the absolute path of the source so the message names the file.
	   if (connModel.getRaFile() == null)
	   {
		    String str = UIFactory.ParamString(ADT.getResourceString("error021"), jbf.getAbsolutePath());
		    ADT.showError(str);
		    setStatus(str);
		    return false;
	   }
           // Stored before the type 15 checks so ConnectionFactoryCard can list the source
           // connector's children when it is shown.
           setSrcConnector(connModel);
           
           if (getLoadType() == 15)
           {
                // Cast to Object so the general equals is used; a source that equals the target
                // connector is rejected.
                if (((Object) connModel).equals(getTargetConnector()))
                {
                    String str = ADT.getResourceString("error011");
                    ADT.showError(str);
                    setStatus(str);
                    return false;
                }
                else
                {
                    // Example: a source and a target with the same class name pass, and any
                    // difference rejects with error010.
                    String connectorMcf = connModel.getManagedconnectionfactoryClass();
                    String targetMcf = getTargetConnector().getManagedconnectionfactoryClass();
                    if (!connectorMcf.equals(targetMcf))
                    {
                        String str = ADT.getResourceString("error010");
                        ADT.showError(str);
                        setStatus(str);
                        return false;
                    }
                }
                    
           }
           
           setStatus("");
           return true;
       }
        
       public void wizardCardChanged(WizardCardEvent evt) {}
        
       public boolean hasHelp() { return false; }
       public boolean hasNext() { return false; }
       public boolean hasPrev() { return true; }

       /**
        * Decides whether this is the final card. With a server and an existing source file, type 3
        * ends here. Type 15 never ends here because ConnectionFactoryCard follows; only the status
        * differs between a missing target connector and a complete setup.
        */
       public boolean isLast() 
       { 
           if (getTargetServer() == null)
           {
               setStatus(ADT.getResourceString("wizWarning001"));
               return false;
           }
           else if ((getSrcFile() == null) || !getSrcFile().exists())
           {
               setStatus(ADT.getResourceString("wizWarning003"));
               return false;
           }
           else if (getLoadType() == 3)
           {
               setStatus("");
               return true;
           }
           else if (getTargetConnector() == null)
           {
               setStatus(ADT.getResourceString("wizWarning004"));
               return false;
           }
           else
           {
               setStatus("");
               return false;
           }
       }
            
        /**
         * Mirrors isLast for type 15: Next is enabled only when the server, an existing source
         * file and the target connector are all set. Example: type 15 with all three gives true,
         * while type 3 always gives false because no card follows.
         */
        public boolean enableNext()
        {
            if (getTargetServer() == null)
            {
                setStatus(ADT.getResourceString("wizWarning001"));
                return false;
            }
            else if (getLoadType() == 3)
            {
                setStatus("");
                return false;
            }
            else if ((getSrcFile() == null) || !getSrcFile().exists())
            {
                setStatus(ADT.getResourceString("wizWarning003"));
                return false;
            }
            else if (getTargetConnector() == null)
            {
                setStatus(ADT.getResourceString("wizWarning004"));
                return false;
            }
            else
            {
                setStatus("");
                return true;
            }
        }
    
        public boolean enablePrev() { return true; }
        
        /**
         * Refreshes the buttons and status each time the card appears, since the values they
         * depend on may have changed on the first card.
         */
        public void componentShown() 
        { 
           super.componentShown();
           enableBtn();
        }
    }
    
    /**
     * Third card, present only for load type 15: lists the connection factories held by the source
     * connector and records the chosen one, which is what enables the last-step button.
     */
    class ConnectionFactoryCard extends WizardCard implements ListSelectionListener, PropertyChangeListener
    {
        JList cfList;
        JTextField srvNameFld;

        ConnectionFactoryCard(LoadRarWizard wizard)
        {
            super(wizard, true);
            
            setSummaryTitle(ADT.getResourceString("title011"));
            setSummaryText(ADT.getResourceString("loadrar.summary003"));
            setStatus("");
            
            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());
            center.add(createMainPanel());
            
            setCenter(center);
        }
        
        protected JComponent createMainPanel()
        {
            JPanel p = new JPanel(new BorderLayout(5,5));
            p.setBorder(new CompoundBorder(UIConstant.raisedEtchedBorder, UIConstant.emptyBorder5));
            
            JPanel p1 = new JPanel();
            p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
            
	    JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label059"));
            lab.setHorizontalAlignment(SwingConstants.LEFT);
            lab.setAlignmentX(0.0f);
            p1.add(lab);
            p1.add(Box.createHorizontalStrut(5));
            // Shows the server name at build time; propertyChange keeps it current afterwards.
            srvNameFld = UIFactory.CreateTextZone((targetServer != null) ? targetServer.getAdtName() : ""); 
            p1.add(srvNameFld);
            p.add(p1, BorderLayout.NORTH);
           
            JPanel pane = new JPanel();
            pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
           
            lab = UIFactory.CreateLabel(ADT.getResourceString("label043"));
            lab.setHorizontalAlignment(SwingConstants.LEFT);
            lab.setAlignmentX(0.0f);
            pane.add(lab);
            
            pane.add(Box.createVerticalStrut(5));
            
            // Starts empty; componentShown fills it from the source connector.
            cfList = UIFactory.CreateJList(new ArrayListModel());
            cfList.addListSelectionListener(this);
            JScrollPane scroll = new JScrollPane(cfList);
            pane.add(scroll);
           
            p.add(pane, BorderLayout.CENTER);
            
            return p;
        }
       
        /**
         * A cleared selection yields null, which sets cfModel to null and disables button 4
         * through isLast.
         */
        public void valueChanged(ListSelectionEvent evt)
        {
            Object obj = ((JList)evt.getSource()).getSelectedValue();
            ConnectionFactoryModel cfModel = (ConnectionFactoryModel) obj;
	    setConnectionFactory(cfModel);
	    getButton(4).setEnabled(isLast());
        }
        
        /**
         * Rebuilds the list every time the card is shown from the source connector stored by
         * validateCard, so it reflects the archive checked on the previous card.
         */
        public void componentShown()
        {
            ArrayListModel m = new ArrayListModel(getSrcConnector().getChildrenModel());
            cfList.setModel(m);
            super.componentShown();
        }
        
        public void wizardCardChanged(WizardCardEvent evt) {}
        
        public boolean hasHelp() { return false; }
        public boolean hasNext() { return false; }
        public boolean hasPrev() { return true; }
        /**
         * The wizard can finish from this card only once a connection factory is selected.
         */
        public boolean isLast() 
        { 
            if (getConnectionFactory() == null)
            {
                setStatus(ADT.getResourceString("wizWarning005"));
                return false;
            }
            else
            {
                setStatus("");
                return true;
            }
        }
            
        /**
         * No card follows, so Next stays off.
         */
        public boolean enableNext() { return false; }
        public boolean enablePrev() { return true; }
        
        /**
         * Only the server name field depends on the server here; a null server leaves it
         * unchanged.
         */
        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals("targetServer"))
            {
                ServerModel sModel = (ServerModel) e.getNewValue();
                if ((sModel != null) && (srvNameFld != null)) srvNameFld.setText(sModel.getAdtName());
            }
        }
    }
    
    /**
     * Draws connector combo entries with a single reused label. A connector whose parent has type
     * 2 is shown as parent name / connector name, and any other connector by its own name, each
     * padded with a space on both sides; the null entry renders as empty text.
     */
    class ComboRenderer extends JLabel implements ListCellRenderer 
    {
        public ComboRenderer()
        {
            setOpaque(true);
        }
        
        public Component getListCellRendererComponent(JList listBox,
                                                           Object value,
                                                           int index,
                                                           boolean isSelected,
                                                           boolean cellHasFocus)
        {
            // A trick to not set opaque when index is -1. Set the opaque property
            // when index is greater than -1. This works for CDE/Motif l.a.f.
            // For Windows l.a.f. we don't need it and we would get the Motif behavior
            // that we have in the combo area when opaque is set to false
            
            ConnectorModel cModel = (ConnectorModel) value;
            
            if (UIManager.getLookAndFeel().getName().equals("CDE/Motif"))
            {
                if (index == -1) setOpaque(false);
                else setOpaque(true);
            }
            else setOpaque(true);

            // Empty text is what the null first entry of the combo shows.
            String str = "";
            
            if (value != null)
            {
                // Example: connector C under a parent P of type 2 renders as " P / C "; without
                // such a parent it renders as " C ".
                if ((cModel.getParentModel() != null) && (cModel.getParentModel().getType() == 2))
                    str = " " + cModel.getParentModel().getAdtName() + " / " + cModel.getAdtName() + " ";
                else
                    str = " " + cModel.getAdtName() + " ";
            }

            // Colours come from the look and feel's combo box keys, so the selected row matches
            // the rest of the combo.
            if(isSelected)
            {
                setBackground(UIManager.getColor("ComboBox.selectionBackground"));
                setForeground(UIManager.getColor("ComboBox.selectionForeground"));
            }
            else 
            {
                setBackground(UIManager.getColor("ComboBox.background"));
                setForeground(UIManager.getColor("ComboBox.foreground"));
            }
	
            setText(str);
                
            return this;
        }
    }
}
