package zenvizo.adt.server;

import javax.swing.JPanel;

import zenvizo.server.deploy.runtime.ExternalConfig;

public class ExternalConfigListPanel extends JPanel
{
	public static void initConfigProperties(ExternalConfig config) {
		throw new UnsupportedOperationException("not written yet");
	}
}
