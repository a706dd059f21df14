/*
 * Specializes the base deployment tool so that each server has one page for editing its
 * mail-server external configuration. The factory methods return anonymous subclasses of the
 * loader, saver, deployer, tree tools and server UI container. These turn the module, principal,
 * resource, failover and Jeefs steps into no-ops, so the server configuration is what gets loaded,
 * deployed and saved. main turns command-line options into session properties, builds the
 * preferences, opens the frame and then loads any servers listed in the autoload property. The
 * inner panel finds or creates the mail ExternalConfig, and it attaches a newly created one to the
 * server model only after the first edit.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.DeployConfig;
import zenvizo.adt.common.LoadUtilities;
import zenvizo.adt.common.SaveUtilities;
import zenvizo.adt.server.ExternalConfigListPanel;
import zenvizo.adt.server.ExternalConfigPanel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.server.ServerUIContainer;
import zenvizo.server.deploy.DeployDescriptor;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.ExternalConfig;
import zenvizo.tools.DeployTool;
import zenvizo.ui.HelpAction;
import zenvizo.ui.JBApplication;
import zenvizo.ui.LockException;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.AppCloser;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.JBGetopt;
import zenvizo.util.StringUtility;

/**
 * Mail server configuration tool built on the ZenviZo deployment tool
 */
public class MailServerConfig extends ADT {
	
	public MailServerConfig() {
		this(null);
	}

	public MailServerConfig(PrefsModel prefsModel) {
		super(prefsModel);
	}
	
	public CommonUtilities createCommonUtilities() {
		CommonUtilities cu = new CommonUtilities(this, this, this) ;
		// These hooks are overridden with empty bodies, so principals, resources, failover, Jeefs
		// and module data are never read into the server model.
		LoadUtilities loader = new LoadUtilities(cu) {
			protected void loadPrincipals(ADTServerModel asModel, DeployTool dt) {}
			public void loadResources(ADTServerModel asModel, DeployTool dt) {}
			protected void loadFailOverConfig(ADTServerModel asModel, DeployTool dt) {}
			protected void loadJeefsConfig(ADTServerModel asModel, DeployTool dt) {}
			protected void loadModules(ADTServerModel asModel, DeployedModules dm) {}
		} ;
		cu.setLoader(loader) ;
		// The modules are not loaded, so their list and the context files are not written.
		cu.setSaver(new SaveUtilities(cu) {
			public boolean saveModules(ServerModel sModel) { return true; }
			public void saveContext(ADTServerModel asModel) {}
		}) ;
		return cu ;
	}

	ObjectDeployment createObjectDeployment() {
		return new ObjectDeployment(this) {
			// Deploys the configuration of the target server selected in the tree after the user
			// confirms. It returns silently when there is no target node, no model, or a dialog
			// answer other than 0.
			void deployObject() {
				ADTTreeNode adtServerNode = ADT.GetADTTools().getTargetAdtServerNode() ;
				ADTServerModel asModel = null ;
			
				if (adtServerNode == null)
					return ;

				asModel = (ADTServerModel)adtServerNode.getObjectModel() ;
				if (asModel == null)
					return ;

				// The message is built from three resource labels with the server name and a space
				// placed between the second and third.
				String[] mess = new String[] {
					ADT.getResourceString("label193"), 
					ADT.getResourceString("label194"), 
					asModel.getAdtName()," ", 
					ADT.getResourceString("label195")
				} ;
				int ret = UIFactory.YesNoDialog(MailServerConfig.this, mess, 0) ;
				if (ret != 0)
					return ;

				// Only the configuration flag is on. Jeefs and resources are off, and the null
				// selections pass no applications, connections, libraries, principals or web
				// service resources.
				DeployConfig dc = new DeployConfig() ;
				dc.setDeployConfig(true) ;
				dc.setDeployJeefs(false) ;
				dc.setDeployResources(false) ;
				dc.setSelectedApplications(null) ;
				dc.setSelectedConnections(null) ;
				dc.setSelectedLibs(null) ;
				dc.setSelectedPrincipals(null) ;
				dc.setSelectedWebServiceResources(null) ;				
				dc.setTargetServer(asModel) ;			

				deployObject(asModel, dc) ;							
			}
		} ;
	}
	
	ObjectLoader createObjectLoader() {
		return new ObjectLoader(this) {
			// Only the server configuration download is requested, and every other DownloadConfig
			// setting keeps its default.
			protected DownloadConfig getDownloadConfig(ADTServerModel asModel) {
				DownloadConfig dc = new DownloadConfig() ;
				dc.setDownloadServerConfig(true) ;
				return dc ;
			}
        } ;
	}
	
	ADTTools createADTTools() {
		return new ADTTools(this) { 
			// Replaces the base layout with one child node that wraps the linked ServerModel, then
			// expands and selects the server node. Nothing is added when the server has no linked
			// model.
			protected synchronized void buildServerNode(ADTServerModel asModel, ADTTreeNode adtServerNode) {
				ServerModel sModel = asModel.getLinkedServerModel() ;
				if (sModel == null)
					return ;

				ADTTreeObject obj = new ADTTreeObject(sModel) ;
				addNode(new ADTTreeNode(obj), adtServerNode) ;
												
				TreePath tp = getTreePath(adtServerNode) ;
				MailServerConfig.this.getAdtTree().expandPath(tp) ;
				MailServerConfig.this.getAdtTree().setSelectionPath(tp) ;
			}
		} ;		
	}	
	
	ServerUIContainer createServerUIContainer(ServerModel model) {
		return new ServerUIContainer(model) {
			// Registers the mail panel as the only named component, under key "externalConfig", in
			// both the map and the ordered list.
			protected void initialize() {
				HashMap namedComponents = new HashMap() ;
				ArrayList ncList = new ArrayList() ;

				JComponent pane = new MailServerConfigPanel(getServerModel()) ;
				String str = ServerModel.getResourceString("externalConfig") ;
				NamedComponent nObj = new NamedComponent(str, pane) ;
				namedComponents.put("externalConfig", nObj) ;
				ncList.add(nObj) ;
				
				setNamedComponents(namedComponents)  ;
				setNamedComponentsList(ncList) ;							
			}			
		} ;
	}	
	
	protected String getMenubarDesc() {
		StringBuffer buff = new StringBuffer("file tool option helpm") ;
		return buff.toString() ;
	}

	protected String getFileMenuDesc() {
		// addserver, loadserver, unloadserver and deploy are registered in initActions below. The
		// same keys also appear in the toolbar description.
		return "save$C+S - addserver loadserver unloadserver deploy - exit$C+Q" ;
	}

	protected boolean hasStandardEditMenu() {
		return false ;
	}

	protected String getEditMenuDesc() {
		return null ;
	}

	protected String getHelpMenuDesc() {
		return "help helptrack usersguide - ontheweb about - javaenv" ;
	}

	protected String getToolMenuDesc() {
		return "deploy" ;
	}

	protected void initMenusDesc(UIToolsBuilder toolsBuilder) {
		super.initMenusDesc(toolsBuilder) ; 
		// Adds the "tool" menu that getMenubarDesc lists next to file, option and helpm.
		toolsBuilder.addMenu("tool", getToolMenuDesc()) ;
	}
	
	protected String getToolbarDesc() {
		return "save | addserver loadserver unloadserver deploy | prefs | helptrack" ;
	}

	/**
	 * Specify construction of actions
	 * @param toolsBuilder UIToolsBuilder helper to create standard
	 *         Zenvizo GUI Stuff
	 */
	protected void initActions(UIToolsBuilder toolsBuilder) {
		// The base actions are registered first, and the keys below are added after them. "test"
		// is added only when getExtra() is true.
		super.initActions(toolsBuilder) ;

		String key ;	
		if (getExtra()) {
			key = "test" ;
			toolsBuilder.addAction(key , new TestAction(key)) ;
		}
		key = "addserver" ;
		toolsBuilder.addAction(key , new NewAction(key)) ;
		key = "deploy" ;
		toolsBuilder.addAction(key , new ToolsAction(key)) ;
		key = "loadserver" ;
		toolsBuilder.addAction(key , new ToolsAction(key)) ;
		key = "unloadserver" ;

		toolsBuilder.addAction(key , new ToolsAction(key)) ;

		key = "help" ;
		toolsBuilder.addAction(key , new HelpAction(key, this, this)) ;
		key = "helptrack" ;
		toolsBuilder.addAction(key , new HelpAction(key, this, this)) ;
		key = "usersguide" ;
		// usersguide is bound to the about action rather than to a help action.
		toolsBuilder.addAction(key , new AdtAboutAction(key)) ;
	}

	public static void main(String[] args) {
		try {

			DeployDescriptor.setXCatalog(null);
		
			// Holds seven fixed lines plus one line per look-and-feel usage entry. The count must
			// match the usage[i++] assignments below, or the array overflows or ends with null
			// entries.
			String usage[] = new String[7 + JBGetopt.lookAndFeelUsage.length] ;
			int i = 0 ;
			usage[i++] = "Usage : builder [-w workingDir] [-lic lic-srv-url] " + JBGetopt.lookAndFeelOptions ;
			usage[i++] = "Where :" ;
			usage[i++] = "    -w workingDir      : complete path to Builder's working directory" ;
			usage[i++] = "                         default : directory \"workV3\" under user's home directory" ;
			usage[i++] = "    -lic lic-srv-url   : URL of the license server to be used by Builder to launch resource adapters " ;
			usage[i++] = "                         (instead of the resource adapter license server runtime property)" ;
			usage[i++] = "                         Argument syntax : rmi://HOST:PORT/zenvizoLicense[#KEY]" ;
			for (int j = 0; j < JBGetopt.lookAndFeelUsage.length; j++) {
				usage[i++] = JBGetopt.lookAndFeelUsage[j] ;
			}
			JBGetopt getopt = JBApplication.getGetopt("builder", usage) ;
			getopt.addToken("lic", "licenseServer", 1, 1);
			getopt.addToken("w", "workingDir", 1, 1);
			getopt.addToken("x", "extra", 1, 0);

			Properties sessionProps = JBApplication.createSessionProperties() ;
			try {
				// A parse error prints its message and the usage text, then exits with status -2
				// before any window is created.
				JBApplication.parseDefaultArguments(getopt, args, sessionProps) ;
				// retrieve working dir property
				String arg = getopt.getValue("w");
				if (!UIFactory.isEmptyString(arg)) {
					sessionProps.setProperty("builder.workdir", arg) ;
				}
				// retrieve license server property
				arg = getopt.getValue("lic");
				if (!UIFactory.isEmptyString(arg)) {
					sessionProps.setProperty("builder.licenseServer", arg) ;
				}
			} catch (IllegalArgumentException ie) {
				System.err.println(ie.getMessage());
				System.err.println(getopt.getUsage());
				System.exit(-2);
			}

			File propFile = null ;
            // A propfile name that does not exist and lacks a ".properties" suffix (checked
            // case-insensitively) gets the suffix appended. For example, a missing "mail" becomes
            // "mail.properties", while "Mail.PROPERTIES" is kept as given.
            String prop = sessionProps.getProperty("propfile");
			if (!UIFactory.isEmptyString(prop)) {
                propFile = new File(prop) ;
                if (!propFile.exists() && !propFile.getName().toLowerCase().endsWith(".properties")) {   
					propFile = new File(prop + ".properties");
				}
			}

			// Default property files are passed in this order to PrefsModel, with the "builder."
			// prefix set right after.
			String [] def = new String[] {"editor.properties", "MQConfiguration.properties", "jeem.properties", "builder.properties"} ;
			PrefsModel prefsModel = new PrefsModel(propFile, null, def) ;
			prefsModel.setPrefix("builder.");
			prefsModel.setName("BuilderPrefs") ;
			prefsModel.setSessionProperties(sessionProps) ;
			// Stores "true" or "false" depending on whether -x was given on the command line.
			prefsModel.setProperty("extra", Boolean.toString(getopt.isPresent("x"))) ;

			JBApplication.initLookAndFeel(prefsModel) ;
			MailServerConfig adt = new MailServerConfig(prefsModel) ;
			JFrame frame = JBApplication.getFrame(adt) ;
		 
			JBApplication.initFrameSize(adt, frame) ;

			// Window closing is left to AppCloser, so the frame does not close by itself.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new AppCloser(adt));
			frame.setVisible(true) ;
			// Called only after the frame is visible and sized.
			adt.initDividerLocation() ;			
			
			// autoload holds comma-separated server names, each trimmed of spaces. For example, "
			// alpha, beta" gives "alpha" and "beta". Each name is compared with every known
			// server's ADT name, and names with no match are ignored.
			String str = prefsModel.getProperty("builder.autoload") ;
			if (str != null) {
				ArrayList list = adt.getADTServerList() ;
				String[] t = UIFactory.tokenize(str, ",") ;
				for (int k = 0; k < t.length; k++) {
					str = StringUtility.trim(t[k],' ') ;
					for (int j = 0; j < list.size(); j++) {
						ADTServerModel asModel = (ADTServerModel)list.get(j) ;
						if (str.equals(asModel.getAdtName())) { 
							try {
								// A successful load ends the search for this name. When the load
								// throws, the error is swallowed and the search goes on to any
								// later server with the same name.
								ADT.GetObjectLoader().loadLocalServerConfiguration(asModel) ;
								frame.validate() ;
								frame.repaint() ;
								break ;
							} catch (Exception ex) {} // just ignore that error
						}
					}
				}
			}

		} catch (LockException lex) {
			// A lock failure reports the path of builder.lck in the user directory. A tiny
			// centered frame is shown only to own the error dialog and is disposed afterwards.
			File f = new File(UIFactory.getZenvizoUserDirectory(), "builder.lck") ;
			String[] mess = new String[] {ADT.getResourceString("error090"),
				ADT.getResourceString("error091", f.getAbsolutePath())
			} ;
			JFrame frame = new JFrame(ADT.getResourceString("error")) ;	
			frame.setSize(50,50) ;
			UIFactory.CenterDialog(null, frame) ;
			frame.setVisible(true) ;
			UIFactory.showError(frame, mess) ;
			frame.dispose() ;
		} catch (Throwable t) {
			// Any other failure is printed to standard error with its stack trace and is then
			// shown in the same kind of temporary frame.
			System.err.println("Error:" + t);
			t.printStackTrace();
			JFrame frame = new JFrame(ADT.getResourceString("error")) ;	
			frame.setSize(50,50) ;
			UIFactory.CenterDialog(null, frame) ;
			frame.setVisible(true) ;
			UIFactory.showError(frame, ADT.getResourceString("error092", t.getMessage()), t);
			frame.dispose() ;			
		}
	}

	/**
	 * Edits the mail ExternalConfig of one server model through an ExternalConfigPanel and marks
	 * the model modified on relevant changes.
	 */
	class MailServerConfigPanel extends JPanel implements PropertyChangeListener {
		
		ServerModel sModel ;
		/**
		 * False while mailConfig is a newly created config that is not yet part of the server
		 * model's external configs.
		 */
		boolean updDone = true ;
		ExternalConfig mailConfig ;

		MailServerConfigPanel(ServerModel model) {
			super(new BorderLayout()) ;
			setBorder(UIConstant.emptyBorder5) ;
			sModel = model ;

			mailConfig = null ;
			ExternalConfig[] conf = sModel.getExternalConfig() ;
			if (conf != null) {
				// Takes the first config whose implementation matches. Later matches are ignored.
				for (int i = 0; i < conf.length && mailConfig == null; i++) {
					if ("zenvizo.tools.mailserver.MailServer".equals(conf[i].getImplementation())) {
						mailConfig = conf[i] ;
					}
				}
			}
			// Without an existing entry, a new auto-enabled config is created here but attached
			// only in propertyChange.
			if (mailConfig == null) {
				updDone = false ;
				mailConfig = new ExternalConfig() ;
				mailConfig.setImplementation("zenvizo.tools.mailserver.MailServer") ;
				mailConfig.setAutoEnable(true) ;
			}
			// Properties are initialized before the editing panel is built on this config.
			ExternalConfigListPanel.initConfigProperties(mailConfig) ;
			ExternalConfigPanel ecp = new ExternalConfigPanel(mailConfig, false) ;
			ecp.addPropertyChangeListener(this) ;
			add(ecp, BorderLayout.CENTER) ;
		}

		public void propertyChange(PropertyChangeEvent e) {
			String propName = e.getPropertyName() ;
			// Only these four property names count as edits, and every other event is ignored.
			if ("configProp".equals(propName) 
				|| "implementation".equals(propName)
				|| "afterStart".equals(propName)
				|| "autoEnable".equals(propName)
			) {
				sModel.setModified(true) ;
				// Attaches a new config once by appending it. With two existing configs, l is 3,
				// indices 0 and 1 are copied and the mail config goes to index 2. With null
				// configs, the array has just the mail config.
				if (!updDone) {
					updDone = true ;
					ExternalConfig[] conf = sModel.getExternalConfig() ;
					int l = 1 ;
					if (conf != null)
						l = l + conf.length ;

					ExternalConfig[] newConf = new ExternalConfig[l] ;
					if (conf != null) {
						for (int i = 0; i < conf.length; i++) {
							newConf[i] = conf[i] ;
						}
					}
					newConf[l - 1] = mailConfig ;
                    sModel.setExternalConfig(newConf) ;
				}
			}
		}

	}
}
