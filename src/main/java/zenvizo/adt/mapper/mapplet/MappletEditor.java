package zenvizo.adt.mapper.mapplet;

import javax.swing.ImageIcon;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.common.ProcessResourceLoader;
import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;

public class MappletEditor extends JBApplication
{
	public MappletEditor(JBApplication parent, PrefsModel prefs, ADTServerModel asModel, ManagerContainer mgrContainer,
			ProcessResourceLoader rl, int mode) {
		super(parent, prefs, false);
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getResourceString(String key) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ProcessResourceLoader getResourceLoader() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initDividerLocation() {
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
