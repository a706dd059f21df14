package zenvizo.adt.editor;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;

public class JBEditor extends JBApplication
{
	public JBEditor(JBApplication parent, PrefsModel prefs, UserLibModel model) {
		super(parent, prefs, false);
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getResourceString(String key) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isMaximized() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JFrame getMaximizedFrame() {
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
