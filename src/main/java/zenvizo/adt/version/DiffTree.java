package zenvizo.adt.version;

import java.io.File;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import zenvizo.adt.ADTGeneralTreeRenderer;
import zenvizo.adt.ADTTools;
import zenvizo.convert.XMLJava;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;
import zenvizo.util.JarDiff;
import zenvizo.util.ZenvizoVersionDiff;
import zenvizo.util.PackageDiff;
import zenvizo.util.VersionDiff;

/**
 * Diff tree
 */
@ClassVersion(date="14/01/2008", reason = "Begin : new class")
public class DiffTree extends JTree
{
	/**
	 * Constructor of tree for a version diff bean.
	 */
	public DiffTree(VersionDiff vdiff)
	{
		super();
		initTree(vdiff);
	}
	/**
	 * Constructor of tree from an xml file storing a VersionDiff object
	 * @param xmlFile 		: file.
	 * @throws Exception
	 */
	public DiffTree(File xmlFile) throws Exception
	{
		super();
		// The file must hold a serialized VersionDiff, otherwise the cast throws.
		VersionDiff vdiff = (VersionDiff)FileUtility.ReadFromXml(xmlFile);
		initTree(vdiff);
	}
	/**
	 * Constructor of tree from an xml storing a diff file
	 * @param xml 			: a xml diff file  
	 * @throws Exception
	 */
	public DiffTree(String xml) throws Exception
	{
		super();
		XMLJava conv = new XMLJava();
		// The root of the converted XML must be a ZenvizoVersionDiff, otherwise the cast throws.
		ZenvizoVersionDiff vdiff = (ZenvizoVersionDiff)conv.convert(xml,null);
		initTree(vdiff);
	}
	/**
	 * Initialize all parameters
	 * @param vdiff : root version diff bean.
	 */
	private void initTree(VersionDiff vdiff)
	{
		// Registration is required for the renderer's tooltips to be shown.
		ToolTipManager.sharedInstance().registerComponent(this);
		this.setRootVisible(true);
		this.setShowsRootHandles(true);
		this.setCellRenderer(getRenderer());
		this.setRowHeight(22);
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		buildTree(vdiff);
	}
	/**
	 * Return the tree cell renderer.
	 */
	public TreeCellRenderer getRenderer()
	{
		return new ADTGeneralTreeRenderer();
	}
	/**
	 * Create tree items.
	 */
	public void buildTree(VersionDiff vd)
	{
		// With null, the model set by the JTree constructor stays in place.
		if(vd == null)
			return;
		//Creation of the root node.
		DefaultMutableTreeNode rootNode = buildTreeNode(vd);
		//Creating the tree model from the root node.	
		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		this.setModel(model);
		// Expands the root so the first level of children is visible at once.
		expandPath(ADTTools.getTreePath(rootNode));
	}
	/**
	 * Create the new node and add it to the parent node
	 */
	DefaultMutableTreeNode buildTreeNode(VersionDiff vd)
	{
		// The diff bean itself is the user object, so the renderer draws from it.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(vd);
		VersionDiff[] versionDiffs = null;
		if(vd instanceof ZenvizoVersionDiff)
			versionDiffs = ((ZenvizoVersionDiff)vd).getJarDiff();
		else if(vd instanceof JarDiff)
			versionDiffs = ((JarDiff)vd).getPackageDiff();
		else if(vd instanceof PackageDiff)
			versionDiffs = ((PackageDiff)vd).getClassDiff();
		// ClassDiff and other types have no children and become leaves, as does any node whose
		// child array is null.
		if(versionDiffs != null)
			for(int i=0;i<versionDiffs.length;i++)
			{
				DefaultMutableTreeNode newNode = buildTreeNode(versionDiffs[i]);
				node.add(newNode);
			}
		return node;
	}
}
