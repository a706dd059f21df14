/*
 * Static helpers for the deployment tool, built around numeric object-type codes that index
 * parallel tables of names, labels and icons. A second group manages a directory tree rooted at
 * the working directory (servers/<server>/repository/... plus temporary folders): it creates
 * missing levels one at a time and caches the results in static fields. GetWorkingDirectory fixes
 * that root on its first call, and the directory getters build on it. Other helpers unpack and
 * build jar and zip archives, search ObjectModel trees, and load JDBC data source maps on first
 * access. The rest show Swing dialogs for names and confirmations, ping servers, create data
 * engine managers, and read bean properties and method annotations by reflection. Shared mutable
 * state is the cached directories, the per-server directory map, the five data source maps and the
 * uniqueRoot counter used to make names distinct.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.rmi.ConnectException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.ProgressContextManager;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.ejb.RtServiceModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.resources.JmsModel;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.convert.BinaryHex;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.DeployDescriptor;
import zenvizo.server.deploy.runtime.JmsConnectionFactory;
import zenvizo.server.deploy.runtime.JmsDestination;
import zenvizo.server.deploy.runtime.NamedDescription;
import zenvizo.server.deploy.runtime.ServiceResource;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.tools.Ping;
import zenvizo.tools.WebsvcsCliGen;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTextField;
import zenvizo.ui.SimpleDisplayDialog;
import zenvizo.ui.util.StringComparator;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Cipher;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;
import zenvizo.util.JavaElementTypeMeta;
import zenvizo.util.MethodInvisible;
import zenvizo.util.MethodParameterNames;
import zenvizo.util.MethodReturnName;
import zenvizo.util.URLParser;
import zenvizo.util.Utility;

@ClassVersion (date = "08/01/2008", reason = "Feature : new static procedure getNewNameWithVersion (for renaming processes)")
public class ADTUtility {

	// Java keywords plus the literals true, false and null, filled once when the class loads;
	// isReserverWord looks names up here with contains, so the match is case-sensitive.
	public static final ArrayList<String> reservedWord = new ArrayList<String>();
	static {
		reservedWord.add("abstract");
		reservedWord.add("default");
		reservedWord.add("if");
		reservedWord.add("private");
		reservedWord.add("this");
		reservedWord.add("boolean");
		reservedWord.add("do");
		reservedWord.add("implements");
		reservedWord.add("protected");
		reservedWord.add("throw");
		reservedWord.add("break");
		reservedWord.add("double");
		reservedWord.add("import");
		reservedWord.add("public");
		reservedWord.add("throws");
		reservedWord.add("byte");
		reservedWord.add("else");
		reservedWord.add("instanceof");
		reservedWord.add("return");
		reservedWord.add("transient");
		reservedWord.add("case");
		reservedWord.add("extends");
		reservedWord.add("int");
		reservedWord.add("short");
		reservedWord.add("try");
		reservedWord.add("catch");
		reservedWord.add("final");
		reservedWord.add("interface");
		reservedWord.add("static");
		reservedWord.add("void");
		reservedWord.add("char");
		reservedWord.add("finally");
		reservedWord.add("long");
		reservedWord.add("strictfp");
		reservedWord.add("volatile");
		reservedWord.add("class");
		reservedWord.add("float");
		reservedWord.add("native");
		reservedWord.add("super");
		reservedWord.add("while");
		reservedWord.add("const");
		reservedWord.add("for");
		reservedWord.add("new");
		reservedWord.add("switch");
		reservedWord.add("continue");
		reservedWord.add("goto");
		reservedWord.add("package");
		reservedWord.add("synchronized");
		reservedWord.add("enum");
		reservedWord.add("assert");
		reservedWord.add("true");
		reservedWord.add("false");
		reservedWord.add("null");
	}
	// Protocol names; only PROTOCOL_RMI is compared in this class: a server whose protocol equals
	// it, ignoring case, is reached on its RMI port, and any other protocol on its HTTP port.
	public static final String PROTOCOL_RMI = "rmi";
	public static final String PROTOCOL_JBRMI = "jbrmi";
	public static final String PROTOCOL_ACP = "acp";
	public static final String PROTOCOL_JBACP = "jbacp";
	public static final String PROTOCOL_HTTP = "http";
	public static final String PROTOCOL_HTTPS = "https";

	public static final int STAND_ALONE = 0;
	public static final int CONN_FACTORY = 1;
	public static final int BUILDER = 2;
	public static final int PROCESS_BUILDER = 3;

	// Type codes are also array indexes: typeNames, adtObjectIcons, adtObjectExpandedIcons and
	// adtObjectLabel are read with the code as index, so the codes must stay contiguous from 0 and
	// in the same order as typeNames.
	public static final int TYPE_ROOT = 0;
	public static final int TYPE_SERVER = 1;
	public static final int TYPE_APPL = 2;
	public static final int TYPE_CONNECTOR = 3;
	public static final int TYPE_EJBJAR = 4;
	public static final int TYPE_SRVJAR = 5;
	public static final int TYPE_USER = 6;
	public static final int TYPE_GROUP = 7;
	public static final int TYPE_EJB = 8;
	public static final int TYPE_SRV = 9;
	public static final int TYPE_PRINCIPAL = 10;
	public static final int TYPE_LOCAL_FOLDER = 11;
	public static final int TYPE_APPL_FOLDER = 12;
	public static final int TYPE_CONNECTORS_FOLDER = 13;
	public static final int TYPE_ADT_SERVER = 14;
	public static final int TYPE_CONNECTION_FACTORY = 15;
	public static final int TYPE_ENTERPRISE_APPL = 16;
	public static final int TYPE_PRINCIPAL_FOLDER = 17;
	public static final int TYPE_CF_FOLDER = 18;
	public static final int TYPE_RTEJBJAR_FOLDER = 19;
	public static final int TYPE_RT_EJBJAR = 20;
	public static final int TYPE_RT_EJB = 21;
	public static final int TYPE_EA_FOLDER = 22;
	public static final int TYPE_ROLEMAP = 23;
	public static final int TYPE_RESOURCES = 24;
	public static final int TYPE_JDBC_RESOURCES = 25;
	public static final int TYPE_JDBC_XARESOURCES = 26;
	public static final int TYPE_JMS = 27;
	public static final int TYPE_JDBCRSRC_FOLDER = 28;
	public static final int TYPE_JDBCXARSRC_FOLDER = 29;
	public static final int TYPE_JMS_FOLDER = 30;
	public static final int TYPE_EJBJAR_CONTAINER = 31;
	public static final int TYPE_WEBAPP = 32;
	public static final int TYPE_RTSRVJAR_FOLDER = 33;
	public static final int TYPE_RT_SRVJAR = 34;
	public static final int TYPE_RT_SRV = 35;
	public static final int TYPE_JDBC_DATASOURCE = 36;
	public static final int TYPE_JDBC_XADATASOURCE = 37;
	public static final int TYPE_RTWAR_FOLDER = 38;
	public static final int TYPE_RTWAR = 39;
	public static final int TYPE_WEBSRV_RSRC_FOLDER = 40;
	public static final int TYPE_WEBSRV_RSRC = 41;
	public static final int TYPE_JEEFS = 42;
	public static final int TYPE_USERLIB = 43;
	public static final int TYPE_PROCESS = 44;
	public static final int TYPE_PROC_MESSAGE = 45;
	public static final int TYPE_PROC_TRANSFORMER = 46;
	public static final int TYPE_PROC_CORRELSET = 47;
	public static final int TYPE_PROC_CORRELMAP = 48;
	public static final int TYPE_PROC_PORT = 49;
	public static final int TYPE_PROC_VARIABLE = 50;
	public static final int TYPE_VERSION_CONTAINER = 51;
	public static final int TYPE_ACTIVITY_ASSIGN = 52;
	public static final int TYPE_ACTIVITY_CASEBRANCH = 53;
	public static final int TYPE_ACTIVITY_COMPENSATE = 54;
	public static final int TYPE_ACTIVITY_EMPTY = 55;
	public static final int TYPE_ACTIVITY_FLOW = 56;
	public static final int TYPE_ACTIVITY_INVOKE = 57;
	public static final int TYPE_ACTIVITY_PICK = 58;
	public static final int TYPE_ACTIVITY_PORT = 59;
	public static final int TYPE_ACTIVITY_RECEIVE = 60;
	public static final int TYPE_ACTIVITY_REPLY = 61;
	public static final int TYPE_ACTIVITY_SCOPE = 62;
	public static final int TYPE_ACTIVITY_SEQUENCE = 63;
	public static final int TYPE_ACTIVITY_SWITCH = 64;
	public static final int TYPE_ACTIVITY_TERMINATE = 65;
	public static final int TYPE_ACTIVITY_THROW = 66;
	public static final int TYPE_ACTIVITY_TRANSFORM = 67;
	public static final int TYPE_ACTIVITY_WAIT = 68;
	public static final int TYPE_ACTIVITY_WHILE = 69;
	public static final int TYPE_ACTIVITY_ONMESSAGE = 70;
	public static final int TYPE_ACTIVITY_ONALARM = 71;
	public static final int TYPE_ACTIVITY_OTHERWISE = 72;
	public static final int TYPE_ACTIVITY_COMPHANDLER = 73;
	public static final int TYPE_ACTIVITY_ALARMHANDLER = 74;
	public static final int TYPE_ACTIVITY_FAULTHANDLER = 75;
	public static final int TYPE_PROC_CORRELGROUP = 76;
	public static final int TYPE_ACTIVITY_ALERT = 77;
	public static final int TYPE_EJBNAMING = 78;
	public static final int TYPE_EJBNAMING_FOLDER = 79;
	public static final int TYPE_PROC_LIBRARY = 80;
	public static final int TYPE_SMTP_FOLDER = 81;
	public static final int TYPE_SMTP = 82;
	public static final int TYPE_PROC_REPORTER = 83;
	public static final int TYPE_PROC_BIREPORTER = 84;
	public static final int TYPE_PROC_BAMREPORTER = 85;
	public static final int TYPE_PROC_EXECREPORTER = 86;
	public static final int TYPE_ACTIVITY_RETHROW = 87;
	public static final int TYPE_ACTIVITY_FOREACH = 88;
	public static final int TYPE_ACTIVITY_IF = 89;
	public static final int TYPE_ACTIVITY_REPEATUNTIL = 90;
	public static final int TYPE_WIDGET = 91;

	// Size of the per-type tables; it equals the count of codes 0 to 91, so a new type code needs
	// this value raised and a matching name appended to typeNames.
	public static final int typeNumber = 92;
	// Lies outside the tables: GetObjectLabel, GetIcon and GetExpandedIcon return null for it,
	// while getModelId, showErrorSave and PrintObjectModel would throw
	// ArrayIndexOutOfBoundsException on it.
	public static final int TYPE_DUMB = 999;

	// Indexed by type code, e.g. typeNames[3] is "TYPE_CONNECTOR"; serves as the label fallback
	// and as the type text in getModelId and PrintObjectModel.
	public static final String[] typeNames = {
		"TYPE_ROOT", "TYPE_SERVER", "TYPE_APPL", "TYPE_CONNECTOR",
		"TYPE_EJBJAR", "TYPE_SRVJAR", "TYPE_USER", "TYPE_GROUP", //7
		"TYPE_EJB", "TYPE_SRV", "TYPE_PRINCIPAL",
		"TYPE_LOCAL_FOLDER", "TYPE_APPL_FOLDER", "TYPE_CONNECTORS_FOLDER",
		"TYPE_ADT_SERVER", //14
		"TYPE_CONNECTION_FACTORY", "TYPE_ENTERPRISE_APPL",
		"TYPE_PRINCIPAL_FOLDER", "TYPE_CF_FOLDER", "TYPE_RTEJBJAR_FOLDER",
		"TYPE_RT_EJBJAR", //20
		"TYPE_RT_EJB", "TYPE_EA_FOLDER", "TYPE_ROLEMAP",
		"TYPE_RESOURCES", "TYPE_JDBC_RESOURCES", "TYPE_JDBC_XARESOURCES",
		"TYPE_JMS", "TYPE_JDBCRSRC_FOLDER", "TYPE_JDBCXARSRC_FOLDER",
		"TYPE_JMS_FOLDER", "TYPE_EJBJAR_CONTAINER", "TYPE_WEBAPP",
		"TYPE_RTSRVJAR_FOLDER", "TYPE_RT_SRVJAR", "TYPE_RT_SRV",
		"TYPE_JDBC_DATASOURCE", "TYPE_JDBC_XADATASOURCE", "TYPE_RTWAR_FOLDER",
		"TYPE_RTWAR", "TYPE_WEBSRV_RSRC_FOLDER", "TYPE_WEBSRV_RSRC",
		"TYPE_JEEFS", "TYPE_USERLIB", "TYPE_PROCESS",
		"TYPE_PROC_MESSAGE", "TYPE_PROC_TRANSFORMER", "TYPE_PROC_CORRELSET",
		"TYPE_PROC_CORRELMAP", "TYPE_PROC_PORT", "TYPE_PROC_VARIABLE",
		"TYPE_VERSION_CONTAINER", "TYPE_ACTIVITY_ASSIGN", "TYPE_ACTIVITY_CASEBRANCH",
		"TYPE_ACTIVITY_COMPENSATE", "TYPE_ACTIVITY_EMPTY", "TYPE_ACTIVITY_FLOW",
		"TYPE_ACTIVITY_INVOKE", "TYPE_ACTIVITY_PICK", "TYPE_ACTIVITY_PORT",
		"TYPE_ACTIVITY_RECEIVE", "TYPE_ACTIVITY_REPLY", "TYPE_ACTIVITY_SCOPE",
		"TYPE_ACTIVITY_SEQUENCE", "TYPE_ACTIVITY_SWITCH", "TYPE_ACTIVITY_TERMINATE",
		"TYPE_ACTIVITY_THROW", "TYPE_ACTIVITY_TRANSFORM", "TYPE_ACTIVITY_WAIT",
		"TYPE_ACTIVITY_WHILE", "TYPE_ACTIVITY_ONMESSAGE", "TYPE_ACTIVITY_ONALARM",
		"TYPE_ACTIVITY_OTHERWISE", "TYPE_ACTIVITY_COMPHANDLER", "TYPE_ACTIVITY_ALARMHANDLER",
		"TYPE_ACTIVITY_FAULTHANDLER", "TYPE_PROC_CORRELGROUP", "TYPE_ACTIVITY_ALERT",
		"TYPE_EJBNAMING", "TYPE_EJBNAMING_FOLDER", "TYPE_PROC_LIBRARY",
		"TYPE_SMTP_FOLDER", "TYPE_SMTP", "TYPE_PROC_REPORTER",
		"TYPE_PROC_BIREPORTER", "TYPE_PROC_BAMREPORTER", "TYPE_PROC_EXECREPORTER",
		"TYPE_ACTIVITY_RETHROW", "TYPE_ACTIVITY_FOREACH", "TYPE_ACTIVITY_IF",
		"TYPE_ACTIVITY_REPEATUNTIL", "TYPE_WIDGET"
	};

	public static final String delete = "delete";
	public static final String copy = "copy";
	public static final String cut = "cut";
	public static final String paste = "paste";
	public static final String undo = "undo";
	public static final String create = "create";

	public static final String ejb = "ejb";
	public static final String srv = "srv";
	public static final String ejbjar = "ejbjar";
	public static final String connector = "connector";
	public static final String group = "group";
	public static final String user = "user";
	public static final String server = "server";
	public static final String appli = "appli";

	public static final String dataManagerFileName = "dataManager.properties";
	public static final String sqCredentialsFileName = "credentials.properties";
	public static final String sqOperationsFileName = "operations.properties";
	public static final String sqDirName = "data";
	public static final String sqCreateDirName = "create";
	public static final String sqDestroyDirName = "destroy";
	public static final String sqExecuteDirName = "execute";
	public static final String sqCleanupDirName = "cleanup";
	public static final String contentDirName = "content";
	public static final String metainfDirName = "META-INF";
	public static final String mqEditorDefaultPrefs =
		"MQConfiguration.properties";

	// Name of the folder created under each candidate base by GetDefaultWorkingDirectory; the
	// names beginning with a dot below are subfolders of the global temporary directory.
	public static final String defaultWorkingDirName = "workV3";
	public static final String localDirName = "local";
	public static final String serversDirName = "servers";
	public static final String tmpDirName = "tmp";
	public static final String tmpApplicationDirName = ".application";
	public static final String tmpConnectorDirName = ".connector";
	public static final String tmpClipboardDirName = ".clipboard";
	public static final String tmpCFDirName = ".cf";
	public static final String tmpEjbDirName = ".ejb";
	public static final String tmpWarDirName = ".war";
	public static final String tmpJarDirName = ".jar";
	public static final String repositoryDirName = "repository";
	public static final String dtdDirName = "dtd";
	public static final String connectorsDirName = "connectors";
	public static final String appsDirName = "apps";
	public static final String confDirName = "conf";
	public static final String webSrvRsrcDirName = "websvcs-res";
	public static final String mappletsDirName = "mapplets";
	public static final String userLibDirName = "userlib";

	public final static String[] zenvizoRarModels =
		{
			"jbtn3270.rar",
			"jbtnvip.rar",
			"jbtelnet.rar",
			"jbacp.rar",
			"jbacp.rar" };
	public final static String jbTerminalName = "ZenvizoTerminal";

	public static final String appFileName = "application.xml";
	public static final String ejbjarFileName = "ejb-jar.xml";
	public static final String warFileName = "web.xml";
	public static final String rtWarFileName = "zenvizo-web.xml";
	public static final String rarFileName = "ra.xml";
	public static final String rarTermFileName = "ra-term.xml";
	public static final String rarSocketFileName = "ra-socket.xml";
	public static final String rarLU62FileName = "ra-lu62.xml";
	public static final String rarNativeFileName = "ra-native.xml";
	public static final String rarObjectFileName = "ra-object.xml";
	public static final String jbEjbJarFileName = "zenvizo-ejb-jar.xml";
	public static final String oc4jEjbJarFileName = "orion-ejb-jar.xml";
	public static final String jbEaFileName = "zenvizo-ea.xml";
	public static final String jbRaFileName = "zenvizo-ra.xml";
	public static final String oc4jRaFileName = "oc4j-ra.xml";
	public static final String webLogicRaFileName = "weblogic-ra.xml";
	public static final String wasJaclFileName = "wasjbinst.jacl";
	public static final String principalsFileName = "principals";
	public static final String resourcesFileName = "resources.xml";
	public static final String jeefsFileName = "jeefs.xml";
	public static final String widgetsFileName = "widgets.xml";
	public static final String serverFileName = "server.xml";
	public static final String modulesFileName = "modules.xml";
	public static final String webservicesFileName = "webservices.xml";
	public static final String servicejarFileName = "service-jar.xml";
	public static final String processFileName = "process.xml";
	public static final String failOverConfigName = "cluster.xml";
	public static final String processMessagesJar = "messages.jar";
	public static final String processTransformersJar = "transformers.jar";
	public static final String adtSrvFileName = "adt-servers.xml";
	public static final String adtRarListProperties = "adt-rar.properties";
	public static final String adtAppListProperties = "adt-app.properties";
	public static final String ejbjarPropertiesFileName = "ejb-jar-content.properties";
	public static final String appPropertiesFileName = "application-content.properties";
	public static final String srvjarPropertiesFileName = "service-jar-content.properties";
	public static final String rarPropertiesFileName = "rar-content.properties";
	public static final String dataSourcesFileName = "data-sources.properties";
	public static final String adtSrvListProperties = "adt-srv.properties";
	public static final String warPropertiesFileName = "war-content.properties";
	public static final String warClassesFileName = "war-classes.properties";
	public static final String userLibPropertiesFileName = "userlib-content.properties";
	public static final String designerPropertiesFileName = "designer.properties";
	public static final String consolePropFileName = "console.properties";
	public static final String builderPropFileName = "builder.properties";
	public static final String editorPropFileName = "editor.properties";

	// Filled in the static block below with one entry per type code; the arrays are final but
	// their elements are set only there.
	public static final ImageIcon[] adtObjectIcons = new ImageIcon[typeNumber];
	public static final ImageIcon[] adtObjectExpandedIcons = new ImageIcon[typeNumber];
	public static final String[] adtObjectLabel = new String[typeNumber];
	static {
		// Icons use resource keys "AdtObjectIcon-0" to "AdtObjectIcon-91"; a missing icon is
		// replaced by UIConstant.fileIcon.
		for (int i = 0; i < typeNumber; i++) {
			adtObjectIcons[i] =
				UIConstant.ADTResLoader.getImageIcon(
					"AdtObjectIcon-" + i);
			if (adtObjectIcons[i] == null)
				adtObjectIcons[i] = UIConstant.fileIcon;
		}
		// Expanded icons have no fallback, so entries may stay null and GetExpandedIcon can return
		// null even for a valid type.
		for (int i = 0; i < typeNumber; i++)
			adtObjectExpandedIcons[i] =
				UIConstant.ADTResLoader.getImageIcon(
					"AdtObjectIcon-expanded-" + i);
		// Labels use keys "AdtObjectLabel.<code>"; without a resource the type name is used, e.g.
		// code 3 gives "TYPE_CONNECTOR".
		for (int i = 0; i < typeNumber; i++) {
			adtObjectLabel[i] =
				UIConstant.ADTResLoader.getResourceString(
					"AdtObjectLabel." + i);
			if (adtObjectLabel[i] == null)
				adtObjectLabel[i] = new String(typeNames[i]);
		}
	}

	// Icons for the data source browser, loaded at class initialization with no fallback, so any
	// of them may be null when the resource is missing.
	public static ImageIcon dataSourceIcon =
		UIConstant.ADTResLoader.getImageIcon(
			"AdtObjectIcon-dataSourceIcon");
	public static ImageIcon catalogIcon =
		UIConstant.ADTResLoader.getImageIcon(
			"AdtObjectIcon-catalogIcon");
	public static ImageIcon schemaIcon =
		UIConstant.ADTResLoader.getImageIcon(
			"AdtObjectIcon-schemaIcon");
	public static ImageIcon catalogExpIcon =
		UIConstant.ADTResLoader.getImageIcon(
			"AdtObjectIcon-expanded-catalogIcon");
	public static ImageIcon schemaExpIcon =
		UIConstant.ADTResLoader.getImageIcon(
			"AdtObjectIcon-expanded-schemaIcon");
	public static ImageIcon tableTypeIcon =
		UIConstant.ADTResLoader.getImageIcon(
			"AdtObjectIcon-tableTypeIcon");
	public static ImageIcon tableIcon =
		UIConstant.ADTResLoader.getImageIcon("AdtObjectIcon-tableIcon");
	public static ImageIcon procedureIcon =
		UIConstant.ADTResLoader.getImageIcon("AdtObjectIcon-procedureIcon");
	public static ImageIcon procedureListIcon =
		UIConstant.ADTResLoader.getImageIcon("AdtObjectIcon-procedureListIcon");
	public static ImageIcon functionIcon =
		UIConstant.ADTResLoader.getImageIcon("AdtObjectIcon-functionIcon");
	public static ImageIcon functionListIcon =
		UIConstant.ADTResLoader.getImageIcon(
			"AdtObjectIcon-functionListIcon");

	/**
	 * Get adt object label from its type.
	 * @param type adt object type
	 * @return the label, or null if the type is unknown
	 */
	public static String GetObjectLabel(int type) {
		// An out-of-range code such as TYPE_DUMB or -1 raises ArrayIndexOutOfBoundsException,
		// which is caught so the method falls through to null.
		try {
			return adtObjectLabel[type];
		} catch (Exception ex) {
		}
		return null;
	}
	/**
	 * Get adt object icon from its type.
	 * @param type adt object type
	 * @return the icon, or null if the type is unknown
	 */
	public static ImageIcon GetIcon(int type) {
		try {
			// Same bounds handling as GetObjectLabel; for codes 0 to 91 the static block has
			// already replaced missing icons with the file icon.
			return adtObjectIcons[type];
		} catch (Exception ex) {
		}
		return null;
	}
	public static ImageIcon GetExpandedIcon(int type) {
		// Returns null both for an out-of-range code and for a type whose expanded icon resource
		// was not found.
		try {
			return adtObjectExpandedIcons[type];
		} catch (Exception ex) {
		}
		return null;
	}

	public static ImageIcon GetIcon(DescriptionOwner desc) {
		// Builds the icon from the owner's own small icon file, only when the icon name is
		// non-empty and the file exists as a regular file; otherwise the result is null, with no
		// fallback to the type icon.
		ImageIcon icon = null;
		if (!UIFactory.isEmptyString(desc.getSmallIcon())) {
			File iconFile = desc.getSmallIconFile();
			if (iconFile != null && iconFile.exists() && iconFile.isFile()) {
				try {
					icon = new ImageIcon(iconFile.getAbsolutePath());
				} catch (Exception eex) {
					icon = null;
				}
			}
		}
		return icon;
	}

	/**
	 * This is the list of characters definited as not allowed in the data model.
	 */
	public static final String[] forbiddenChars = {
		// Chars not allowed in a class name
		"*;&<>%^",
		// chars not allowed for object name
		" /\\\u0161\u005e\u00b0()[]@{}\"#~$\u0080&\u20ac:|'`\u00a3\u00a7?!"};

	// Comparator used to sort the tree maps
	public static StringComparator comparator = new StringComparator();

	// Set only inside GetWorkingDirectory, from the "workdir" system property, and rewritten there
	// to an absolute path.
	private static String workingDirName;
	// Assigned only by GetWorkingDirectory, so once resolved the working directory stays fixed for
	// the rest of the process.
	private static File workingDir;
	private static File defaultWorkingDir;
	// Cached directories below are re-resolved by their getters when the cached File no longer
	// exists on disk.
	private static File serversDirectory;
	private static File tmpDirectory;
	private static File tmpClipboardDir;
	private static File tmpConnectorDir;
	private static File tmpCFDir;
	private static File tmpEjbDir;
	private static File tmpWarDir;
	private static File tmpJarDir;
	private static File tmpApplicationDir;

	// Caches each server's directory by server name; entries are kept without an existence check,
	// unlike serversDirectory, so a directory removed later is still returned.
	private static HashMap serversDirectoryMap = new HashMap();
	// The data source maps stay null until set or until a getter triggers checkDataSourcesFile,
	// which fills all five together.
	private static HashMap jdbcDataSourceMap;
	private static HashMap reverseDataSourceMap;
	private static HashMap jdbcXADataSourceMap;
	private static HashMap reverseXADataSourceMap;
	private static HashMap caseDependencyMap;

	// Counter behind getUniqueRoot, starting at 1; it is shared by getUnique, DumpErrorList and
	// getModelId.
	static long uniqueRoot = 1;

	/**
	 * Get the working directory. If the name was not specified (system property
	 * "workdir"), the default working directory is used.
	 * @return the working directory.
	 */
	public static File GetWorkingDirectory() {
		// Resolution runs only on the first call; later calls return the cached directory even if
		// the system properties change.
		if (workingDir == null) {

			File prjDir = null;

			// The "workdir" system property is read only while no name has been chosen yet.
			if (workingDirName == null)
				workingDirName = System.getProperty("workdir");

			if (workingDirName != null) {
				File file = new File(workingDirName);
				// A relative name is placed under zenvizo.home, or under user.home when
				// zenvizo.home is empty; e.g. workdir "proj" with zenvizo.home "/opt/z" gives
				// "/opt/z/proj".
				if (!file.isAbsolute()) {
					String base = System.getProperty("zenvizo.home");
					if (UIFactory.isEmptyString(base))
						base = System.getProperty("user.home");
					workingDirName =
						base + File.separator + workingDirName;
				}
				prjDir = new File(workingDirName);

				// An existing path that is a regular file, or a directory that cannot be created,
				// falls back to the default working directory.
				if (prjDir.exists()) {
					if (!prjDir.isDirectory()) {
						Utility.PrintErrln("The choosen working directory :"
							+ prjDir.getAbsolutePath());
						Utility.PrintErrln(
							"already exists and is a regular file.");
						Utility.PrintErrln(
							"Using the default working directory");
						prjDir = null;
					}
				} else {
					try {
						// mkdir creates only the last path level, so a name whose parent does not
						// exist fails here and the default directory is used instead.
						if (!prjDir.mkdir())
							prjDir = null;
					} catch (SecurityException sex) {
						Utility.PrintErrln(
							"Can't use the choosen working directory :"
								+ prjDir.getAbsolutePath());
						Utility.PrintErrln(sex.getMessage());
						Utility.PrintErrln("Using the default working directory");
						prjDir = null;
					}

				}
			}

			// Every failure above leaves prjDir null, which selects the default directory; that
			// method throws when it too cannot find or create a folder.
			if (prjDir == null)
				prjDir = GetDefaultWorkingDirectory();

			// Cached before the property is published so that later calls skip all of the checks
			// above.
			workingDir = prjDir;
			Utility.PrintErrln("Using working directory:" + workingDir);

			// Publishes the chosen directory as the system property zenvizo.workingdir for other
			// code in the process.
			System.setProperty(
				"zenvizo.workingdir",
				workingDir.getAbsolutePath());

		}
		return workingDir;
	}

	/**
	 * Get default working directory:<br>
	 * tries zenvizo.home/workV3 (filled from ~/.jeebopadt when that exists), then
	 * ~/workV3, then current/workV3; an old .jeebopadt directory next to the
	 * chosen location is renamed to it. Raises an exception when none can be used.
	 * @return the default working directory
	 */
	public static File GetDefaultWorkingDirectory() {
		if (defaultWorkingDir == null) {
			//first of all, see if we can move .jeebopadt
			File oldDir = null;
			boolean oldies = false;
			File prjDir = null;

			// First candidate is zenvizo.home/workV3. When it is new and an old ~/.jeebopadt
			// exists, that content is copied into it rather than moved. Copy errors are ignored.
			prjDir =
				new File(
					System.getProperty("zenvizo.home")
						+ File.separator
						+ defaultWorkingDirName);
			// An existing candidate that is a regular file is dropped and the next candidate is
			// tried.
			if (prjDir.exists()) {
				if (!prjDir.isDirectory())
					prjDir = null;
			} else {
				oldDir =
					new File(
						System.getProperty("user.home")
							+ File.separator
							+ ".jeebopadt");
				// When a .jeebopadt folder exists in the user's home, the new folder is created
				// and filled with a copy of its content; in this branch the original folder is
				// left in place.
				if (oldDir.exists())
					try {
						if (!prjDir.mkdir())
							prjDir = null;
						else
						try {
							FileUtility.CopyDirContent(oldDir, prjDir, true, true);
						} catch (Exception ex2) {

						}

					} catch (SecurityException sex2) {
						prjDir = null;
					}
				else
					try {
						if (!prjDir.mkdir())
							prjDir = null;
					} catch (SecurityException sex2) {
						prjDir = null;
					}
			}

			// The second candidate is user.home/workV3; here an existing .jeebopadt is not copied
			// but marked through oldies to be renamed into place at the end.
			if (prjDir == null) {
				prjDir =
					new File(
						System.getProperty("user.home")
							+ File.separator
							+ defaultWorkingDirName);
				if (prjDir.exists()) {
					if (!prjDir.isDirectory())
						prjDir = null;
				} else {
					oldDir =
						new File(
							System.getProperty("user.home")
								+ File.separator
								+ ".jeebopadt");
					if (oldDir.exists())
						oldies = true;
					else
						try {
							if (!prjDir.mkdir())
								prjDir = null;
						} catch (SecurityException sex2) {
							prjDir = null;
						}
				}

			}
			// The last candidate is user.dir/workV3; unlike the earlier branches, a failure here
			// throws RuntimeException instead of falling through.
			if (prjDir == null) {
				prjDir =
					new File(
						System.getProperty("user.dir") + File.separator + defaultWorkingDirName);
				if (prjDir.exists()) {
					if (!prjDir.isDirectory()) {
						throw new RuntimeException("Can't find/create the default working directory.");
					}
				} else {
					oldDir =
						new File(
							System.getProperty("user.dir")
								+ File.separator
								+ ".jeebopadt");
					if (oldDir.exists())
						oldies = true;
					else
						try {
							if (!prjDir.mkdir())
								throw new RuntimeException("Can't find/create the default working directory.");
						} catch (SecurityException sex2) {
							throw new RuntimeException(
								"Can't create the default working directory ("
									+ sex2.getMessage()
									+ ").");
						}
				}
			}
			// Runs only for the second and third candidates, moving the .jeebopadt folder to the
			// chosen workV3 path; exceptions are only logged.
			if (oldies)
				try {
					oldDir.renameTo(prjDir);
				} catch (Exception px) {
					Utility.PrintException(px);
				}

			// Cached so that the search, copy and rename steps above happen at most once per
			// process.
			defaultWorkingDir = prjDir;
		}

		return defaultWorkingDir;
	}

	public static File GetSpecialDirectory(String dirName) {
		// Resolves dirName as a direct child of the working directory, creating it when missing.
		File wrkDir = GetWorkingDirectory();

		if (wrkDir == null)
			return null;

		return GetSpecialDirectory(wrkDir, dirName);

	}

	// Creates only the last level (mkdir), so wrkDir must already exist. Returns null when the
	// path exists as a non-directory, cannot be created or a SecurityException occurs.
	public static File GetSpecialDirectory(File wrkDir, String dirName) {
		// Built by string concatenation with File.separator, so dirName may itself hold
		// separators; only the last level is then created.
		File prjDir = new File(wrkDir + File.separator + dirName);

		if (prjDir.exists()) {
			if (!prjDir.isDirectory())
				prjDir = null;
		} else
			try {
				// A failed mkdir is still accepted when the directory exists afterwards, e.g. when
				// another process created it between the exists check and mkdir.
				if (!prjDir.mkdir() && !prjDir.isDirectory())
					prjDir = null;
			} catch (SecurityException sex2) {
				prjDir = null;
			}

		return prjDir;
	}

	public static File GetMappletsDirectory(String serverName) {

		File dir = null;

		// Resolves servers/<server>/mapplets; the mkdir result is not checked, so callers may
		// receive a File for a folder that does not exist and should test it before use.
		try {
			File srvDir = GetServerDirectory(serverName);
			dir = new File(srvDir, ADTUtility.mappletsDirName);

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	// Re-resolves when the cached folder was deleted, so a removed servers folder is recreated on
	// the next call.
	public static File GetServersDirectory() {
		if (serversDirectory == null || !serversDirectory.exists())
			serversDirectory = GetSpecialDirectory(serversDirName);
		return serversDirectory;
	}

	public static File GetServerDirectory(String serverName) {
		// Only directories that were found or created are cached, so a failed lookup is retried on
		// the next call.
		File dir = (File) serversDirectoryMap.get(serverName);

		if (dir == null) {
			try {
				File sDir = GetServersDirectory();
				// A null serverName makes this File constructor throw NullPointerException, which
				// the catch below turns into a null result.
				dir = new File(sDir, serverName);

				if (dir.exists()) {
					if (!dir.isDirectory())
						dir = null;
				} else {
					// Unlike the sibling getters, this one checks the mkdir result and returns
					// null when creation fails.
					if (!dir.mkdir())
						dir = null;
				}

			} catch (Exception ex) {

			}
			if (dir != null)
				serversDirectoryMap.put(serverName, dir);
		}

		return dir;
	}

	public static File GetUserLibDirectory(String serverName) {

		File dir = null;

		// Resolves servers/<server>/userlib; as in GetMappletsDirectory, the mkdir result is not
		// checked.
		try {
			File srvDir = GetServerDirectory(serverName);
			dir = new File(srvDir, userLibDirName);

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetRepositoryDirectory(String serverName) {

		File dir = null;

		// Resolves servers/<server>/repository, the parent of the dtd, conf, websvcs-res, apps,
		// connectors, common and shared folders below.
		try {
			File srvDir = GetServerDirectory(serverName);
			dir = new File(srvDir, repositoryDirName);

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetDtdDirectory(String serverName) {

		File dir = null;

		// Resolves repository/dtd for the server, creating both levels when needed through
		// GetRepositoryDirectory.
		try {
			File repDir = GetRepositoryDirectory(serverName);
			dir = new File(repDir, dtdDirName);

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetConfDirectory(String serverName) {

		File dir = null;

		// Resolves repository/conf; the local variable srvDir holds the repository folder, not the
		// server folder.
		try {
			File srvDir = GetRepositoryDirectory(serverName);
			dir = new File(srvDir, confDirName);

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetWebSrvRsrcDirectory(String serverName) {

		File dir = null;

		// Resolves repository/websvcs-res, the folder where generateServiceResource writes its
		// output.
		try {
			File srvDir = GetRepositoryDirectory(serverName);
			dir = new File(srvDir, webSrvRsrcDirName);

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetApplicationDirectory(String serverName) {

		File dir = null;

		// Resolves repository/apps for the server.
		try {
			File srvDir = GetRepositoryDirectory(serverName);
			dir = new File(srvDir, appsDirName);

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetConnectorDirectory(String serverName) {

		File dir = null;

		// Resolves repository/connectors for the server.
		try {
			File srvDir = GetRepositoryDirectory(serverName);
			dir = new File(srvDir, connectorsDirName);

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetCommonDirectory(String serverName) {

		File dir = null;

		// Resolves repository/common, whose lib and classes folders come last in
		// buildADTClassPath.
		try {
			File srvDir = GetRepositoryDirectory(serverName);
			dir = new File(srvDir, "common");

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetCommonLibDirectory(String serverName) {

		File dir = null;

		// Resolves repository/common/lib, the folder that GetLibs lists for "common".
		try {
			File srvDir = GetCommonDirectory(serverName);
			dir = new File(srvDir, "lib");

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetCommonClassesDirectory(String serverName) {

		File dir = null;

		// Resolves repository/common/classes, the folder that GetClasses lists for "common".
		try {
			File srvDir = GetCommonDirectory(serverName);
			dir = new File(srvDir, "classes");

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetSharedDirectory(String serverName) {

		File dir = null;

		// Resolves repository/shared, whose lib and classes folders come first in
		// buildADTClassPath.
		try {
			File srvDir = GetRepositoryDirectory(serverName);
			dir = new File(srvDir, "shared");

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetSharedLibDirectory(String serverName) {

		File dir = null;

		// Resolves repository/shared/lib, the default folder for GetLibs.
		try {
			File srvDir = GetSharedDirectory(serverName);
			dir = new File(srvDir, "lib");

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetSharedClassesDirectory(String serverName) {

		File dir = null;

		// Resolves repository/shared/classes, the default folder for GetClasses.
		try {
			File srvDir = GetSharedDirectory(serverName);
			dir = new File(srvDir, "classes");

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static TreeMap GetLibs(String serverName, String where) {

		try {
			File dir;
			// Only "common", in any case, selects the common folder; any other value, including
			// null, selects shared.
			if ("common".equalsIgnoreCase(where))
				dir = GetCommonLibDirectory(serverName);
			else
				dir = GetSharedLibDirectory(serverName);

			// Keeps entries whose name ends in .jar in any letter case, e.g. "A.JAR" and "b.jar".
			File[] files = dir.listFiles(new FileFilter() {
				public boolean accept(File f) {
					return (
						f.exists()
							&& f
								.getName()
								.toUpperCase()
								.endsWith(".JAR"));
				}
			});
			// listFiles returns null when the folder cannot be read; a null folder instead throws,
			// and the catch below also gives null.
			if (files == null)
				return null;

			// Keys are file names, ordered by the shared StringComparator, and values are the File
			// objects.
			TreeMap tmap = new TreeMap(comparator);
			for (int i = 0; i < files.length; i++)
				tmap.put(files[i].getName(), files[i]);
			return tmap;
		} catch (Exception ex) {
			return null;
		}

	}

	public static TreeMap GetClasses(String serverName, String where) {

		try {
			File dir;
			if ("common".equalsIgnoreCase(where))
				dir = GetCommonClassesDirectory(serverName);
			else
				dir = GetSharedClassesDirectory(serverName);

			// Keeps top-level subfolders except META-INF (compared ignoring case); plain files in
			// the classes folder are not listed.
			File[] files = dir.listFiles(new FileFilter() {
				public boolean accept(File f) {
					return (
						f.exists()
							&& f.isDirectory()
							&& !"META-INF".equalsIgnoreCase(f.getName()));
				}
			});
			if (files == null)
				return null;

			TreeMap tmap = new TreeMap(comparator);
			for (int i = 0; i < files.length; i++)
				tmap.put(files[i].getName(), files[i]);
			return tmap;
		} catch (Exception ex) {
			return null;
		}

	}

	public static File GetTmpDirectory(String serverName) {

		File dir = null;

		// Per-server temporary folder servers/<server>/tmp; the mkdir result is checked, so null
		// means the folder is unavailable.
		try {
			File srvDir = GetServerDirectory(serverName);
			dir = new File(srvDir, tmpDirName);

			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else {
				if (!dir.mkdir())
					dir = null;
			}

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File GetTmpDirectory() {

		// Global temporary folder <workdir>/tmp, re-resolved when the cached one was removed.
		if (tmpDirectory == null || !tmpDirectory.exists())
			tmpDirectory = GetSpecialDirectory(tmpDirName);
		// Falls back to java.io.tmpdir/buildertmp; that folder is not created here.
		if (tmpDirectory == null)
			tmpDirectory =
				new File(
					new File(System.getProperty("java.io.tmpdir")),
					"buildertmp");
		return tmpDirectory;
	}

	public static File GetTmpClipboardDir(Object obj) {

		// The folder is named after obj.hashCode(), e.g. 12345 gives tmp/.clipboard/12345; it is
		// cached, so later calls with another object return the first folder while it exists.
		if (tmpClipboardDir == null || !tmpClipboardDir.exists()) {
			File dir =
				GetSpecialDirectory(
					GetTmpDirectory(),
					tmpClipboardDirName);
			tmpClipboardDir = getDirectory(dir, obj.hashCode() + "");
		}
		return tmpClipboardDir;
	}

	public static File GetTmpUniqueDir()
	{
		// Creates a new subfolder of the global temporary folder named by getUnique, which bumps
		// the shared counter on each call so names differ.
		return ADTUtility.getDirectory(ADTUtility.GetTmpDirectory(), ADTUtility.getUnique());
	}

	public static File GetTmpConnectorDir() {

		// The connector, connection factory, ejb, war, jar and application temporary folders below
		// share one pattern: a dot-named child of the global temporary folder, cached until
		// deleted.
		if (tmpConnectorDir == null || !tmpConnectorDir.exists())
			tmpConnectorDir =
				GetSpecialDirectory(GetTmpDirectory(), tmpConnectorDirName);
		return tmpConnectorDir;
	}

	public static File GetTmpCFDir() {

		// Resolves tmp/.cf, re-resolving when the cached folder is gone.
		if (tmpCFDir == null || !tmpCFDir.exists())
			tmpCFDir = GetSpecialDirectory(GetTmpDirectory(), tmpCFDirName);
		return tmpCFDir;
	}

	public static File GetTmpEjbDir() {

		// Resolves tmp/.ejb, re-resolving when the cached folder is gone.
		if (tmpEjbDir == null || !tmpEjbDir.exists())
			tmpEjbDir = GetSpecialDirectory(GetTmpDirectory(), tmpEjbDirName);
		return tmpEjbDir;
	}

	public static File GetTmpWarDir() {

		// Resolves tmp/.war, re-resolving when the cached folder is gone.
		if (tmpWarDir == null || !tmpWarDir.exists())
			tmpWarDir = GetSpecialDirectory(GetTmpDirectory(), tmpWarDirName);
		return tmpWarDir;
	}

	public static File GetTmpJarDir() {

		// Resolves tmp/.jar, re-resolving when the cached folder is gone.
		if (tmpJarDir == null || !tmpJarDir.exists())
			tmpJarDir = GetSpecialDirectory(GetTmpDirectory(), tmpJarDirName);
		return tmpJarDir;
	}

	public static File GetTmpApplicationDir() {

		// Resolves tmp/.application, re-resolving when the cached folder is gone.
		if (tmpApplicationDir == null || !tmpApplicationDir.exists())
			tmpApplicationDir =
				GetSpecialDirectory(
					GetTmpDirectory(),
					tmpApplicationDirName);
		return tmpApplicationDir;
	}

	public static File getFile(File parentDir, String fileName) {

		File file = null;

		try {

			// Nothing is created; the File is returned whether or not it exists, and null only
			// when the path names an existing directory.
			file = new File(parentDir, fileName);
			if (file.isDirectory())
				file = null;

		} catch (Exception ex) {

		}

		return file;
	}

	public static File getFile(
		File parentDir,
		String fileName,
		boolean ignoreCase) {
		// The case-insensitive scan matches only regular files, e.g. "Server.XML" finds
		// "server.xml"; without a match it falls back to the exact-name lookup.
		if (ignoreCase) {
			File[] files = parentDir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()
						&& fileName.equalsIgnoreCase(files[i].getName()))
						return files[i];
				}
			}
		}

		return ADTUtility.getFile(parentDir, fileName);
	}

	public static File getDirectory(File parentDir, String dirName) {

		File dir = null;

		try {

			// Creates only this one level and ignores the mkdir result; an existing regular file
			// of that name yields null.
			dir = new File(parentDir, dirName);
			if (dir.exists()) {
				if (!dir.isDirectory())
					dir = null;
			} else
				dir.mkdir();

		} catch (Exception ex) {

		}

		return dir;
	}

	public static File getDirectory(
		File parentDir,
		String dirName,
		boolean ignoreCase) {
		// Matches an existing directory ignoring case, e.g. "meta-inf" finds "META-INF"; otherwise
		// the exact name is created through getDirectory.
		if (ignoreCase) {
			File[] files = parentDir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()
						&& dirName.equalsIgnoreCase(files[i].getName()))
						return files[i];
				}
			}
		}

		return ADTUtility.getDirectory(parentDir, dirName);
	}

	public static File getMetaInfDirectory(File parentDir) {
		// Creates META-INF with that exact case when missing; use findMetaFile to locate a folder
		// spelled another way.
		return getDirectory(parentDir, metainfDirName);
	}

	public static boolean checkInterface(Class c, String interfaceName) {
		// True only when c is an interface that is interfaceName or extends it at any depth, e.g.
		// java.util.List with "java.util.Collection"; a class gives false.
		if (c == null)
			return false;

		if (!c.isInterface())
			return false;

		if (c.getName().equals(interfaceName))
			return true;

		// Walks the super-interfaces depth-first; the recursion ends at interfaces that extend
		// nothing.
		Class[] it = c.getInterfaces();
		for (int j = 0; j < it.length; j++) {
			if (it[j].getName().equals(interfaceName))
				return true;

			if (checkInterface(it[j], interfaceName))
				return true;
		}

		return false;
	}

	public static boolean classImplements(Class c, String interfaceName) {
		// For classes only: each class on the superclass chain has its direct interfaces tested
		// with checkInterface, so ArrayList with "java.util.Collection" is found through List.
		if (c == null)
			return false;

		if (c.isInterface())
			return false;

		Class[] it = c.getInterfaces();
		for (int j = 0; j < it.length; j++) {
			if (checkInterface(it[j], interfaceName))
				return true;
		}

		// Recursion stops when getSuperclass returns null, above java.lang.Object.
		return classImplements(c.getSuperclass(), interfaceName);
	}

	public static boolean classExtends(Class c, String superClassName) {
		// Compares fully qualified names along the superclass chain, starting with c itself, so
		// classExtends(String.class, "java.lang.String") is true.
		if (c == null)
			return false;

		if (c.isInterface())
			return false;

		while (c != null) {
			if (superClassName.equals(c.getName()))
				return true;
			c = c.getSuperclass();
		}
		return false;
	}

	public static ArrayList FileListFromArchive(File archive) {

		FileInputStream fis = null;
		JarInputStream jin = null;
		ArrayList lst = new ArrayList();

		try {

			// Any read error ends the scan silently, and the classes listed so far are returned.
			fis = new FileInputStream(archive);
			jin = new JarInputStream(fis);
			JarEntry entry = null;

			while ((entry = jin.getNextJarEntry()) != null) {

				if (entry.isDirectory())
					continue;

				// Turns a class entry into a class name: "a/b/C.class" becomes "a.b.C" after the 6
				// characters of ".class" are cut; nested classes stay as "a.b.C$D".
				if (entry.getName().toLowerCase().endsWith(".class")) {
					String str = entry.getName().replaceAll("/", ".");
					str = str.substring(0, str.length() - 6);
					lst.add(str);
				}

			}

		} catch (Exception x) {

		}

		if (fis != null)
			try {
				fis.close();
			} catch (Exception ex) {

			}
		if (jin != null)
			try {
				jin.close();
			} catch (Exception ex) {

			}

		return lst;
	}
	public static Manifest ExplodeJar(File srcJar, File targetDir)
		throws Exception {

		// Unpacks every entry under targetDir and returns the manifest read by JarInputStream,
		// which is null when the archive has none; failures close the streams and rethrow.
		FileInputStream fis = new FileInputStream(srcJar);
		JarInputStream jin;
		try {
			jin = new JarInputStream(fis);
		} catch (Exception ex) {
			fis.close();
			throw ex;
		}

		int size = 4096;
		byte[] buf = new byte[size];

		File item = null;
		FileOutputStream out = null;

		Manifest man = jin.getManifest();

		try {

			JarEntry entry = null;
			while ((entry = jin.getNextJarEntry()) != null) {

				// Entry names that would resolve outside targetDir, e.g. "../x", raise IOException
				// before anything is written.
				item = resolveEntry(targetDir, entry.getName());
				if (entry.isDirectory()) {
					item.mkdir();
					continue;
				}

				try {
					// createNewFile throws when the parent folder is missing, as for a file entry
					// listed before its directory; the parents are then made with mkdirs and the
					// creation is retried once.
					item.createNewFile();
				} catch (Exception ex) {
					boolean b = (new File(item.getParent())).mkdirs();
					if (!b) {
						if (jin != null)
							jin.close();
						if (out != null)
							out.close();
						try {
							fis.close();
						} catch (Exception x1) {
						}
						throw ex;
					}
					item.createNewFile();
				}
				out = new FileOutputStream(item);

				int len = 0;
				// Copies the current entry's bytes in 4096-byte blocks; read returns -1 at the end
				// of that entry, not of the archive.
				while ((len = jin.read(buf, 0, size)) != -1) {
					out.write(buf, 0, len);
				}
				out.close();
			}
			jin.close();

		} catch (Exception x) {
			if (jin != null)
				jin.close();
			if (out != null)
				out.close();
			try {
				fis.close();
			} catch (Exception x1) {
			}
			throw x;
		}

		try {
			fis.close();
		} catch (Exception x1) {
		};

		return man;
	}

	public static boolean ExplodeZip(File srcZip, File targetDir)
		throws Exception {
		// Unpacks without tracing output.
		return ExplodeZip(srcZip, targetDir, false);
	}

	public static boolean ExplodeZip(
		File srcZip,
		File targetDir,
		boolean trace)
		throws Exception {
		if (trace) {
			Utility.PrintErrln("");
			Utility.PrintErrln("Exploding:<" + srcZip + ">");
		}
		// Same unpacking steps as ExplodeJar but without a manifest; returns true on success and
		// otherwise closes the streams and rethrows.
		FileInputStream fis = new FileInputStream(srcZip);
		ZipInputStream zin = new ZipInputStream(fis);

		int size = 4096;
		byte[] buf = new byte[size];

		File item = null;
		FileOutputStream out = null;

		try {

			ZipEntry entry = null;
			while ((entry = zin.getNextEntry()) != null) {
				// With trace set, every entry, created folder and file is logged to the error
				// output.
				if (trace)
					Utility.PrintErrln(
						"ADTUtility:ZipEntry:<"
							+ entry
							+ "> ("
							+ entry.getName()
							+ ")");

				// Applies the same containment check as ExplodeJar.
				item = resolveEntry(targetDir, entry.getName());
				if (entry.isDirectory()) {
					item.mkdir();
					if (trace)
						Utility.PrintErrln("\tCreating directory:<"
							+ item
							+ ">");
					continue;
				}

				try {
					if (trace)
						Utility.PrintErrln("item:<" + item + ">");
					item.createNewFile();
				} catch (Exception ex) {
					// Parent folders are created only after createNewFile fails; if mkdirs also
					// fails, the original exception is rethrown.
					boolean b = (new File(item.getParent())).mkdirs();
					if (!b) {
						if (zin != null)
							zin.close();
						if (out != null)
							out.close();
						try {
							fis.close();
						} catch (Exception x1) {
						}

						if (trace)
							Utility.PrintException(ex);

						throw ex;
					}
					item.createNewFile();
				}
				if (trace)
					Utility.PrintErrln("\tCreating file:<" + item + ">");
				out = new FileOutputStream(item);

				int len = 0;
				while ((len = zin.read(buf, 0, size)) != -1) {
					out.write(buf, 0, len);
				}
				out.close();
			}
			zin.close();

		} catch (Exception x) {
			if (zin != null)
				zin.close();
			if (out != null)
				out.close();
			try {
				fis.close();
			} catch (Exception x1) {
			}

			if (trace)
				x.printStackTrace();

			throw x;
		}
		if (trace)
			Utility.PrintErrln("Done.");
		try {
			fis.close();
		} catch (Exception x1) {
		};

		return true;
	}

	private static File resolveEntry(File targetDir, String name)
		throws IOException {
		// Canonical paths resolve "..", "." and links before the comparison, e.g. targetDir
		// /tmp/out with entry "../evil" gives /tmp/evil and is rejected.
		File item = new File(targetDir, name);
		String base = targetDir.getCanonicalPath();
		String path = item.getCanonicalPath();
		// The separator is appended so that a sibling such as /tmp/out2 does not pass as being
		// inside /tmp/out.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix))
			throw new IOException("Archive entry outside target directory: " + name);
		return item;
	}

	static File findDir(File dir, String whatDir) {

		// Returns the first child directory whose name matches whatDir ignoring case, or null;
		// unlike getDirectory it creates nothing.
		if (dir != null && dir.exists() && dir.isDirectory()) {

			File[] files = dir.listFiles();
			File meta = null;

			for (int i = 0; i < files.length && meta == null; i++) {
				if (files[i]
					.getName()
					.equalsIgnoreCase(whatDir)
					&& files[i].isDirectory()) {
					meta = files[i];
				}
			}

			return meta;
		} else
			return null;
	}

	static File findFile(File meta, String name) {
		// Case-insensitive search for a regular file directly inside meta; a null folder gives
		// null.
		if (meta != null) {
			File[] files = meta.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().equalsIgnoreCase(name)
					&& files[i].isFile())
					return files[i];
			}
		}
		return null;
	}
	public static File findMetaFile(File dir, String name) {

		// Finds META-INF in any letter case, then the named file inside it in any letter case.
		File meta = findDir(dir, metainfDirName);

		return findFile(meta, name);
	}

	public static File findWebFile(File dir, String name) {

		// Same search as findMetaFile, but inside WEB-INF.
		File meta = findDir(dir, "WEB-INF");

		return findFile(meta, name);
	}

	public static String buildADTClassPath(String serverName) {

		StringBuffer cp = new StringBuffer();

		// The path is assembled from strings without creating folders, in this order:
		// shared/classes, the shared/lib archives, common/classes, then the common/lib archives.
		String wrkDir = GetWorkingDirectory().getAbsolutePath();

		cp
			.append(
				wrkDir
					+ File.separator
					+ serversDirName
					+ File.separator
					+ serverName
					+ File.separator
					+ repositoryDirName
					+ File.separator
					+ "shared"
					+ File.separator
					+ "classes")
			.append(File.pathSeparatorChar);

		String lib =
			wrkDir
				+ File.separator
				+ serversDirName
				+ File.separator
				+ serverName
				+ File.separator
				+ repositoryDirName
				+ File.separator
				+ "shared"
				+ File.separator
				+ "lib";
		File dir = new File(lib);
		String[] t = dir.list();
		// Only names ending exactly in ".jar" or ".zip" are added (case-sensitive), in the order
		// returned by list; a missing folder yields null and adds nothing.
		if (t != null) {
			for (int i = 0; i < t.length; i++) {
				if (t[i].endsWith(".jar") || t[i].endsWith(".zip"))
					cp
						.append(lib)
						.append(File.separatorChar)
						.append(t[i])
						.append(File.pathSeparatorChar);
			}
		}

		// Every element, including the last, is followed by File.pathSeparatorChar, so the result
		// ends with a separator.
		cp
			.append(
				wrkDir
					+ File.separator
					+ serversDirName
					+ File.separator
					+ serverName
					+ File.separator
					+ repositoryDirName
					+ File.separator
					+ "common"
					+ File.separator
					+ "classes")
			.append(File.pathSeparatorChar);

		lib =
			wrkDir
				+ File.separator
				+ serversDirName
				+ File.separator
				+ serverName
				+ File.separator
				+ repositoryDirName
				+ File.separator
				+ "common"
				+ File.separator
				+ "lib";
		dir = new File(lib);
		t = dir.list();
		if (t != null) {
			for (int i = 0; i < t.length; i++) {
				if (t[i].endsWith(".jar") || t[i].endsWith(".zip"))
					cp
						.append(lib)
						.append(File.separatorChar)
						.append(t[i])
						.append(File.pathSeparatorChar);
			}
		}

		return cp.toString();
	}

	public static String buildClassPath(String serverName) {

		StringBuffer cp = new StringBuffer();

		// The base class path from Utility.buildClassPath comes first and the server repository
		// entries follow; a null base path makes the whole result null.
		String classPath = Utility.buildClassPath();
		if (classPath == null)
			return null;

		cp.append(classPath).append(File.pathSeparatorChar);

		cp.append(buildADTClassPath(serverName));

		return cp.toString();

	}

	/**
	 * Make a jar file from a directory.<br/>
	 * Only the content of the source directory is added to the jar.
	 * @return true if the jar was made
	 */
	public static boolean MakeJar(
		Component parent,
		File sourceDir,
		File destJar,
		Manifest man) {
		// Adds only the content of sourceDir, not the folder itself.
		return MakeJar(parent, sourceDir, destJar, man, false);
	}

	/**
	 * Make a jar file from a directory.<br/>
	 * If addSrcDir is false, only the files below the source directory are added
	 * (i.e., source=build/classes: only the content of the classes directory);
	 * if it is true, the source directory itself and its content are added.
	 * @return true if the jar was made
	 */
	public static boolean MakeJar(
		Component parent,
		File sourceDir,
		File destJar,
		Manifest man,
		boolean addSrcDir) {

		boolean b = true;

		// Returns false without touching the disk when either the source or the target is missing.
		if (destJar == null || sourceDir == null)
			return false;

		try {
			FileOutputStream fos = new FileOutputStream(destJar);

			// 1- Create the archive
			if (man == null)
				man = new Manifest();
			// The manifest, an empty one when none is given, is written by the JarOutputStream
			// before any entry.
			JarOutputStream jar = new JarOutputStream(fos, man);
			try {

				// 2- Put all the directory inside

				if (!addSrcDir) {
					// n is the length of the source path plus its separator, e.g. "/b/classes"
					// gives 11, so "/b/classes/a/X.class" becomes entry "a/X.class".
					int n = sourceDir.getAbsolutePath().length() + 1;
					File[] files = sourceDir.listFiles();
					for (int i = 0; i < files.length; i++) {
						b = addToJar(parent, files[i], n, jar);
						if (!b)
							break;
					}
				} else {
					// With addSrcDir the parent's path is cut instead, so entries keep the folder
					// name, e.g. "classes/a/X.class".
					int n = sourceDir.getParentFile().getAbsolutePath().length() + 1;
					b = addToJar(parent, sourceDir, n, jar);
				}

			} finally {
				// The jar stream is closed before the file stream so that the archive's closing
				// data reaches the file.
				try {
					jar.close();
				} catch (IOException iox) {
				}
				try {
					fos.close();
				} catch (IOException iox) {
				}
			}

		} catch (Exception ex) {
			// Errors are logged and also shown in a dialog built from resource error009 plus the
			// exception message.
			Utility.PrintException(ex);
			UIFactory.showError(
				parent,
				ADT.getResourceString("error009")
					+ "\n"
					+ ex.getMessage(),
				ex);
			b = false;
		}

		return b;
	}

	/**
	 * Add a file to the jar. Directories are added recursively with their content.
	 * @return false if an I/O error occurred
	 */
	static boolean addToJar(
		Component parent,
		File file,
		int n,
		JarOutputStream jar) {

		boolean b = true;
		byte[] buffer = new byte[1024];

		FileInputStream fis = null;

		try {
			// 3- Add the file
			String fileName = file.getAbsolutePath().substring(n);

			if (file.isFile())
				fis = new FileInputStream(file);
			else
				fileName = fileName + File.separator;
			// Jar entry names use '/' as separator
			if (File.separatorChar != '/')
				fileName =
					fileName.replace(File.separatorChar, '/');

			JarEntry entry = new JarEntry(fileName);
			// A folder's entry is written before the recursion below, so directory entries come
			// before their content.
			jar.putNextEntry(entry);

			if (fis != null) {
				int bytesRead;
				while ((bytesRead = fis.read(buffer)) != -1) {
					jar.write(buffer, 0, bytesRead);
				}
			}

		} catch (IOException ex) {
			Utility.PrintException(ex);
			UIFactory.showError(
				parent,
				ADT.getResourceString("error009")
					+ "\n"
					+ ex.getMessage(),
				ex);
			b = false;
		} catch (Throwable th){
			th.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
				}

			}
		}

		if (b && file.isDirectory()) {
			File[] files = file.listFiles();
			// Recursion stops at the first child that fails and reports false upward.
			for (int i = 0; i < files.length; i++) {
				boolean b2 = ADTUtility.addToJar(parent, files[i], n, jar);
				if (!b2)
					return false;
			}
		}

		return b;
	}
	public static boolean MakeJar(
		Component parent,
		File sourceDir,
		ArrayList sourceList,
		File destJar,
		Manifest man) {

		boolean b = true;

		// Adds only the listed files, relative to sourceDir; listed folders get an entry but their
		// content is not added.
		if (destJar == null || sourceList == null)
			return false;

		try {
			// sourceDir must not be null; its path length sets how much of each listed path is cut
			// off.
			int n = sourceDir.getAbsolutePath().length() + 1;

			FileOutputStream fos = new FileOutputStream(destJar);

			// 1- Create the archive
			if (man == null)
				man = new Manifest();
			JarOutputStream jar = new JarOutputStream(fos, man);
			try {

				// 2- Put all file inside
				File[] files = new File[sourceList.size()];
				// The list must hold only File objects; other elements raise ArrayStoreException,
				// which the outer catch reports as an error.
				sourceList.toArray(files);
				for (int i = 0; i < files.length; i++) {

					try {
						// A listed file whose path is shorter than the cut length throws
						// StringIndexOutOfBoundsException and is skipped silently.
						b = addFileToJar(parent, files[i], n, jar);
						if (!b)
							break;
					} catch(StringIndexOutOfBoundsException sioob){
					}
				}

			} finally {
				try {
					jar.close();
				} catch (IOException iox) {
				}
				try {
					fos.close();
				} catch (IOException iox) {
				}
			}

		} catch (Exception ex) {
			Utility.PrintException(ex);
			UIFactory.showError(
				parent,
				ADT.getResourceString("error009")
					+ "\n"
					+ ex.getMessage(),
				ex);
			b = false;
		}

		return b;
	}

	static boolean addFileToJar(
		Component parent,
		File file,
		int n,
		JarOutputStream jar) {

		// Like addToJar but without recursion into folders and without the catch for other
		// Throwables.
		boolean b = true;
		byte[] buffer = new byte[1024];

		FileInputStream fis = null;

		try {
			// 3- Add the file
			String fileName = file.getAbsolutePath().substring(n);

			if (file.isFile())
				fis = new FileInputStream(file);
			else
				fileName = fileName + File.separator;
			// Jar entry names use '/' as separator
			if (File.separatorChar != '/')
				fileName =
					fileName.replace(File.separatorChar, '/');

			JarEntry entry = new JarEntry(fileName);
			jar.putNextEntry(entry);

			if (fis != null) {
				int bytesRead;
				while ((bytesRead = fis.read(buffer)) != -1) {
					jar.write(buffer, 0, bytesRead);
				}
			}
		} catch (IOException ex) {
			Utility.PrintException(ex);
			UIFactory.showError(
				parent,
				ADT.getResourceString("error009")
					+ "\n"
					+ ex.getMessage(),
				ex);
			b = false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
				}
			}
		}

		return b;
	}
	public static boolean MakeZip(
		Component parent,
		File sourceDir,
		File destZip) {

		boolean b = true;

		try {
			// Wraps DoMakeZip and turns its exceptions into a logged error, a dialog and a false
			// result.
			b = DoMakeZip(sourceDir, destZip);
		} catch (Exception ex) {
			Utility.PrintException(ex);
			UIFactory.showError(
				parent,
				ADT.getResourceString("error009")
					+ "\n"
					+ ex.getMessage(),
				ex);
			b = false;
		}

		return b;
	}
	public static boolean DoMakeZip(File sourceDir, File destZip)
		throws Exception {

		boolean b = true;

		// Produces a zip with no manifest; entries are relative to sourceDir and use '/' as
		// separator.
		if (destZip == null || sourceDir == null)
			return false;

		int n = sourceDir.getAbsolutePath().length() + 1;

		FileOutputStream fos = new FileOutputStream(destZip);
		ZipOutputStream zip = new ZipOutputStream(fos);
		try {

			File[] files = sourceDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				// The return inside try still runs the finally block, so both streams are closed
				// on early exit.
				b = addToZip(files[i], n, zip);
				if (!b)
					return b;
			}

		} finally {
			try {
				zip.close();
			} catch (IOException iox) {
			}
			try {
				fos.close();
			} catch (IOException iox) {
			}
		}

		return b;
	}
	static boolean addToZip(File file, int n, ZipOutputStream zip)
		throws IOException {

		// b is never set to false in this method; failures arrive as the rethrown IOException
		// instead.
		boolean b = true;
		byte[] buffer = new byte[1024];

		FileInputStream fis = null;

		try {
			// Entry naming matches addToJar: the first n characters are cut and folders get a
			// trailing separator.
			String fileName = file.getAbsolutePath().substring(n);

			if (file.isFile())
				fis = new FileInputStream(file);
			else
				fileName = fileName + File.separator;

			if (File.separatorChar != '/')
				fileName =
					fileName.replace(File.separatorChar, '/');

			ZipEntry entry = new ZipEntry(fileName);
			zip.putNextEntry(entry);

			if (fis != null) {
				int bytesRead;
				while ((bytesRead = fis.read(buffer)) != -1) {
					zip.write(buffer, 0, bytesRead);
				}
			}

		} catch (IOException ex) {
			Utility.PrintException(ex);
			throw ex;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
				}
			}
		}

		if (b && file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				boolean b2 = addToZip(files[i], n, zip);
				if (!b2)
					return false;
			}
		}

		return b;
	}
	/**
	 *
	 * @param cpArray
	 * @param propName
	 * @return the config property value, or null
	 */
	public static Object getConfigProperty(
		ConfigProperty[] cpArray,
		String propName) {

		// Returns the value of the first element whose name equals propName; a null element raises
		// NullPointerException, which the catch turns into null.
		if (propName == null)
			return null;

		try {
			if (cpArray != null) {
				for (int i = 0; i < cpArray.length; i++)
					if (propName.equals(cpArray[i].getConfigPropertyName()))
						return cpArray[i].getConfigPropertyValue();

				return null;
			} else
				return null;
		} catch (Exception ex) {
			return null;
		}
	}

	public static void PrintConfigProperty(ConfigProperty[] cpArray) {

		// Debug dump to the error output, one line per entry as "index:<name> = <value> (type)",
		// and "NULL" for empty slots.
		Utility.PrintErrln(
			"== PrintConfigProperty ==============================");
		if (cpArray != null) {
			for (int i = 0; i < cpArray.length; i++) {

				ConfigProperty cp = cpArray[i];
				if (cp != null) {
					Utility.PrintErrln(
						"\t"
							+ i
							+ ":<"
							+ cp.getConfigPropertyName()
							+ "> = <"
							+ cp.getConfigPropertyValue()
							+ "> ("
							+ cp.getConfigPropertyType()
							+ ")");
				} else
					Utility.PrintErrln("\t" + i + ":NULL");
			}
		} else
			Utility.PrintErrln("--- NULL ---");
		Utility.PrintErrln(
			"=====================================================");
	}
	public static long getUniqueRoot() {
		// Post-increment returns 1, 2, 3 and so on; each caller of getUnique, DumpErrorList or
		// getModelId consumes one value.
		return uniqueRoot++;
	}

	public static String getUnique() {
		byte[] eid = new byte[8];
		int offset = 0;

		// Add unique Id, currentime + unique sequence number
		long time = System.currentTimeMillis() + ADTUtility.getUniqueRoot();
		// Stores the long as 8 bytes, most significant byte first, before they are passed to
		// BinaryHex.convert.
		for (int j = 7; j >= 0; j--)
			eid[offset++] = (byte) (time >>> (j * 8));

		return (String) BinaryHex.convert(eid);
	}

	public static ArrayList<ObjectModel> getTypedChildrenModel(
		ObjectModel parentModel,
		int type) {

		// Same result as getListFromParentModel.
		return getListFromParentModel(parentModel, type);
	}

	public static ArrayList<ObjectModel> getListFromParentModel(
		ObjectModel parentModel,
		int type) {

		ArrayList<ObjectModel> lst = new ArrayList<ObjectModel>();

		// Only direct children whose type equals the code are kept, in child order; a null parent
		// gives an empty list.
		if (parentModel != null) {
			ArrayList cList = parentModel.getChildrenModel();
			if (cList != null) {
				for (int i = 0; i < cList.size(); i++) {
					ObjectModel om = (ObjectModel) cList.get(i);
					if (om.getType() == type)
						lst.add(om);
				}
			}
		}

		return lst;
	}

	public static ObjectModel getChildrenModelByName(
		ObjectModel parentModel,
		String name,
		int type,
		boolean recursif) {

		// Looks at all direct children first and only then descends into each child in order, so a
		// shallower match is preferred when siblings are searched.
		if (UIFactory.isEmptyString(name))
			return null;

		if (parentModel == null)
			return null;

		for (int i = 0; i < parentModel.getChildrenModel().size(); i++) {
			ObjectModel om =
				(ObjectModel) parentModel.getChildrenModel().get(i);
			if (om.getType() == type)
				if (name.equals(om.getAdtName()))
					return om;
		}

		if (recursif) {
			for (int i = 0; i < parentModel.getChildrenModel().size(); i++) {
				ObjectModel om =
					(ObjectModel) parentModel.getChildrenModel().get(i);
				ObjectModel om2 =
					getChildrenModelByName(om, name, type, recursif);
				if (om2 != null)
					return om2;
			}
		}

		return null;
	}

	public static ObjectModel getTypedParentModel(
		ObjectModel model,
		int parentType) {

		// The model itself is tested first, so a model of the requested type returns itself; null
		// when no ancestor matches.
		ObjectModel om = model;

		while (om != null) {
			if (om.getType() == parentType)
				break;

			om = om.getParentModel();
		}

		return om;
	}

	public static ObjectModel getRootParentModel(ObjectModel model) {

		// Follows getParentModel until it returns null and returns the last model reached.
		if (model == null)
			return null;

		ObjectModel rootModel = null;

		ObjectModel om = model;

		do {
			rootModel = om;
			om = om.getParentModel();
		} while (om != null);

		return rootModel;

	}

	public static ArrayList getObjectModelList(
		ObjectModel model,
		int type,
		boolean recursif) {

		ArrayList list = new ArrayList();

		// Pre-order walk: each matching child is added before the matches found below it, and
		// recursion enters children of every type.
		if (model != null) {

			for (int i = 0; i < model.getChildrenModel().size(); i++) {
				ObjectModel om = (ObjectModel) model.getChildrenModel().get(i);
				if (om.getType() == type)
					list.add(om);
				if (recursif) {
					list.addAll(getObjectModelList(om, type, recursif));
				}
			}
		}

		return list;
	}

	public static ArrayList getSortedObjectModelList(
		ObjectModel model,
		int type,
		boolean recursif) {
		ArrayList list = getObjectModelList(model, type, recursif);
		if (list.size() > 0) {
			// Sorted by the natural String order of the names, not by the shared comparator;
			// models with the same name keep only the last, and a null name throws
			// NullPointerException.
			TreeMap<String, ObjectModel> tmap = new TreeMap<String, ObjectModel>();
			for (int i = 0; i < list.size(); i++) {
				ObjectModel om = (ObjectModel)list.get(i);
				tmap.put(om.getAdtName(),om);
			}
			list = new ArrayList<ObjectModel>(tmap.values());
		}
		return list;
	}

	public static boolean checkValue(
		Component parent,
		String value,
		String valueName) {
		// The short form checks against forbiddenChars[0], the characters not allowed in a class
		// name.
		return checkValue(parent, value, valueName, forbiddenChars[0]);
	}

	/**
	 * Check if the name doesn't have any forbidden chars.
	 * If some char found, display an error message.
	 *
	 * @return false if some forbidden char found
	 */
	public static boolean checkValue(
		Component parent,
		String value,
		String valueName,
		String checkChars) {

		if (value == null)
		return true; // ok - because just for check and not NOT NULL operation

		/* Display an error when one or more forbidden chars are found.
		Ex : 'import' is right, '*import*' is rejected */
		for (int i = 0; i < checkChars.length(); i++) {
			char c = checkChars.charAt(i);
			if (value.indexOf(String.valueOf(c)) >= 0) {
				// On the first forbidden character, shows one dialog with error030 for the value,
				// error031 for the field name and a quoted list of all checked characters, then
				// stops.
				String[] mess = new String[3];

				mess[0] =
					UIFactory.ParamString(
						ADT.getResourceString("error030"),
						value);
				mess[1] =
					UIFactory.ParamString(
						ADT.getResourceString("error031"),
						valueName);
				StringBuffer buff = new StringBuffer();
				for (int k = 0; k < checkChars.length(); k++)
					buff
						.append("'")
						.append(checkChars.charAt(k))
						.append("'  ");
				mess[2] = buff.toString();

				UIFactory.showError(parent, mess);
				return false;
			}
		}
		return true;
	}

	static void checkDataSourcesFile() {

		HashMap caseDepMap = new HashMap();

		HashMap map = new HashMap();
		HashMap reverseMap = new HashMap();

		HashMap xaMap = new HashMap();
		HashMap xaReverseMap = new HashMap();
		FileInputStream fis = null;
		Properties prop = null;

		// Entries come from data-sources.properties in the servers folder first and from resource
		// strings afterwards, so file entries precede built-in ones in each list.
		File file = getFile(GetServersDirectory(), dataSourcesFileName);
		prop = new Properties();

		String str;
		int i;

		if (file.exists()) {
			try {

				fis = new FileInputStream(file);
				// The stream is closed right after loading; the parsing below works only on the
				// Properties object.
				prop.load(fis);
				if (fis != null)
					try { fis.close(); } catch (IOException ioex) {}

				str = null;
				i = 0;
				// Keys are read from index 0 up to the first missing number, so with
				// jdbcDataSource.0 and jdbcDataSource.2 only index 0 is used.
				do {
					str = prop.getProperty("jdbcDataSource." + i);

					if (str != null) {

						String[] s = UIFactory.tokenize(str);
						String key;

						// Entry format : dataSourceName,dataSourceClassName[,caseFlag]

						if (s.length == 1) {
							// A single token has no name part, so it is filed under "Unknown" and
							// its case flag is left unset.
							key = "Unknown";
							s = new String[] { key, s[0] };
						} else {
							key = s[0];
							if (s.length == 2)
								caseDepMap.put(s[1], null);
							else if (s.length == 3)
								caseDepMap.put(s[1], new Boolean(s[2]));
						}
						ArrayList lst = (ArrayList) map.get(key);
						if (lst == null) {
							lst = new ArrayList();
							lst.add(s[1]);
							map.put(key, lst);
							reverseMap.put(s[1], key);
						} else {
							// A class already listed under the same name is skipped; the same
							// class under another name is added there too, and the reverse map
							// keeps the last name seen.
							if (!lst.contains(s[1])) {
								lst.add(s[1]);
								reverseMap.put(s[1], key);
							}
						}

						i++;
					}

				} while (str != null);

				// XA data sources follow the same format into separate maps; the case flag map is
				// shared with the plain data sources.
				str = null;
				i = 0;
				do {
					str = prop.getProperty("jdbcXADataSource." + i);

					if (str != null) {

						String[] s = UIFactory.tokenize(str);
						String key;

						if (s.length == 1) {
							key = "Unknown";
							s = new String[] { key, s[0] };
						} else {
							key = s[0];
							if (s.length == 2)
								caseDepMap.put(s[1], null);
							else if (s.length == 3)
								caseDepMap.put(s[1], new Boolean(s[2]));
						}
						ArrayList lst = (ArrayList) xaMap.get(key);
						if (lst == null) {
							lst = new ArrayList();
							lst.add(s[1]);
							xaMap.put(key, lst);
							xaReverseMap.put(s[1], key);
						} else {
							if (!lst.contains(s[1])) {
								lst.add(s[1]);
								xaReverseMap.put(s[1], key);
							}
						}

						i++;
					}

				} while (str != null);

			} catch (Exception ex) {

				// A read error keeps the entries parsed so far, and the built-in entries below are
				// still added.
				try {
					if (fis != null)
						fis.close();
				} catch (Exception ioex) {

				}
			}
		}

		str = null;
		i = 0;
		do {
			// Built-in entries from the resource loader use the same keys and the same contiguous
			// numbering rule.
			str = UIConstant.ADTResLoader.getResourceString("jdbcDataSource." + i);

			if (str != null) {

				String[] s = UIFactory.tokenize(str);
				String key;

				if (s.length == 1) {
					key = "Unknown";
					s = new String[] { key, s[0] };
				} else {
					key = s[0];
					if (s.length == 2)
						caseDepMap.put(s[1], null);
					else if (s.length == 3)
						caseDepMap.put(s[1], new Boolean(s[2]));
				}
				ArrayList lst = (ArrayList) map.get(key);
				if (lst == null) {
					lst = new ArrayList();
					lst.add(s[1]);
					map.put(key, lst);
					reverseMap.put(s[1], key);
				} else {
					if (!lst.contains(s[1])) {
						lst.add(s[1]);
						reverseMap.put(s[1], key);
					}
				}

				i++;
			}

		} while (str != null);

		str = null;
		i = 0;
		do {
			// Built-in XA entries, merged the same way into the XA maps.
			str = UIConstant.ADTResLoader.getResourceString("jdbcXADataSource." + i);

			if (str != null) {

				String[] s = UIFactory.tokenize(str);
				String key;

				if (s.length == 1) {
					key = "Unknown";
					s = new String[] { key, s[0] };
				} else {
					key = s[0];
					if (s.length == 2)
						caseDepMap.put(s[1], null);
					else if (s.length == 3)
						caseDepMap.put(s[1], new Boolean(s[2]));
				}
				ArrayList lst = (ArrayList) xaMap.get(key);
				if (lst == null) {
					lst = new ArrayList();
					lst.add(s[1]);
					xaMap.put(key, lst);
					xaReverseMap.put(s[1], key);
				} else {
					if (!lst.contains(s[1])) {
						lst.add(s[1]);
						xaReverseMap.put(s[1], key);
					}
				}

				i++;
			}

		} while (str != null);


		// All five maps are replaced at once, including any set earlier through the setters.
		setJdbcDataSourceMap(map);
		setReverseDataSourceMap(reverseMap);

		setJdbcXADataSourceMap(xaMap);
		setReverseXADataSourceMap(xaReverseMap);

		setCaseDependencyMap(caseDepMap);
	}

	/**
	 *
	 * @param map map of data source class names to their case flag (a Boolean, or null)
	 */
	public static void setCaseDependencyMap(HashMap map) {
		// Maps data source class names to their Boolean case flag, or to null when the entry had
		// only two fields.
		caseDependencyMap = map;
	}

	public static HashMap getCaseDependencyMap() {
		// A null map triggers a full reload, which also replaces the other four maps.
		if (caseDependencyMap == null)
			checkDataSourcesFile();

		return caseDependencyMap;
	}

	public static void setJdbcDataSourceMap(HashMap map) {
		// Maps each data source name to the list of its class names.
		jdbcDataSourceMap = map;
	}

	public static HashMap getJdbcDataSourceMap() {
		// Loads all data source maps on first use.
		if (jdbcDataSourceMap == null)
			checkDataSourcesFile();

		return jdbcDataSourceMap;
	}

	public static void setReverseDataSourceMap(HashMap map) {
		// Maps each data source class name back to its data source name.
		reverseDataSourceMap = map;
	}

	public static HashMap getReverseDataSourceMap() {
		// Loads all data source maps on first use.
		if (reverseDataSourceMap == null)
			checkDataSourcesFile();

		return reverseDataSourceMap;
	}

	public static void setJdbcXADataSourceMap(HashMap map) {
		// Same layout as the plain data source map, for XA data sources.
		jdbcXADataSourceMap = map;
	}

	public static HashMap getJdbcXADataSourceMap() {
		// Loads all data source maps on first use.
		if (jdbcXADataSourceMap == null)
			checkDataSourcesFile();

		return jdbcXADataSourceMap;
	}

	public static void setReverseXADataSourceMap(HashMap map) {
		// Maps each XA data source class name back to its name.
		reverseXADataSourceMap = map;
	}

	public static HashMap getReverseXADataSourceMap() {
		// Loads all data source maps on first use.
		if (reverseXADataSourceMap == null)
			checkDataSourcesFile();

		return reverseXADataSourceMap;
	}

	public static ConfigProperty[] getRuntimeConfigProperty(
		ConfigPropertiesOwner owner) {
			// Filters the owner's properties with the method below.
			return getRuntimeConfigProperty(owner.getConfigProperty());
	}

	public static ConfigProperty[] getRuntimeConfigProperty(
		ConfigProperty[] cps) {

		// Keeps the same objects, in order, for those with a non-null value; a null array gives an
		// empty array.
		ArrayList list = new ArrayList();
		if (cps != null) {
			for (int i = 0; i < cps.length; i++) {
				if (cps[i].getConfigPropertyValue() != null)
					list.add(cps[i]);
			}
		}

		return (ConfigProperty[]) list.toArray(new ConfigProperty[list.size()]);
	}

	public static int confirmOverwrite(
		Component comp,
		File src) {
			// Uses the file's name and offers the extra save-as button.
			return confirmOverwrite(comp,src.getName(),true);
	}

	public static int confirmOverwrite(
		Component comp,
		File src,
		boolean saveAsOption) {
			// Uses only the file's name in the message.
			return confirmOverwrite(comp,src.getName(),saveAsOption);
	}

	public static int confirmOverwrite(
		Component comp,
		String fileName) {
			// Offers the extra save-as button by default.
			return confirmOverwrite(comp,fileName,true);
	}

	public static int confirmOverwrite(
		Component comp,
		String fileName,
		boolean saveAsOption) {

		// Returns the index of the pressed button, or JOptionPane.CLOSED_OPTION when the dialog is
		// closed.
		Object[] message = new Object[3];
		String str;
		str = UIFactory.ParamString(ADT.getResourceString("warning009"), fileName);
		message[0] = UIFactory.CreateLabel(str);
		message[1] = UIFactory.CreateLabel("");
		message[2] = UIFactory.CreateLabel(ADT.getResourceString("warning010"));
		String[] buttons;
		// With save-as the buttons are 0 label042, 1 label111 and 2 label015; without it 1 is
		// label015, so callers must read index 1 according to saveAsOption.
		if (saveAsOption) {
			buttons = new String[3];
			buttons[0] = ADT.getResourceString("label042");
			buttons[1] = ADT.getResourceString("label111");
			buttons[2] = ADT.getResourceString("label015");
		} else {
			buttons = new String[2];
			buttons[0] = ADT.getResourceString("label042");
			buttons[1] = ADT.getResourceString("label015");
		}
		int ret =
			JOptionPane.showOptionDialog(
				comp,
				message,
				ADT.getResourceString("warning"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				buttons,
				buttons[0]);
		return ret;
	}

	// Writes <module>Dump-<date>.<time>-<n>.txt under zenvizo.base/logs/tools, or <work>/logs/tools
	// when zenvizo.base is empty. Write failures are ignored. Synchronized so concurrent dumps do
	// not interleave.
	public static synchronized void DumpErrorList(
		String[] threadParams,
		ArrayList errorList,
		String module,
		String dt) {

		String tmp;
		Calendar date =
			Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

		// Time stamp as year-month-day.hour-minute-second; MONTH counts from 0, hence +1, and PM
		// adds 12 to HOUR, so 2:05:09 PM gives "14-05-09".
		tmp =
			date.get(Calendar.YEAR)
				+ "-"
				+ getFormated(date.get(Calendar.MONTH) + 1)
				+ "-"
				+ getFormated(date.get(Calendar.DATE))
				+ "."
				+ getFormated(
					(date.get(Calendar.HOUR)
						+ ((date.get(Calendar.AM_PM) == Calendar.PM)
							? 12
							: 0)))
				+ "-"
				+ getFormated(date.get(Calendar.MINUTE))
				+ "-"
				+ getFormated(date.get(Calendar.SECOND));

		// The counter suffix keeps two dumps written in the same second from sharing a file name.
		String fname =
			module + "Dump-" + tmp + "-" + getUniqueRoot() + ".txt";

		String base = System.getProperty("zenvizo.base");
		File dir;
		// Dumps go to <zenvizo.base>/logs/tools, or to <workdir>/logs/tools when that property is
		// empty; each level is created when missing.
		if (!UIFactory.isEmptyString(base))
			dir = getDirectory(new File(base), "logs");
		else
			dir = ADTUtility.getDirectory(ADTUtility.GetWorkingDirectory(), "logs");
		dir = ADTUtility.getDirectory(dir, "tools");
		File dumpFile = ADTUtility.getFile(dir, fname);

		String sep = UIConstant.lineSeparator;
		StringBuffer buff = new StringBuffer();
		buff.append(
			"========================================================").append(sep);
		buff.append(fname).append(sep);
		buff.append(
			"  Dump Time:").append(
			(new Date(System.currentTimeMillis())).toString()).append(
			sep);
		buff.append(
			"Thread Time:").append(
			dt).append(
			sep);
		buff.append(
			"========================================================").append(sep);
		// threadParams must not be null; errorList elements must be ContextError objects, and null
		// elements are skipped.
		for (int i = 0; i < threadParams.length; i++)
			buff.append(threadParams[i]).append(sep);
		buff.append(
			"========================================================").append(sep);
		for (int i = 0; i < errorList.size(); i++) {
			ContextError ce = (ContextError) errorList.get(i);
			if (ce != null) {
				buff.append(ce.getExplanation()).append(sep);
				buff.append(
					"--------------------------------------------------------").append(sep);
			}
		}
		buff.append(sep);

		try {
			FileUtility.WriteFile(dumpFile, buff.toString());
		} catch (Exception ex) {

		}
	}

	static String getFormated(int i) {
		// Pads to two digits, e.g. 7 gives "07" and 12 gives "12".
		return i < 10 ? "0" + i : i + "";
	}
	public static ArrayList getCPListFromIntrospection(Class myClass) {
		ArrayList cpl = new ArrayList();
		// Builds one ConfigProperty per writable property of the bean class, including inherited
		// ones, with name and type set but no value.
		try {
			BeanInfo bi = Introspector.getBeanInfo(myClass);
			PropertyDescriptor[] pds = bi.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getWriteMethod() != null) {
					String propType = pds[i].getPropertyType().getName();
					// Accepts String, the boxed numeric types, Boolean and Byte, and the
					// primitives int, long, short, float, double and boolean; primitive byte and
					// char are not accepted.
					if (propType.equals("java.lang.String")
						|| propType.equals("java.lang.Boolean")
						|| propType.equals("java.lang.Integer")
						|| propType.equals("java.lang.Double")
						|| propType.equals("java.lang.Byte")
						|| propType.equals("java.lang.Short")
						|| propType.equals("java.lang.Long")
						|| propType.equals("java.lang.Float")
						|| propType.equals("int")
						|| propType.equals("long")
						|| propType.equals("short")
						|| propType.equals("float")
						|| propType.equals("double")
						|| propType.equals("boolean")) {
						String name = pds[i].getName();
						ConfigProperty cp = new ConfigProperty();
						cp.setConfigPropertyName(name);
						// Primitive type names are stored as their wrapper class names, e.g. "int"
						// becomes "java.lang.Integer".
						if (propType.equals("int"))
							propType = "java.lang.Integer";
						else if (propType.equals("long"))
							propType = "java.lang.Long";
						else if (propType.equals("short"))
							propType = "java.lang.Short";
						else if (propType.equals("float"))
							propType = "java.lang.Float";
						else if (propType.equals("double"))
							propType = "java.lang.Double";
						else if (propType.equals("boolean"))
							propType = "java.lang.Boolean";
						cp.setConfigPropertyType(propType);
						cpl.add(cp);
					}
				}
			}
		} catch (Exception ex) {
			Utility.PrintException(ex);
			// An introspection failure is logged and yields an empty list, not null.
			cpl = new ArrayList();
		}
		return cpl;
	}

	public static ConfigProperty[] getConfigPropertyFromIntrospection(Class myClass) {
		// Array form of the introspected property list, in introspection order.
		ArrayList cpl = getCPListFromIntrospection(myClass);
		return (ConfigProperty[]) cpl.toArray(new ConfigProperty[cpl.size()]);
	}
	public static ArrayList initConfigProperties(
		Class cl,
		ConfigProperty[] cp) {
		ArrayList cfl = new ArrayList();
		// Starts from the properties the class actually has; entries of cp with no matching
		// property are dropped.
		ConfigProperty[] cpTemplate =
			getConfigPropertyFromIntrospection(cl);
		if (cpTemplate != null) {
			for (int i = 0; i < cpTemplate.length; i++) {
				if (cp != null) {
					for (int j = 0; j < cp.length; j++) {
						// Copies value and description from the first cp entry with the same name;
						// properties without a match keep a null value.
						if (cp[j]
							.getConfigPropertyName()
							.equals(
								cpTemplate[i].getConfigPropertyName())) {
							cpTemplate[i].setConfigPropertyValue(
								cp[j].getConfigPropertyValue());
							cpTemplate[i].setDescription(
								cp[j].getDescription());
							break;
						}
					}
				}
				cfl.add(cpTemplate[i]);
			}
		}
		return cfl;
	}

	/**
	 * Set an unique module id to the class nd
	 * @param nd
	 */
	public static void setModuleId(NamedDescription nd) {
		// Leaves an existing non-empty module id untouched, so repeated calls do not change the
		// id.
		if (nd != null
			&& (nd.getModuleId() == null
				|| nd.getModuleId().length() == 0))
			nd.setModuleId(DeployDescriptor.createTargetModuleId());
	}

	public static boolean isServerAlive(ADTServerModel adtServerModel)
		throws Exception {
		// The stored encrypted password is decrypted with Cipher before use; without one an empty
		// password is sent.
		String epwd = adtServerModel.getEncPassword();
		String pwd = "";
		if (epwd != null)
			pwd = Cipher.decrypt("ADT", epwd);

		// Prefers the server's own Zenvizo name and falls back to the model name when that is
		// empty.
		String nm =
			UIFactory.isEmptyString(
				adtServerModel.getZenvizoServerName())
				? adtServerModel.getName()
				: adtServerModel.getZenvizoServerName();

		// The URL is "<protocol>://<address>:<port>", using the RMI port for rmi and the HTTP port
		// for any other protocol.
		int port =
			PROTOCOL_RMI.equalsIgnoreCase(adtServerModel.getProtocol())
				? adtServerModel.getPort()
				: adtServerModel.getHttpPort();
		boolean b =
			isServerAlive(
				nm,
				adtServerModel.getProtocol()
					+ "://"
					+ adtServerModel.getAddress()
					+ ":"
					+ port,
				adtServerModel.getUser(),
				pwd);

		return b;
	}

	public static boolean isServerAlive(
		String nm,
		String url,
		String admin,
		String pwd)
		throws Exception {
		try {
			// A java.rmi ConnectException counts as not alive; any other exception from Ping
			// propagates to the caller.
			Ping ping = new Ping();
			ping.setName(nm);
			ping.setUrl(url);
			ping.setUser(admin);
			ping.setPassword(pwd);
			if (!ping.isAlive(true))
				return false;

			return true;
		} catch (ConnectException ce) {
			return false;
		}
	}

	public static boolean isServerAlive(
		String nm,
		String address,
		int port,
		String admin,
		String pwd)
		throws Exception {
		try {
			// Same check as the URL form, but the host and port are given separately to Ping.
			Ping ping = new Ping();
			ping.setName(nm);
			ping.setHost(address);
			ping.setPort(port);
			ping.setUser(admin);
			ping.setPassword(pwd);
			if (!ping.isAlive(true))
				return false;

			return true;
		} catch (ConnectException ce) {
			return false;
		}
	}

	public static final ArrayList GetInboundCFList(ApplicationModel aModel) {
		ArrayList lst = new ArrayList();

		//get local ConnectionFactories
		ArrayList list = ADTUtility.getObjectModelList(aModel, ADTUtility.TYPE_CONNECTOR, false);
		for (int i = 0; i < list.size(); i++) {
			ConnectorModel cModel = (ConnectorModel)list.get(i);
			if (cModel.hasInboundResourceadapter()) {
				lst.addAll(getObjectModelList(cModel, ADTUtility.TYPE_CONNECTION_FACTORY, false));
			}
		}

		//get ConnectionFactories on the server
		ServerModel sModel = (ServerModel)getTypedParentModel(aModel, ADTUtility.TYPE_SERVER);
		list = ADTUtility.getObjectModelList(sModel, ADTUtility.TYPE_CONNECTOR, false);
		for (int i = 0; i < list.size(); i++) {
			ConnectorModel cModel = (ConnectorModel)list.get(i);
			if (cModel.hasInboundResourceadapter()) {
				lst.addAll(getObjectModelList(cModel, ADTUtility.TYPE_CONNECTION_FACTORY, false));
			}
		}

		return lst;
	}

	public static ArrayList getPropertyList(String str) {
		// By default only properties with both a getter and a setter are listed.
		return getPropertyList(str,true,true);
	}

	public static ArrayList getPropertyList(String str, boolean checkWrite, boolean checkRead) {
		try {
			// Class.forName uses this class's loader; an unknown class name gives null rather than
			// an empty list.
			Class myClass = Class.forName(str);
			return getPropertyList(myClass,checkWrite,checkRead);
		} catch (Exception ex) {
			return null;
		}
	}

	public static ArrayList getPropertyList(Class myClass) {
		// Requires both a getter and a setter.
		return getPropertyList(myClass,true,true);
	}

	public static ArrayList getPropertyList(Class myClass, boolean checkWrite, boolean checkRead) {
		ArrayList list = new ArrayList();
		try {
			// Each flag that is set requires the matching accessor, e.g. checkWrite false with
			// checkRead true also lists read-only properties.
			BeanInfo bi = Introspector.getBeanInfo(myClass);
			PropertyDescriptor[] pds = bi.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				boolean b1 = (!checkWrite || pds[i].getWriteMethod() != null);
				boolean b2 = (!checkRead || pds[i].getReadMethod() != null);
				if (b1 && b2)
					list.add(pds[i].getName());
			}
		} catch (Exception ex) {
			return null;
		}
		return list;
	}

	public static PropertyDescriptor[] getPropertyDecriptors(String str) {
		// Requires both a getter and a setter.
		return getPropertyDecriptors(str,true,true);
	}

	public static PropertyDescriptor[] getPropertyDecriptors(String str, boolean checkWrite, boolean checkRead) {
		try {
			// An unknown class name gives null.
			Class myClass = Class.forName(str);
			return getPropertyDecriptors(myClass,checkWrite,checkRead);
		} catch (Exception ex) {
			return null;
		}
	}

	public static PropertyDescriptor[] getPropertyDecriptors(Class myClass) {
		// Requires both a getter and a setter.
		return getPropertyDecriptors(myClass,true,true);
	}

	public static PropertyDescriptor[] getPropertyDecriptors(Class myClass, boolean checkWrite, boolean checkRead) {
		ArrayList list = new ArrayList();
		try {
			// Same filtering as getPropertyList, but returns the descriptors instead of their
			// names.
			BeanInfo bi = Introspector.getBeanInfo(myClass);
			PropertyDescriptor[] pds = bi.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				boolean b1 = (!checkWrite || pds[i].getWriteMethod() != null);
				boolean b2 = (!checkRead || pds[i].getReadMethod() != null);
				if (b1 && b2)
					list.add(pds[i]);
			}
		} catch (Exception ex) {
			return null;
		}
		return (PropertyDescriptor[])list.toArray(new PropertyDescriptor[list.size()]);
	}

	public static ObjectModel getRtObjectByJndiName(ObjectModel model, int type, String jndiName) {
		// Pre-order depth-first search: each child is tested and then searched below before the
		// next sibling is looked at.
		if (UIFactory.isEmptyString(jndiName)) {
			return null;
		}
		for (int i = 0; i < model.getChildrenModel().size(); i++) {
			ObjectModel om = (ObjectModel) model.getChildrenModel().get(i);
			if (om.getType() == type) {
				// Only the four listed types carry a JNDI name here; other type codes never match
				// but their subtrees are still searched.
				switch (type) {
					case ADTUtility.TYPE_CONNECTION_FACTORY :
						{
							ConnectionFactoryModel cfModel = (ConnectionFactoryModel) om;
							if (jndiName.equals(cfModel.getJndiName())) {
								return om;
							}
						}
						break;
					case ADTUtility.TYPE_RT_EJB :
						{
							RtEjbModel em = (RtEjbModel) om;
							if (jndiName.equals(em.getJndiName())) {
								return om;
							}
						}
						break;
					case ADTUtility.TYPE_RT_SRV :
						{
							RtServiceModel em = (RtServiceModel) om;
							if (jndiName.equals(em.getJndiName())) {
								return om;
							}
						}
						break;
					case ADTUtility.TYPE_WEBSRV_RSRC :
						{
							WSRModel em = (WSRModel) om;
							if (jndiName.equals(em.getJndiName())) {
								return om;
							}
						}
						break;
					default :
						{
						}
				}
			}
			// om is reused to hold the result of the search below this child.
			om = getRtObjectByJndiName(om, type, jndiName);
			if (om != null) {
				return om;
			}
		}
		return null;
	}
	public static RtEjbModel getRtEjbModelByEjbName(ObjectModel model, String ejbName) {
		// Same pre-order search as getRtObjectByJndiName, matching runtime EJB models on their EJB
		// name.
		if (UIFactory.isEmptyString(ejbName)) {
			return null;
		}
		for (int i = 0; i < model.getChildrenModel().size(); i++) {
			ObjectModel om = (ObjectModel) model.getChildrenModel().get(i);
			if (om.getType() == ADTUtility.TYPE_RT_EJB) {
				RtEjbModel eModel = (RtEjbModel) om;
				if (ejbName.equals(eModel.getEjbName())) {
					return (RtEjbModel) om;
				}
			}
			om = getRtEjbModelByEjbName(om, ejbName);
			if (om != null) {
				return (RtEjbModel) om;
			}
		}
		return null;
	}
	public static String getModelId(ObjectModel model) {
		// E.g. "orders TYPE_EJB 7"; each call consumes a counter value, so ids differ even for the
		// same model.
		return model.getAdtName()
			+ " "
			+ ADTUtility.typeNames[model.getType()]
			+ " "
			+ getUniqueRoot();
	}


	// For a resource inside a jar, "jar:file:" (9 characters) is cut off and everything from "!"
	// on is dropped to get the jar path. Example: "jar:file:/a/b.jar!/x/" gives "/a/b.jar"; the
	// path is then URL-decoded (%20 becomes a space). Only base names of non-directory entries
	// under rsrc are returned.
	public static String[] getFileNamesFromResources(String rsrc){

		ArrayList list = new ArrayList();

	    // The resource is looked up through the thread's context class loader.
	    ClassLoader cl = Thread.currentThread().getContextClassLoader();
	    URL url = cl.getResource(rsrc);
	    if (url != null) {
		    String us = url.toString();
		    if(us.startsWith("jar:file:")){
		    	us = us.substring(9);
		    	int idx = us.indexOf("!");
		    	us  = us.substring(0,idx);
		    	File file = new File(decodePath(us));

				FileInputStream fis = null;
				JarInputStream jin = null;

				try {

					fis = new FileInputStream(file);
					jin = new JarInputStream(fis);
					JarEntry entry = null;


					while ((entry = jin.getNextJarEntry()) != null) {

						// Matches by name prefix, so rsrc "a/b" also accepts entries under
						// "a/bc/"; only base names are kept, so equal names in different folders
						// repeat.
						if (!entry.isDirectory() && entry.getName().startsWith(rsrc)) {
							File f = new File(entry.getName());
							list.add(f.getName());
						}

					}
					jin.close();fis.close();
				} catch (Exception x) {
					if(jin!=null)try {jin.close();}catch(Exception ex){}
					if(fis!=null)try {fis.close();}catch(Exception ex){}
				}
			} else {
		    	// Any other URL is taken as a file URL: the 5 characters of "file:" are cut, e.g.
		    	// "file:/opt/res/icons" lists the names inside /opt/res/icons.
		    	us = us.substring(5);
		    	File file = new File(decodePath(us));
		    	File[] files = file.listFiles();
		    	for(int i=0;i<files.length;i++)list.add(files[i].getName());
		    }
	    }
	    return (String[])list.toArray(new String[list.size()]);
	}

	// Turns an escaped URL path into a file system path; an unparsable path is kept as is.
	private static String decodePath(String path) {
		try {
			return new URI(path).getPath();
		} catch (Exception ex) {
			return path;
		}
	}

	public static String getZenvizoServerURL(ADTServerModel asModel) {
		try {
			// Chooses the port as isServerAlive does; any exception gives null.
			int port =
				PROTOCOL_RMI.equalsIgnoreCase(asModel.getProtocol())
					? asModel.getPort()
					: asModel.getHttpPort();
			return getZenvizoServerURL(asModel.getProtocol(),asModel.getAddress(),port);
		} catch (Exception ex) {
			return null;
		}
	}

	public static String getZenvizoServerURL(String proto, String host, int port) {
		URLParser parser = null;
		try {
			// host may already carry a protocol, which is kept; proto is used only when none was
			// parsed, and a positive port replaces any port in host.
			parser = new URLParser(host);
			if (parser.getProtocol() == null || parser.getProtocol().length() == 0)
				parser.setProtocol(proto);
			if (port > 0) {
				parser.setPort(port);
			}
			return parser.toString();
		} catch (Exception ex) {
			if (port > 0)
				return proto + "://" + host + ":" + port;
			else
				return proto + "://" + host;
		}
	}

	public static String getNewName(
		Component parent,
		String currentName,
		String message,
		String title) {
		// The short forms below all reach the full form, with no error line,
		// JBTextField.JAVA_FIELD input rules and no extra forbidden characters.
		return getNewName(parent, currentName, message, null, title, JBTextField.JAVA_FIELD, null);
	}
	public static String getNewName(
		Component parent,
		String currentName,
		String message,
		String error,
		String title) {
		// Adds a red error line under the field.
		return getNewName(parent, currentName, message, error, title, JBTextField.JAVA_FIELD, null);
	}
	public static String getNewName(
		Component parent,
		String currentName,
		String message,
		String title,
		int inputFlags) {
			// Lets the caller choose the input rules of the text field.
			return getNewName(parent, currentName, message, null, title, inputFlags,null);
		}
	public static String getNewName(
		Component parent,
		String currentName,
		String message,
		String error,
		String title,
		int inputFlags) {
			// Error line plus caller-chosen input rules.
			return getNewName(parent, currentName, message, error, title, inputFlags,null);
		}
	public static String getNewName(
		Component parent,
		String currentName,
		String message,
		String error,
		String title,
		int inputFlags,
		String forbidden) {
		String[] mess = new String[1];
		// Wraps the single message so that it is shown as one label line.
		mess[0] = message;
		return getNewName(parent,currentName,mess,error,title,inputFlags,forbidden);
	}

	public static String getNewName(
		Component parent,
		String currentName,
		String[] mess,
		String title) {
		// Several message lines with the default input rules.
		return getNewName(parent, currentName, mess, null, title, JBTextField.JAVA_FIELD, null);
	}
	public static String getNewName(
		Component parent,
		String currentName,
		String[] mess,
		String title,
		int inputFlags) {
			// Several message lines with caller-chosen input rules.
			return getNewName(parent, currentName, mess, null, title, inputFlags,null);
		}
	public static String getNewName(
		Component parent,
		String currentName,
		String[] mess,
		String error,
		String title,
		int inputFlags) {
			// Several message lines, error line and caller-chosen input rules.
			return getNewName(parent, currentName, mess, error, title, inputFlags,null);
		}
	public static String getNewName(
		Component parent,
		String currentName,
		String[] mess,
		String error,
		String title,
		int inputFlags,
		String forbidden) {

		JBTextField fld = null;
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(UIConstant.doubleCompBorder);
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setAnchor(GridBagConstraints.NORTHWEST);

		// Each message gets its own row spanning two grid columns, above the name label and its
		// field.
		if (mess != null) {
			for(int i=0;i<mess.length;i++){
				JLabel lab = UIFactory.CreateLabel(mess[i]);
				pane.add(lab, 2, 1, true);
				pane.changeLine();
			}
		}

		JLabel lab;
		//Name label and field
		lab = UIFactory.CreateLabel(ADT.getResourceString("label047"));
		pane.add(lab);
		// The field is 25 columns wide and prefilled with the current name; forbidden adds
		// characters the field refuses.
		fld =
			UIFactory.CreateJBTextField(
				inputFlags,
				currentName,
				25);
		fld.setForbiddenChars(forbidden);
		pane.add(fld, true);

		pane.terminate();

		p.add(pane, BorderLayout.CENTER);

		if (error != null) {
			lab = UIFactory.CreateLabel(error);
			lab.setForeground(Color.red);
			p.add(lab, BorderLayout.SOUTH);
		}

		fld.requestFocus();

		JBPrefs dlog =
			new JBPrefs(UIFactory.GetJFrame(parent), title);
		dlog.setMainPanel(p);
		UIFactory.SetMinimumSize(dlog, 460, 200);

		// isValidated is read right after setVisible, so the dialog is expected to block until
		// dismissed; the typed text is returned unchanged, and null means cancelled.
		dlog.setVisible(true);

		if (dlog.isValidated())
			return fld.getText();
		else
			return null;
	}

	/**
		 * Show a jbprefs modal dialog to get a string.
		 * Display the new version of the name, based on the new name.
		 * @param parent
		 * @param currentName
		 * @param currentVersion
		 * @param message
		 * @param error
		 * @param title
		 * @param inputFlags
		 * @param forbidden
		 * @return the versioned new name, or null if cancelled
		 */
		public static String getNewNameWithVersion(
			Component parent,
			String currentName,
			int currentVersion,
			String message,
			String error,
			String title,
			int inputFlags,
			String forbidden) {
			// A version of 0 or less skips the versioned preview and shows the plain rename
			// dialog.
			if (currentVersion <= 0)
				return getNewName(parent,currentName,message,error,title,inputFlags,forbidden);
			String[] mess = new String[1];
			mess[0] = message;
			return getNewNameWithVersion(parent,currentName,currentVersion,mess,error,title,inputFlags,forbidden);
		}

	/**
	 * Show a jbprefs modal dialog to get a string.
	 * Display the new version of the name, based on the new name.
	 * @param parent
	 * @param currentName
	 * @param currentVersion
	 * @param mess
	 * @param error
	 * @param title
	 * @param inputFlags
	 * @param forbidden
	 * @return the versioned new name, or null if cancelled
	 */

	public static String getNewNameWithVersion(
			Component parent,
			String currentName,
			int currentVersion,
			String[] mess,
			String error,
			String title,
			int inputFlags,
			String forbidden) {

			// Same layout as getNewName, with an extra row that previews the versioned name as the
			// user types.
			if (currentVersion <= 0)
				return getNewName(parent,currentName,mess,error,title,inputFlags,forbidden);

			JBTextField fld = null;
			JPanel p = new JPanel(new BorderLayout());
			p.setBorder(UIConstant.doubleCompBorder);
			JBGridLayoutPanel pane = new JBGridLayoutPanel();
			pane.setAnchor(GridBagConstraints.NORTHWEST);

			if (mess != null) {
				for(int i=0;i<mess.length;i++){
					JLabel lab = UIFactory.CreateLabel(mess[i]);
					pane.add(lab, 2, 1, true);
					pane.changeLine();
				}
			}

			JLabel lab;
			//Name label and field
			lab = UIFactory.CreateLabel(ADT.getResourceString("label047"));
			pane.add(lab);
			// The field starts empty so that the listener is attached before the current name is
			// set; setText below then fires it and fills the preview at once.
			fld =
				UIFactory.CreateJBTextField(
					inputFlags,
					"",
					25);
			fld.setForbiddenChars(forbidden);
			pane.add(fld, true);

			pane.changeLine();
			final JLabel vlab =  UIFactory.CreateLabel("");
			pane.add(vlab,2,1,true);

			fld.addDocumentListener(
				new DocumentListener() {
					// All these events containt the same information
					public void changedUpdate(DocumentEvent e) {
						update(e);
					}
					public void insertUpdate(DocumentEvent e) {
						update(e);
					}
					public void removeUpdate(DocumentEvent e) {
						update(e);
					}
					public void update(DocumentEvent e) {
						try {
							String str = e.getDocument().getText(0,e.getDocument().getLength());
							// Fills resource label192 with the versioned name, e.g. "orders" with
							// version 7 shows "orders_007"; errors while reading the text are
							// ignored.
							vlab.setText(
			UIFactory.ParamString(
				ADT.getResourceString("label192"),
				ADTUtility.getVersionName(str,currentVersion)));

						} catch (Exception ex){

						}
					}
				});

			// Setting the text after the listener exists fires insertUpdate, so the preview shows
			// the current name at once.
			fld.setText(currentName);

			pane.terminate();

			p.add(pane, BorderLayout.CENTER);

			if (error != null) {
				lab = UIFactory.CreateLabel(error);
				lab.setForeground(Color.red);
				p.add(lab, BorderLayout.SOUTH);
			}

			fld.requestFocus();

			JBPrefs dlog =
				new JBPrefs(UIFactory.GetJFrame(parent), title);
			dlog.setMainPanel(p);
			UIFactory.SetMinimumSize(dlog, 460, 200);

			dlog.setVisible(true);

			// The version suffix is appended to the returned name, not only shown.
			if (dlog.isValidated())
				return getVersionName(fld.getText(),currentVersion);
			else
				return null;
		}

	private static String getVersionName(String currentName, int currentVersion) {
			// Appends "_" and the version padded to three digits: 7 gives "_007", 42 gives "_042",
			// and 1234 gives "_1234", unpadded.
			if (currentVersion <= 0)
				return currentName;
			StringBuffer buff = new StringBuffer(currentName);
			buff.append("_");
			// Version number padded to three digits
			if (currentVersion < 10) {
				buff.append("00");
			} else if (currentVersion < 100) {
				buff.append("0");
			}
			buff.append(currentVersion);
			return buff.toString();
	}

	/**
	 * Get the list of external classes used by this model. <br/>
	 * It return the parent application jar list.<br/>
	 * @param model
	 * @return the jar files, or null
	 */
	public static ArrayList getParentApplicationJarFiles(ObjectModel model){
		// Only a model whose direct parent is an ApplicationModel is handled; jars are looked up
		// in that application's working directory, not in its subfolders.
		if(model.getParentModel()!=null && model.getParentModel() instanceof ApplicationModel){
			File dir = ((ApplicationModel)model.getParentModel()).getWorkingDirectory();

			File[] files = dir.listFiles(
					new FileFilter() {
						public boolean accept(File f) {
							return (
								f.exists()
									&& f.getName().toUpperCase().endsWith(
										".JAR"));
						}
					});
			// Null, not an empty list, when no jar is found or the folder cannot be read.
			if (files == null || files.length == 0)
				return null;


			ArrayList lst = new ArrayList();

			for(int i=0;i<files.length;i++){

				// Each jar is wrapped in a JBFile.
				lst.add(new JBFile(files[i]));

			}

			return lst;

		} else {
			return null;
		}
	}

		public static synchronized void finalizeProgressThread(
			Component comp,
			ProgressContextManager pcMgr,
			String contextId,
			String[] threadParams,
			String module) {

			Dialog parentDlog = null;
			JFrame parentFrame = null;
			Window parent;

			// Dialogs are owned by the enclosing dialog when there is one, otherwise by the frame.
			parentDlog = UIFactory.GetDialog(comp);

			if (parentDlog == null) {
				parentFrame = UIFactory.GetJFrame(comp);
				parent = parentFrame;
			} else
				parent = parentDlog;

			// Removing the context means a second call with the same id finds nothing and shows
			// nothing.
			ProgressContext pc = pcMgr.removeProgressContext(contextId);

			if (pc != null) {

				ArrayList errorList = pc.getErrorList();
				if (errorList != null && errorList.size() > 0) {

					SimpleDisplayDialog dlog;
					if (parentDlog != null)
						dlog =
							new SimpleDisplayDialog(
								parentDlog,
								ADT.getResourceString("title044"),
								true,
								false);
					else
						dlog =
							new SimpleDisplayDialog(
								parentFrame,
								ADT.getResourceString("title044"),
								true,
								false);
					// Both result dialogs are made non-modal, so this method returns while they
					// stay open.
					dlog.setModal(false);
					String str = pc.date.toString();
					dlog.setMainPanel(
						new ErrorListPanel(str, errorList));
					dlog.pack();
					UIFactory.CenterDialog(parent, dlog);

					// The error dump is written before the dialog is shown; calling DumpErrorList
					// here is allowed because both methods lock the same class monitor, which is
					// reentrant.
					if (threadParams != null)
						DumpErrorList(threadParams, errorList, module,str);

					dlog.setVisible(true);

				}

				// Check errors are shown in a second dialog titled title045, without a dump file.
				ArrayList checkErrorList = pc.getCheckErrorList();
				if (checkErrorList != null && checkErrorList.size() > 0) {

					SimpleDisplayDialog dlog;
					if (parentDlog != null)
						dlog =
							new SimpleDisplayDialog(
								parentDlog,
								ADT.getResourceString("title045"),
								true,
								false);
					else
						dlog =
							new SimpleDisplayDialog(
								parentFrame,
								ADT.getResourceString("title045"),
								true,
								false);
					dlog.setModal(false);
					String str = pc.date.toString();
					dlog.setMainPanel(
						new CheckErrorListPanel(
							str,
							checkErrorList));
					dlog.pack();
					UIFactory.CenterDialog(parent, dlog);
					dlog.setVisible(true);

				}

				pc = null;

			}

		}

		public static void showErrorSave(
			Component parent,
			ObjectModel model,
			String mess) {

			// Four lines: error001 with the model name, label016 with its type label, label018
			// with its path, and error002 with the message.
			String[] message = new String[4];

			message[0] =
				UIFactory.ParamString(
					ADT.getResourceString("error001"),
					model.getAdtName());
			message[1] =
				UIFactory.ParamString(
					ADT.getResourceString("label016"),
					adtObjectLabel[model.getType()]);
			message[2] =
				UIFactory.ParamString(
					ADT.getResourceString("label018"),
					model.getPathName());
			message[3] =
				UIFactory.ParamString(ADT.getResourceString("error002"), mess);

			UIFactory.AlertBox(parent, ADT.getResourceString("error"), message);

		}

		public static int confirmReplace(
			Component comp,
			ObjectModel parentModel,
			ObjectModel model,
			String dirName) {

			Object[] message = new Object[2];
			String nm = model.getAdtName();

			// Message and second line depend on the model type; a connector under an application
			// uses error035, and one elsewhere uses error039.
			if (model.getType() == TYPE_APPL) {
				message[0] =
					UIFactory.ParamString(
						ADT.getResourceString("error040"),
						nm,
						dirName,
						parentModel.getAdtName());
				message[1] = ADT.getResourceString("label139");
			} else if (model.getType() == TYPE_CONNECTOR) {
				if (parentModel.getType() == TYPE_APPL)
					message[0] =
						UIFactory.ParamString(
							ADT.getResourceString("error035"),
							nm,
							dirName,
							parentModel.getAdtName());
				else
					message[0] =
						UIFactory.ParamString(
							ADT.getResourceString("error039"),
							nm,
							dirName,
							parentModel.getAdtName());
				message[1] = ADT.getResourceString("label140");
			} else if (model.getType() == TYPE_EJBJAR) {
				message[0] =
					UIFactory.ParamString(
						ADT.getResourceString("error035"),
						nm,
						dirName,
						parentModel.getAdtName());
				message[1] = ADT.getResourceString("label141");
			} else if (model.getType() == ADTUtility.TYPE_WEBAPP) {
				message[0] =
					UIFactory.ParamString(
						ADT.getResourceString("error035"),
						nm,
						dirName,
						parentModel.getAdtName());
				message[1] = ADT.getResourceString("label149");
			} else {
				// For other model types no dialog is shown and CANCEL_OPTION is returned at once.
				return JOptionPane.CANCEL_OPTION;
			}

			// Returned index 0 is label050, 1 is label049 and 2 is label015; closing the dialog
			// gives CLOSED_OPTION.
			String[] buttons = new String[3];
			buttons[0] = ADT.getResourceString("label050");
			buttons[1] = ADT.getResourceString("label049");
			buttons[2] = ADT.getResourceString("label015");

			return JOptionPane
				.showOptionDialog(
					comp,
					message,
					ADT.getResourceString("warning"),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,
					buttons,
					buttons[0]);

		}

		public static ArrayList copyFilesToDir(
			File destDir,
			ArrayList fileList,
			File baseDir) {

			// baseDir must not be null; it is read before the argument checks.
			String basePath = baseDir.getAbsolutePath();
			ArrayList lst = new ArrayList();

			if (fileList == null || fileList.size() == 0)
				return lst;

			if (destDir == null || !destDir.isDirectory())
				return lst;

			for (int i = 0; i < fileList.size(); i++) {
				Object obj = fileList.get(i);
				// Only File elements naming regular files are copied; other elements and folders
				// are skipped.
				if (obj instanceof File) {
					File fl = (File) obj;
					File destFile = null;
					try {
						if (fl.isFile()) {

							String aPath = fl.getAbsolutePath();
							// Files under baseDir keep their relative folder, e.g. base /src with
							// /src/a/b/x.txt gives <dest>/a/b/x.txt; other files are copied flat
							// into destDir.
							if (aPath.startsWith(basePath)) {
								String rPath =
									aPath.substring(
										basePath.length(),
										aPath.length()
											- fl.getName().length());
								File rDir = new File(destDir, rPath);
								rDir.mkdirs();
								destFile = FileUtility.CopyFile(fl, rDir);
							} else {
								destFile = FileUtility.CopyFile(fl, destDir);
							}

							// A file whose copy throws IOException or IllegalArgumentException is
							// left out of the result.
							lst.add(destFile);

						}
					} catch (IOException x1) {

					} catch (IllegalArgumentException iax) {

					}
				}
			}

			return lst;

		}

		// The decrypted password and the server URL from getZenvizoServerURL are passed on. Returns
		// null when the model is null or creation fails.
		public static DomDataEngineManager initDataManager(ADTServerModel asModel) {
			if (asModel == null)
				return null;

			String epwd = asModel.getEncPassword();
			String pwd = "";
			if (epwd != null)
				pwd = Cipher.decrypt("ADT", epwd);
			return initDataManager(getZenvizoServerURL(asModel), asModel.getUser(), pwd);
		}
		public static DomDataEngineManager initDataManager(String url, String user, String password) {
			try {
				// Configures a new DataEngineAdmin with URL and credentials, then asks it to
				// create the manager; any failure is logged and null is returned.
				DataEngineAdmin admin = new DataEngineAdmin();
				admin.setUrl(url);
				admin.setUser(user);
				admin.setPassword(password);
				return admin.create();
			} catch (Exception ex) {
				Utility.PrintException(ex);
				return null;
			}
		}
		public static DomDataEngineManager initDataManager(String jdbcDriver, String url, String user, String password) {
			try {
				// Same as the URL form, with an explicit JDBC driver class.
				DataEngineAdmin admin = new DataEngineAdmin();
				admin.setJdbcDriver(jdbcDriver);
				admin.setUrl(url);
				admin.setUser(user);
				admin.setPassword(password);
				return admin.create();
			} catch (Exception ex) {
				Utility.PrintException(ex);
				return null;
			}
		}
		public static DomDataEngineManager initDataManager(String directory) {
			try {
				// Builds a manager over a repository folder instead of a database URL.
				DataEngineAdmin admin = new DataEngineAdmin();
				admin.setRepository(directory);
				return admin.create();
			} catch (Exception ex) {
				Utility.PrintException(ex);
				return null;
			}
		}

		public static DomDataEngineManager initDataManager(DataEngineAdmin admin) {
			// Creates a manager from an admin the caller already configured, e.g. the one from
			// initDataEngineAdmin.
			try {
				DomDataEngineManager ddem = admin.create();
				return ddem;
			} catch (Exception ex) {
				Utility.PrintException(ex);
				return null;
			}
		}

		public static DataEngineAdmin initDataEngineAdmin(ADTServerModel asModel) {
			try {
				// Prepares, but does not create, an admin for an HSQLDB file database under the
				// server's folder, named after the model's AdtName.
				String jdbcDriver = "org.hsqldb.jdbcDriver";
				String user = "sa";
				String pwd = "";
				String path = GetServerDirectory(asModel.getAdtName()).getAbsolutePath();
				// Backslashes become slashes for the JDBC URL, e.g. "C:\w\servers\s1" gives
				// "jdbc:hsqldb:file:C:/w/servers/s1/db/hsql/LocalRepository".
				path = path.replaceAll("\\\\", "/");
				String url = "jdbc:hsqldb:file:" + path + "/db/hsql/LocalRepository";
				DataEngineAdmin admin = new DataEngineAdmin();
				admin.setJdbcDriver(jdbcDriver);
				admin.setUrl(url);
				admin.setUser(user);
				admin.setPassword(pwd);
				return admin;
			} catch (Exception ex) {
				Utility.PrintException(ex);
				return null;
			}
		}

		public static void cleanupDataEngineAdmin(DataEngineAdmin dea) {
			// Does nothing without an admin or an open connection.
			if (dea == null || dea.getConnection() == null) {
				return;
			}
			try {
				Connection conn = dea.getConnection();
				if (conn!=null) {
					try {
						Statement stmt = conn.createStatement();
						// Sends the HSQLDB SHUTDOWN command so the file database is closed before
						// the connection is; errors from this step are ignored.
						stmt.execute("SHUTDOWN");
					} catch(Throwable t) {}
					conn.close();
				}
			} catch(Exception ex) { Utility.PrintException(ex);}
		}

		public static String generateServiceResource(ServerModel sModel, ServiceResource sr) throws Exception {
			String serverName = sModel.getAdtName();
      // Output goes to the server's repository/websvcs-res folder.
      String path = GetWebSrvRsrcDirectory(serverName).getAbsolutePath();
      return generateServiceResource(sr, path);
		}
    public static String generateServiceResource(ServiceResource sr, String path) throws Exception {
			// A folder named after the resource is created first; the returned path is that
			// folder's path plus ".jar" unless the name already ends in .jar.
			File dir = new File(path, sr.getName());
      dir.mkdir();
      String str = dir.getAbsolutePath();
      String jn = dir.getName();
      if (!jn.toLowerCase().endsWith(".jar"))
        str += ".jar";
      WebsvcsCliGen gen = new WebsvcsCliGen();
      // The generator writes under path; the returned jar path is computed above, not checked
      // against what was written.
      gen.generate(sr, path, true);
      return str;
    }

		public static String getSignature(Method method) {
			// Produces e.g. "run(java.lang.String,int[][])".
			StringBuffer buff = new StringBuffer(method.getName());
			buff.append('(');
			buff.append(getParametersString(method));
			buff.append(')');
			return buff.toString();
		}

		public static String getParametersString(Method method) {
			StringBuffer buff = new StringBuffer();
			Class[] mp = method.getParameterTypes();
			if (mp != null && mp.length > 0) {
				for (int i = 0; i < mp.length; i++) {
					if (i > 0)
						buff.append(",");
					Class par = mp[i];
					int j = 0;
					// Array types are unwrapped and their dimensions counted, so String[][] is
					// written as "java.lang.String[][]" instead of the JVM form.
					while(par.isArray()) {
						par = par.getComponentType();
						j++;
					}
					buff.append(par.getName());
					for(int k=0;k<j;k++)
						buff.append("[]");
				}
			}
			return buff.toString();
		}
		public static String getMethodParameterNames(Method method) {
			String paramDesc = null;
			// A MethodParameterNames value is tokenized and its "?" tokens are left out, e.g.
			// "a,?,b" gives "a,b"; with no value the type list is used.
			MethodParameterNames mpn = method.getAnnotation(MethodParameterNames.class);
			if (mpn != null)
				paramDesc = mpn.value();
			if (UIFactory.isEmptyString(paramDesc)) {
				return getParametersString(method);
			}
			StringBuffer buff = new StringBuffer();
			String[] s = UIFactory.tokenize(paramDesc);
			for(int i=0;i<s.length;i++) {
				if (!"?".equals(s[i])) {
				if (buff.length()>0)
					buff.append(",");
				buff.append(s[i]);
				}
			}
			return buff.toString();
		}

		public static String getMethodReturnName(Method method){
			String returnType = method.getReturnType().getName();
			// void methods return "void" and ignore any annotation.
			if ("void".equals(returnType))
				return returnType;
			String paramDesc = null;
			// A MethodReturnName value replaces the type; otherwise a one-dimensional array is
			// written with "[]", e.g. "java.lang.String[]".
			MethodReturnName mpn = method.getAnnotation(MethodReturnName.class);
			if (mpn != null)
				paramDesc = mpn.value();
			if (UIFactory.isEmptyString(paramDesc)) {
				if (method.getReturnType().isArray())
					returnType = method.getReturnType().getComponentType().getName()+"[]";
				return returnType;
			} else
				return paramDesc;
		}

		public static String getMethodReturnType(Method method){
			String returnType = method.getReturnType().getName();
			if ("void".equals(returnType))
				return returnType;
			String paramDesc = null;
			// A JavaElementTypeMeta value replaces the type; otherwise the raw Class.getName form
			// is returned, so arrays keep the JVM form.
			JavaElementTypeMeta mpn = method.getAnnotation(JavaElementTypeMeta.class);
			if (mpn != null)
				paramDesc = mpn.value();
			if (UIFactory.isEmptyString(paramDesc)) {
				return returnType;
			} else
				return paramDesc;
		}

		public static boolean isMethodInvisible(Method method) {
			String paramDesc = null;
			// True only when a MethodInvisible annotation is present with a value of "true" in any
			// letter case.
			MethodInvisible mpn = method.getAnnotation(MethodInvisible.class);
			if (mpn != null)
				paramDesc = mpn.value();
			return "true".equalsIgnoreCase(paramDesc);
		}

		public static JmsModel getJmsModel(ResourcesModel rsrcModel, String adminClass) {
			if (rsrcModel == null) {
				return null;
			}
			if (adminClass == null) {
				return null;
			}
			// Returns the first JMS model whose admin class equals adminClass.
			ArrayList jmsModelList = rsrcModel.getJmsModels();

			if (jmsModelList.size() != 0) {
				for (int i = 0; i < jmsModelList.size(); i++) {
					JmsModel model = (JmsModel) jmsModelList.get(i);
					if (adminClass.equals(model.getAdminClass())) {
						return model;
					}
				}
			}
			return null;
		}

		public static JmsModel getJeefsJmsModel(ResourcesModel rsrcModel) {
			// Index 0 of JmsModel.adminClasses is the class that createJeefsJmsModel sets.
			JmsModel model = getJmsModel(rsrcModel, JmsModel.adminClasses[0]);
			// The found model itself is renamed "JeeFS", so the shared model is changed on every
			// call.
			if (model != null)
				model.setName("JeeFS");
			return model;
		}

		@Deprecated
		public static JmsModel getZenvizoJmsModel(ResourcesModel rsrcModel) {
			// Same result as getJeefsJmsModel.
			return getJeefsJmsModel(rsrcModel);
		}

		public static JmsModel createJeefsJmsModel(ResourcesModel rsrcModel) {
			JmsModel jmsModel = new JmsModel(null, rsrcModel);
			jmsModel.setName("JeeFS");
			jmsModel.setAdminClass(JmsModel.adminClasses[0]);
			jmsModel.setAutoEnable(true);
			// Two factories are added, one queue and one topic, both auto-enabled; their names are
			// the ones that getAdminClassFromFactory maps back to index 0.
			JmsConnectionFactory[] cf = new JmsConnectionFactory[2];
			cf[0] = new JmsConnectionFactory();
			cf[0].setName("jms/fs-queue-fact");
			cf[0].setType("javax.jms.QueueConnectionFactory");
			cf[0].setAutoEnable(true);
			cf[1] = new JmsConnectionFactory();
			cf[1].setName("jms/fs-topic-fact");
			cf[1].setType("javax.jms.TopicConnectionFactory");
			cf[1].setAutoEnable(true);
			jmsModel.setJmsConnectionFactory(cf);
			// The modified flag is cleared after all the setters, so the new model starts
			// unmodified.
			jmsModel.setModified(false);
			return jmsModel;
		}

		public static String getAdminClassFromFactory(String factory) {
			// Maps each known factory name to its index in JmsModel.adminClasses: 0, 1 or 2; other
			// names give null.
			if ("jms/fs-queue-fact".equals(factory) || "jms/fs-topic-fact".equals(factory)) {
				return JmsModel.adminClasses[0];
			}
			if ("jms/mqseries-queue-fact".equals(factory) || "jms/mqseries-topic-fact".equals(factory)) {
				return JmsModel.adminClasses[1];
			}
			if ("jms/activemq-queue-fact".equals(factory) || "jms/activemq-topic-fact".equals(factory)) {
				return JmsModel.adminClasses[2];
			}
			return null;
		}

		public static JmsModel getJmsModelByName(ResourcesModel rsrcModel, String adminClass, String name) {
			if (rsrcModel == null) {
				return null;
			}
			if (adminClass == null) {
				return null;
			}
			if (name == null) {
				return null;
			}
			// Both the admin class and the model name must match.
			ArrayList jmsModelList = rsrcModel.getJmsModels();

			if (jmsModelList.size() != 0) {
				for (int i = 0; i < jmsModelList.size(); i++) {
					JmsModel model = (JmsModel) jmsModelList.get(i);
					if (adminClass.equals(model.getAdminClass()) && name.equals(model.getName())) {
						return model;
					}
				}
			}
			return null;
		}

		public static JmsModel getJmsModelByDestinationName(ResourcesModel rsrcModel, String adminClass, String destName) {
			if (rsrcModel == null) {
				return null;
			}
			if (UIFactory.isEmptyString(destName)) {
				return null;
			}
			// A null adminClass matches models of any admin class; the first model with a
			// destination of that name is returned.
			ArrayList jmsModelList = rsrcModel.getJmsModels();
			for (int i = 0; i < jmsModelList.size(); i++) {
				JmsModel model = (JmsModel) jmsModelList.get(i);
				if (adminClass == null || adminClass.equals(model.getAdminClass())) {
					JmsDestination[] dest = model.getJmsDestination();
					if (dest != null) {
						for(int j=0;j<dest.length;j++) {
							if (destName.equals(dest[j].getName())) {
								return model;
							}
						}
					}
				}
			}
			return null;
		}

		public static void PrintObjectModel(ObjectModel model) {
			// Prints the tree between two marker lines.
			Utility.PrintErrln("<--------------------------------------------------------------------");
			PrintObjectModel(model,0);
			Utility.PrintErrln("-------------------------------------------------------------------->");
		}

		public static void PrintObjectModel(ObjectModel model, int tab) {
			// Nested levels get a connector line of "\t|" marks, one per level, then the same
			// marks minus one followed by "\t+-> ", e.g. depth 2 prints "\t|\t|" and then
			// "\t|\t+-> ".
			if (tab != 0) {
				for(int i=0;i<tab;i++) {
					Utility.PrintErr("\t|");
				}
				Utility.PrintErrln();
				for(int i=0;i<tab-1;i++) {
					Utility.PrintErr("\t|");
				}
				Utility.PrintErr("\t+-> ");
			}

			// Each model line shows its name, type name and hash code; children are printed
			// depth-first, one level deeper.
			Utility.PrintErrln("ObjectModel:<"+model.getAdtName()+"> ("+typeNames[model.getType()]+") ("+model.hashCode()+")");
			ArrayList list = model.getChildrenModel();
			if (!UIFactory.isEmptyList(list)) {
				for(int i=0;i<list.size();i++) {
					ObjectModel oo = (ObjectModel)list.get(i);
					PrintObjectModel(oo, tab+1);
				}
			}
		}

		public static boolean isReserverWord(String word){
			// Case-sensitive, so "class" is reserved but "Class" is not; null gives false.
			if(word==null)
				return false;
			return reservedWord.contains(word);
		}

}
