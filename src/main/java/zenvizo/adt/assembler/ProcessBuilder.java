package zenvizo.adt.assembler;

import java.net.URLClassLoader;
import javax.swing.ImageIcon;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.JBFramework;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;

public class ProcessBuilder extends JBApplication
{
	public ProcessBuilder(JBFramework framework, PrefsModel prefs, ADTServerModel asModel) {
		super(framework, prefs, false);
		throw new UnsupportedOperationException("not written yet");
	}

	public static URLClassLoader updateClassLoader(URLClassLoader loader, ADTServerModel asModel, ProcessModel procModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void enableServerActions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void toolIsShowing() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void enableProcessActions(ObjectModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean doCloseTabAll(boolean confirm) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ProcessEditor getProcessEditor(ProcessModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void saveProcessList(ProcessEditor editor) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ObjectModel getSelectedModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CommonUtilities getCommonUtil() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean doGenerateApp(ProcessModel model, ProgressContext pc) {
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
