/*
 * Runs the user manager as an application on its own. main parses the command line, builds the
 * prefs, opens the framework's frame and then loads the servers named by the autoload property.
 * The framework uses a ServerListHome as its home tool and has a single tool key, for which
 * createTool makes a UserManager on the chosen server. When only one server is known, the
 * constructor selects it and that tool at once. A lock held elsewhere, or any other failure at
 * start, is shown in a small error frame.
 */
package zenvizo.adt.assembler.users;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.adt.ServerListHome;
import zenvizo.adt.common.JBFramework;
import zenvizo.ui.JBApplication;
import zenvizo.ui.LockException;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.AppCloser;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;
import zenvizo.util.JBGetopt;
import zenvizo.util.StringUtility;

/**
 * The user manager on its own: the server list as home, and for each server the user manager
 * tool.
 */
public class UserManagerFramework extends JBFramework
{
	/**
	 * Reuses ProcessBuilderFramework's key, so tool names and icons built from it (key+"ToolName",
	 * key+"16Icon") resolve through ProcessBuilderFramework's resources.
	 */
	public static final String K_USER_MGR = ProcessBuilderFramework.K_USER_MGR;

	public UserManagerFramework(PrefsModel prefsModel) {
		this(prefsModel, true);
	}

	/**
	 * initLib goes to JBFramework. With exactly one server in the list, that server is made
	 * current, selected in the home list, and the user manager key made the current tool, so
	 * nothing has to be chosen first.
	 */
	public UserManagerFramework(PrefsModel prefsModel, boolean initLib) {
		super(prefsModel, initLib);
		if (getADTServerList().size() == 1) {
			// The cast relies on createHomeTool returning a ServerListHome.
			setCurrentServer(getADTServerList().get(0));
			((ServerListHome)getHomeTool()).setSelectedServer(getADTServerList().get(0));
			setCurrentToolKey(K_USER_MGR);
		}
	}

	/**
	 * Empties the ADT temporary directory after the base preInit has run.
	 */
	public void preInit() {
		super.preInit();
		FileUtility.DeleteDirectory(ADTUtility.GetTmpDirectory());
	}

	public String getServerMenuName() {
		return ProcessBuilderFramework.getResourceString("serverMenuName");
	}

	public String getHomeActionName() {
		return ProcessBuilderFramework.getResourceString("homeName");
	}

	public String getToolMenuName() {
		return ProcessBuilderFramework.getResourceString("workspaceName");
	}

	protected UIDefaultResourceTool initResourceTool() {
		return new UIDefaultResourceTool(UIConstant.AsmResLoader, "AsmProperties.", false);
	}

	public JBApplication createHomeTool() {
		return new ServerListHome(this, getPrefsModel());
	}

	/**
	 * Space-separated list of tool keys; it holds only the user manager's key.
	 */
	public String getToolKeysList() {
		return K_USER_MGR+" ";
	}

	public String getToolName(ADTServerModel aModel, String key) {
		return ProcessBuilderFramework.getResourceString(key+"ToolName");
	}

	/**
	 * Every key gets the same tooltip, and the same summary below.
	 */
	public String getToolToolTip(ADTServerModel aModel, String key) {
		return ProcessBuilderFramework.getResourceString("label345");
	}

	public String getToolSummary(ADTServerModel aModel, String key) {
		return ProcessBuilderFramework.getResourceString("label448");
	}

	public ImageIcon getToolSmallIcon(ADTServerModel aModel, String key) {
		return ProcessBuilderFramework.getImageIcon(key+"16Icon");
	}

	public ImageIcon getToolLargeIcon(ADTServerModel aModel, String key) {
		return ProcessBuilderFramework.getImageIcon(key+"24Icon");
	}

	/**
	 * Any key other than the user manager's gives no tool.
	 */
	public JBApplication createTool(ADTServerModel aModel, String key) {
		if (K_USER_MGR.equals(key))
			return new UserManager(this, getPrefsModel(), aModel);
		return null;
	}

	/**
	 * After the base class has shown the tool, the user manager also gets its server actions
	 * enabled. The cast holds because createTool makes a UserManager only for this key.
	 */
	protected void showTool(JBApplication tool, String keyForTool) {
		super.showTool(tool, keyForTool);
		if (K_USER_MGR.equals(keyForTool))
			((UserManager)tool).enableServerActions();
	}

	public String getModuleName() {
		return "User Manager";
	}

	public String getPrefix() {
		return K_USER_MGR;
	}

	public String getApplicationName() {
		return "User Manager";
	}

	public ImageIcon getLargeIcon() {
		return null;
	}

	public ImageIcon getSmallIcon() {
		return ProcessBuilderFramework.getImageIcon("userManager16Icon");
	}

	/**
	 * Matches the builder.lck file named in main's LockException message.
	 */
	public String getLockName() {
		return "builder";
	}

	public int getMenuInsertIndex(String menuName) {
		return -1;
	}

	public static void main(String[] argv) {
		try {
			JBApplication.checkJavaVersion();
			// Six fixed lines plus one per look-and-feel usage line. wareIdx fills them in order,
			// so adding a fixed line means raising the 6.
			String[] usage = new String[6+JBGetopt.lookAndFeelUsage.length];
			int wareIdx = 0;
			usage[wareIdx++] = "Usage : UserManager [-w workingDir] "+JBGetopt.lookAndFeelOptions;
			usage[wareIdx++] = "Where :";
			usage[wareIdx++] = "    -w workingDir      : path to working directory. If path is not absolute, looks for directory ";
			usage[wareIdx++] = "                         under Zenvizo home ("+System.getProperty("zenvizo.home")+")";
			usage[wareIdx++] = "                         default : directory \"workV3\" under zenvizo home directory : ";
			usage[wareIdx++] = "                         "+System.getProperty("zenvizo.home")+File.separator+"workV3";
			for (int i=0; i<JBGetopt.lookAndFeelUsage.length; i++) {
				usage[wareIdx++] = JBGetopt.lookAndFeelUsage[i];
			}
			JBGetopt getopt = JBApplication.getGetopt(K_USER_MGR, usage);
			getopt.addToken("w", "workingDir", 1, 1);
			try {
				// A bad command line surfaces as IllegalArgumentException, caught below: the
				// message and usage go to stderr and the process exits with -2.
				Properties sessionProps = JBApplication.parseDefaultArguments(getopt, argv, null);
				String arg = getopt.getValue("w");
				// -w is stored as the session property <key>.workdir; an empty or missing value
				// leaves it unset.
				if (!UIFactory.isEmptyString(arg))
					sessionProps.setProperty(K_USER_MGR+".workdir", arg);
				File propFile = null;
				// A propfile session property, if set, names the user's prefs file; otherwise
				// propFile stays null.
				String userPropFile = sessionProps.getProperty("propfile");
				if (!UIFactory.isEmptyString(userPropFile)) {
					propFile  = new File(userPropFile);
				}
				// The property files handed to PrefsModel along with the user's file.
				String[] def = new String[] {
					"editor.properties",
					"MQConfiguration.properties",
					"jeem.properties",
					"versbrowser.properties",
					"builder.properties"
				};
				PrefsModel prefsModel = new PrefsModel(propFile, null, def);
				prefsModel.setPrefix(K_USER_MGR+".");
				prefsModel.setName("UserManagerPrefs");
				prefsModel.setSessionProperties(sessionProps);

				// The look and feel is set before the framework builds any Swing component.
				JBApplication.initLookAndFeel(prefsModel);
				final UserManagerFramework framework = new UserManagerFramework(prefsModel);
				JFrame mainFrame = JBApplication.getFrame(framework);
				JBApplication.initFrameSize(framework, mainFrame);
				// Closing the window is left to AppCloser with the framework, instead of Swing
				// closing the frame itself.
				mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				mainFrame.addWindowListener(new AppCloser(framework));
				mainFrame.setVisible(true);

				// Load Server ENV
				String serversList = prefsModel.getProperty(K_USER_MGR+".autoload");
				ADTServerModel homeServer = null;
				// autoload is a comma-separated list of ADT names, each trimmed of spaces. For
				// example " a, b ,a" loads a and then b, and the second "a" is skipped by
				// seenNames.
				if (serversList != null) {
					ArrayList serverList = framework.getADTServerList();
					String[] servers = UIFactory.tokenize(serversList, ",");
					HashMap<String, Boolean> seenNames = new HashMap<String, Boolean>();
					for (int i=0; i<servers.length; i++) {
						String serNam = StringUtility.trim(servers[i], ' ');
						if (seenNames.get(serNam) == null) {
							seenNames.put(serNam, Boolean.TRUE);
							// The first server that loads becomes homeServer. A successful load
							// ends the search for that name, while a failing load shows its error
							// and the search goes on to later servers with the same name.
							for (int adx=0; adx<serverList.size(); adx++) {
								ADTServerModel asModel = (ADTServerModel)serverList.get(adx);
								if (serNam.equals(asModel.getAdtName())) {
									try {
										framework.loadServerConfig(asModel, false);
										mainFrame.validate();
										mainFrame.repaint();
										if (homeServer == null)
											homeServer = asModel;
										break;
									} catch (Exception e) {
										e.printStackTrace();
										UIFactory.showError(mainFrame, asModel.getAdtName()+": "+e.getMessage(), e);
									}
								}
							}
						}
					}
				}
				// When no server was autoloaded, the first listed server becomes home; with an
				// empty list nothing is selected.
				if (homeServer == null && framework.getADTServerList().size() > 0)
					homeServer = framework.getADTServerList().get(0);
				if (homeServer != null) {
					ServerListHome slh = (ServerListHome)framework.getHomeTool();
					slh.setSelectedServer(homeServer);
					// The table row is selected only if the server is found in the home panel's
					// list model.
					int idx = slh.getServerListPanel().getServerListModel().getList().indexOf(homeServer);
					if (idx >= 0) {
						slh.getServerListPanel()
							.getServerTable()
							.getSelectionModel().setSelectionInterval(idx, idx);
					}
				}
			} catch (IllegalArgumentException ie) {
				System.err.println(ie.getMessage());
				System.err.println(getopt.getUsage());
				System.exit(-2);
			}
		}
		catch (LockException lex) {
			// The lock file path is built from the Zenvizo user directory only to be shown in the
			// message.
			File f = new File(UIFactory.getZenvizoUserDirectory(),"builder.lck");
			final String[] mess = new String[] {
					ADT.getResourceString("error090"),
					ADT.getResourceString("error091",f.getAbsolutePath())
			};
			// A tiny centred frame serves as parent for the error dialog and is disposed once
			// showError returns, since no main frame exists at this point.
			final JFrame mainFrame = new JFrame(ADT.getResourceString("error"));
			mainFrame.setSize(50,50);
			UIFactory.CenterDialog(null, mainFrame);
			mainFrame.setVisible(true);
			UIFactory.showError(mainFrame, mess);
			mainFrame.dispose();
		}
		catch (Throwable e) {
			// Any other failure, errors included, is printed to stderr and shown the same way.
			System.err.println("Error:"+e);
			e.printStackTrace();
			final JFrame mainFrame = new JFrame(ADT.getResourceString("error"));
			mainFrame.setSize(50,50);
			UIFactory.CenterDialog(null, mainFrame);
			mainFrame.setVisible(true);
			UIFactory.showError(mainFrame, ADT.getResourceString("error092", e.getMessage()), e);
			mainFrame.dispose();
		}
	}
}
