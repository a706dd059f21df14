package zenvizo.adt.mq;

import javax.swing.ImageIcon;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.common.ProcessResourceLoader;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBComponentPreferences;

public class MessageQualifierEditor extends JBApplication
{
	public MessageQualifierEditor(JBApplication parent, JBComponentPreferences prefs, ManagerContainer mgrContainer,
			ProcessResourceLoader rl, ADTServerModel asModel) {
		super(parent, null, false);
		throw new UnsupportedOperationException("not written yet");
	}

	public void tryAutoconnectMode() {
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
