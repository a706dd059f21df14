/*
 * Sets up the resource adapter deployment tool on top of the ADT base. It supplies the menu and
 * toolbar action lists, a selection handler that turns actions on and off, and the RaADTTools and
 * RaObjectLoader helpers. On first launch with no saved servers, it creates a single "Local"
 * server, two default connector directories and an adt-rar.properties file listing them, which
 * RaObjectLoader.loadLocalRar later reads back. New servers are named through a dialog and loaded
 * locally right away. main turns command-line options into session properties, builds the
 * preferences and frame, then loads all servers.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;

import zenvizo.adt.rar.AbstractRarModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.rar.RarUtility;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.JBGetopt;

public class RaDeployTool extends zenvizo.adt.ADT
{

  /**
   * Set to true only in initADTServersArray, when no servers were found and the default connectors
   * were created.
   */
  private boolean firstLaunch = false;

  public RaDeployTool()
  {
    this(null);
  }      
    
  public RaDeployTool(PrefsModel prefsModel)
  {
      super(prefsModel);
  }

  protected String getFileMenuDesc()
  {
    String s = "addlocalserver - newrar newcf"
               + " - loadRar$C+O"
               + " export$C+E"
               + " save$C+S"
               + " - doprint$C+P prsetup"
               + " - exit";
    return s;
  }
  
  protected String getToolMenuDesc()
  {
    String s = "generApp generWTH";
    return s;
  }

  protected String getToolbarDesc()
  {
    String s = "addlocalserver"
               + " - newrar newcf - loadRar export save | generApp generWTH"
               + " | doprint prsetup - cut copy paste delete - prefs - help";
               
    return s;
  }

  protected void initActions( UIToolsBuilder builder )
  {
    // Base actions are registered first; addlocalserver is then added under the same name that the
    // file menu and toolbar strings use.
    super.initActions(builder);
    String prop = "addlocalserver";
    builder.addAction(prop, new NewAction(prop));
  }  
    
  ADTTools createADTTools()
  {
    return new RaADTTools(this);
  }
  
  ObjectLoader createObjectLoader()
  {
    return new RaObjectLoader(this);
  }
  
  protected boolean hasSaveMenu()
  {
    return false;
  }

  /**
   * Recomputes which actions apply to the current selection and sets the detail pane title. Every
   * selection-dependent action is disabled first, so nothing stays enabled from the previous
   * selection; each case then re-enables only its own set.
   */
  void updateUI(ADTTreeNode selNode, int selType)
  {
    boolean bUpdateTitle = false;
    this.getAction("newrar").setEnabled(false);
    this.getAction("newcf").setEnabled(false);
    this.getAction("generApp").setEnabled(false);
    this.getAction("generWTH").setEnabled(false);
    this.getAction("delete").setEnabled(false);
    this.getAction("export").setEnabled(false);
    this.getAction("doprint").setEnabled(false);
    
    ObjectModel selModel = null;
    ObjectModel parentModel = null;
    ObjectModel grandParentModel = null;
    //Clipboard stuff
    getAction("copy").setEnabled(false);
    getAction("cut").setEnabled(false);
    getAction("paste").setEnabled(false);
    ConnectionFactoryModel mcfModel;
    // Paste starts out enabled for any selection when the clipboard holds content of this flavor.
    if (this.getClipboardContent(zenvizo.adt.ADTTransferable.flavors[3]) != null)
      getAction("paste").setEnabled(true);
    switch (selType)
    {
      // connector node
      case 3 :
        getAction("newrar").setEnabled(true);
        selModel = selNode.getObjectModel();
        getAction("copy").setEnabled(true);
        getAction("delete").setEnabled(true);
        getAction("cut").setEnabled(true);
        // A connection factory on the clipboard can also be pasted onto this connector, but only
        // when both name the same managed connection factory class, compared with equals.
        mcfModel = (ConnectionFactoryModel)this.getClipboardContent(zenvizo.adt.ADTTransferable.flavors[15]);
        if (mcfModel!=null && ((ConnectorModel)selModel).getManagedconnectionfactoryClass().equals(mcfModel.getManagedconnectionfactoryClass()))
            getAction("paste").setEnabled(true);
        parentModel = selModel.getParentModel();
        // Save is enabled only when the parent exists, has unsaved changes and is of type 2 or 3.
        if (parentModel != null && parentModel.isModified() && (parentModel.getType()==2 || parentModel.getType()==3))
          getAction("save").setEnabled(true);

        getAction("newcf").setEnabled(true);
        // The application generation actions apply only to connectors that RarUtility reports as
        // terminal connectors.
        if (RarUtility.IsTerminalConnector((AbstractRarModel)selModel))
        {
          getAction("generApp").setEnabled(true);
          getAction("generWTH").setEnabled(true);
        }

        getAction("doprint").setEnabled(true);
        getAction("export").setEnabled(true);
        bUpdateTitle = true;
        break;
      case 14 :
        getAction("delete").setEnabled(true);
        getAction("newrar").setEnabled(true);
        break;
      case 15 :
        getAction("newrar").setEnabled(true);
        selModel = selNode.getObjectModel();
        parentModel = selModel.getParentModel();
        grandParentModel = parentModel.getParentModel();
        getAction("copy").setEnabled(true);
        getAction("delete").setEnabled(true);
        getAction("doprint").setEnabled(true);
        getAction("export").setEnabled(true);
        if (RarUtility.IsTerminalConnector((AbstractRarModel)selModel))
        {
          getAction("generApp").setEnabled(true);
          getAction("generWTH").setEnabled(true);
        }
        bUpdateTitle = true;
        break;
      // Any other selection only allows printing, and allows nothing when no node is selected.
      default :
        if (selNode != null)
        {
          this.getAction("doprint").setEnabled(true);
        }
        break;
    }
    String title;

    // Only the two selection types that set bUpdateTitle put the node name into the label020
    // title; every other case fills it with an empty string.
    if (bUpdateTitle)
      title = UIFactory.ParamString(getResourceString("label020"), selNode.getName());
    else
      title = UIFactory.ParamString(getResourceString("label020"), "");
    detailPane.setLabel(title);

  }
   
  /**
   * Falls back to a single Local server when the base returns null or an empty array. It also
   * seeds that server with ZenvizoTerminal and ZenvizoSocket connector directories built from
   * ra-term.xml and ra-socket.xml.
   */
  ADTServer[] initADTServersArray()
  {
    ADTServer[] returnValue = super.initADTServersArray();
    if (returnValue == null || returnValue.length == 0)
    {
      // create a servers array holding a single Local server
      String serverName = "Local";
      returnValue = new ADTServer[1];
      returnValue[0] = new ADTServer(serverName);

      // first time launch, create 2 default connectors
      firstLaunch=true;
      File dir = ADTUtility.GetConnectorDirectory(serverName);
      JBFile jbTermDir = RarUtility.createJBConnectorDir(dir,"ZenvizoTerminal","ra-term.xml");
      JBFile jbSocketDir = RarUtility.createJBConnectorDir(dir,"ZenvizoSocket","ra-socket.xml");

      FileOutputStream fos = null;
      try
      {
        File contextFile = ADTUtility.getFile( ADTUtility.GetServerDirectory(serverName), "adt-rar.properties" );
        Properties prop = new Properties();
        // The counter advances only for directories that were created, so the keys stay
        // contiguous. If the terminal directory is null, the socket entry is written as rar.0, not
        // rar.1. This matters because loadLocalRar stops at the first missing index.
        int i = 0;
        if (jbTermDir!=null)
        {
          // Each value has the form connectorName@directoryName, which the loader splits on "@".
          prop.put("rar." + i, "ZenvizoTerminal@"+jbTermDir.getName());
          i++;
        }
        if (jbSocketDir!=null)
        {
          prop.put("rar." + i, "ZenvizoSocket@"+jbSocketDir.getName());
          i++;
        }
        // Get the output stream for the  file.
        fos = new FileOutputStream(contextFile);
        prop.store(fos, "");
        fos.close();
        prop=null;
      }
      catch(Exception ex)
      {
        // If writing fails, the stream is closed quietly and the Local server array is still
        // returned.
        try
        {
            if (fos!=null) fos.close();
        }
        catch(Exception ioex)
        {
            //Ignore;
        }
      }
    }
    return returnValue;    
  }
  
  /**
   * Only models of type 3 require saving before closing.
   */
  protected boolean mustSaveBeforeClosing(ObjectModel model)
  {
    if (model.getType()==3)
      return true;
    return false;    
  }


  /**
   * Returns null when the name dialog yields no name. Otherwise the new model is loaded at once
   * through the common loader's loadServerLocal, which links it to a fresh server model.
   */
  ADTServerModel createNewADTServer()
  {
    String sName = getNewADTServerName();
    ADTServerModel asModel = null;
    if ( sName!=null )
    {
      asModel = new ADTServerModel( null );
      asModel.setName( sName );
      getCommonUtilities().getLoader().loadServerLocal( asModel );
    }
    return asModel;
  }

  /**
   * Shows a dialog with one label and text field row. It returns the typed text only if the dialog
   * reports it was validated, and null otherwise. A validated but empty field yields an empty
   * string, not null.
   */
  String getNewADTServerName()
  {
    JPanel p;
    JTextField fld = null;
    p = new JPanel();
    p.setLayout( new BoxLayout( p, BoxLayout.X_AXIS ) );
    JLabel label;

    // ask name of new server
    label = UIFactory.CreateLabel( getResourceString( "label080" ) );
    p.add( label );
    fld = UIFactory.CreateTextField( "", 25 );
    p.add( fld );
    fld.requestFocus();

    JPanel pane = new JPanel( new BorderLayout() );
    javax.swing.border.Border border =
        new CompoundBorder( UIConstant.compBorder, UIConstant.emptyBorder5 );
    pane.setBorder( border );
    pane.add( p, "North" );
    pane.add( Box.createVerticalGlue(), "Center" );

    JBPrefs dlog = new JBPrefs( UIFactory.GetJFrame( this ), getResourceString( "title024" ) );
    dlog.setMainPanel( pane );
    dlog.pack();
    dlog.setVisible( true );

    String result = null;
    if ( dlog.isValidated() )
    {
      result = fld.getText();
    }
    return result;
  }  
  
    public zenvizo.ui.AboutPanel getAboutPanel()
    {
        return new zenvizo.ui.AboutPanel(zenvizo.ui.util.UIConstant.ADTResLoader, "rareditor");
    }
    
    public int getToolType()
    {
        return JEEX;
    }

  /**
   * Does nothing when there is no target server node. Otherwise the common creator makes the
   * connector for the server model linked to that node.
   */
  void createNewConnectorNode()
  {
      ADTTreeNode serverNode = ADT.GetADTTools().getTargetAdtServerNode();
      if ( serverNode==null )
      {
          return;
      }
      
      ADT.GetADTTools().getConnectorsNode( serverNode );
      ADTServerModel asModel = (ADTServerModel)serverNode.getObjectModel();
      getCommonUtilities().getCreator().createConnector( asModel.getLinkedServerModel(), null, null );
  }
  
  /**
   * Builds a tree node for the newly loaded server, appends it under the root and selects it. A
   * null name from the dialog leaves the tree unchanged.
   */
  void createNewADTServerNode()
  {
    ADTTools adtTools = ADT.GetADTTools();
    ADTServerModel asModel = createNewADTServer();
    if ( asModel==null )
    {
      return;
    }
    ADTTreeNode newNode = adtTools.buildTreeNodeFromModel( asModel );
    adtTools.addNode( newNode, adtTools.getRootNode() );
    getAdtTree().setSelectionPath( ADTTools.getTreePath( newNode ) );
  }
    
	public java.lang.String getApplicationName()
	{
		return "Jeex - Zenvizo Resource Adapter Deployment Tool";
	}
	
	public ImageIcon getLargeIcon()
	{
		return null;
	}

	public ImageIcon getSmallIcon()
	{
		return ADT.getImageIcon("builderIcon");
	}    
    
	/**
	 * Matches the jeex. prefix that main sets on the preferences and on the jeex.workdir and
	 * jeex.licenseServer session keys.
	 */
	public String getPrefix()
	{
		return "jeex.";
	}
 
 
  /**
   * The order of steps matters here. The look and feel is set from the preferences before the tool
   * is constructed, and servers are loaded only after the frame is visible and its divider is
   * placed.
   */
  public static void main( String[] args )
  {
    try
    {   
      zenvizo.server.deploy.DeployDescriptor.setXCatalog(null);
      int i=0;
      // Holds seven fixed help lines plus one per look-and-feel usage line; the fixed count must
      // match the assignments below.
      String[] usage = new String[(5+2)+JBGetopt.lookAndFeelUsage.length];
      usage[i++] = "Usage : jeex [-w workingDir] [-lic lic-srv-url] "+JBGetopt.lookAndFeelOptions;
      usage[i++] = "Where :";
      usage[i++] = "    -w workingDir      : complete path to working directory";
      usage[i++] = "                         default : directory \"workV3\" under user's home directory";
      usage[i++] = "    -lic lic-srv-url   : URL of the license server to be used by Builder to launch resource adapters ";
      usage[i++] = "                         (instead of the resource adapter license server runtime property)";
      usage[i++] = "                         Argument syntax : rmi://HOST:PORT/zenvizoLicense[#KEY]";
      for (int j=0;j<JBGetopt.lookAndFeelUsage.length;j++)
      {
          usage[i++] = JBGetopt.lookAndFeelUsage[j];
      }
      JBGetopt getopt = JBApplication.getGetopt("jeex", usage);
      getopt.addToken("lic","licenseServer",1,1);
      getopt.addToken("w","workingDir",1,1);
      getopt.addToken("x", "extra", 1, 0);
      Properties prop = JBApplication.createSessionProperties();
      try
      {
          // A bad argument throws IllegalArgumentException, which prints the message and usage and
          // exits with status -2.
          JBApplication.parseDefaultArguments(getopt,args,prop);  
          String arg = getopt.getValue("w");
          // Only non-empty -w and -lic values become session properties; absent options leave
          // those keys unset.
          if (UIFactory.isEmptyString(arg)==false)
          {
              prop.setProperty("jeex.workdir", arg);
          }
          arg = getopt.getValue("lic");
          if (UIFactory.isEmptyString(arg)==false)
          {
              prop.setProperty("jeex.licenseServer", arg);
          }      
      }
      catch(IllegalArgumentException ie)
      {
          System.err.println(ie.getMessage());
          System.err.println(getopt.getUsage());
          System.exit(-2);        
      }
      File propFile = null;
      // A non-empty propfile session property names the preferences file; otherwise PrefsModel
      // receives null.
      String s = prop.getProperty("propfile");
      if (UIFactory.isEmptyString(s)==false)
      {
          propFile = new File(s);
      }
      PrefsModel prefs = new PrefsModel(propFile,null,"builder.properties");
      prefs.setPrefix("jeex.");
      prefs.setName("JeexPrefs");
      prefs.setSessionProperties(prop);
      // Stored as the string true or false, depending on whether -x was given.
      prefs.setProperty("extra", Boolean.toString(getopt.isPresent("x")));
 		
      JBApplication.initLookAndFeel(prefs);
      ADT builder = new RaDeployTool(prefs);
      JFrame frame = JBApplication.getFrame(builder);
      JBApplication.initFrameSize(builder, frame);
      // Closing the window does nothing by itself; the AppCloser listener handles the close.
      frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      frame.addWindowListener(new zenvizo.ui.util.AppCloser(builder));
      frame.setVisible(true);
      builder.initDividerLocation();
      builder.objectLoader.loadAllServers();
    }
    catch (Throwable t)
    {
			// Any startup failure is printed to standard error with its stack trace, and main then
			// returns without calling exit.
			System.err.println("Error:" + t);
      t.printStackTrace();
    }
  }
}
