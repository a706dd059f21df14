package zenvizo.adt.mapper;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.common.ProcessResourceLoader;
import zenvizo.adt.mapper.mapplet.MappletEditor;
import zenvizo.transform.ListContainer;
import zenvizo.transform.MappletDefinition;
import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;

public class MapperTool extends JBApplication
{
	public MapperTool(JBApplication parent, PrefsModel prefs, ADTServerModel asModel, ManagerContainer mgrContainer,
			ProcessResourceLoader rl, int mode) {
		super(parent, prefs, false);
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getResourceString(String key) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ArrayList<Object> buildFileList(int type, File dir) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void doExport(Component parent, ArrayList<TransformerContainer> trList, ArrayList<MappletDefinition> mpList,
			ArrayList<ListContainer> lmList, String jarPath, boolean overwrite) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void addPrefix(TransformerContainer tc, String keyPrefix, String correlKeyPrefix) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void removePrefix(TransformerContainer tc, String oldPrefix) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void updatePackage(TransformerContainer tc, String oldPrefix, String newPrefix) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ProcessResourceLoader getResourceLoader() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMappletEditor(MappletEditor editor) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMappletEditorFrame(JFrame frame) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initDividerLocation() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void doLoadObjects() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPrefix() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getApplicationName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ImageIcon getSmallIcon() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ImageIcon getLargeIcon() {
		throw new UnsupportedOperationException("not written yet");
	}
}
