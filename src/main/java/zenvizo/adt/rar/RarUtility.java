package zenvizo.adt.rar;

import java.io.File;
import java.util.ArrayList;

import zenvizo.server.deploy.ConfigProperty;
import zenvizo.ui.JBFile;
import zenvizo.ui.util.UIConstant;

/**
 * Static helpers for resource adapters.
 */
public final class RarUtility {

	private RarUtility() {
	}

	public static boolean IsTerminalConnector(AbstractRarModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean cfHasRepository(ConnectorModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JBFile createJBConnectorDir(File connWrkDir, String raName, String raXmlTemplate) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ArrayList listDir(ConnectorModel model, File dir) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ConfigProperty[] getConfigPropertiesModel(ConnectorModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void updateAbstractRarModel(ConnectorModel model, ConfigProperty[] defaults) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getResourceString(String nm) {
		return UIConstant.RARResLoader.getResourceString("RarProperties." + nm);
	}
}
