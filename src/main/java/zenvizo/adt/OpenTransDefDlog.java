/*
 * Builds a dialog for picking a transformer definition: a tree of definitions from a
 * TransformerDefinitionChooser in the centre, a collapsible preview panel on the right, and a text
 * field at the bottom that echoes the selection. The chooser reports each selection through a
 * "selectedValue" property event. That event fills the text field and enables the OK button only
 * for a non-empty value. Collapsing or expanding the preview fires "shrinkProp", which hides or
 * shows the preview and resizes the dialog by the preview width. A double-click on a tree node
 * that cannot have children confirms the dialog as OK does, and callers then read the choice
 * through getSelectedValue or getSelectedTransformer.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import zenvizo.adt.mapper.MapperTool;
import zenvizo.adt.mapper.TransformerDefinitionChooser;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.transform.TransformerDefinition;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class OpenTransDefDlog extends JBPrefs implements MouseListener, PropertyChangeListener {

	/**
	 * Holds the value last reported by the chooser and is written only from the "selectedValue"
	 * event.
	 */
	JTextField selFld;
	TransformerDefinitionChooser tdp;
	
	public OpenTransDefDlog(Component parent, DomDataEngineManager ddem) {
		super(UIFactory.GetJFrame(parent), MapperTool.getResourceString("title018"));
		tdp = new TransformerDefinitionChooser(ddem);
		// Registered before the tree can be used, so the text field and the OK button follow every
		// selection change.
		tdp.addPropertyChangeListener("selectedValue", this);
		JPanel pane = new JPanel(new BorderLayout(5,5));
		
		JBTitledPanel tp = PanelFactory.CreateTitledPanel(MapperTool.getResourceString("title019"));
		tp.setMainComponent(tdp.getTreePanel());
		pane.add(tp, BorderLayout.CENTER);
		
		// tp is reused here for the preview container, so the "shrinkProp" listener and the later
		// setShrinked call apply to this panel, not to the tree panel.
		tp = createPreviewContainer(tdp.getBackground());
		tp.setMainComponent(tdp.getPreviewPanel());
		tp.addPropertyChangeListener("shrinkProp", this);
		pane.add(tp, BorderLayout.EAST);
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		JLabel lab = UIFactory.CreateLabel(MapperTool.getResourceString("label014") + " :");
		p.add(lab);
		selFld = UIFactory.CreateTextZone();
		p.add(selFld);
		pane.add(p, BorderLayout.SOUTH);
				
		setMainPanel(pane);
		
		tdp.getTree().addMouseListener(this);
		tdp.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// button 1 is the OK button
		getButton(1).setEnabled(false);
		// tp still refers to the preview container, so the dialog opens with the preview
		// collapsed.
		tp.setShrinked(true);
		UIFactory.SetMinimumSize(this, 450, 550);
		UIFactory.CenterDialog(UIFactory.GetJFrame(parent), this);
		
	}
	
	/**
	 * Styles a titled panel as a borderless side drawer whose title area is only the shrink
	 * button, drawn without a border or fill in colour c. A single click toggles the panel, and
	 * left and right arrow icons mark its two states.
	 */
	JBTitledPanel createPreviewContainer(Color c) {
		JBTitledPanel tp = PanelFactory.CreateTitledPanel(null, 1, true);
		tp.getShrinkButton().setBorder(null);
		tp.getShrinkButton().setOpaque(false);
		tp.getShrinkButton().setContentAreaFilled(false);
		tp.getShrinkButton().setBackground(c);
		tp.setLabelPosition(0);
		tp.setShrinkButtonPosition(0);
		tp.setSimpleClickEnabled(true);
		tp.setTitleBackgroundPainted(false);
		tp.setTitleBorder(null);
		tp.setBorder(null);
		tp.setDrawShrinkButton(true);
		tp.setUnshrinkIcon(UIConstant.rightArrowIcon);
		tp.setShrinkIcon(UIConstant.leftArrowIcon);
		tp.setTitleColor(c);
		return tp;
	}
	
	public String getSelectedValue() {
		return tdp.getSelectedValue();
	}
	
	public TransformerDefinition getSelectedTransformer() {
		return tdp.getSelectedTransformer();
	}

	public void propertyChange(PropertyChangeEvent e) {
		String propName = e.getPropertyName();
		if (propName.equals("shrinkProp")) {
			// The current dialog size and the preview's width are read before visibility changes,
			// and the new width is derived from them.
			int dh = getHeight();
			int dw = getWidth();
			JBTitledPanel comp = (JBTitledPanel) e.getSource();
			int w = comp.getMainComponent().getWidth();
			// Collapsing narrows the dialog by the preview width, so a 650-wide dialog with a
			// 200-wide preview becomes 450; the resize is skipped when the result would not be
			// positive.
			if (((Boolean)e.getNewValue()).booleanValue()) {
				tdp.setShowPreview(false);
				int n = dw - w;
				if (n > 0)
					setSize(n, dh);
			}
			else {
				// Expanding widens the dialog by the preview width, for example 450 + 200 = 650,
				// and the height stays the same.
				tdp.setShowPreview(true);
				setSize(w+dw, dh);
			}
			// Lays the dialog out again once both the size and the preview visibility have
			// changed.
			validate();
		}
		else if (propName.equals("selectedValue")) {
			selFld.setText((String)e.getNewValue());
			// An empty string from the chooser disables OK, so the dialog cannot be confirmed
			// without a selection.
			getButton(1).setEnabled(
				!e.getNewValue().equals(""));
		}
	}
	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// Only double-clicks on the chooser's tree count, and the node is taken from the current
		// tree selection rather than from the click point.
		if (e.getClickCount() == 2 && (e.getSource() instanceof JTree)) {
			JTree tree = (JTree) e.getSource();
			TreePath path = tree.getSelectionPath();
			if (path != null) {
				DefaultMutableTreeNode nd = (DefaultMutableTreeNode) path.getLastPathComponent();
				// A node that allows children is left to the tree's normal double-click handling.
				// Any other node consumes the event and confirms through OKPressed.
				if (!nd.getAllowsChildren()) {
					e.consume();
					OKPressed();
				}
			}
		}
	}

}
