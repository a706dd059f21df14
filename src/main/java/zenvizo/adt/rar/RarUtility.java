package zenvizo.adt.rar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.Connector;
import zenvizo.server.deploy.Resourceadapter;
import zenvizo.server.deploy.runtime.RtConnector;
import zenvizo.ui.JBFile;
import zenvizo.ui.util.UIConstant;
import zenvizo.util.FileUtility;
import zenvizo.util.Utility;

/**
 * Static helpers for resource adapters.
 */
public final class RarUtility {

	/** Factory class of the Zenvizo terminal resource adapter (template ra-term.xml). */
	public static final String TERMINAL_MCF = "zenvizo.connector.TerminalManagedConnectionFactory";

	private RarUtility() {
	}

	public static boolean IsTerminalConnector(AbstractRarModel model) {
		return model != null && model.getConnectorModel() != null
				&& TERMINAL_MCF.equals(model.getConnectorModel().getManagedconnectionfactoryClass());
	}

	/** True when the factories keep their data in a "repository" directory of the connector. */
	public static boolean cfHasRepository(ConnectorModel model) {
		ConfigProperty[] cp = getConfigPropertiesModel(model);
		for (int i = 0; cp != null && i < cp.length; i++)
			if ("repository".equals(cp[i].getConfigPropertyName()))
				return true;
		return false;
	}

	/**
	 * Creates connWrkDir/raName with META-INF/ra.xml from the template, its display name set to
	 * raName. Returns null when the directory exists already or cannot be written.
	 */
	public static JBFile createJBConnectorDir(File connWrkDir, String raName, String raXmlTemplate) {
		JBFile dir = new JBFile(new File(connWrkDir, raName).getAbsolutePath());
		if (dir.exists())
			return null;
		try {
			File meta = new File(dir, "META-INF");
			meta.mkdirs();
			File ra = new File(meta, "ra.xml");
			InputStream in = RarUtility.class.getResourceAsStream(raXmlTemplate);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			FileUtility.WriteFile(ra, out.toByteArray());
			Connector conn = (Connector) FileUtility.ReadFromXml(ra);
			conn.setDisplayName(raName);
			FileUtility.WriteToStdXml(ra, conn, true);
			return dir;
		} catch (Exception ex) {
			Utility.PrintException(ex);
			FileUtility.RemoveDirectory(dir);
			return null;
		}
	}

	/** The content of the connector directory without META-INF and the factories' repositories. */
	public static ArrayList listDir(ConnectorModel model, File dir) {
		ArrayList skip = new ArrayList();
		skip.add(new File(dir, "META-INF"));
		RtConnector[] rtc = model.getRtConnectors();
		for (int i = 0; rtc != null && i < rtc.length; i++)
			if (rtc[i].getConfigPropertyValue("repository") != null)
				skip.add(new File(dir, rtc[i].getConfigPropertyValue("repository").toString()));
		ArrayList list = new ArrayList();
		try {
			ArrayList files = FileUtility.GetFileListFromDir(dir, true);
			for (int i = 0; i < files.size(); i++) {
				File f = (File) files.get(i);
				boolean skipped = false;
				for (File p = f; p != null && !skipped; p = p.getParentFile())
					skipped = skip.contains(p);
				if (!skipped)
					list.add(new JBFile(f.getAbsolutePath()));
			}
		} catch (Exception ex) {
			Utility.PrintException(ex);
		}
		return list;
	}

	/** The properties a factory of this connector has, with their types and defaults. */
	public static ConfigProperty[] getConfigPropertiesModel(ConnectorModel model) {
		Resourceadapter ra = model.getConnector() == null ? null : model.getConnector().getResourceadapter();
		if (ra == null)
			return null;
		if (ra.getConfigProperty() == null && ra.getOutboundResourceadapter() != null
				&& ra.getOutboundResourceadapter().getConnectionDefinition() != null)
			return ra.getOutboundResourceadapter().getConnectionDefinition()[0].getConfigProperty();
		return ra.getConfigProperty();
	}

	/**
	 * Gives each factory of the connector every property of the model: a missing one is added with
	 * its default, an existing one takes the model's type (its value converted to that type).
	 */
	public static void updateAbstractRarModel(ConnectorModel model, ConfigProperty[] defaults) {
		RtConnector[] rtc = model.getRtConnectors();
		for (int k = 0; rtc != null && defaults != null && k < rtc.length; k++) {
			ArrayList list = new ArrayList();
			if (rtc[k].getConfigProperty() != null)
				list.addAll(java.util.Arrays.asList(rtc[k].getConfigProperty()));
			for (int i = 0; i < defaults.length; i++) {
				ConfigProperty found = null;
				for (int j = 0; j < list.size() && found == null; j++)
					if (defaults[i].getConfigPropertyName().equals(((ConfigProperty) list.get(j)).getConfigPropertyName()))
						found = (ConfigProperty) list.get(j);
				if (found == null)
					list.add(defaults[i].clone());
				else if (defaults[i].getConfigPropertyType() != null)
					found.setConfigPropertyType(defaults[i].getConfigPropertyType());
			}
			rtc[k].setConfigProperty((ConfigProperty[]) list.toArray(new ConfigProperty[list.size()]));
		}
	}

	/** True when the parent (server or application) has a connector of that name, or its directory. */
	public static boolean ConnectorExists(ObjectModel parent, String name) {
		if (parent.getType() == 14)
			parent = ((ADTServerModel) parent).getLinkedServerModel();
		ArrayList list = parent.getChildrenModel();
		for (int i = 0; i < list.size(); i++)
			if (((ObjectModel) list.get(i)).getType() == 3 && name.equalsIgnoreCase(((ObjectModel) list.get(i)).getAdtName()))
				return true;
		File dir = parent.getType() == 2 ? ((ApplicationModel) parent).getWorkingDirectory() : ADTUtility.GetConnectorDirectory(parent.getAdtName());
		return new File(new File(dir, name), "META-INF").exists();
	}

	public static String getResourceString(String nm) {
		return UIConstant.RARResLoader.getResourceString("RarProperties." + nm);
	}
}
