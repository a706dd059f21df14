package zenvizo.adt.editor;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.ObjectContentPanel;
import zenvizo.adt.ObjectModel;

public class UserLibContentPanel extends ObjectContentPanel
{
	public ObjectModel getObjectModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getBaseDirectory() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getContent() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setContent(ArrayList lst) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getChooserTitle() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void newProject() {
		throw new UnsupportedOperationException("not written yet");
	}
}
