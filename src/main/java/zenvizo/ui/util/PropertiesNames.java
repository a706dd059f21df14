/*
 * Collects, as constants shared by the whole program, the key names under which configuration
 * properties and parameters are stored or looked up, together with default values for several of
 * them. The interface declares no methods: a class that implements it, or code that names it,
 * reads these fields directly. The String fields come in two kinds. Most are pn-prefixed keys,
 * plus a few unprefixed ones such as connectionState and the protocol names; the rest are
 * default-prefixed fallback values. Color defaults and a name prefix follow in separate
 * declarations.
 */
package zenvizo.ui.util;

import java.awt.Color;

/**
 * Interface where properties(/parameters) names are defined.
 *
 */

public interface PropertiesNames {   

   /**
    * Every field of an interface is implicitly public, static and final, so each constant here is
    * fixed once the interface is initialized. What code matches is the string value, not the Java
    * field name: renaming a field changes nothing at run time, while editing a value changes the
    * key text itself. Numeric defaults such as defaultPort "23" or defaultFontSize "12" are kept
    * as text, so a caller must parse them; for example, Integer.parseInt(defaultFontSize) gives
    * 12.
    */
   static public final String 
		
		pnModified = "modified",
		pnFont = "jbfont",
		pnFontSize = "jbfontsize",
		pnFontStyle = "jbfontstyle",
		pnFontName = "jbfontname",
		pnPrnFont = "prnfont",
		pnPrnFontSize = "prnfontsize",
		pnPrnFontStyle = "prnfontstyle",
		pnPrinterJob = "prnjob",
		pnPageFormat = "pgform",
		pnAskPrn = "askprn",
		pnLnF = "lnf",
		pnShowbar = "showbar",
		pnShowkbd = "showkbd",
		pnHidekbd = "hidekbd",
	    pnBindkbd = "bindkbd",
	    pnUnbindkbd = "unbindkbd",
		pnKbdorient = "kbdorient",
		pnFGColor = "fgcolor",
		pnBGColor = "bgcolor",
		pnConnectScript = "cscript",
		pnStartPrn = "startprn",
		pnPrn3270Addr = "prn3270addr",
		pnPrn3270LU = "prn3270lu",
		pnPrn3270Char = "prn3270char",
		pnTunneling = "tunnel",
		pnIsAS400 = "as400",
		pnChannel = "channel",
		pnSrv = "service",
		pnUser = "userName",
		pnPasswd = "password",
		pnDebug =  "debug",
		pnWaitConnection = "waitConnection",
		pnLicenseServer = "licenseServer",
		//host configuration parameters.
		pnRepositoryName = "repository",
		pnDeviceName = "deviceName",
		pnScreenType = "screenType",
		pnCharSet = "characterSet",
		pnFkMap ="keyMap",
		pnTerminalSetup = "terminalSetup",
		pnAcsProcess="acsProcessing",
		pnPageLength="pageLength",
		pnDefaultReadTo="defaultReadTo",
		pnReadSpacing="readSpacing",
		pnCleanupTimeout="cleanupTimeout",
		pnDestroyTimeout="destroyTimeout",
		pnServerName="serverName",
		pnServerPort="portNumber",
		pnConnUrl="connectionURL",
		pnResourceSecurity="resourceSecurity",
		pnResourceSecurityParam = "resourceSecurityParam",
		pnTerminalDescription="terminalDescription",
		connectionState="connState",
	    pnUserKeyboardMap = "userKeyboardMap",
		pnSyncLevel = "syncLevel",
		pnSecurityRequired = "securityRequired",
		pnDefaultWriteTo = "defaultWriteTo",
		pnEndPoint = "endPoint",
		pnProvider = "provider",
		pnKey = "key",
		pnRepositoryURL = "repositoryURL",
		pnJdbcDriver = "jdbcDriver",
		pnJdbcUser = "jdbcUser",
		pnJdbcPassword = "jdbcPassword",
		

		//generic parameters
		pnAddHeader = "addHeader",
		pnAddFooter = "addFooter",
		pnWorkingLevel = "objectContentAccesMode",
		pnTimeout = "timeOut",
		pnDbgFlag = "debugFlag",
		pnEmulType = "emul",
		pnProtocol = "conntype",
		pnVideoMode="videoMode",
		pnAutorefresh="autoRefresh",
		//default jboconnection parameters
		pnJndiName = "jndiName",
		pnMaxConnections="maxConnections",
		pnConnectionTimeout="connectionTo",
		pnWaitTimeout="waitTo",
		
		pnUppercase = "uppercase",
		pnTrimspace = "trim",
		pnTrigger = "trigger",
		pnKeyBinding = "keyBinding",
		
		// Credential mapping for Transparent SignOn
		pnCredentialMap = "credentialMap",

		//zenvizoFile properties
		pnFwdprint = "fwdprint",
		pnSnapshotColor = "snapColor",
		pnFormulaColor = "formColor",
		pnNCCColor = "nccColor",
		pnScreenRecordColor = "srecColor",
		pnAutoReplyColor = "autoColor",
		pnAutoCreateFormula = "autoCreateForm",
		pnAutoCreateNCC = "autoCreateNcc",

		//ac common parameters (hosts)
		pnPhaseType = "phaseType",
		pnAutoConnect = "autoConnect",
		pnStepByStep ="stepbystep",
		pnUseConnectionSpec = "useConnectionSpec",
		pnStateConnectionSpec = "stateConnectionSpec",
		
		pnFormulaClass = "formulaClass", 	//classe de formules
		pnFormulaAll = "formulaAll",		//id
		pnFormulaAt = "formulaAt",			//int pos
		pnFormulaNeg = "formulaNeg",		//boolean
		pnNccClass = "nccClass",
		pnNccAll = "nccAll",		//name
		pnNccAt = "nccAt",			//int pos
		pnNccNeg = "nccNeg",		//boolean
		
		//ojb pnfiles
		pnIsNewModel = "isNewModel",
		pnIsConnectionFactory ="isConnectionFactory",
		pnIsZenvizoCF = "isZenvizoCF",
		pnIsStandAloneArchive = "isStandAloneArchive",
		pnIsStandAloneCF = "isStandAloneCF",
		pnClonedFileName = "clonedFileName",
		pnJCAConnectorFileName = "jcaConnectorFileName",
		pnArchiveFileName = "archiveFileName",
		pnArchiveApplName = "archiveApplName",
		pnRaFile = "rafile",
		pnOC4JRaFile = "OC4JRaFile",
		pnProjectDirectory = "projectDirectory",
		pnConnectorWrkDirectory = "connWrkDirectory",
		pnAdtRepository = "adtRepository",
		pnContainerAppName = "containerApp",
		protocolTn3270 = "tn3270",
		protocolTnVip = "tnvip",
		protocolTelnet = "telnet",
		defaultLicencePort = "1099",
		defaultPort = "23",
		defaultAcpPort = "2502",
		defaultHttpPort = "80",
		defaultHttpsPort = "443",
		defaultIBMTerm = "IBM-3278-2-E",
		defaultVIPTerm = "DKU7107D",
		defaultTELNETTerm = "VT320",
		defaultFont = "Monospaced",
		defaultFontSize="12",
		defaultFontStyle="plain",
		defaultPrnFont = "Monospaced";

		/**
		 * These Color constants are created once, when the interface is initialized, and every
		 * user shares the same instances. Because java.awt.Color is immutable, a shared default
		 * cannot be changed through any reference to it. The three-argument Color constructor
		 * gives a fully opaque color, with alpha 255.
		 */
		Color
			defaultBGColor = Color.black,
			defaultFGColor = Color.white,
			defaultSnapColor = Color.lightGray,
			defaultFormColor = Color.lightGray,
			defaultNccColor = Color.lightGray,
			defaultAutoReplyColor = new Color(205,225,200),
			defaultScreenRecordColor = new Color(205,200,225);


		/**
		 * A separate String declaration holding the text prefix kept in defaultNamePrefix; like
		 * the fields above, it is implicitly public static final.
		 */
		String

		defaultNamePrefix = "SQ";
		
}
