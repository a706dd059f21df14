package zenvizo.adt.rar.sqtool;

import javax.swing.JComponent;
import javax.swing.JPanel;

import zenvizo.ui.grid.GridLayer;

public class SnapShotView extends JPanel
{
	public JComponent createMainComponent() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GridLayer getToolLayer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setScreenRecord(Object record) {
		throw new UnsupportedOperationException("not written yet");
	}
}
