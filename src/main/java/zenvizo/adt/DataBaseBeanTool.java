/*
 * Sets up the shared ADT desktop shell as a database tool: it supplies menu and toolbar
 * descriptors, registers two extra actions, and swaps in its own tools, object loader and save
 * utilities. updateUI turns actions on or off from the selected node's numeric type and from the
 * modified state of the related model. A new server comes from a name prompt, gets an empty
 * resources file and is loaded, added under the tree root and selected. main parses the command
 * line into session properties, builds the preferences, opens the frame and only then loads all
 * servers.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.SaveUtilities;
import zenvizo.adt.server.ServerModel;
import zenvizo.server.deploy.DeployDescriptor;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.ui.AboutPanel;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.AppCloser;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.FileUtility;
import zenvizo.util.JBGetopt;

public class DataBaseBeanTool extends ADT {

    public DataBaseBeanTool () {
	    this(null);
    }

    public DataBaseBeanTool(PrefsModel prefsModel) {
	    super(prefsModel);
    }
    
    /**
     * Each space-separated token names an action. addlocalserver and jdstool are registered in
     * initActions; the other names must come from super.initActions, so any name added here needs
     * a matching registration.
     */
    protected String getFileMenuDesc() {
        String menuFile = "addlocalserver - newjdbc newjdbcxa - save$C+S - doprint$C+P prsetup - exit";
        return menuFile;
    }
    
    protected String getToolMenuDesc() {
        String menuTool = "jdstool";
        return menuTool;
    }
    
    protected String getToolbarDesc() {
        String mess = "addlocalserver - newjdbc newjdbcxa - save | jdstool | doprint prsetup - cut copy paste delete - prefs - help";
        return mess;
    }

    /**
     * The superclass registers its actions first. The two tool-specific ones are added afterwards:
     * addlocalserver is wired to NewAction and jdstool to ToolsAction.
     */
    protected void initActions(UIToolsBuilder uiTools) {

        // Adds actions specific to DataBaseBeanTools
        super.initActions(uiTools);
 
        String actionName = "addlocalserver";
        uiTools.addAction(actionName, new NewAction(actionName));
 
        actionName = "jdstool";
        uiTools.addAction(actionName, new ToolsAction(actionName));
    }
    
    /**
     * Every action touched here is first reset to a default, because the same action objects carry
     * over from the previous selection. The switch then enables only what the node's type allows.
     * The save action follows the modified flag of the model that owns the node's data. For 24, 36
     * and 37 that is the node's own model. For 25 to 27 it is the parent model, and for 28 and 29
     * it is the parent tree node's model. Cut and copy stay disabled for every type.
     */
    void updateUI(ADTTreeNode adtNode, int nodeType) {
    
	    boolean titleRelative = false;
     
        getAction("jdstool").setEnabled(true);
    	getAction("newjdbc").setEnabled(false);
    	getAction("newjdbcxa").setEnabled(false);
    	getAction("newjdbcds").setEnabled(false);
    	getAction("newjdbcxads").setEnabled(false);
    	// Only type 14 forces delete on; every other case leaves it as ADTTools.isDeletable
    	// computed here.
    	getAction("delete").setEnabled(ADTTools.isDeletable(adtNode));
    	getAction("save").setEnabled(false);
    	getAction("doprint").setEnabled(false);
        ObjectModel model = null;
       
        // Copy and cut are disabled but paste
        // is enabled if there is something in clipboard
            
        getAction("copy").setEnabled(false);
        getAction("cut").setEnabled(false);
        getAction("paste").setEnabled(false);
        
        // Paste depends only on the clipboard, not on the node type: any content for this flavor
        // enables it.
        if ((getClipboardContent(ADTTransferable.flavors[3]))!=null) {
            getAction("paste").setEnabled(true);
        }
                         
        switch (nodeType) {
                    
            case 14: 
                getAction("delete").setEnabled(true);
                break;
                
            case 24: 
                getAction("newjdbc").setEnabled(true);
                getAction("newjdbcxa").setEnabled(true);
                if ((adtNode.getObjectModel()).isModified()) {
                    getAction("save").setEnabled(true);
                }
                getAction("doprint").setEnabled(true);
            break;
            
            case 25: 
                getAction("newjdbcds").setEnabled(true);
                model = adtNode.getObjectModel();
                if ((model.getParentModel()).isModified()) {
                    getAction("save").setEnabled(true);
                }
            break;
            
            case 26: 
                getAction("newjdbcxads").setEnabled(true);
                model = adtNode.getObjectModel();
                if ((model.getParentModel()).isModified()) {
                    getAction("save").setEnabled(true);
                }
            break;
            
            case 27: 
                model = adtNode.getObjectModel();
                if ((model.getParentModel()).isModified()) {
                    getAction("save").setEnabled(true);
                }
            break;
            
            case 28: 
                getAction("newjdbc").setEnabled(true);
                // The parent is cast to ADTTreeNode, so a node of type 28 or 29 must sit under an
                // ADTTreeNode.
                if (((ADTTreeNode)adtNode.getParent()).getObjectModel().isModified()) {
                    getAction("save").setEnabled(true);
                }
            break;
            
            case 29: 
                getAction("newjdbcxa").setEnabled(true);
                if (((ADTTreeNode)adtNode.getParent()).getObjectModel().isModified()) {
                    getAction("save").setEnabled(true);
                }
            break;
            
            case 36: 
                getAction("newjdbcds").setEnabled(true);
                getAction("newjdbc").setEnabled(true);
                model = adtNode.getObjectModel();
                getAction("save").setEnabled(model.isModified());
                // Only types 36 and 37 put the node's own name into the detail label.
                titleRelative = true; 
            break;
            
            case 37: 
                getAction("newjdbcxads").setEnabled(true);
                getAction("newjdbcxa").setEnabled(true);
                model = adtNode.getObjectModel();
                getAction("save").setEnabled(model.isModified());
                titleRelative = true; 
            break;
        
            default:
                // A null node reaches this branch and leaves print disabled; every other unlisted
                // type enables printing.
                if (adtNode!=null) {
                    getAction("doprint").setEnabled(true);
                } 
            break;
        }
        String str; 
        // label020 is filled with the node name for types 36 and 37 and with an empty string
        // otherwise, so the label never keeps a name from an earlier selection.
        if (titleRelative) {
             str = UIFactory.ParamString(ADT.getResourceString("label020"),adtNode.getName());
        }
        else {
             str = UIFactory.ParamString(ADT.getResourceString("label020"),"");
        }
        detailPane.setLabel(str);
    }
    
    /**
     * Factory override returning the database variant of the tools, given this tool as its owner;
     * createObjectLoader below does the same for DBObjectLoader.
     */
    ADTTools createADTTools() {
        return (new DBADTTools(this));
    }
    
    ObjectLoader createObjectLoader() {
        return (new DBObjectLoader(this));
    }

    /**
     * Only the resources are loaded here: a module list already on disk and the context files are
     * left as they are.
     */
    public CommonUtilities createCommonUtilities() {
        CommonUtilities cu = super.createCommonUtilities();
        cu.setSaver(new SaveUtilities(cu) {
            // If modules.xml already exists in the server's conf directory, this returns true
            // without writing. Only when the file is absent does the default saveModules run, and
            // its result is returned.
            public boolean saveModules(ServerModel sModel) {
                return new File(ADTUtility.GetConfDirectory(sModel.getAdtName()), "modules.xml").exists() || super.saveModules(sModel);
            }
            // Empty overrides: saving a server from this tool writes neither the app context nor
            // the rar context.
            public void saveAppContext(ServerModel sModel) {}
            public void saveRarContext(ServerModel sModel) {}
        });
        return cu;
    }
    
    /**
     * Only models of type 24 demand a save before closing; every other type returns false.
     */
    protected boolean mustSaveBeforeClosing(ObjectModel model) {
        if (model.getType()==24) {
            return true;
        }
        else { 
            return false;
        }
    }


    /**
     * Stops quietly when the name prompt yields no server. Otherwise the model is registered with
     * addADTServer, turned into a tree node, attached under the root node and selected through its
     * tree path.
     */
    void createNewADTServerNode() {
        ADTTools adtTools = ADT.GetADTTools();
        ADTServerModel serversModel = createNewADTServer();
        if (serversModel == null) {
            return;
        }
        addADTServer(serversModel);
        ADTTreeNode newNode = adtTools.buildTreeNodeFromModel(serversModel);
        adtTools.addNode(newNode, adtTools.getRootNode());
        getAdtTree().setSelectionPath(ADTTools.getTreePath(newNode));
    }    

    /**
     * Only a null name ends here with null; any other string, including an empty one from a
     * confirmed dialog, becomes a server. A failure writing resources.xml is ignored, so
     * loadServerLocal runs in either case.
     */
    ADTServerModel createNewADTServer() {

        String sName = getNewADTServerName();

        if (sName != null) {
            ADTServerModel newServer = new ADTServerModel(null);
            newServer.setName(sName);
            try {
                // a new server starts with no resources; an existing file is kept
                FileUtility.WriteToXml(new File(ADTUtility.GetConfDirectory(sName), "resources.xml"), new Resources(), false);
            } catch (Exception ex) {}
            objectLoader.loadServerLocal(newServer);
            return newServer;
        }
        return (null);
    }
    
    /**
     * Shows a label and a 25-column text field in a JBPrefs dialog and reads the field once
     * setVisible returns. The text is returned only when the dialog reports validation; otherwise
     * the result is null, which createNewADTServer treats as a cancel.
     */
    String getNewADTServerName() {

        JTextField fld = null;
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label080"));
        p.add(lab);

        fld = UIFactory.CreateTextField("", 25);
        p.add(fld);

        fld.requestFocus();

        JPanel pane = new JPanel(new BorderLayout());
        Border border = new CompoundBorder(UIConstant.compBorder, UIConstant.emptyBorder5);
        pane.setBorder(border);

        pane.add(p, BorderLayout.NORTH);

        pane.add(Box.createVerticalGlue(), BorderLayout.CENTER);

        JBPrefs dlog = new JBPrefs(UIFactory.GetJFrame(this), ADT.getResourceString("title024"));
        dlog.setMainPanel(pane);
        dlog.pack();
        dlog.setVisible(true);

        String sStr = null;
        if (dlog.isValidated()) {
            sStr = fld.getText();
        }
        return (sStr);
    }

    public AboutPanel getAboutPanel() {
 	    return new AboutPanel(UIConstant.ADTResLoader,"adt");
    }
    
    public int getToolType() {
        return DBTOOL;
    }
    
    public String getApplicationName() {
        return "Zenvizo DataBase Ejb Generator";
    }
    
    public ImageIcon getSmallIcon()  {  
        return ADT.getImageIcon("builderIcon");
    }
    
    public  ImageIcon getLargeIcon() {  
        return null;
    }
    
    public String getPrefix() {
	    return "dbtool.";
    }
    
    /**
     * The usage text is one array holding four fixed lines followed by each look-and-feel usage
     * line, so with three such lines it holds seven and i ends at seven. Argument errors print the
     * message and the usage, then end the process with status -2. Any other Throwable is printed
     * and main returns.
     */
    public static void main(String args[]) {
    
        try {
        
            DeployDescriptor.setXCatalog(null);

            String idStr[] = new String[4 + JBGetopt.lookAndFeelUsage.length];
            int i=0;
            idStr[i++] = "Usage : dbtool [-w workingDir] [-lic lic-srv-url] "+JBGetopt.lookAndFeelOptions;
            idStr[i++] = "Where :";
            idStr[i++] = "    -w workingDir      : complete path to Builder's working directory";
            idStr[i++] = "                         default : directory \"workV3\" under user's home directory";
            for (int j=0;j< JBGetopt.lookAndFeelUsage.length;j++) {
                idStr[i++] =  JBGetopt.lookAndFeelUsage[j];
            }

            JBGetopt getopt = JBApplication.getGetopt("dbtool", idStr);
        
            getopt.addToken("w", "workingDir", 1,1);
            getopt.addToken("x", "extra", 1,0);
            Properties sessionProps = JBApplication.createSessionProperties();
            
            try {
                JBApplication.parseDefaultArguments(getopt, args, sessionProps);
                String arg = getopt.getValue("w");
                // An empty or absent -w value leaves builder.workdir unset.
                if (!(UIFactory.isEmptyString(arg))) {
                    sessionProps.setProperty("builder.workdir", arg);
                }
            }
            catch (IllegalArgumentException ie) {
                System.err.println(ie.getMessage());
                System.err.println(getopt.getUsage());
                System.exit(-2);
            }
            
            File propFile = null;
            // A non-empty propfile session property selects the preferences file; otherwise
            // PrefsModel receives null alongside the builder.properties name.
            String prop = sessionProps.getProperty("propfile");
            if ( ! (UIFactory.isEmptyString(prop))) {
                propFile = new File(prop);
            }
        
            PrefsModel prefsModel = new PrefsModel(propFile,null,"builder.properties");
            prefsModel.setPrefix("builder.");
            prefsModel.setName("DbtoolPrefs");
            prefsModel.setSessionProperties(sessionProps);
            // Stored as the string "true" or "false", depending on whether -x was given.
            prefsModel.setProperty("extra", Boolean.toString(getopt.isPresent("x")));
            
            JBApplication.initLookAndFeel(prefsModel);
            ADT adt = new DataBaseBeanTool(prefsModel);
            JFrame frame = JBApplication.getFrame(adt);
            JBApplication.initFrameSize(adt,frame);
            // The window does nothing on close by itself; the close request goes to AppCloser
            // instead.
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new AppCloser(adt));
            frame.setVisible(true);
            adt.initDividerLocation();
            adt.objectLoader.loadAllServers();
        }
        catch (Throwable t) {
            System.err.println("Error:"+t);
            t.printStackTrace();
        }
    }

}
