package zenvizo.adt.server;

import javax.swing.JPanel;

import zenvizo.server.deploy.runtime.ExternalConfig;

public class ExternalConfigPanel extends JPanel
{
	public ExternalConfigPanel(ExternalConfig config, boolean editable) {
		throw new UnsupportedOperationException("not written yet");
	}
}
