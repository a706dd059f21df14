package zenvizo.adt.mapper;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;

import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.transform.TransformerDefinition;

public class TransformerDefinitionChooser extends JPanel
{
	public TransformerDefinitionChooser(DomDataEngineManager manager) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JComponent getTreePanel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JComponent getPreviewPanel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JTree getTree() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSelectedValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TransformerDefinition getSelectedTransformer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setShowPreview(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
