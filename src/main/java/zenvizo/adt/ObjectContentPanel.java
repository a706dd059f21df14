/*
 * Shows a project's content as a file tree rooted at a base directory, with actions to create
 * packages, folders and files, copy files in, remove them and filter the tree by extension.
 * Subclasses supply the object model, base directory, content list and chooser title. Each
 * operation that changes the tree goes through ContentTree, then builds a new content list and
 * hands it back through setContent. The constructor only settles the filters, and initialize must
 * run before any other call because it builds the actions, the tree and the popup that the rest of
 * the class uses. Tree selection events decide which actions are enabled, and new Java files are
 * filled from a template whose placeholder tokens are replaced.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import zenvizo.ui.ArrayListModel;
import zenvizo.ui.JBAbstractAction;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTextField;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.JBToolBar;
import zenvizo.ui.util.BrowserHelper;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.FileExistsException;
import zenvizo.util.FileUtility;

/**
 * Subclasses implement the five abstract accessors, and the panel registers itself as selection
 * listener of its own tree.
 */
public abstract class ObjectContentPanel extends JPanel implements TreeSelectionListener{
	
	public static final int ADD_TO_FOLDER   = 1;
	public static final int REMOVE          = 2;
	public static final int NEW_FOLDER      = 3;
	public static final int PROPERTIES      = 4;
	public static final int NEW_PROJECT     = 5;
	public static final int NEW_PACKAGE     = 6;
	public static final int NEW_FILE        = 7;
	public static final int SAVE_WS			= 8;
	public static final int MAKE_JAR 		= 9;
	public static final int FILE_FILTER 	= 10;
	/**
	 * createHeader replaces these tokens in template text with String.replaceAll, so they act as
	 * regular expressions; none of them holds a regex metacharacter.
	 */
	public static final String packageTpl 	= "@package@";
	public static final String classTpl   	= "@class@";
	public static final String dateTpl    	= "@date@";
	public static final String userTpl    	= "@user@";
	
	// Graphic
	protected ContentTree            contentTree;
	/**
	 * Built on the first addToTree and reused afterwards; setChooserFilter sets both back to null
	 * so the next add builds them again with the new filter.
	 */
	protected ContentTreeChooser     chooser      = null;
	protected JBPrefs                chooserDlog  = null;
	/**
	 * Limits the files offered in the add dialog, while treeFilter limits which files the tree
	 * itself shows.
	 */
	protected FileFilter             chooserFilter;
	protected FileFilter             treeFilter;
	protected JPopupMenu             popup;
	protected ADTGeneralViewer       generalViewer;
	
	// Actions
	protected JBAbstractAction addFAction;
	protected JBAbstractAction rmvAction;
	protected JBAbstractAction folderAction;
	protected JBAbstractAction propertiesAction;
	protected JBAbstractAction newPackageAction;
	protected JBAbstractAction newFileAction;
	protected JBAbstractAction fileFilterAction;
	
	/**
	 * Set only when the button panel is built, so setRemoveActionText checks it for null.
	 */
	protected JButton rmvBtn;
	protected JComponent             mainPanel;
	/**
	 * Current extension filter for the tree; addFileFilter replaces it with a new one built from
	 * the filter dialog.
	 */
	protected ExtensionFilter 		 regularFilter; 
	/**
	 * Constructor for ObjectContentPanel.
	 */	
	public ObjectContentPanel(){
		this(null);
	}
	
	/**
	 * An ExtensionFilter argument serves as both the chooser and the tree filter. Any other
	 * filter, or null, is used only for the chooser, and the tree gets an ExtensionFilter built
	 * from initFilter. For example, new ObjectContentPanel(null) leaves chooserFilter null and
	 * treeFilter accepting ["all"]. initFilter is overridable and runs here, so an override runs
	 * before the subclass's own fields are initialised.
	 */
	public ObjectContentPanel(FileFilter filter){
		
		 if (filter instanceof ExtensionFilter) {
	            regularFilter = (ExtensionFilter) filter;
	     }
	    
	     if (regularFilter == null ) {
	            regularFilter = new ExtensionFilter(initFilter());
	            
		  }
		 chooserFilter = filter;
		 treeFilter = regularFilter;
	
	
	}	
	
	/**
	 * Default accepted list: the single token "all", the same token FileFilterChooser uses for its
	 * select-all box.
	 */
	public ArrayList initFilter(){
		
		ArrayList list = new ArrayList();
		list.add("all");
		return list;
	}

	public void initialize(){
		initialize(true, false);
	}


	/**
	 * createActions must come first because the button panel, toolbar and popup all wrap those
	 * action objects. initActions then sets the starting enabled states, including re-enabling the
	 * add action that createButtonPanel disabled. With the fields as the constructor leaves them,
	 * regularFilter is treeFilter, so setTreeFilter returns at once; the tree was already built
	 * with getTreeFilter in createContentTree.
	 */
	public void initialize(boolean hasBtn, boolean hasToolbar){
		
		createActions();
		setLayout(new BorderLayout()); 
		mainPanel = createContentPanel(hasBtn, hasToolbar);
		add(mainPanel, BorderLayout.CENTER);
		createPopup();
		initActions();
		setTreeFilter(regularFilter);
		
	}
		
	/**
	 * Initialise la liste des fichiers
	 * selectionnes lors de la construction
	 * @param lst
	 */


	public void initSelectedFiles(ArrayList lst){
		
		// Delegates to the tree, which must already exist, so this is valid only after initialize.
		contentTree.initSelectedFiles(lst);
	}


	public abstract ObjectModel getObjectModel();
	public abstract File getBaseDirectory();
	public abstract ArrayList getContent();
	public abstract void setContent(ArrayList lst);
	public abstract String getChooserTitle();

	public ContentTree getContentTree(){ return contentTree; }
	public ArrayList getSourceFileList(boolean allfiles){ 
		// The flag goes straight through to ContentTree.buildFileList.
		return contentTree.buildFileList(allfiles); 
	}
	public String getTitle(){ return getResourceString("title001"); }
	public JComponent getMainPanel(){ return mainPanel; }

	public void initActions(){
		
		// Starting state before any selection: only adding files and changing the filter are
		// available.
		addFAction.setEnabled(true);
		folderAction.setEnabled(false);
		rmvAction.setEnabled(false);
		propertiesAction.setEnabled(false);
		newPackageAction.setEnabled(false);
		newFileAction.setEnabled(false);
		fileFilterAction.setEnabled(true);
	}

	public void createActions(){
		
		String cmd = "addtofolder";
		// Each action comes from the overridable createAction, so a subclass can return another
		// action type; the command strings match the keys used in createToolbar.
		addFAction = createAction(cmd);
	
		cmd = "remfile";
		rmvAction = createAction(cmd);
	
		cmd = "newfolder";
		folderAction = createAction(cmd);
	
		cmd = "properties";
		propertiesAction = createAction(cmd);
	
		cmd = "newpackage";
		newPackageAction = createAction(cmd);
	
		cmd = "newfile";
		newFileAction = createAction(cmd);
	
	
		cmd = "filefilter";
		fileFilterAction = createAction(cmd);
	}
	
	public JBAbstractAction createAction(String cmd){
	
		return new TreeAction(this, cmd);
	}


	/**
	 * 
	 * @param what
	 * @return
	 */


	public Action getAction(int what){
		// Seven of the constants map to actions; any other code, including SAVE_WS, NEW_PROJECT
		// and MAKE_JAR, yields null.
		if (what == ADD_TO_FOLDER)  return addFAction;
		if (what == REMOVE)  return rmvAction;
		if (what == NEW_FOLDER)  return folderAction;
		if (what == PROPERTIES) return propertiesAction;
		if (what == NEW_PACKAGE) return newPackageAction; 
		if (what == NEW_FILE) return newFileAction; 
		if (what == FILE_FILTER) return fileFilterAction; 
	
		
		return null;
	}

	public void createPopup(){
		
		// The single popup is shown by doRightClick, and its items share enabled state with the
		// buttons and toolbar because they wrap the same action objects.
		popup = new JPopupMenu();
		popup.add(newPackageAction);
		popup.add(newFileAction);
		popup.addSeparator();
		popup.add(addFAction);
		popup.add(rmvAction);
		popup.addSeparator();
		popup.add(fileFilterAction);
		popup.addSeparator();
		popup.add(propertiesAction);
	}

	/**
	 * create a panel title
	 * @return
	 */


	public JComponent createContentPanel(boolean hasBtn, boolean hasToolbar){
		
		// The tree sits in a scroll pane in the centre, with the optional button column to the
		// east and the optional toolbar to the north. The whole block is wrapped in a titled
		// panel.
		JBTitledPanel vPane = PanelFactory.CreateTitledPanel(getTitle());
		vPane.setLabelPosition(SwingConstants.LEFT);
		
		JPanel pane = new JPanel(new BorderLayout());
		contentTree = createContentTree();
		// Mouse clicks on the tree go to a TreeMouseListener built with this panel.
		contentTree.addMouseListener(new TreeMouseListener(this));
		JScrollPane scroll = new JScrollPane(contentTree);
		JPanel p = new JPanel(new BorderLayout());
		p.add(scroll, BorderLayout.CENTER);
		pane.add(p, BorderLayout.CENTER);
		if (hasBtn){
			p.setBorder(createBorder());
			pane.add(createButtonPanel(), BorderLayout.EAST);
		}
		if (hasToolbar){
			JBToolBar toolbar = createToolbar();
			if (toolbar != null)
				pane.add(toolbar, BorderLayout.NORTH);
			
		}

		// Every selection change reaches valueChanged, which re-enables the actions for the new
		// selection.
		contentTree.addTreeSelectionListener(this);
		vPane.setMainComponent(pane);
		return vPane;
	}

	/**
	 * 
	 * @return Border
	 */


	protected Border createBorder(){
		
		// Padding put around the tree only when the button column is shown.
		return UIConstant.emptyBorder5;
	}

	/**
	 * create tree Content
	 * @return ContentTree
	 */


	protected ContentTree createContentTree(){
		
		// Reads the abstract getters, so a subclass must have its base directory and content ready
		// by the time initialize runs.
		return new ContentTree(getObjectModel(), getBaseDirectory(), getContent(), getTreeFilter());	
	}


	/**
	 * create button panel
	 * @return panel
	 */


	protected JPanel createButtonPanel(){
		
		JBGridLayoutPanel contentPane = new JBGridLayoutPanel();
		contentPane.setBorder(UIConstant.emptyBorder5);	
		contentPane.setFill(GridBagConstraints.HORIZONTAL);
		JButton btn;
	
		// Each button's action is disabled here; initActions, which runs later in initialize,
		// turns the add action back on.
		btn = UIFactory.CreateButton(addFAction);
		addFAction.setEnabled(false);
		contentPane.add(btn, true);
		contentPane.changeLine();
	
		rmvBtn = UIFactory.CreateButton(rmvAction);
		rmvAction.setEnabled(false);
		// The larger top insets, 12 and then 22, push the remove and new-folder buttons down to
		// set them apart from the add button.
		contentPane.setInsets(new Insets(12, 2, 2, 2));
		contentPane.add(rmvBtn, true);
		contentPane.changeLine();
	
		btn = UIFactory.CreateButton(folderAction);
		folderAction.setEnabled(false);
		contentPane.setInsets(new Insets(22, 2, 2, 2));
		contentPane.add(btn, true);
	
		contentPane.resetInsets();
		contentPane.terminate();
	
		return contentPane;
	}

	/**
	 * create toolbar
	 * @return JBToolBar
	 */


	protected JBToolBar createToolbar(){
		UIDefaultResourceTool resourceTool = new UIDefaultResourceTool(UIConstant.ADTResLoader, "action-", false);
		UIToolsBuilder toolsBuilder = new UIToolsBuilder();
		// Each key named in the tool string is bound below to an existing action object, so the
		// toolbar buttons follow the same enabled state as the popup and the button panel.
		toolsBuilder.addToolbar("toolbar", "newpackage newfile | addtofolder remfile | filefilter"); 
		String key = "addtofolder";
		toolsBuilder.addAction(key, addFAction);
		key = "remfile";
		toolsBuilder.addAction(key, rmvAction);
		key = "newpackage";
		toolsBuilder.addAction(key, newPackageAction);
		key = "newfile";
		toolsBuilder.addAction(key, newFileAction);
		key = "filefilter";
		toolsBuilder.addAction(key, fileFilterAction);

		JBToolBar tb = new JBToolBar(resourceTool, toolsBuilder, false);
	
		tb.createTools(toolsBuilder.getToolString("toolbar"));
	
		return tb;
	}
	
	public void addFileFilter(){
		
		// The chooser shows its dialog from its constructor. When that call returns,
		// fileFilterList is null on cancel and the tree filter is left as it was.
		FileFilterChooser ffChoose = new FileFilterChooser();
		ArrayList filterList = ffChoose.fileFilterList;
		if(filterList != null){
				
			regularFilter = new ExtensionFilter(filterList);
			setTreeFilter(regularFilter);
			
		}

	}


	/**
	 * set file filter for chooserFilter
	 * @param filter
	 */


	public void setChooserFilter(FileFilter filter){
		// An equal filter keeps the cached chooser dialog. Any other filter drops the chooser and
		// its dialog so that addToTree rebuilds them with the new filter.
		if (chooserFilter != null && filter.equals(chooserFilter)) return;
		
		chooserFilter = filter;
		chooser = null;
		chooserDlog = null;
	}

	/**
	 * 
	 * @return FileFilter
	 */


	public FileFilter getChooserFilter(){
		
		return chooserFilter;
	}

	/**
	 * set filefilter for treeFilter 
	 * @param filter
	 */


	public void setTreeFilter(ExtensionFilter filter){
		
		// Rebuilds the tree model with the new filter, then restores expansion and selection. New
		// node objects are created, so old and new nodes are matched by File equality; a node the
		// new filter hides has no match and is neither expanded nor selected.
		if (filter != null && filter.equals(treeFilter)) {
			return;
		}
		treeFilter = filter;
		Enumeration en = null;
		TreePath[] oldSelPaths = null;
		// The old root is read before setModel replaces the model.
		DefaultMutableTreeNode top = (DefaultMutableTreeNode)contentTree.getModel().getRoot();
		ArrayList oldListNode = new ArrayList();
		try {
			// getExpandedDescendants returns null when the root is not expanded; the catch absorbs
			// the failure that follows and leaves the expanded list empty.
			en = contentTree.getExpandedDescendants(new TreePath(top));
			while (en.hasMoreElements()) {
				TreePath tp = (TreePath)en.nextElement();
				ContentTreeNode nodeExpanded = (ContentTreeNode)tp.getLastPathComponent();
				oldListNode.add(nodeExpanded);
			}
		} catch (Exception ex) {}
	
		// copy selected path
		oldSelPaths = contentTree.getSelectionPaths();
		// The content list is read before the model changes so that initSelectedFiles can mark the
		// same files again in the new tree.
		ArrayList list = getContent();
		getBaseDirectory();
		contentTree.setModel(new ContentTreeModel(getBaseDirectory(), treeFilter));
		contentTree.initSelectedFiles(list);
		DefaultMutableTreeNode topNew = (DefaultMutableTreeNode)contentTree.getModel().getRoot();
		ArrayList newListNode = new ArrayList();
		// Flattens the new tree once; both restore loops below then compare every old node with
		// every new node.
		getlistNodeFromTree(newListNode,(ContentTreeNode)topNew);
	
		for (int i = 0; i < oldListNode.size(); i++) {
			File f = ((ContentTreeNode)oldListNode.get(i)).getFile();
			for (int j = 0; j < newListNode.size(); j++) {
				File f2 = ((ContentTreeNode)newListNode.get(j)).getFile();
				if (f.equals(f2)) {
					TreeNode[] paths = ((ContentTreeNode)newListNode.get(j)).getPath();
					TreePath tp = new TreePath(paths);
					contentTree.expand(tp,true);
				}
			}
		}
		if (oldSelPaths != null) {
			ArrayList oldSelListNode = new ArrayList();
			// The array has one slot more than the old selection, and it is filled in match order.
			TreePath[] tpList = new TreePath[oldSelPaths.length+1];
			int x = 0;
			for (int k = 0; k < oldSelPaths.length; k++) {
				ContentTreeNode nodeSelected = (ContentTreeNode)oldSelPaths[k].getLastPathComponent();
				oldSelListNode.add(nodeSelected);
			}
	
	
			for (int m = 0; m < oldSelListNode.size(); m++) {
				File f = ((ContentTreeNode)oldSelListNode.get(m)).getFile();
				for (int n = 0; n < newListNode.size(); n++) {
					File f2 = ((ContentTreeNode)newListNode.get(n)).getFile();
					if (f.equals(f2)) {
						TreeNode[] paths = ((ContentTreeNode)newListNode.get(n)).getPath();
						TreePath tp = new TreePath(paths);
						tpList[x] = tp;
						x++;
	
					}
				}
	
	
			}
	
			contentTree.setSelectionPaths(tpList);
		}
	}
	
	
	/**
	 * Collects nodes breadth-first and casts every one to ContentTreeNode, so the model must hold
	 * only that node type. A null node leaves the list unchanged.
	 */
	public void getlistNodeFromTree(ArrayList listPath, DefaultMutableTreeNode node){
		if (node != null) {
			Enumeration e = node.breadthFirstEnumeration();
			
			while(e.hasMoreElements()){
				
				ContentTreeNode content = (ContentTreeNode)e.nextElement();
				listPath.add(content);
			}
		}
	}	
	

	/**
	 * 
	 * @return FileFilter
	 */


	public FileFilter getTreeFilter(){
		
		return treeFilter;
	}

	public void addToFolder(){
		
		// With no selected directory, files go into the root node's file. A selected base
		// directory that is missing on disk is created first, and a path that still is not an
		// existing directory adds nothing.
		File dir = contentTree.getSelectedDirectory();
		if (dir != null) {
			if (dir.equals(getBaseDirectory()) && (! dir.exists()))
				dir.mkdirs();
			if (dir.exists() && dir.isDirectory()) {
				addToTree(dir);
			}
		}
		else {
			ContentTreeNode nd = (ContentTreeNode)contentTree.getModel().getRoot();
			addToTree(nd.getFile());
		}
	}

	/**
	 * 
	 * @param dir
	 */


	public void addToTree(File dir){
		
		// The dialog is built only once, centred and at least 780×540. Later calls only reload its
		// file-system tree. The help reference is the help-set name joined with getHelpID by "|",
		// and only when an ADT instance exists.
		if (chooserDlog == null) {
			chooser = new ContentTreeChooser(getChooserFilter(), getChooserTitle());
			JFrame frame = UIFactory.GetJFrame(contentTree);
			String help = null;
			if(ADT.GetInstance() != null)
				help = ADT.GetInstance().getHelpsetName() + "|" + getHelpID();
			chooserDlog = new JBPrefs(frame, getChooserTitle(), help);
			chooserDlog.setMainPanel(chooser);
	
			UIFactory.SetMinimumSize(chooserDlog, 780, 540);
			UIFactory.CenterDialog(frame, chooserDlog);
		}
		else chooser.getFSTree().reinitTree();
		
		String title = UIFactory.ParamString(getResourceString("label004"), dir.getName());   
		chooser.setPanelTitle(title);
		((ArrayListModel)chooser.getSelectionList().getModel()).getList().clear();
		chooserDlog.setVisible(true);
	
	
		// isValidated is read after setVisible returns, and only a validated dialog copies the
		// picked files into dir.
		if (chooserDlog.isValidated()) {
			ArrayList list = ((ArrayListModel)chooser.getSelectionList().getModel()).getList();
			addFilesToDirectory(dir, list);
		}
	
	}

	/**
	 * add compiledFile
	 * @param path
	 */


	public void addCompiledFile(String path){
		
		// Puts a file, such as a compiled class, into the tree under its own folder path, creating
		// each missing folder on the way. It stops at once if the content already holds the file.
		File file = new File(path);

		if(contains(file))
			return;

		File baseDir = getBaseDirectory();
		File f = file.getParentFile();
		ArrayList lst = new ArrayList();
		// Collects the parents between the file and the base directory, nearest first. If the base
		// directory is not an ancestor, the walk ends at null and nothing is added.
		while( f!=null && !f.equals(baseDir)){
			lst.add(f);
			f = f.getParentFile();
		}
		if(f==null)
			return;

		File parent = baseDir;
		// Creates the folders from the top down. For base /p and path /p/a/b/C.class, the list is
		// [/p/a/b, /p/a], so a is created and then b, and the file goes into /p/a/b.
		for(int i=lst.size()-1;i>=0;i--){
			f = (File) lst.get(i);
			newFolder(parent, f.getName());
			parent = f;
		}
		addFilesToDirectory(parent, file);
	}

	/**
	 * 
	 * @param dir
	 * @param file
	 * @return
	 */


	public ArrayList addFilesToDirectory(File dir, File file){
		 // Single-file form that wraps the file in a one-element list.
		 ArrayList list = new ArrayList();
		 list.add(file);
		 return addFilesToDirectory(dir, list);
	 }
	
	
	 /**
	  * 
	  * @param dir
	  * @param list
	  * @return ArrayList
	  */
	
	
	 public ArrayList addFilesToDirectory(File dir, ArrayList list){
		 // Copies the files into dir, adds the copies to the tree and merges them into the
		 // content. The returned list holds the destination copies; it is empty when nothing was
		 // copied, and then nothing else changes.
		 ArrayList list2 = copyFileList(dir, list);
		
		 if(list2.size() > 0){
			 addFiles(list2);
		 
			 ArrayList oldContent = getContent();
			 // With existing content, each copy is wrapped in a JBFile and added only when no
			 // equal entry is present. With empty or null content, the copies are stored just as
			 // copyFileList returned them.
			 if(oldContent != null && oldContent.size() != 0){
				
				 ArrayList newContent = new ArrayList();
				 for(int i=0;i<oldContent.size();i++)
					 newContent.add(oldContent.get(i));
	 
				 for(int i=0;i<list2.size();i++){
					 JBFile jbf = new JBFile((File)list2.get(i));
					 if(!newContent.contains(jbf))
						 newContent.add(jbf);
				 }
				 setContent(newContent);
			 }
			 else
				 setContent(list2);
		 }
		 return list2;
	 }

	 /**
	  * 
	  * @param list
	  */


	 public void addFiles(ArrayList list){
		
		 contentTree.addFiles(list);
	 }

	 /**
	  * 
	  * @param list
	  */


	 public void removeFiles(ArrayList list){
		
		 contentTree.removeFiles(list);
	 }

	 public void removeFromTree(){
		
		 // The selection is taken before the dialog opens. Result 2 cancels, 0 also deletes from
		 // disk, and any other value only takes the files out of the tree and the content.
		 ArrayList list = contentTree.getSelectedFiles();
	
		 int del = confirmDeleteDialog(UIFactory.GetJFrame(this));
		 // 2 = cancel, 0 = yes (also delete from disk)
		 if (del == 2)
			 return;
		
		 if (del == 0)
			 deleteFromFileSystem(list);
	
		 removeFiles(list);
	
		 // Only content entries equal to one of the selected files are dropped.
		 ArrayList oldContent = getContent();
		 if(oldContent != null && oldContent.size() > 0){
			 ArrayList newContent = new ArrayList();
			 for(int i = 0;i < oldContent.size();i++){
				 File jbf = (File)oldContent.get(i);
				 if(!list.contains(jbf))
					 newContent.add(jbf);
			 }
			 setContent(newContent);
		 }
	 }

	 /**
	  * 
	  * @param comp
	  * @return int
	  */


	 public int confirmDeleteDialog(Component comp){
		 
		 // Two labels build the message, and 0 is passed as the third argument of the
		 // yes/no/cancel dialog.
		 Object[] message = new Object[2];
		 message[0] = UIFactory.CreateLabel(getResourceString("label021"));    
		 message[1] = UIFactory.CreateLabel(getResourceString("label022"));    
		 return UIFactory.YesNoCancelDialogSimple(comp, message, 0);
	 }

	 /**
	  * 
	  * @param list
	  */


	 public void deleteFromFileSystem(ArrayList list){
	
		 // A null list does nothing and missing files are skipped. Directories go through
		 // FileUtility.RemoveDirectory, and the boolean result of File.delete is not checked.
		 if (list != null) {
			 for (int i = 0; i < list.size(); i++) {
				 File f = (File)list.get(i);
				 if (f.exists()) {
					 if (f.isDirectory())
						 FileUtility.RemoveDirectory(f, false, true);
					 else
						 f.delete();
				 }
			 }
		 }
	 }

	 /**
	  * 
	  * @return File
	  */


	 public File newFolder(){
		 File file;
		 
		 File dir = contentTree.getSelectedDirectory();
	    // A null result from addNewFolder, for example after the name dialog is cancelled, returns
	    // null before the content is touched.
	    if((file = contentTree.addNewFolder(getNewFolderName(dir))) == null)
	    	return null;

	    ArrayList oldContent = getContent();
	    ArrayList newContent = new ArrayList();
	    if(oldContent != null){
	    	for(int i = 0;i < oldContent.size();i++)
	    		newContent.add(oldContent.get(i));
	    }
	    // The new folder is appended without a duplicate check, unlike newFolder(File, String).
	    newContent.add(new JBFile(file));
	    setContent(newContent);
	    return file;

	 }

	 /**
	  * 
	  * @param dir
	  * @param name
	  * @return File
	  */



	 public File newFolder(File dir, String name){
		 File file;
		 
		 // Called repeatedly by addCompiledFile and newPackage for the same folders, so the
		 // content entry is added only when no entry has the same absolute path.
		 file = contentTree.addNewFolder(dir, name);

		 ArrayList oldContent = getContent();
		 JBFile jbf = new JBFile(file);
		 boolean alreadyInList = false;
		 if(oldContent != null){
			 for(int i = 0;i < oldContent.size() && !alreadyInList;i++){
				 if(jbf.getAbsolutePath().equals(((File)oldContent.get(i)).getAbsolutePath()))
					 alreadyInList = true;
			 }
		 }

		 if(!alreadyInList){
			 ArrayList newContent = (oldContent != null) ? new ArrayList(oldContent) : new ArrayList();
			 newContent.add(jbf);
			 setContent(newContent);
		 }
		 return file;
	 }

	 /**
	  * 
	  * @param dir
	  * @return String
	  */

	 private String getNewPackageName(File dir){
		 JBTextField fld = null;
		 
		 JBGridLayoutPanel pane = new JBGridLayoutPanel();
		
		 pane.setFill(GridBagConstraints.NONE);
		 pane.setBorder(UIConstant.doubleCompBorder);
	
		 JLabel lab;
		 // At the base directory getPathFromBase returns "", so the label shows the directory's
		 // own name instead.
		 String s = getPathFromBase(dir);
		 if("".equals(s))
			 s = dir.getName();
		 lab = UIFactory.CreateLabel(UIFactory.ParamString(getResourceString("label011"), s));
		 pane.add(lab, 2, 1, false);
		 pane.changeLine();
	
		 lab = UIFactory.CreateLabel(getResourceString("label014") + "\t: ");
		 pane.add(lab);
	
		 fld = UIFactory.CreateJBTextField(JBTextField.PACKAGE_FIELD, 25);
		 pane.add(fld);
	
		 pane.changeLine();
		 pane.addVerticalStrut();
		 pane.changeLine();
	
		 lab = UIFactory.CreateLabel(getResourceString("label015"));    
		 pane.add(lab, 2, 1, false);
		 pane.changeLine();
	
		 pane.terminate();
	
		 // display dialog 
		 JBPrefs dlog = new JBPrefs(UIFactory.GetJFrame(contentTree), getResourceString("label003"));
		 dlog.setMainPanel(pane);
	
		 UIFactory.SetMinimumSize(dlog, 360, 220);
		 // isValidated is read after setVisible returns. The typed text is returned for a
		 // validated dialog, otherwise null, and newPackage treats both null and "" as cancel.
		 dlog.setVisible(true);
	
		 String str = null;
		 if (dlog.isValidated())
			 str = fld.getText();
		 return str;
	 }

	 /**
	  * 
	  * @param file
	  * @return String
	  */


	 protected String getPackagePath(File file){
		 // createHeader uses this path to derive the package clause, turning separators into dots;
		 // a subclass can override it to root packages elsewhere.
		 return getPathFromBase(file);
	 }

	 /**
	  * 
	  * @param file
	  * @return String
	  */


	 protected String getPathFromBase(File file){
		 // Returns "" for null or for the base directory itself. Otherwise it prepends parent
		 // names until the parent is the base directory, so base /w and /w/src/a give "src" +
		 // separator + "a". The file must lie below the base directory, because the loop stops
		 // only on reaching it.
		 if (file == null)
			 return "";
		
		 if (file.equals(getBaseDirectory()))
			 return "";
				
		 File f = file;
		 StringBuffer buff = new StringBuffer(f.getName());
		
		 while( (! f.getParentFile().equals(getBaseDirectory())) ){
			 f = f.getParentFile();
			 buff.insert(0, File.separatorChar).insert(0, f.getName());
		 }
		
		 return buff.toString();
	 }

	 /**
	  * Shows the new file dialog.
	  * @param dir
	  * @return file name and template name, or null if cancelled
	  */



	 private String[] getNewFileName(File dir){
		 // Returns the file name plus the template choice, or null on cancel. The extension combo
		 // defaults to "java", and the template controls are shown only while "java" is selected.
		 JBTextField fld     = null;

		 String[] extensionList = {"" , "java" ,"jsp" , "html", "xml" , "properties" , "txt"};
	
		 JBGridLayoutPanel pane = new JBGridLayoutPanel();
		 new GridBagConstraints();
	
		 pane.setFill(GridBagConstraints.NONE);
		 pane.setBorder(UIConstant.doubleCompBorder);
	
		 JLabel lab;
		 
		 String s = getPathFromBase(dir);
		 if(s.equals("")) s = dir.getName();
		 lab = UIFactory.CreateLabel(UIFactory.ParamString(getResourceString("label009"), s));
		 pane.add(lab, 2, 1, false);
		 pane.changeLine();
		
		 lab = UIFactory.CreateLabel(getResourceString("label010") + "\t: ");
		 pane.add(lab);
	
		 fld = UIFactory.CreateJBTextField(JBTextField.PACKAGE_FIELD, 20);
		 pane.add(fld);
		 pane.changeLine();
		 
			lab = UIFactory.CreateLabel(getResourceString("label016") + "\t: ");
			pane.add(lab);
		
		final JComboBox cb = new JComboBox(extensionList);
        
		cb.setSelectedItem("java");
		 pane.add(cb);
		pane.changeLine(); 
		 
		 // The template list has two fixed entries from the resources, followed by the names of
		 // every entry in the working directory's templates folder, if that folder exists.
		 File templateDir = new File(ADTUtility.GetWorkingDirectory(), "templates");
		 File[] templates = null;
		 if(templateDir.exists() && templateDir.isDirectory())
			 templates = templateDir.listFiles();

		 int n = 2 + (templates!=null ? templates.length : 0);
		 String[] templateNames = new String[n];
		 templateNames[0] = getResourceString("label044");
		 templateNames[1] = getResourceString("label045");
		 for(int i=2; i<templateNames.length; i++){
			 templateNames[i] = templates[i-2].getName(); 
		 }
		 final JLabel tplLabel = UIFactory.CreateLabel(getResourceString("label043"));
		 pane.add(tplLabel);
		 final JComboBox templatesCombo = UIFactory.CreateComboBox(templateNames);
		 // Index 1 is preselected; on validation it maps to the bundled "SimpleClass.tpl".
		 templatesCombo.setSelectedIndex(1);
		pane.add(templatesCombo);
		 pane.changeLine();
		
		 cb.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
				 JComboBox cb = (JComboBox)e.getSource();
				 boolean b = cb.getSelectedItem().equals("java");
				 tplLabel.setVisible(b);
				 templatesCombo.setVisible(b);
			 }
		 });
   	
		 pane.terminate();
//		  display dialog 
		 JBPrefs dlog = new JBPrefs(UIFactory.GetJFrame(contentTree), getResourceString("label010"));
		 dlog.setMainPanel(pane);
	
		 UIFactory.SetMinimumSize(dlog, 360, 220);
		 dlog.setVisible(true);
	
		 String[] str = null;
		
		 if (dlog.isValidated()){
			 str = new String[2];
			 str[0] = fld.getText();
			 String[] name = UIFactory.tokenize(str[0],".");
			 // A name with no dot gets the chosen extension: "Foo" with "java" becomes "Foo.java".
			 // "Foo.txt" stays as typed, and so does any name when the blank extension is chosen.
			 if(name.length == 1 && !cb.getSelectedItem().equals(""))
				 str[0] = name[0] + "." + cb.getSelectedItem();
			 
			 // The template slot is filled only for Java files: index 0 gives "__NONE__", index 1
			 // gives "SimpleClass.tpl", and a higher index gives the user template's file name.
			 // For other extensions str[1] stays null.
			 if(cb.getSelectedItem().equals("java")){
				if(templatesCombo.getSelectedIndex()==0){
					str[1] = "__NONE__";
				}
				else if(templatesCombo.getSelectedIndex()==1){
					str[1] = "SimpleClass.tpl";
				}
				else{
					str[1] = (String) templatesCombo.getSelectedItem();
				}
			 }
		 }

		 return str;
	 }

	 public void newPackage(){
		
		 // The dialog shows before anything is created. An empty or cancelled name does nothing.
		 File dir = contentTree.getSelectedDirectory();
		 String packageName = getNewPackageName(dir);
		
	
		 if (packageName == null ||packageName.equals(""))
			 return;

		 dir = contentTree.getSelectedDirectory();
		 String[] packageList =  UIFactory.tokenize(packageName, ".");
		 ArrayList tmp = new ArrayList();
		 String str = "";

		 // Each cumulative prefix of the dotted name becomes a folder under the selected
		 // directory: "com.acme.util" gives com, com/acme and com/acme/util. An existing directory
		 // at any prefix, even the first, shows an error and reopens the dialog through a
		 // recursive call; this call then returns.
		 for (int j=0;j < packageList.length;j++){
			 if(j == 0 )
				 str = packageList[j];
			 else str = str + File.separator + packageList[j];
		
			 boolean b = ObjectContentPanel.existFile(str, dir, true);
			 if (b) {
				 UIFactory.AlertBox(this, getResourceString("error"), 
		        		    UIFactory.ParamString(getResourceString("error001"), str));
				 newPackage();
				 return; // RECURSIVIITE
			 }
			 File file = newFolder(dir, str);
			 if(file != null)
				 tmp.add(new JBFile(file));	
		 }
		
		 // Merges the created folders into the content the same way addFilesToDirectory does,
		 // skipping entries already present.
		 ArrayList oldContent = getContent();
			 if(oldContent != null && oldContent.size() != 0){
				 ArrayList newContent = new ArrayList();
				 for(int i=0;i<oldContent.size();i++)
					 newContent.add(oldContent.get(i));
				 for(int i=0;i<tmp.size();i++){
					 JBFile jbf = new JBFile((File)tmp.get(i));
					 if(!newContent.contains(jbf))
						 newContent.add(jbf);
				 }
				 setContent(newContent);
			 }
			 else
				 setContent(tmp);
	}

	 public void newFile(){
		 File dir = contentTree.getSelectedDirectory();
		 String[] str  = getNewFileName(dir);	
		 if(str  == null || str[0] == null || str[0].equals(""))
			 return;

		 // An existing regular file of that name shows an error and reopens the dialog
		 // recursively; a directory of the same name does not count as a clash.
		 boolean bool = ObjectContentPanel.existFile(str[0], dir, false);

		 if (bool) {
			 UIFactory.AlertBox(this, getResourceString("error"), 
		        		    UIFactory.ParamString(getResourceString("error001"), str[0]));
			 newFile();
			 return; // RECURSIVIITE
		 }
			
		
		 File newFile = new File(dir + File.separator + str[0]);
			
		 // The check ignores case, so "Foo.JAVA" also gets a header.
		 if(str[0].toUpperCase().endsWith(".JAVA"))
			 createHeader(dir, newFile, str[1]);


		 ArrayList list = new ArrayList();
		 list.add(newFile);

		 try{
			 // createHeader runs first and may already have written template text to this path.
			 // createNewFile leaves an existing file untouched, so the header stays; an
			 // IOException alerts and stops before the file is added.
			 newFile.createNewFile();
		 }catch(IOException ex){
			 UIFactory.AlertBox(this, getResourceString("error"), String.valueOf(ex.getMessage()));
			 return;
		 }

			
		 // Adds the new file to the tree and the content through the same copy-and-merge path used
		 // for added files.
		 addFilesToDirectory(dir, list);
	}

	 /**
	  * 
	  * @param dir
	  * @param newFile
	  */

	 public void createHeader(File dir, File newFile){
		  	// Uses the bundled default template name.
		  	createHeader(dir, newFile, "SimpleClass.tpl");
	 }
	public void createHeader(File dir, File newFile, String tplName){
			 
			
			 // The user name is the system property, or "" when it is missing.
			 String user = System.getProperty("user.name");
			 user = (user == null) ? "" : user;
			
			 String str = newFile.getName();
			 // The class name is the text before the first dot, so "Foo.java" gives "Foo". A name
			 // that starts with a dot, or has no dot, is used whole.
			 int idx = str.indexOf('.');
			 			 String classe;
			if (idx > 0)
				classe = str.substring(0, idx); else classe = str;
					  
			 String s = "";
			 // replaceAll takes a regular expression, so a backslash separator must be doubled to
			 // match literally. A directory com/acme under the base gives "package com.acme;", and
			 // the base directory itself gives an empty package clause.
			 String escapedFileSep = File.separator.equals("\\") ? "\\\\" : File.separator;
			 String pack = getPackagePath(dir);
		  
			 if (! pack.equals("")) {
			  	 pack = pack.replaceAll(escapedFileSep, ".");
				 s = "package " + pack + ";";
			 }
			
			 File file = null;
			
			 // The user's templates directory is tried first. The bundled resource under
			 // zenvizo/adt/templates/ is tried only when no user template exists. Both failures are
			 // silent and leave file null.
			 if (!UIFactory.isEmptyString(tplName)) {
			  	 try{ file = getTemplateFromUserConfig(tplName, newFile); }
			  	 catch(Exception e){}
			  	
			  	 if(file==null){
					 try{ file = getTemplateFromResource("zenvizo/adt/templates/", tplName, newFile); }
					 catch(Exception e){}
			  	 }
			 }
			
				 
			 // A template name that matches neither a user template nor a bundled resource leaves
			 // file null, and nothing is written. This is what happens with the "__NONE__" choice
			 // from getNewFileName.
			 if(file !=  null){
		 		 try{
					  GregorianCalendar calendar = new GregorianCalendar(getLocale());
					  int month = calendar.get(Calendar.MONTH);
					  // Calendar.MONTH counts from zero, so it is raised by one. The date reads
					  // day/month/year with no zero padding.
					  month++;
					  String d = calendar.get(Calendar.DAY_OF_MONTH) + "/" + month + "/" + calendar.get(Calendar.YEAR);
				
				      String content = new String(FileUtility.ReadFile(file));
			  	
				 	  content = content.replaceAll(packageTpl, s);
						content  = content.replaceAll(classTpl,classe);
						 content  = content.replaceAll(dateTpl,d);
						 content  = content.replaceAll(userTpl,user);
						
						 // The copied template is read back and rewritten with all four tokens
						 // replaced; any failure is shown in an alert rather than thrown.
						 FileUtility.WriteFile(file,content, true);
				  }
				  catch(Exception ex1){
					  UIFactory.AlertBox(this, getResourceString("error"), String.valueOf(ex1.getMessage()));
				  }
			}
	   }

	 /**
		  * 
		  * @param srcPath
		  * @param srcFileName
		  * @return File
		  * @throws Exception
		  */

	 public static File getTemplateFromResource(String srcPath, String srcFileName, File targetFile) throws Exception{
		 Exception ex = null;
		 InputStream in = null;
		 FileOutputStream out = null;
		 File file = null;
		 
		 try{
			 // A trailing slash is added when missing, and the resource is looked up through the
			 // thread's context class loader.
			 srcPath = (srcPath.endsWith("/")) ? srcPath: srcPath + "/";
			 String fName = srcPath + srcFileName;
		 
			 file = new File(fName);
		 
			 ClassLoader cl = Thread.currentThread().getContextClassLoader();
			 in = cl.getResourceAsStream(fName);
			 // A missing resource throws at once, before the target file is opened, so the target
			 // is left untouched.
			 if(in == null)
				 throw new Exception("Cant' find template : <"+fName+">");

			 int bufSize = 1024*1024;
			 out = new FileOutputStream(targetFile);
			 int ret = 0;
			 // Chunks of up to 1 MiB are read until the end of the stream.
			 byte[] buf = new byte[bufSize];
			 while((ret = in.read(buf)) != -1){
				 if(ret > 0)
					 out.write(buf, 0, ret);
			 }
		 
			 in.close();out.close();
		 }
		 catch(IOException ioex){
			 // An IOException is kept, the streams are closed in finally, and the exception is
			 // then thrown again; on success the target file itself is returned.
			 ex = ioex;
			 targetFile = null;
		 }
		 finally{
			 if(in!=null){
				 try{in.close();}
				 catch(IOException exx){}
			 }
			 if(out!=null){
				 try{out.close();}
				 catch(IOException exx){}
			 }		
		 }

		 if(ex!=null) throw ex;
		 return targetFile;
	 }
	
	 /**
	  * 
	  * @param srcFileName
	  * @param targetFile
	  * @return File
	  * @throws Exception
	  */



	protected File getTemplateFromUserConfig(String srcFileName, File targetFile) throws Exception{

		// Looks in the templates folder under the working directory and copies the whole template
		// file into the target. A missing template, or a directory of that name, throws, and
		// createHeader catches this and falls back to the bundled resource.
		File srcPath = new File(ADTUtility.GetWorkingDirectory(), "templates");
		File file = new File(srcPath, srcFileName);
		if(file.exists() && !file.isDirectory()){
			FileUtility.WriteFile(targetFile, FileUtility.ReadFile(file));
			return targetFile;
		}
	
		throw new Exception("Cant' find template : <"+file+">");
	}

	/**
	 * 
	 * @param fileName
	 * @param dir
	 * @param directory
	 * @return
	 */


	public static boolean existFile(String fileName, File dir, boolean directory){
		
		// The flag picks which kind must exist, so a regular file named "a" gives false when a
		// directory is asked for, and the other way round.
		File file = new File(dir, fileName);

		if (directory) {
			if (file.exists() && file.isDirectory()) {
				return true;
			}
		} 
		else {
			if (file.exists() && file.isFile())
				return true;	
		}
		return false;
	}

	/**
	 * 
	 * @param destDir
	 * @param fileList
	 * @return ArrayList
	 */


	public ArrayList copyFileList(File destDir, ArrayList fileList){
		
		ArrayList lst = new ArrayList();
	
		// Null or empty input, or a destination that is not an existing directory, returns an
		// empty list. Entries that are not File objects are skipped.
		if(fileList == null || fileList.size() == 0 || destDir  == null || !destDir.isDirectory()) return lst;
		File destFile = null;
		for(int i=0; i< fileList.size(); i++){
			Object obj = fileList.get(i); if (!(obj instanceof File)) continue;
			File fl = (File)obj;
			destFile = null;
			try{
				if( fl.isFile() ){
					try{  
						// A FileExistsException leads to an overwrite prompt, and only result 0
						// copies again with the default overwrite behaviour; a declined copy adds
						// nothing.
						destFile = FileUtility.CopyFile(fl, destDir, false); 
					}
					catch(FileExistsException ex){
						int ret = ADTUtility.confirmOverwrite( this, fl, false);
						if(ret == 0)
							destFile = FileUtility.CopyFile(fl, destDir);
					}
					if(destFile != null){
						lst.add(destFile);
					}
				}
				else{
					try{  
						// A directory is copied recursively, and every file that FileUtility lists
						// under the copy is added to the result.
						File file = copyDirectory(fl, destDir);
						if(file!=null){
							ArrayList lst2 = FileUtility.GetFileListFromDir(file,true);
							lst.addAll(lst2);
						}
					}
					catch(FileExistsException ex){}
				}
			}
			catch(IOException ex){ ex.printStackTrace();}
			catch(IllegalArgumentException ex){ ex.printStackTrace();}
		}

		return lst;
	}
	
	/**
	 * 
	 * @param srcDir
	 * @param destPath
	 * @return
	 * @throws IOException
	 * @throws SecurityException
	 * @throws FileExistsException
	 */

	public File copyDirectory(File srcDir, File destPath) throws IOException, SecurityException, FileExistsException{
		
		// Returns null for missing or non-directory sources. If destPath is not an existing
		// directory, it becomes the copy itself; otherwise the copy is a child named after the
		// source, so /x/lib copied into an existing /p becomes /p/lib.
		if (srcDir == null || destPath == null || !srcDir.exists() || !srcDir.isDirectory())
			return null;
		File destDir;
		if (!destPath.exists() || !destPath.isDirectory())
			destDir = destPath;
		else
			destDir = new File(destPath, srcDir.getName());
		
		// Copying a directory onto itself returns it unchanged without copying anything.
		if (srcDir.equals(destDir)) return srcDir;
		
		if (destDir.exists()) {
			// An existing target asks before overwriting, and any answer other than 0 returns null
			// with nothing copied.
			int ret = ADTUtility.confirmOverwrite( this, destDir, false);
			if(ret != 0) return null; 
		}
		destDir.mkdirs();
		File[] files = srcDir.listFiles();
	
		for (int j=0;j < files.length;j++){
			if(files[j].isFile()){
				try{  
					FileUtility.CopyFile(files[j], destDir, false); 
				}
				catch(FileExistsException ex){
					int ret = ADTUtility.confirmOverwrite( this, files[j], false );
					if( ret == 0)
						FileUtility.CopyFile(files[j], destDir );
				}
			}
			else{
				// Subdirectories are copied into the new directory, so with destDir as an existing
				// directory each one lands under its own name, such as /p/lib/sub.
				copyDirectory(files[j], destDir);
			}
		}

		return destDir;
	}

	/**
	 * 
	 * @param f
	 * @return boolean
	 */


	public boolean contains(File f){
		
		// Any failure, such as getContent returning null, gives false.
		try{ return getContent().contains(f); }
		catch(Exception ex){}
		return false;
	}

	/**
	 * 
	 * @param key
	 * @return String
	 */


	public String getResourceString(String key){
		
		// Every key is prefixed with "ContentPanel." before the lookup.
		return UIConstant.ADTResLoader.getResourceString("ContentPanel." + key);
	}

	/**
	 * 
	 * @param key
	 * @return ImageIcon
	 */
	public static ImageIcon getImageIcon(String key){
		return UIConstant.IconResLoader.getImageIcon(key);
	}

	/**
	 * 
	 * @param dir
	 * @return String
	 */


	public String getNewFolderName(File dir){
		// Lays the dialog out by hand with GridBag: the prompt spans two columns, and the text
		// field, in column 1, takes all spare width. It returns the typed text for a validated
		// dialog, otherwise null.
		JTextField fld = null;
		JPanel pane = new JPanel();
		GridBagConstraints cons = new GridBagConstraints();
		GridBagLayout gb = new GridBagLayout();
		pane.setLayout(gb);
		pane.setBorder(UIConstant.doubleCompBorder);
		
		int y = 0;
		
		cons.insets = new Insets(2,2,2,2);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx  =0.0; cons.weighty=0.0;
		cons.gridx=0; cons.gridwidth = 2;

		JLabel lab = UIFactory.CreateLabel(UIFactory.ParamString(getResourceString("label005"), dir.getName()));
		cons.gridy = y;
		gb.setConstraints(lab, cons); pane.add(lab);
		y++; cons.gridwidth=1; 
		
		lab = UIFactory.CreateLabel(getResourceString("label003") + " : ");
		cons.gridy = y;
		gb.setConstraints(lab, cons); pane.add(lab);
		cons.weightx  = 1.0; cons.weighty = 1.0;
		cons.gridx = 1;
		fld = UIFactory.CreateTextField("", 25);
		gb.setConstraints(fld, cons); pane.add(fld);
		y++;  
		fld.requestFocus();

		// display dialog 
		String help = null;
		// The help reference is built the same way as in addToTree, from the help-set name and
		// getHelpID.
		if(ADT.GetInstance() != null)
			help = ADT.GetInstance().getHelpsetName() + "|" + getHelpID();

		JBPrefs dlog = new JBPrefs(UIFactory.GetJFrame(contentTree), getResourceString("label003"), help);
		dlog.setMainPanel(pane);

		UIFactory.SetMinimumSize(dlog, 360, 220);
		dlog.setVisible(true);

		String str = null;
		if (dlog.isValidated())			
			str = fld.getText();
		
		return str;
	}

	/**
	 * 
	 * @return String
	 */


	public String getHelpID(){
		
		// Default help topic; subclasses override it to tie the folder and chooser dialogs to
		// their own help page.
		return null;
	}

	public void properties(){
		
    	// Uses the selected directory from the tree, then shows its path and last-modified time.
    	File f = contentTree.getSelectedDirectory();
	
		f.lastModified();
		Date dateModif = new Date(f.lastModified());
		Locale locale = Locale.getDefault();
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);
		// The date uses the default locale's full style, and the time uses "hh", a 1 to 12 hour
		// clock with no AM/PM marker.
		DateFormat hourFormat = new SimpleDateFormat("hh':'mm':'ss");
		
		String title = getResourceString("label040");    
		String file = getResourceString("label041") + " :   " + f.getPath();    
		String lastModified = getResourceString("label042") + " :   " + dateFormat.format(dateModif)+ " " + hourFormat.format(dateModif);    
		Object[] mess = { file, " ", lastModified };
		int typeMess  = 1;
	
		UIFactory.MessageBox(UIFactory.GetJFrame(getParent()), title, mess, typeMess);
	
	}


	/**
	 * 
	 * @param tree
	 * @param e
	 */


	public void doRightClick(JTree tree, MouseEvent e){
		// The node under the pointer, or the root when the click hits empty space, is selected
		// first. The resulting valueChanged updates the actions before the popup opens, 20 pixels
		// left of and 5 below the click.
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			tree.setSelectionPath(path);
		}
		else
			tree.setSelectionPath(new TreePath(tree.getModel().getRoot()));

		popup.show(tree, e.getX()-20, e.getY()+5);
	}

	/**
	 * 
	 * @param node
	 * @param tree
	 * @param e
	 */

	public void doDoubleClick(ContentTreeNode node, JTree tree, MouseEvent e){
		
		// Null nodes, missing files and directories are ignored. HTML files are opened in a
		// browser as a file URL: "C:\a\b.html" becomes the path "/C:/a/b.html". Any failure there,
		// and every other file, goes to the viewer, which is created on first use and reused.
		if (node != null){			
			File file = node.getFile();
			if (file == null || !file.exists() || file.isDirectory()) return;
			boolean done = false;
			if(UIFactory.isHtml(file.getName().toUpperCase())){
				try{
					String s = "/" + file.getAbsolutePath().replace('\\', '/');
					URL url = new URL("file", "localhost", 0,s, null);
					BrowserHelper.displayURL(url.toString(), "_blank");
					done = true;
				}
				catch(Exception ee){ done = false; }
			}
			if(!done ){
				if (generalViewer == null)
					generalViewer = new ADTGeneralViewer(tree, true);
				generalViewer.show(file);
			}
		}
	}
		
	/**
	 * Method doSimpleClick.
	 * @param tree
	 * @param e
	 */
	public void doSimpleClick(JTree tree, MouseEvent e){
	}

	/**
	 * 
	 * @param paths
	 */


	public void enableAction(TreePath[] paths){
		
		// A null selection disables the six tree actions, while the filter action stays as it was.
		// A selection that includes the base directory keeps remove disabled, so the root can
		// never be removed, and the remove label is then updated to match.
		boolean b = (paths != null);
		newPackageAction.setEnabled(b);
		newFileAction.setEnabled(b);
		addFAction.setEnabled(b);
		folderAction.setEnabled(b);
		rmvAction.setEnabled(b);
		propertiesAction.setEnabled(b);
		
		if (b) {
			for (int i = 0; i < paths.length; i++) {
				ContentTreeNode nd = (ContentTreeNode)paths[i].getLastPathComponent();
				if (nd.getFile().equals(getBaseDirectory())){
					rmvAction.setEnabled(false);
					break;
				}
			}
		}
		
		setRemoveActionText(paths);
	}



	/* (non-Javadoc)
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(TreeSelectionEvent)
	 */

	public void valueChanged(TreeSelectionEvent event){
		
		// Reads the selection from the event's source tree rather than from contentTree.
		JTree tree = (JTree)event.getSource();
		enableAction(tree.getSelectionPaths());
	}

	/**
	 * 
	 * @param paths
	 */

	protected void setRemoveActionText(TreePath[] paths){
		
		// The button caption is saved and restored because changing the action's NAME would
		// otherwise change the button text as well; only the popup and tooltip show the new
		// wording.
		String txt = null;
		if (rmvBtn != null) txt = rmvBtn.getText();
		
		String rmName = getResourceString("action-remfileName");
		String rmTip  = getResourceString("action-remfileTip");
		
		// A single removable selection gets a folder- or file-specific label carrying its name.
		// Every other case uses the generic remove text.
		if (paths != null && rmvAction.isEnabled() && paths.length == 1){
			ContentTreeNode nd = (ContentTreeNode)paths[0].getLastPathComponent();
			String nm = nd.getFile().getName();
			
			if (nd.getFile().isDirectory()) {
				rmName = UIFactory.ParamString(getResourceString("action-remfolderName"), nm);
				rmTip = UIFactory.ParamString(getResourceString("action-remfolderTip"), nm);
			}
			else {
				rmName = UIFactory.ParamString(getResourceString("action-remonefileName"), nm);
				rmTip  =  UIFactory.ParamString(getResourceString("action-remonefileTip"), nm);
			}
		}

		rmvAction.putValue(Action.NAME, rmName);
		rmvAction.putValue(Action.SHORT_DESCRIPTION, rmTip);
		
		if (rmvBtn != null)
			rmvBtn.setText(txt);
	}

	/**
	 * Builds and shows the filter dialog from its constructor. The result is left in
	 * fileFilterList, which is null on cancel and is read by addFileFilter right after
	 * construction.
	 */
	class FileFilterChooser implements ActionListener{
		
		JCheckBox cbAll;
		JCheckBox cbJava;
		JCheckBox cbHtml;
		JCheckBox cbXml;
		JCheckBox cbTxt; 
		JCheckBox cbJsp; 
		JCheckBox cbProperties; 
		JCheckBox cbGif; 
		JCheckBox cbClass; 
		JCheckBox cbJpeg;
		JCheckBox cbPng;
		JCheckBox cbJar; 
		JCheckBox cbOther;
		JBTextField fld;
		/**
		 * Accepted extensions such as ".java", or the single token "all"; it stays empty when the
		 * dialog is validated with nothing checked.
		 */
		ArrayList fileFilterList = new ArrayList();


		public FileFilterChooser(){

			fileFilterChooser();
		}

		public void fileFilterChooser(){

			String str = "";

			// Takes extra extensions, separated by commas, for the Other box.
			fld = UIFactory.CreateJBTextField(0, null, 10);

			JBGridLayoutPanel pane = new JBGridLayoutPanel();

			pane.setFill(GridBagConstraints.NONE);
			pane.setBorder(UIConstant.doubleCompBorder);

			JLabel lab;
			lab = new JLabel(getResourceString("label038") + " : " );


			cbAll = UIFactory.CreateCheckBox(getResourceString("label039"));
			cbAll.addActionListener(this);
			cbAll.setActionCommand("all");

			cbJava = UIFactory.CreateCheckBox(getResourceString("label023"));

			cbHtml  = UIFactory.CreateCheckBox(getResourceString("label024"));

			cbXml = UIFactory.CreateCheckBox(getResourceString("label025"));

			cbTxt = UIFactory.CreateCheckBox(getResourceString("label026"));
			cbJsp = UIFactory.CreateCheckBox(getResourceString("label027"));
			cbProperties = UIFactory.CreateCheckBox(getResourceString("label028"));
			cbGif = UIFactory.CreateCheckBox(getResourceString("label029"));
			cbClass = UIFactory.CreateCheckBox(getResourceString("label030"));
			cbJpeg = UIFactory.CreateCheckBox(getResourceString("label031"));
			cbPng = UIFactory.CreateCheckBox(getResourceString("label032"));
			cbJar = UIFactory.CreateCheckBox(getResourceString("label033"));
			cbOther = UIFactory.CreateCheckBox(getResourceString("label034"));

			// The boxes are preset from the current tree filter. Unknown entries check Other and
			// are joined into the text field: [".java", ".md", ".csv"] checks Java and Other and
			// fills ".md,.csv". "all" checks All and disables the rest.
			if(getTreeFilter() !=null){
				ArrayList files = ((ExtensionFilter)getTreeFilter()).getAcceptedFiles();

				if(files != null ){

					for(int i=0; i<files.size();i++){

						if(files.get(i).equals("all"))
							{cbAll.setSelected(true); checkBoxToEnabled(false);}
						else if(files.get(i).equals(".java")) 
							cbJava.setSelected(true);
						else if(files.get(i).equals(".html"))
							cbHtml.setSelected(true);
						else if(files.get(i).equals(".xml"))
							cbXml.setSelected(true);
						else if(files.get(i).equals(".txt"))
							cbTxt.setSelected(true);
						else if(files.get(i).equals(".jsp"))
							cbJsp.setSelected(true);
						else if(files.get(i).equals(".properties"))
							cbProperties.setSelected(true);
						else if(files.get(i).equals(".gif"))
							cbGif.setSelected(true);
						else if(files.get(i).equals(".class"))
							cbClass.setSelected(true);
						else if(files.get(i).equals(".jpeg") || files.get(i).equals(".jpg"))
							cbJpeg.setSelected(true);
						else if(files.get(i).equals(".png"))
							cbPng.setSelected(true);
						else if(files.get(i).equals(".jar"))
							cbJar.setSelected(true);
						else {
							cbOther.setSelected(true);
							if(str.equals(""))
								str = String.valueOf(files.get(i));
							else str = str + ","+ String.valueOf(files.get(i));	
						}
					}
				}
				fld.setText(str);
			}

			pane.add(lab, 5, 1, false);
			pane.changeLine();

			pane.add(cbAll);
			pane.changeLine();

			pane.add(cbJava);
			pane.addHorizontalStrut(30);
			pane.add(cbHtml, 2, 1, false);
			pane.changeLine();

			pane.add(cbXml);
			pane.addHorizontalStrut(30);
			pane.add(cbTxt, 2, 1, false);
			pane.changeLine();

			pane.add(cbJsp);
			pane.addHorizontalStrut(30);
			pane.add(cbProperties, 2, 1, false);
			pane.changeLine();

			pane.add(cbGif);
			pane.addHorizontalStrut(30);
			pane.add(cbClass, 2, 1, false);
			pane.changeLine();

			pane.add(cbJpeg);
			pane.addHorizontalStrut(30);
			pane.add(cbPng, 2, 1, false);
			pane.changeLine();

			pane.add(cbJar);
			pane.addHorizontalStrut(30);
			pane.add(cbOther);
			pane.add(fld);
			pane.changeLine();
			pane.terminate();

			// display dialog 
			Frame frame = UIFactory.GetJFrame(ObjectContentPanel.this);

			JBPrefs dlog = new JBPrefs(frame, getResourceString("label037"));
			UIFactory.CenterDialog(frame, dlog);
			dlog.setMainPanel(pane);

			UIFactory.SetMinimumSize(dlog, 360, 220);
			dlog.setVisible(true);

			if (dlog.isValidated()){
				// All excludes every other entry. Otherwise each checked box adds its own label
				// text, so those labels must read like ".java" for the preset branch to recognise
				// them the next time.
				if (cbAll.isSelected())
					fileFilterList.add("all");
				else {
					if(cbJava.isSelected())
						fileFilterList.add(cbJava.getText());
					if(cbHtml.isSelected())
						fileFilterList.add(cbHtml.getText());
					if(cbXml.isSelected())
						fileFilterList.add(cbXml.getText());
					if(cbTxt.isSelected())
						fileFilterList.add(cbTxt.getText());
					if(cbJsp.isSelected())
						fileFilterList.add(cbJsp.getText());
					if(cbProperties.isSelected())
						fileFilterList.add(cbProperties.getText());
					if(cbGif.isSelected())
						fileFilterList.add(cbGif.getText());
					if(cbClass.isSelected())
						fileFilterList.add(cbClass.getText());
					// JPEG adds both spellings of the extension.
					if(cbJpeg.isSelected()){
						fileFilterList.add(".jpeg");
						fileFilterList.add(".jpg");
					}
					if(cbJar.isSelected())
						fileFilterList.add(cbJar.getText());
					if(cbPng.isSelected())
						fileFilterList.add(cbPng.getText());
					if(cbOther.isSelected())
						if(fld.getText() !=null && !fld.getText().equals("")){
							// Other's text is split on commas and each part is trimmed, so " .md,
							// .csv" gives ".md" and ".csv".
							String[] list = UIFactory.tokenize(fld.getText(), ",");
							for(int i=0;i<list.length;i++)
								fileFilterList.add(list[i].trim());
						}
				}
			}
			else fileFilterList = null;
		}

		/**
		 * Registered only on the All box; checking it disables and clears the other boxes, and
		 * unchecking enables them again.
		 */
		public void actionPerformed(ActionEvent e){
			String cmd = e.getActionCommand();
			JCheckBox check = (JCheckBox)e.getSource();

			if(cmd.equals("all")){
				if(check.isSelected())
					checkBoxToEnabled(false);
				else checkBoxToEnabled(true);
				
			}
		}
		
		public void checkBoxToEnabled(boolean enabled){
			new ArrayList();
			
			// Disabling first clears every selection and the Other text so they cannot coexist
			// with All. Enabling does not restore earlier choices.
			if(!enabled){
				cbJava.setSelected(enabled);	cbHtml.setSelected(enabled);
				cbXml.setSelected(enabled);		cbTxt.setSelected(enabled);
				cbJsp.setSelected(enabled );		cbProperties.setSelected(enabled);
				cbGif.setSelected(enabled);		cbClass.setSelected(enabled);
				cbJpeg.setSelected(enabled); cbJar.setSelected(enabled);
				cbPng.setSelected(enabled);	 cbOther.setSelected(enabled);
				fld.setText("");			
			}
			cbJava.setEnabled(enabled);		cbHtml.setEnabled(enabled);
			cbXml.setEnabled(enabled);		cbTxt.setEnabled(enabled);
			cbJsp.setEnabled(enabled );		cbProperties.setEnabled(enabled);
			cbGif.setEnabled(enabled);		cbClass.setEnabled(enabled);
			cbJpeg.setEnabled(enabled); 	cbJar.setEnabled(enabled);
			cbPng.setEnabled(enabled);	 cbOther.setEnabled(enabled);
			fld.setEnabled(enabled);			
		}


	}
}
