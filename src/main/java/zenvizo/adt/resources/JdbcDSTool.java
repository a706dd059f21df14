package zenvizo.adt.resources;

import javax.swing.ImageIcon;

import zenvizo.adt.server.ServerModel;
import zenvizo.ui.JBApplication;

public class JdbcDSTool extends JBApplication
{
	public JdbcDSTool(ServerModel model) {
		super(null, false);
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
