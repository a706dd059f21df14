package zenvizo.adt;

import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JFrame;

import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.LoginConfigEntry;

public class DownloadServerWizardDialog extends JDialog
{
	public DownloadServerWizardDialog(JFrame frame, String adtName, DeployedModules modules, LoginConfigEntry[] lces,
			ArrayList libs, ArrayList classes, boolean localEmpty) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DownloadConfig getDownloadConfig() {
		throw new UnsupportedOperationException("not written yet");
	}
}
