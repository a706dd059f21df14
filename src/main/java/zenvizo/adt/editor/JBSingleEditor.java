package zenvizo.adt.editor;

import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;

public class JBSingleEditor
{
	public JBSingleEditor(JBApplication app, PrefsModel prefs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JBEditorTextArea getCurrentChild() {
		throw new UnsupportedOperationException("not written yet");
	}
}
