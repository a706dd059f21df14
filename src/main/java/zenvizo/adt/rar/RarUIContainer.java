package zenvizo.adt.rar;

import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.UIContainer;

public class RarUIContainer implements UIContainer
{
	public RarUIContainer(JBApplication owner, AbstractRarModel model, PrefsModel prefs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JBApplication getSQTool() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ContainerListener getSQToolPanel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
