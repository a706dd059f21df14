package zenvizo.adt.assembler.users;

import javax.swing.ImageIcon;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.common.JBFramework;
import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;

public class UserManager extends JBApplication
{
	public UserManager(JBFramework framework, PrefsModel prefs, ADTServerModel asModel) {
		super(framework, prefs, false);
		throw new UnsupportedOperationException("not written yet");
	}

	public void enableServerActions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean doCloseTabAll(boolean confirm) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void doSaveAll() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ADTServerModel getADTServerModel() {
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
