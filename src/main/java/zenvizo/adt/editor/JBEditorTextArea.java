package zenvizo.adt.editor;

import java.io.File;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class JBEditorTextArea extends JPanel
{
	public void setEditable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDocumentType(String type) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setText(String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getText() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCaretPosition(int pos) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFile(File file) {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clean() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDirty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDirty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JScrollBar getScrollBar(int orientation) {
		throw new UnsupportedOperationException("not written yet");
	}
}
