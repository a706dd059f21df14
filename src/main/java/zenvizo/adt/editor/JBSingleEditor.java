package zenvizo.adt.editor;

import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;

/**
 * Holder of one text editor. Both the application and the prefs may be null; the editor then
 * reads its colours from the default editor prefs.
 */
public class JBSingleEditor
{
	JBEditorTextArea textArea;

	public JBSingleEditor(JBApplication app, PrefsModel prefs) {
		textArea = new JBEditorTextArea(prefs);
	}

	public JBEditorTextArea getCurrentChild() {
		return textArea;
	}
}
