/*
 * Builds the home window that lists the framework's server configurations, shows a detail panel
 * for the selected one and offers server and tool actions. The table in HomeServerListPanel reads
 * the framework's ServerListModel, and each finished selection goes through SelectionControler,
 * which enables actions, swaps the detail panel and records selectedServer. Server actions then
 * work on that selected server and hand the work to JBFramework. Each server gets a "serverLoaded"
 * listener; once it is loaded, "modified" listeners on its linked model and sub-models keep the
 * save action current. Detail panels are cached by ADT name and dropped when a server is removed
 * or replaced, and showServerDetail needs preInit and createMainPanel to have built emptyPanel and
 * serverDetailPanel first.
 */
package zenvizo.adt;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import zenvizo.adt.common.JBFramework;
import zenvizo.adt.common.ServerListModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.wizard.ADTServerWizardDialog;
import zenvizo.ui.BackgroundImagePanel;
import zenvizo.ui.ComponentEnabler;
import zenvizo.ui.GeneralPreferences;
import zenvizo.ui.JBAbstractAction;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBHyperlinkButton;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.event.ArrayListDataEvent;
import zenvizo.ui.event.ArrayListDataListener;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;

/**
 * The home page for the ADT servers configurations.
 * 
 */
public class ServerListHome extends JBApplication implements ArrayListDataListener, PropertyChangeListener
{
	/**
	 * Server table tied to the framework's list: a double click loads a server, a right click
	 * opens the popup menu, and the selection follows the framework's "currentServer" property.
	 */
	class HomeServerListPanel extends ServerListPanel
	{
		public HomeServerListPanel(JBFramework jbFramework)
		{
			super(jbFramework.getServerListModel());
			// Listening to the framework here is what lets propertyChange below move the table
			// selection whenever another part of the program changes the current server.
			jbFramework.addPropertyChangeListener("currentServer", this);
		}
		public void doDoubleClick(int[] rows, int[] cols, MouseEvent e)
		{
			// A gesture acts only when exactly one row is selected; a null array or a multi-row
			// selection is ignored.
			if ( rows != null && rows.length == 1 )
			{
				ADTServerModel asModel = getADTServerModel(rows[0]);
				ServerListHome.this.loadServer(asModel);
			}
		}
		public void doRightMouseClick(int[] rows, int[] cols, MouseEvent e)
		{
			if ( rows != null && rows.length == 1 )
			{
				ADTServerModel asModel = getADTServerModel(rows[0]);
				ServerListHome.this.showPopup(asModel, e.getX(), e.getY());
			}
		}
		public void propertyChange(PropertyChangeEvent e)
		{
			super.propertyChange(e);
			// The parent's handling runs first, and then only "currentServer" changes move the
			// table selection.
			if ( e.getPropertyName().equals("currentServer") )
			{
				ADTServerModel asModel = (ADTServerModel) e.getNewValue();
				// A null new value falls back to the old server, so clearing the current server
				// leaves the old row selected. For example, going from server A at row 2 to null
				// still selects row 2; the selection is cleared only when both values are null.
				if ( asModel == null )
				{
					asModel = (ADTServerModel) e.getOldValue();
				}
				if ( asModel == null )
				{
					getServerTable().getSelectionModel().clearSelection();
				}
				else
				{
					int idx = getServerListModel().getList().indexOf(asModel);
					// indexOf gives -1 for a server that is no longer in the list, and in that
					// case the selection is cleared instead of pointing at a wrong row.
					if ( idx >= 0 )
					{
						// Changing the selection here fires SelectionControler, which updates the
						// detail panel, the enabled actions and selectedServer.
						getServerTable().getSelectionModel().setSelectionInterval(idx, idx);
					} 
					else
					{
						getServerTable().getSelectionModel().clearSelection();
					} 
				}
			}
		}
	}
	/**
	 * Action for each key in getActionList, which performs the matching server operation and takes
	 * its text and icons from this home's resource tool.
	 */
	class ServerAction extends JBAbstractAction
	{
		ServerAction(String name)
		{
			super(name, ServerListHome.this);
		}
	    public String getAccelerator(String key)
	    {
	        // Accelerators are written as "C+N" style strings. Keys without a case here, such as
	        // dupserver or deployserver, fall through to the parent's mapping.
	        if ( "addserver".equals(key) )
	        {
	            return "C+N";
	        }
	    	if ( "loadserver".equals(key) )
	    	{
	    		return "C+M";
	    	}
	    	if ( "delserver".equals(key) )
	    	{
	    		return "DELETE";
	    	}
	    	if ( "import".equals(key) )
	    	{
	    		return "C+I";
	    	}
	    	if ( "export".equals(key) )
	    	{
	    		return "C+E";
	    	}
	        return super.getAccelerator(key);
	    }
		public void actionPerformed(ActionEvent ae)
		{
			String cmd = ae.getActionCommand();
			// A null argument in the calls below tells loadServer, unloadServer and saveServer to
			// fall back to the selected server.
			if ( cmd.equals("addserver") )
			{
				addServer();
			}
			else if ( cmd.equals("dupserver") )
			{
				duplicateServer();
			}
			else if ( cmd.equals("delserver") )
			{
				deleteServer();
			}
			else if ( cmd.equals("loadserver") )
			{
				loadServer(null);
			}
			else if ( cmd.equals("unloadserver") )
			{
				// true asks the framework to confirm before unloading.
				unloadServer(null, true);
			}
			else if ( cmd.equals("saveserver") )
			{
				saveServer(null);
			}
			else if ( cmd.equals("deployserver") )
			{
				deployServer();
			}
			else if ( cmd.equals("import") )
			{
				importServer();
			}
			else if ( cmd.equals("export") )
			{
				exportServer();
			}
		}
	    public String getResourceString(String k)
	    {
	        return ServerListHome.this.getResourceTool().getResourceString(k);
	    }
	    public ImageIcon getImageIcon(String k)
	    {
	    	return ServerListHome.this.getResourceTool().getImageIcon(k);
	    }
	}
	/**
	 * Reacts to selection changes in the server table and keeps the actions, the detail panel and
	 * selectedServer in step with it.
	 */
	class SelectionControler implements ListSelectionListener
	{
	    int type;
	    SelectionControler(int type)
	    {
	        this.type = type;
	    }
		public void valueChanged(ListSelectionEvent e)
		{
	        // Intermediate events sent while a selection is still being dragged are skipped, so
	        // this work runs once per finished change.
	        if (e.getValueIsAdjusting())
	        {
	            return;
	        }
			int[] rows = serverListPanel.getServerTable().getSelectedRows();
			int[] cols = serverListPanel.getServerTable().getSelectedColumns();
			enableServerActions(rows, cols);
			
			ADTServerModel asModel;
			// Only a single-row selection names a server. No selection or several rows shows the
			// empty placeholder and sets selectedServer to null.
			if ( rows != null && rows.length == 1 )
			{
			    // The row index goes straight to the framework's getADTServer, so table rows are
			    // taken to be in the same order as the framework's server list.
			    asModel = ((JBFramework)getParentApp()).getADTServer(rows[0]);
			}
			else
			{
			    asModel = null;
			}
			showServerDetail(asModel);
			setSelectedServer(asModel);
		}
	}
	/**
	 * Action for each workspace tool key. Its name and small icon come from the framework, and
	 * performing it opens that tool on the selected server.
	 */
	class ToolAction extends JBAbstractAction
	{
		ToolAction(String name)
		{
			super(name, ServerListHome.this);
		}
        
        public String getDisplayName(String key)
        {
            return ServerListHome.this.getJBFramework().getToolName(null, key);
        }
        
		public Icon getSmallIcon(String key)
        {
            // When the framework has no icon for the tool, the parent's icon lookup for the same
            // key is used.
            Icon icn = ServerListHome.this.getJBFramework().getToolSmallIcon(null, key);
            if ( icn == null )
            {
                icn = super.getSmallIcon(key);
            }
            return icn;            
        }
		public void actionPerformed(ActionEvent ae)
		{
			String cmd = ae.getActionCommand();
			showTool(cmd);
		}
	}
	/**
	 * Mouse listener on a tool button that fills and shows the shared info box while the pointer
	 * is over the button.
	 */
	class ToolHoverAction extends MouseAdapter
	{
	    JPanel container;
	    JTextComponent text;
	    String key;
	    ToolHoverAction(JPanel container, JTextComponent text, String key)
	    {
	        this.container = container;
	        this.text = text;
	        this.key = key;
	    }
		private void show()
		{
		    // The box becomes visible only if the tooltip or the summary has text. For example, a
		    // tooltip "T" with an empty summary gives "T" followed by two line separators.
		    boolean show = false;
		    StringBuilder buff = new StringBuilder();
		    String tt = getJBFramework().getToolToolTip(null, key);
		    if ( !UIFactory.isEmptyString(tt) )
		    {
		        buff.append(tt).append(UIConstant.lineSeparator).append(UIConstant.lineSeparator);
		        show = true;
		    }
		    tt = getJBFramework().getToolSummary(null, key);
		    if ( !UIFactory.isEmptyString(tt) )
		    {
		        buff.append(tt).append(UIConstant.lineSeparator);
		        show = true;
		    }
		    if ( show )
		    {
		        text.setText(buff.toString());
		        container.setVisible(true);
		    }
		}
		private void hide()
		{
		    text.setText("");
		    container.setVisible(false);
		}
        public void mouseEntered(MouseEvent e)
        {
            show();            
        }
        public void mouseExited(MouseEvent e)
        {
            hide();            
        }
        /**
         * Hiding on release also clears the box after a click, even though the pointer may still
         * be over the button.
         */
        public void mouseReleased(MouseEvent e)
        {
        	hide();
        }
	}
	/**
	 * Set by createServerListPanel; SelectionControler and the enableServerActions methods read
	 * the table through it.
	 */
	private ServerListPanel serverListPanel;
	/**
	 * Holds whichever detail panel is showing. It is created in createMainPanel and refilled by
	 * showServerDetail.
	 */
	private JPanel serverDetailPanel;
	/**
	 * Placeholder shown when no single server is selected, built once in preInit.
	 */
	private ADTServerPanel	emptyPanel;
	/**
	 * Detail panels cached by ADT name, so servers that share a name would share a panel. Entries
	 * are removed in intervalRemoved and contentsChanged.
	 */
	private HashMap<String, ADTServerPanel> srvPanelMap = new HashMap<String, ADTServerPanel>();
	/**
	 * The server whose detail is shown. It is written only through setSelectedServer, and
	 * showTool, loadServer and the other actions fall back to it.
	 */
	private ADTServerModel selectedServer;
	/**
	 * Create a new <i>ServerListHome</i> instance.
	 * @param framework
	 * @param model
	 */
	public ServerListHome(JBFramework framework, PrefsModel model)
	{
		super(framework, model, true);
	}	
	/**
	 * @see zenvizo.ui.JBApplication#preInit()
	 */
	public void preInit()
	{
	    // The placeholder wraps a blank ServerModel and is made transparent at every level, so the
	    // background panel shows through.
	    ADTServerModel asModel = new ADTServerModel(new ServerModel());
	    emptyPanel = new ADTServerPanel(asModel);
	    emptyPanel.setOpaque(false);
		emptyPanel.getMainComponent().setOpaque(false);
	    if ( emptyPanel.useTitledPane() )
	    {
	        emptyPanel.getTitledPanel().setOpaque(false);
	    }
	    // The placeholder's main component goes through ComponentEnabler with false, so it only
	    // displays the empty form.
	    ComponentEnabler.enable(emptyPanel.getMainComponent(), false, true);
	}	
    /**
     * @see zenvizo.ui.JBApplication#postInit()
     */
    public void postInit()
    {
        ServerListModel l = getJBFramework().getServerListModel();
        // Only servers already in the list are covered here; servers added later get the same
        // listener in intervalAdded.
        for (int i = 0; i < l.size(); i++)
        {
            ADTServerModel asModel = l.get(i);
            asModel.addPropertyChangeListener("serverLoaded", this);
        }
        // Starts with the empty placeholder, because nothing is selected yet.
        showServerDetail(null);
        super.postInit();
    }
    /**
     * @see zenvizo.ui.JBApplication#getFileMenuDesc()
     */
    protected String getFileMenuDesc()
    {
        // With the print menu turned on, the result is the action list, then " - doprint$C+P
        // prsetup - exit$C+Q". Text after "$" is an accelerator and "-" marks a menu separator.
        StringBuffer buff = new StringBuffer();
        buff.append(getActionList()).append(" - ");
        if ( hasPrintMenu() )
        {
            buff.append("doprint$C+P ").append("prsetup - ");
        }
        buff.append("exit$C+Q");
        return buff.toString();
    }	
    /**
     * @see zenvizo.ui.JBApplication#getOptionMenuDesc()
     */
    protected String getOptionMenuDesc()
    {
    	return "prefs";
    }
    /**
     * @see zenvizo.ui.JBApplication#getToolbarDesc()
     */
    protected String getToolbarDesc()
    {
        // Same layout as the file menu but with "|" separators. Since print and prefs are both
        // turned on here, it ends with "doprint prsetup | prefs | help".
        StringBuffer buff = new StringBuffer();
        buff.append(getActionList()).append(" | ");
        if ( hasPrintMenu() )
        {
            buff.append("doprint ").append("prsetup | ");
        }
        if ( hasPrefsMenu() )
        {
            buff.append("prefs | ");
        }
        buff.append("help");
        return new String(buff);
    }
    /**
     * @see zenvizo.ui.JBApplication#getMenubarDesc()
     */
    protected String getMenubarDesc()
    {
        return "file workspace option helpm";
    }
    /**
     * @see zenvizo.ui.JBApplication#getPopupMenuDesc()
     */
    protected String getPopupMenuDesc()
    {
    	return getActionList();
    }
    /**
     * @return the server action keys, '-' marking separators
     */
    protected String getActionList()
    {
    	// Keys are split on whitespace, so the double space is harmless. Every "-" token is a
    	// separator that initActions and enableActions skip.
    	return "addserver dupserver delserver - saveserver  - loadserver unloadserver deployserver - import export";
    }
	/**
	 * @see zenvizo.ui.JBApplication#initMenusDesc()
	 */
    protected void initMenusDesc(UIToolsBuilder toolsBuilder)
    {
        super.initMenusDesc(toolsBuilder);
        // The "workspace" menu is added only when the framework defines at least one tool key.
        if ( !UIFactory.isEmptyString(getJBFramework().getToolKeysList()) )
        {
            toolsBuilder.addMenu("workspace", getJBFramework().getToolKeysList());
        }
    }
    /**
     * @see zenvizo.ui.JBApplication#initResourceTool()
     */
    protected UIDefaultResourceTool initResourceTool()
    {
        return new UIDefaultResourceTool(UIConstant.AsmResLoader, "SrvListProperties.", false);
    }
    /**
     * @see zenvizo.ui.JBApplication#initSharedActions()
     */
    protected void initSharedActions()
    {
        super.initSharedActions();
    	// These four keys are registered as shared, and enableActions leaves alone any of them
    	// that the parent application shares.
    	addSharedAction("loadserver");
    	addSharedAction("unloadserver");
    	addSharedAction("deployserver");
    	addSharedAction("saveserver");
    }
    /**
     * @see zenvizo.ui.JBApplication#initActions(zenvizo.ui.util.UIToolsBuilder)
     */
    protected void initActions(UIToolsBuilder toolsBuilder)
    {
        super.initActions(toolsBuilder);
        String keys = getActionList();
        StringTokenizer st = new StringTokenizer(keys);
        while (st.hasMoreTokens())
        {
            String key = st.nextToken();
        	// Separator tokens have no action, so only real keys are created.
        	if ( !"-".equals(key) )
        	{
                toolsBuilder.addAction(key, createAction(key));
        	}
        }
        keys = getJBFramework().getToolKeysList();
        if ( !UIFactory.isEmptyString(keys) )
        {
            st = new StringTokenizer(keys);
            while (st.hasMoreTokens())
            {
                String key = st.nextToken();
                toolsBuilder.addAction(key, createAction(key));
            }
        }
    }
    /**
     * @see zenvizo.ui.JBApplication#createNewAction(java.lang.String)
     */
    protected Action createNewAction(String key)
    {
    	if ( key == null )
    	{
    		return null;
    	}
    	// This is a substring match on the list text, so any key found anywhere in it, even inside
    	// a longer key, becomes a ServerAction. Tool keys are checked only after that.
    	if ( getActionList().indexOf(key) >=0  )
    	{
    		return new ServerAction(key);
    	}
        if ( !UIFactory.isEmptyString(getJBFramework().getToolKeysList()) &&
               getJBFramework().getToolKeysList().indexOf(key) >= 0 )
        {
            return new ToolAction(key);
        }
    	return super.createNewAction(key);
    }
    /**
     * @see zenvizo.ui.JBApplication#enableActions()
     */
	protected void enableActions()
	{
		super.enableActions();
        String keys = getActionList();
        StringTokenizer st = new StringTokenizer(keys);
        while (st.hasMoreTokens())
        {
            String key = st.nextToken();
        	// Keys that depend on the selection are left to enableServerActions; only add, save,
        	// load and deploy are turned on here.
        	if ( !"-".equals(key) 
        			&& !"dupserver".equals(key) 
        			&& !"delserver".equals(key) 
        			&& !"unloadserver".equals(key) 
        			&& !"import".equals(key) 
        			&& !"export".equals(key) )
        	{
                try
                {
			    	// An exception from the shared-action check or the lookup is swallowed, so one
			    	// bad key does not stop the rest of the loop.
			    	if ( !isParentSharedAction(key) )
			    	{
	                    getAction(key).setEnabled(true);
	                }
                }
                catch (Exception e)
                {
                }
        	}
        }
	}
    /**
     * @see zenvizo.ui.JBApplication#hasPrintMenu()
     */
    protected boolean hasPrintMenu()
    {
        // These has... flags control which entries getFileMenuDesc, getToolbarDesc and the
        // parent's menu building include.
        return true;
    }
    /**
     * @see zenvizo.ui.JBApplication#hasUndoMenu()
     */
    protected boolean hasUndoMenu()
    {
    	return false;
    }
    /**
     * @see zenvizo.ui.JBApplication#hasStandardEditMenu()
     */
    protected boolean hasStandardEditMenu()
    {
    	return false;
    }
    /**
     * @see zenvizo.ui.JBApplication#hasPrefsMenu()
     */
    protected boolean hasPrefsMenu()
    {
        return true;
    }
    /**
     * @see zenvizo.ui.JBApplication#hasFontMenu()
     */
    protected boolean hasFontMenu()
    {
        return false;
    }
    /**
     * @see zenvizo.ui.JBApplication#hasSaveMenu()
     */
    protected boolean hasSaveMenu()
    {
        return false;
    }
	/**
	 * @see zenvizo.ui.JBWindowApplication#getPrefix()
	 */
	public String getPrefix()
	{
		return "serverList";
	}
	/**
	 * @see zenvizo.ui.JBApplication#getApplicationName()
	 */
	public String getApplicationName()
	{
		return "Zenvizo Servers Configurations";
	}
	/**
	 * @see zenvizo.ui.JBApplication#getSmallIcon()
	 */
	public ImageIcon getSmallIcon()
	{
		return ADT.getImageIcon("home16Icon");
	}
	/**
	 * @see zenvizo.ui.JBApplication#getLargeIcon()
	 */
	public ImageIcon getLargeIcon()
	{
		return ADT.getImageIcon("home24Icon");
	}
	/**
	 * @see zenvizo.ui.JBApplication#createLeftComponent(zenvizo.ui.util.UIDefaultResourceTool, zenvizo.ui.util.UIToolsBuilder)
	 */
	public JComponent createLeftComponent(UIDefaultResourceTool resourceTool, UIToolsBuilder toolsBuilder)
	{
	    JPanel pane = new JPanel(new BorderLayout());
	    pane.add(createServerListPanel(), BorderLayout.CENTER);
		return pane;
	}
	/**
	 * @return the titled panel holding the server list
	 */
	private JComponent createServerListPanel()
	{
	    JBTitledPanel tPane = PanelFactory.CreateTitledPanel(ADT.getResourceString("label171"));
	    // Assigning the field here is what SelectionControler and enableServerActions depend on
	    // later.
	    serverListPanel = new HomeServerListPanel(getJBFramework());
	    // Makes intervalAdded, intervalRemoved and contentsChanged keep the listeners and the
	    // panel cache in step with the list.
	    getJBFramework().getServerListModel().addArrayListDataListener(this);
	    ListSelectionModel lsm = serverListPanel.getServerTable().getSelectionModel();
	    lsm.addListSelectionListener(new SelectionControler(1));
	    tPane.setMainComponent(serverListPanel);
	    return tPane;
	}
	/**
	 * @see zenvizo.ui.JBApplication#createMainPanel(zenvizo.ui.util.UIDefaultResourceTool, zenvizo.ui.util.UIToolsBuilder)
	 */
	public JComponent createMainPanel(UIDefaultResourceTool resourceTool, UIToolsBuilder toolsBuilder)
	{
	    // The detail panel sits in the upper half of a vertical split and the tools panel in the
	    // lower half. The lower half stays empty when no tools exist.
	    serverDetailPanel = new JPanel(new BorderLayout());
	    serverDetailPanel.setOpaque(false);
	    JPanel p = new JPanel(new BorderLayout());
		JComponent comp = createToolsPanel(resourceTool, toolsBuilder);
		if ( comp != null )
		{
		    comp.setAlignmentX(0.5f);
			p.add(comp, BorderLayout.CENTER);
			p.setOpaque(false);
		}
		final JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, serverDetailPanel, p);
		sp.setDividerSize(3);
		sp.setOpaque(false);
		// The thread only queues the divider update on the event queue, so it runs after the work
		// already queued there. A proportional divider location is worked out from the split
		// pane's size at that moment.
		Thread runner = new Thread()
			{
				public void run()
				{
					Runnable runnable = new Runnable()
						{
							public void run()
							{
								sp.setDividerLocation(0.4);
							}
						};
					SwingUtilities.invokeLater(runnable);
				}
			};
		runner.start(); // invoke on EventQueue
		String t = getJBFramework().getApplicationName();
		// Background panel that paints the framework's application name, offset by 160 and 20, in
		// italic light blue behind the split.
		BackgroundImagePanel bgp = BackgroundImagePanel.CreateBackgroundImagePanel(t, "toolsPanel-background");
		bgp.setDeltaX(160);
		bgp.setDeltaY(20);
		bgp.setFont(new Font("Arial", Font.ITALIC, 20));
		bgp.setForeground(new Color(160, 183, 202));
		bgp.add(sp, BorderLayout.CENTER);
	    return bgp;
	}	
	/**
	 * @param resourceTool
	 * @param toolsBuilder
	 * @return the tools panel, or null when no tool is defined
	 */
	private JComponent createToolsPanel(UIDefaultResourceTool resourceTool, UIToolsBuilder toolsBuilder)
	{
        String tools = getJBFramework().getToolKeysList();
        // Without tool keys no panel is built, and createMainPanel then leaves the lower half of
        // the split empty.
        if ( UIFactory.isEmptyString(tools) )
        {
            return null;
        }
        JPanel pane = new JPanel(new BorderLayout());
        JBGridLayoutPanel p1 = new JBGridLayoutPanel();
        p1.setAnchor(GridBagConstraints.CENTER);
        p1.setFill(GridBagConstraints.NONE);
        // One row with as many columns as there are tools, with 10-pixel gaps between the buttons.
        JPanel p2 = new JPanel(new GridLayout(1, 0, 10, 10));
        JPanel p3 = new JPanel(new BorderLayout()) {
        	// Returning the preferred size as the minimum stops the layout from squeezing the info
        	// box.
        	public Dimension getMinimumSize()
        	{
        		return getPreferredSize();
        	}
        	public void paintComponent(Graphics gr)
        	{
        		super.paintComponent(gr);
        		Graphics2D g = (Graphics2D) gr;
        		RenderingHints   hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, 
        													RenderingHints.VALUE_ANTIALIAS_ON);
        		g.setRenderingHints(hints);
        		Color col = UIFactory.getListSelectionBackgroundColor(); 
        		g.setColor(col);
        		int x = 1;
        		int y = 1;
        		// Insetting by 1 and shrinking by 2 keeps the rounded outline inside the bounds. A
        		// 200x80 panel gets a 198x78 rectangle at (1,1).
        		int w = getBounds().width - 2; 
        		int h = getBounds().height - 2; 
        		int arc = 8; 
        		g.drawRoundRect(x, y, w, h, arc, arc);
        		float f = 0.1f;
        		Composite compo = g.getComposite();
        		// The fill uses 10% opacity, and the composite is restored afterwards so later
        		// painting is not translucent.
        		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, f));
        		g.fillRoundRect(x, y, w, h, arc, arc);
        		g.setComposite(compo);
        	}};
        p1.setOpaque(false);
        p2.setOpaque(false);
        p3.setOpaque(false);
        pane.setOpaque(false);
        JTextArea text = UIFactory.CreateTextArea(4, 60);
        text.setCursor(UIConstant.defaultCursor);
        text.setOpaque(false);
        text.setEditable(false);
        p3.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        p3.add(Box.createVerticalStrut(10), BorderLayout.SOUTH);
        p3.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        p3.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        p3.add(text, BorderLayout.CENTER);
        // Hidden until a ToolHoverAction shows it on mouse entry.
        p3.setVisible(false);
        StringTokenizer st = new StringTokenizer(tools);
        while(st.hasMoreTokens())
        {
            String key = st.nextToken();
            JBHyperlinkButton btn = new JBHyperlinkButton("");
            // setAction configures the button from the action, and the calls after it set the text
            // and large icon again from the framework.
            btn.setAction(getAction(key));
            btn.setText(getJBFramework().getToolName(null, key));
            btn.setInitialText(getJBFramework().getToolName(null, key));
            btn.setIcon(getJBFramework().getToolLargeIcon(null, key));
                
            btn.setVerticalTextPosition(SwingConstants.BOTTOM);
            btn.setHorizontalTextPosition(SwingConstants.CENTER);
            btn.setHorizontalAlignment(SwingConstants.CENTER);
            btn.setMargin(new Insets(5,5,5,5));
            btn.setRolloverEnabled(true);
            // Every button gets its own listener, but all of them share the same info box and text
            // area.
            btn.addMouseListener(new ToolHoverAction(p3, text, key));
            p2.add(btn);
        }
        // Grid layout: the row of buttons, a 15-pixel gap, then the info box, each on its own
        // line.
        p1.add(p2, true);
        p1.changeLine();
        p1.addVerticalStrut(15);
        p1.changeLine();
        p1.add(p3, true);
        p1.terminate();
        pane.add(Box.createVerticalStrut(40), BorderLayout.NORTH);
        pane.add(p1, BorderLayout.CENTER);
        return pane;
	}
	/**
	 * @see zenvizo.ui.JBWindowApplication#getPrefsDialog(java.lang.String)
	 */
	public GeneralPreferences getPrefsDialog(String cmd)
	{
		GeneralPreferences gprefs = super.getPrefsDialog(cmd);
		// When the parent supplies no dialog, a new GeneralPreferences is built. Either way the
		// load-server page is added and bound to the dialog's own prefs model.
		if ( gprefs == null )
		{
			gprefs = new GeneralPreferences(getPrefsModel(), getJFrame(), 0, false);
		}
		gprefs.addComponent(UIFactory.getResourceString("UIFactory.label047"), getLoadServerPrefsPanel(gprefs.getDialogPrefsModel()));
		return gprefs;
	}
	/**
	 * @param pModel
	 * @return the preferences panel for loading servers
	 */
	public JComponent getLoadServerPrefsPanel(PrefsModel pModel)
	{
		ServerListModel l = getJBFramework().getServerListModel();
		// The page gets the framework's live server list.
		return new LoadServerPrefsPanel(pModel, l.getList(), null);
	}
    /**
	 * @return Returns the serverListPanel.
	 */
	public ServerListPanel getServerListPanel()
	{
		return serverListPanel;
	}
	/**
	 * @return Returns the selectedServer.
	 */
	public ADTServerModel getSelectedServer()
	{
		return selectedServer;
	}
	/**
	 * @param selectedServer The selectedServer to set.
	 */
	public void setSelectedServer(ADTServerModel selectedServer)
	{
		this.selectedServer = selectedServer;
	}
	/**
	 * @return the parent framework
	 */
	protected JBFramework getJBFramework()
	{
		// This assumes the parent application is always a JBFramework; any other parent causes a
		// ClassCastException.
		return (JBFramework) getParentApp();
	}
	/**
	 * @param key
	 */
	protected void showTool(String key)
	{
		ADTServerModel asModel = getSelectedServer(); 
	    // Nothing happens without a selected server. Setting the current server also reaches
	    // HomeServerListPanel, which selects that server's row.
	    if ( asModel != null )
	    {
	        getJBFramework().setCurrentServer(asModel);
	        getJBFramework().setCurrentToolKey(key);
	    }	    
	}	
	/**
	 * @param asModel
	 */
	protected void showServerDetail(ADTServerModel asModel)
	{
	    // Old children are removed first, so the panel holds only one detail view at a time.
	    serverDetailPanel.removeAll();
	    if ( asModel != null )
	    {
	        ADTServerPanel asp = srvPanelMap.get(asModel.getAdtName());
	        if ( asp == null )
	        {
	            asp = new ADTServerPanel(asModel);
		        // Editing is enabled only for a server that is not loaded, and only when the panel
		        // is first built; this class never changes a cached panel's state afterwards.
		        asp.enableAll(!asModel.isLoaded());
		        srvPanelMap.put(asModel.getAdtName(), asp);
		        asp.setOpaque(false);
		        asp.getMainComponent().setOpaque(false);
			    if ( asp.useTitledPane() )
			    {
			        asp.getTitledPanel().setOpaque(false);
			    }
	        }
	        serverDetailPanel.add(asp, BorderLayout.CENTER);
	    }
	    else
	    {
	        serverDetailPanel.add(emptyPanel);
	    }
	    // validate and repaint are needed because children were swapped after the panel had
	    // already been laid out.
	    serverDetailPanel.validate();
	    serverDetailPanel.repaint();
	}
	/**
	 * @param key
	 * @param asModel
	 * @return true if the tool can be used on the server
	 */
	public boolean checkServer(String key, ADTServerModel asModel)
	{
		// The key is not read: any non-null server passes for every tool.
		if ( asModel == null )
		{
			return false;
		}
		return true;
	}
	protected void enableServerActions()
	{
		int[] rows = serverListPanel.getServerTable().getSelectedRows();
		int[] cols = serverListPanel.getServerTable().getSelectedColumns();
		enableServerActions(rows, cols);		
	}	
	protected void enableServerActions(int[] rows, int[] cols)
	{
	    String keys = getJBFramework().getToolKeysList();
		// None or several rows selected. Unload and delete are enabled only for several rows,
		// while duplicate, save and every tool action are disabled.
		if ( rows == null || rows.length == 0 || (rows.length > 1) )
		{
			try
			{
				// Each action is updated in its own try, so an action that is missing or fails
				// does not stop the updates that follow.
				getAction("unloadserver").setEnabled(rows.length > 1);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("delserver").setEnabled(rows.length > 1);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("dupserver").setEnabled(false);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("saveserver").setEnabled(false);
			}
			catch (RuntimeException e)
			{
			}
            if ( !UIFactory.isEmptyString(keys) )
            {
                StringTokenizer st = new StringTokenizer(keys);
                while (st.hasMoreTokens())
                {
                    String key = st.nextToken();
                    try
                    {
                        getAction(key).setEnabled(false);
                    }
                    catch (RuntimeException e)
                    {
                    }
                }
            }
		}
		else
		{
			// Exactly one row: unload needs a loaded server, delete and duplicate are always on,
			// and each tool asks checkServer.
			ADTServerModel asModel = serverListPanel.getADTServerModel(rows[0]);
			try
			{
				getAction("unloadserver").setEnabled(asModel != null && asModel.isLoaded());
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("delserver").setEnabled(true);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("dupserver").setEnabled(true);
			}
			catch (RuntimeException e)
			{
			}
            if ( !UIFactory.isEmptyString(keys) )
            {
                StringTokenizer st = new StringTokenizer(keys);
                while (st.hasMoreTokens())
                {
                    String key = st.nextToken();
                    try
                    {
                        getAction(key).setEnabled(checkServer(key, asModel));
                    }
                    catch (RuntimeException e)
                    {
                    }
                }
            }
		}
		// Save is recomputed over every selected row and ends up on if any loaded row's linked
		// model is modified. With rows {0,3} where only row 3 is modified, b becomes true and the
		// loop stops there.
		if ( rows != null )
		{
		    boolean b = false;
		    for (int i = 0; i < rows.length && !b; i++)
            {
		        ADTServerModel asModel = serverListPanel.getADTServerModel(rows[i]);
		        if ( asModel != null && asModel.isLoaded() && asModel.getLinkedServerModel() != null )
		        {
		            b = asModel.getLinkedServerModel().isModified();
		        }
            }
			try
			{
				getAction("saveserver").setEnabled(b);
			}
			catch (RuntimeException e)
			{
			}   
		}
	}
	/**
	 * Works like the row-based version but for one server. The property events at the end of this
	 * class use it, so the actions follow the server that changed, not the table selection.
	 */
	protected void enableServerActions(ADTServerModel asModel)
	{
	    String keys = getJBFramework().getToolKeysList();
		if ( asModel == null )
		{
			try
			{
				getAction("unloadserver").setEnabled(false);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("delserver").setEnabled(false);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("dupserver").setEnabled(false);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("saveserver").setEnabled(false);
			}
			catch (RuntimeException e)
			{
			}
            if ( !UIFactory.isEmptyString(keys) )
            {
                StringTokenizer st = new StringTokenizer(keys);
                while (st.hasMoreTokens())
                {
                    String key = st.nextToken();
                    try
                    {
                        getAction(key).setEnabled(false);
                    }
                    catch (RuntimeException e)
                    {
                    }
                }
            }
		}
		else
		{
		    boolean uload = asModel != null && asModel.isLoaded();
		    // Save needs a loaded server with a non-null linked model that reports itself
		    // modified; any other case gives false.
		    boolean save = uload && asModel.getLinkedServerModel() != null ? asModel.getLinkedServerModel().isModified() : false;
			try
			{
				getAction("unloadserver").setEnabled(uload);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("delserver").setEnabled(true);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("dupserver").setEnabled(true);
			}
			catch (RuntimeException e)
			{
			}
			try
			{
				getAction("saveserver").setEnabled(save);
			}
			catch (RuntimeException e)
			{
			}
            if ( !UIFactory.isEmptyString(keys) )
            {
                StringTokenizer st = new StringTokenizer(keys);
                while (st.hasMoreTokens())
                {
                    String key = st.nextToken();
                    try
                    {
                        getAction(key).setEnabled(checkServer(key, asModel));
                    }
                    catch (RuntimeException e)
                    {
                    }
                }
            }
		}
	}
	/**
	 * @param asModel
	 * @param x
	 * @param y
	 */
	protected void showPopup(ADTServerModel asModel, int x, int y)
	{
		// The popup is built the first time it is needed and then reused. It opens at the click
		// position relative to the table.
		if ( getPopup() == null )
		{
			setPopup(createPopup(getResourceTool(), getToolsBuilder()));
		}
		if ( getPopup() != null )
		{
			getPopup().show(serverListPanel.getServerTable(), x, y);
		}
	}
	/**
	 * @param asModel
	 */
	protected void loadServer(ADTServerModel asModel)
	{
		if ( asModel == null )
		{
			asModel = getSelectedServer();
		}
        // The whole server list goes to the framework along with the server to load.
        getJBFramework().loadServer(asModel, serverListPanel.getServerListModel().getList());
	}
	/**
	 * @param asModel
	 * @param askConfirm
	 */
	protected void unloadServer(ADTServerModel asModel, boolean askConfirm)
	{
		if ( asModel == null )
		{
			asModel = getSelectedServer();
		}
        getJBFramework().unloadServer(asModel, askConfirm);
	}
	/**
	 * @param asModel
	 */
	protected void saveServer(ADTServerModel asModel)
	{
		if ( asModel == null )
		{
			asModel = getSelectedServer();
		}
        getJBFramework().saveServer(asModel);
	}	
	protected void deployServer()
	{
		ADTServerModel asModel = getSelectedServer();
		// The selected server is printed to standard error before the check, even when it is null.
		System.err.println("Deploying server:<" + asModel + ">");
		// Only a selected server that is already loaded is deployed; in any other case nothing
		// happens.
		if ( asModel != null && asModel.isLoaded() )
		{
	        deployServer(asModel);
		}
	}		
	protected void deployServer(ADTServerModel asModel)
	{
		getJBFramework().deployServer(asModel);
	}
	protected void addServer()
	{
	    addServer(null);
	}
	/**
	 * @param asModel
	 */
	protected void addServer(ADTServerModel asModel)
	{
        // Existing ADT names are collected for the wizard. duplicateServer passes the selected
        // model here, while a plain add passes null.
        ArrayList<String> lst = new ArrayList<String>();
        for (int i = 0; i < getJBFramework().getServerListModel().size() ; i++)
        {
            lst.add(getJBFramework().getADTServer(i).getAdtName());
        }
	    ADTServerWizardDialog dlog = new ADTServerWizardDialog(getJFrame(), asModel, lst);
	    dlog.setVisible(true);
	    // The dialog's result is read after setVisible returns, and the server is added only if
	    // the wizard reports it as validated.
	    if ( dlog.isValidated() )
	    {
	        getJBFramework().addADTServer(dlog.getADTServerModel()); 
	    }
	}
	protected void deleteServer()
	{
		// Every selected row goes to the framework in one call, which handles the removal.
		int[] rows = serverListPanel.getServerTable().getSelectedRows();
		getJBFramework().removeADTServer(rows);
	}	
	protected void duplicateServer()
	{
		ADTServerModel asModel = getSelectedServer();
		// Duplicating needs a single selected server; without one the command is ignored.
		if ( asModel == null )
		{
			return;
		}
		addServer(asModel);
	}
	protected void importServer()
	{
	}
	protected void exportServer()
	{
	}
    /**
	 * @see zenvizo.ui.JBApplication#cleanupBeforeExit()
	 */
	public void cleanupBeforeExit()
	{
		((JBFramework)getParentApp()).getCommonUtilities().getSaver().saveContext();
	}	
	/**
	 * @see zenvizo.ui.event.ArrayListDataListener#intervalAdded(zenvizo.ui.event.ArrayListDataEvent)
	 */
	public void intervalAdded(ArrayListDataEvent e)
	{
		ADTServerModel asModel = (ADTServerModel) e.getAddedObject();
		// Servers added after postInit get the same "serverLoaded" listener that postInit gave to
		// the first ones.
		asModel.addPropertyChangeListener("serverLoaded", this);
	}
	/**
	 * @see zenvizo.ui.event.ArrayListDataListener#intervalRemoved(zenvizo.ui.event.ArrayListDataEvent)
	 */
	public void intervalRemoved(ArrayListDataEvent e)
	{
		ADTServerModel asModel = (ADTServerModel) e.getRemovedObject();
		// Undoes both listener layers and drops the cached panel, so a later server with the same
		// name gets a new panel.
		asModel.removePropertyChangeListener("serverLoaded", this);
		ServerModel sModel = asModel.getLinkedServerModel();
		if ( sModel != null )
		{
			removeModifiedListeners(sModel);
		}
		srvPanelMap.remove(asModel.getAdtName());
		
	}
	/**
	 * @see zenvizo.ui.event.ArrayListDataListener#contentsChanged(zenvizo.ui.event.ArrayListDataEvent)
	 */
	public void contentsChanged(ArrayListDataEvent e)
	{
		// A replaced element: the old server loses its listeners and cached panel, and the new one
		// gains the listener.
		ADTServerModel asModel = (ADTServerModel) e.getRemovedObject();
		asModel.removePropertyChangeListener("serverLoaded", this);
		ServerModel sModel = asModel.getLinkedServerModel();
		if ( sModel != null )
		{
			removeModifiedListeners(sModel);
		}
		srvPanelMap.remove(asModel.getAdtName());
		asModel = (ADTServerModel) e.getAddedObject();
		// The replacement server gets only "serverLoaded"; its "modified" listeners are attached
		// when it reports being loaded.
		asModel.addPropertyChangeListener("serverLoaded", this);
	}
	private void removeModifiedListeners(ServerModel sModel)
	{
		// Mirrors the attach step in propertyChange. Each sub-model is handled in its own try, so
		// a failure on one does not skip the others.
		sModel.removePropertyChangeListener("modified", this);
		try
		{
			sModel.getJeefsModel().removePropertyChangeListener("modified", this);
		}
		catch (Exception e)
		{
		}
		try
		{
			sModel.getResourcesModel().removePropertyChangeListener("modified", this);
		}
		catch (Exception e)
		{
		}
		try
		{
			Map map = sModel.getPrincipalsModels();
			for (Iterator iter = map.values().iterator(); iter.hasNext();)
			{
				((PrincipalsModel) iter.next()).removePropertyChangeListener("modified", this);
			}
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		String prop = evt.getPropertyName();
		// "serverLoaded" attaches or detaches this listener on the linked model, its jeefs and
		// resources models and every principals model, then refreshes the actions for that server.
		if ( prop.equals("serverLoaded") )
		{
			ServerModel sModel = ((ADTServerModel)evt.getSource()).getLinkedServerModel();
			if ( sModel != null )
			{
				// The new value is cast to Boolean: true means loaded and attaches the listeners,
				// false detaches them.
				if ( ((Boolean) evt.getNewValue()).booleanValue() )
				{
					sModel.addPropertyChangeListener("modified", this);
					try
					{
						sModel.getJeefsModel().addPropertyChangeListener("modified", this);
					}
					catch (Exception e)
					{
					}
					try
					{
						sModel.getResourcesModel().addPropertyChangeListener("modified", this);
					}
					catch (Exception e)
					{
					}
					try
					{
						Map map = sModel.getPrincipalsModels();
						for (Iterator iter = map.values().iterator(); iter.hasNext();)
						{
							PrincipalsModel pModel = (PrincipalsModel) iter.next();
							pModel.addPropertyChangeListener("modified", this);
						}
					}
					catch (Exception e)
					{
					}
				}
				else
				{
					sModel.removePropertyChangeListener("modified", this);
					try
					{
						sModel.getJeefsModel().removePropertyChangeListener("modified", this);
					}
					catch (Exception e)
					{
					}
					try
					{
						sModel.getResourcesModel().removePropertyChangeListener("modified", this);
					}
					catch (Exception e)
					{
					}
					try
					{
						Map map = sModel.getPrincipalsModels();
						for (Iterator iter = map.values().iterator(); iter.hasNext();)
						{
							PrincipalsModel pModel = (PrincipalsModel) iter.next();
							pModel.removePropertyChangeListener("modified", this);
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			// Runs even when the server has no linked model, so unload and save still reflect the
			// new loaded state.
			enableServerActions((ADTServerModel)evt.getSource());
		}
		else if ( prop.equals("modified") )
		{
			// A "modified" event can come from any sub-model, so it is mapped back to the ADT
			// server that owns it before the save state is recomputed.
			ADTServerModel asModel = getJBFramework().getCommonUtilities().getParentADTServer((ObjectModel)evt.getSource());
			enableServerActions(asModel);
		}
	}	
}
