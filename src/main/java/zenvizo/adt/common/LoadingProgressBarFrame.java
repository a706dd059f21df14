/*
 * Progress window shown while a server's configuration loads. Its label and title are built from
 * resource strings, and the server name is captured once at construction.
 */
package zenvizo.adt.common;

import javax.swing.JFrame;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ProgressBarFrame;
import zenvizo.ui.util.UIFactory;

public class LoadingProgressBarFrame extends ProgressBarFrame {
	
	String serverName;
	boolean fromServer;
	int initialMaximum;
	
	public LoadingProgressBarFrame(JFrame parent, ADTServerModel asModel, boolean fromSrv, int max) {
		super(parent);
		serverName = asModel.getAdtName();
		initialMaximum = max;
		fromServer = fromSrv;
		// Called only after the three fields are set, so anything initialize reads through
		// getLabelString, getDialogTitle or getInitialMax is already filled in.
		initialize();
	}
	
	public String getLabelString() {
		// Fills template label108 with label109 or label110, depending on fromServer, followed by
		// the server name.
		String str = UIFactory.ParamString(
				ADT.getResourceString("label108"),
				fromServer ? ADT.getResourceString("label109") : ADT.getResourceString("label110"),
				serverName);
		return str;
	}
	
	public String getDialogTitle() {
		return UIFactory.ParamString(ADT.getResourceString("title028"), serverName);
	}

	public int getInitialMax() {
		return initialMaximum;
	}
}
