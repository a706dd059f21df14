/*
 * Builds a dialog that warns about an older local directory, lets the user browse that directory
 * in a tree, and collects a server definition whose name gates the OK button. The name field's
 * document events and the advanced-parameters dialog both write into the ads field, and each write
 * ends with enableControls, so OK always follows the current name. The two buttons reach
 * viewContent and advancedParameters through actionPerformed by action command. viewContent opens
 * a tree of oldLocalDir whose expansion events arrive at treeExpanded, which scrolls with the
 * scrollBar field that viewContent sets.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import zenvizo.ui.FSTreeLimited;
import zenvizo.ui.FSTreeNodeObject;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;

class UpgradeDialog extends JBPrefs implements ActionListener, DocumentListener, TreeExpansionListener {

	/**
	 * Server being defined; stays null until the user types a name or accepts the advanced dialog,
	 * and the accepted copy replaces it whole.
	 */
	ADTServer ads;
	File oldLocalDir;
	/**
	 * Vertical scroll bar of the latest content view; viewContent sets it before its tree can send
	 * expansion events to treeExpanded.
	 */
	JScrollBar scrollBar;
	JTextField fld;

	UpgradeDialog(JFrame f, File oldLocalDir) {
		super(f, ADT.getResourceString("warning"), false);
		this.oldLocalDir = oldLocalDir;
		
		container = new JPanel(new BorderLayout());	
		container.setBorder(UIConstant.emptyBorder5);
		container.add(createMainPanel(), BorderLayout.CENTER);
		container.add(createButtonPanel(), BorderLayout.SOUTH);

		ok.setText(ADT.getResourceString("label090"));
		
		// ads is still null at this point, so OK starts disabled.
		enableControls();
		
		getContentPane().add(container);
	}
	
	protected JComponent createMainPanel() {
		JPanel pane = new JPanel();
		pane.setBorder(new TitledBorder(UIConstant.compBorder, ADT.getResourceString("label083")));
		pane.setLayout(new BorderLayout(5, 20));
		pane.add(createWarningPanel(), BorderLayout.NORTH);
		pane.add(createParameterPanel(), BorderLayout.CENTER);
		return pane;
	}
	
	protected JComponent createWarningPanel() {
		JPanel pane = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		pane.setLayout(gb);
		pane.setBorder(UIConstant.emptyBorder5);

		cons.gridx = 0;
		cons.weightx = 0;
		cons.weighty = 0;

		cons.gridy = GridBagConstraints.RELATIVE;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.NORTHWEST;

		// The warning is three resource strings: the first two on consecutive lines, the third
		// after a blank line.
		StringBuffer buff = new StringBuffer(ADT.getResourceString("label084"));
		buff.append(UIConstant.newLine).append(ADT.getResourceString("label085"));
		buff.append(UIConstant.newLine).append(UIConstant.newLine).append(ADT.getResourceString("label086"));
		// Five rows by seventy columns fixes the preferred size; word wrapping lets longer text
		// flow within that width.
		JTextArea txt = new JTextArea(new String(buff), 5, 70); //WARNING HARDCODING VALUE
		txt.setBackground(pane.getBackground());
		txt.setLineWrap(true);
		txt.setWrapStyleWord(true);
		txt.setEditable(false);
		txt.setBorder(UIConstant.emptyBorder5);

		cons.fill = GridBagConstraints.BOTH;
		gb.setConstraints(txt, cons);
		pane.add(txt);
		
		JButton btn = UIFactory.CreateButton(ADT.getResourceString("label089"));
		btn.setActionCommand("viewContent");
		btn.addActionListener(this);
		// Weights of 1 give this last cell all spare space, so the NORTHEAST anchor pins the
		// button to the top right under the text.
		cons.fill = GridBagConstraints.NONE;
		cons.weightx = 1;
		cons.weighty = 1;
		cons.anchor = GridBagConstraints.NORTHEAST;
		gb.setConstraints(btn, cons);
		pane.add(btn);
		
		return pane;
	}
	
	protected JComponent createParameterPanel() {
		JPanel pane = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		pane.setLayout(gb);
		pane.setBorder(UIConstant.emptyBorder5);

		cons.weightx = 0;
		cons.weighty = 0;

		cons.gridy = GridBagConstraints.RELATIVE;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.anchor = GridBagConstraints.NORTHWEST;

		JLabel lab = UIFactory.CreateLabel(ADT.getResourceString("label087"));
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		lab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		cons.fill = GridBagConstraints.NONE;
		cons.gridx = 0;
		gb.setConstraints(lab, cons);
		pane.add(lab);

		fld = UIFactory.CreateTextField("", 25);
		// Each insertion or removal in this field reaches insertUpdate or removeUpdate and renames
		// ads.
		fld.getDocument().addDocumentListener(this);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.gridx = 1;
		gb.setConstraints(fld, cons);
		pane.add(fld);
		
		JButton btn = UIFactory.CreateButton(ADT.getResourceString("label088"));
		btn.setActionCommand("parameter");
		btn.addActionListener(this);
		cons.fill = GridBagConstraints.NONE;
		// Spanning both columns with a NORTHEAST anchor puts the button on its own row at the
		// right edge.
		cons.gridwidth = 2;
		cons.gridx = 0;
		cons.weightx = 1;
		cons.weighty = 1;
		cons.anchor = GridBagConstraints.NORTHEAST;
		gb.setConstraints(btn, cons);
		pane.add(btn);
		
		return pane;
	}
	
	void setADTServer(ADTServer server) {
		ads = server;
		enableControls();
	}
	
	ADTServer getADTServer() {
		return ads;
	}
	
	void enableControls() {
		// Example: a name of "a" enables OK; deleting it back to "" disables it, as does a null
		// server or a null name. A name of only spaces still counts as non-empty.
		boolean enable = ads != null && ads.getName() != null && !"".equals(ads.getName());
		ok.setEnabled(enable);
	}
	
	void viewContent() {
	
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.setPreferredSize(new Dimension(400, 350));
		pane.setBorder(UIConstant.emptyBorder5);
		
		// The tree is built from the directory's sorted file list, and its selection model allows
		// one node at a time.
		File[] files = FileUtility.SortedListFiles(oldLocalDir);
		FSTreeLimited fsTree = new FSTreeLimited(oldLocalDir, files, null, true);
		fsTree.addTreeExpansionListener(this);
		fsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane scroll = new JScrollPane(fsTree);
		scrollBar = scroll.getVerticalScrollBar();
		pane.add(scroll);

		// Anonymous subclass whose createButtonPanel delegates to createButtonPanel(1) for this
		// view.
		JBPrefs dlog = new JBPrefs(this, oldLocalDir.getAbsolutePath()) {
			public JPanel createButtonPanel() {
				return this.createButtonPanel(1);
			}
		};
		dlog.setMainPanel(pane);
		dlog.pack();
		UIFactory.CenterDialog(null, dlog);
		dlog.setVisible(true);
	}

	void advancedParameters() {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.setPreferredSize(new Dimension(400, 350));
		pane.setBorder(UIConstant.emptyBorder5);
		
		ADTServer srv;
		// Edits go to a clone or a fresh server, so closing the dialog without validation leaves
		// ads as it was.
		if (ads != null) {
			srv = (ADTServer) ads.clone();
		} else {
			srv = new ADTServer();
		}
		ADTServerModel adsModel = new ADTServerModel(srv, null);
		ADTServerPanel adsPanel = new ADTServerPanel(adsModel);
		pane.add(adsPanel);
		
		JBPrefs dlog = new JBPrefs(this);
		dlog.setMainPanel(pane);
		dlog.pack();
		UIFactory.CenterDialog(null, dlog);
		dlog.setVisible(true);
		// The edited copy becomes ads only if the dialog reports validation once setVisible
		// returns.
		if (dlog.isValidated()) {
			ads = srv;
			enableControls();
		}
	}

	public void treeExpanded(TreeExpansionEvent event) {
		FSTreeLimited tree = (FSTreeLimited) event.getSource();
		TreePath path = event.getPath();
		DefaultMutableTreeNode node = FSTreeLimited.getTreeNode(path);
		FSTreeNodeObject fnode = FSTreeLimited.getFSTreeNodeObject(node);
		if (fnode != null && fnode.getFile().isDirectory()) {
			// Scrolls so the expanded directory's row sits at the top: row 4 with a row height of
			// 18 gives a value of 72. Expanding a node that is not a directory leaves the scroll
			// position alone.
			scrollBar.setValue(tree.getRowForPath(path) * tree.getRowHeight());
		}

	}

	public void treeCollapsed(TreeExpansionEvent event) {
		//Do nothing
	}

    public void actionPerformed(ActionEvent e) {
       	String cmd = e.getActionCommand();
       	// Command strings match those set on the two buttons; any other command is ignored.
       	if (cmd.equals("viewContent")) viewContent();
       	else if (cmd.equals("parameter")) advancedParameters();
    }
    
    /**
     * Attribute changes leave the text unchanged, so the name stays as it is.
     */
    public void changedUpdate(DocumentEvent e) {
    	//do nothing
    }

    public void insertUpdate(DocumentEvent e) {
    	update(e);
    }

    public void removeUpdate(DocumentEvent e) {
    	update(e);
    }
    
    void update(DocumentEvent e) {
		try {
			Document doc = e.getDocument();
			// The first typed character creates the server if none exists yet.
			if (ads == null) ads = new ADTServer();
			// The whole document text becomes the name, so each edit replaces it rather than
			// appending.
			ads.setName(doc.getText(0, doc.getLength()));
			enableControls();
		} catch (Exception ex) {
			return;
		}
    }
}
