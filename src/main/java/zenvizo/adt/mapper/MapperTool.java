/*
 * Shows a server's transformers, mapplets, lists and maps in a tree grouped by key, and opens the
 * mapplet editor on a double click or on the mapplets command. doLoadObjects reloads both
 * repositories through the loader's ManagerContainer and rebuilds the tree under one root. The
 * static methods work on transformers.jar without an instance. doExport writes each object
 * serialized into the folder the folders array names, and buildFileList reads one folder back.
 * removePrefix, addPrefix and updatePackage rename a transformer's key, record references and
 * class package.
 */
package zenvizo.adt.mapper;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.common.ProcessResourceLoader;
import zenvizo.adt.common.ToolApplication;
import zenvizo.adt.mapper.mapplet.Mapplet;
import zenvizo.adt.mapper.mapplet.MappletEditor;
import zenvizo.adt.mapper.mapplet.MappletManager;
import zenvizo.transform.ListContainer;
import zenvizo.transform.MappletDefinition;
import zenvizo.transform.TransformerDefinition;
import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.FileUtility;

/**
 * The mapper of a server: its transformers, mapplets, lists and maps by key. The mapplet editor
 * of the same server shares its resource loader.
 */
public class MapperTool extends ToolApplication
{
	// Folders of an exploded transformers.jar, by buildFileList type.
	static final String[] folders = {"transformers", "mapplets", "lists"};

	ADTServerModel asModel;
	ProcessResourceLoader resourceLoader;
	MappletEditor mappletEditor;
	JFrame mappletEditorFrame;
	JTree tree;
	DefaultMutableTreeNode root = new DefaultMutableTreeNode();

	public MapperTool(JBApplication parent, PrefsModel prefs, ADTServerModel asModel, ManagerContainer mgrContainer,
			ProcessResourceLoader rl, int mode) {
		super(parent, prefs);
		this.asModel = asModel;
		// Without a given loader, one is built on asModel. It uses the given manager container, or
		// a new ManagerContainer(asModel, false) when none is given.
		if (rl == null)
			rl = new ProcessResourceLoader(this, asModel, mgrContainer != null ? mgrContainer : new ManagerContainer(asModel, false));
		resourceLoader = rl;
		// The tree exists before initAppli and initLayout run, and createMainPanel wraps this same
		// tree.
		tree = CreateServerTree(root, asModel);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double click on a mapplet or a list/map node opens the editor.
				if (e.getClickCount() == 2) {
					Object obj = GetSelectedObject(tree);
					if (obj instanceof Mapplet || obj instanceof ListContainer)
						doOpenMappletEditor();
				}
			}
		});
		initAppli();
		initLayout();
	}

	public static String getResourceString(String key) {
		return UIConstant.ADTResLoader.getResourceString("MapperProperties." + key);
	}

	/**
	 * Reads the objects of one kind out of an exploded transformers.jar: 0 the transformer
	 * containers, 1 the mapplet definitions, 2 the lists and maps. Null when the jar has none.
	 */
	public static ArrayList<Object> buildFileList(int type, File dir) throws IOException {
		// type indexes folders, so anything but 0, 1 or 2 throws ArrayIndexOutOfBoundsException.
		File sub = new File(dir, folders[type]);
		if (!sub.isDirectory())
			return null;
		ArrayList files = FileUtility.listFiles(sub.getAbsolutePath(), true);
		ArrayList<Object> lst = new ArrayList<Object>();
		for (int i = 0; i < files.size(); i++)
			lst.add(FileUtility.ReadSerialized((File) files.get(i)));
		return lst;
	}

	/**
	 * Writes the transformers.jar of a process application: transformers/KEY/NAME,
	 * mapplets/KEY/NAME and lists/NAME, each a serialized object.
	 */
	public static void doExport(Component parent, ArrayList<TransformerContainer> trList, ArrayList<MappletDefinition> mpList,
			ArrayList<ListContainer> lmList, String jarPath, boolean overwrite) throws IOException {
		File jar = new File(jarPath);
		if (jar.exists() && !overwrite)
			throw new IOException(jarPath + " already exists");
		// Files are laid out in a fresh temporary folder. The finally block deletes it whether the
		// jar was made or an exception was thrown.
		File dir = ADTUtility.GetTmpUniqueDir();
		try {
			// A null list is skipped. Example: a transformer with key K and name N is written to
			// transformers/K/N.
			for (int i = 0; trList != null && i < trList.size(); i++)
				write(new File(dir, folders[0] + "/" + trList.get(i).getKey() + "/" + trList.get(i).getName()), trList.get(i));
			for (int i = 0; mpList != null && i < mpList.size(); i++)
				write(new File(dir, folders[1] + "/" + mpList.get(i).getKey() + "/" + mpList.get(i).getName()), mpList.get(i));
			for (int i = 0; lmList != null && i < lmList.size(); i++)
				write(new File(dir, folders[2] + "/" + lmList.get(i).getName()), lmList.get(i));
			// A false result from MakeJar becomes an IOException carrying the jar path.
			if (!ADTUtility.MakeJar(parent, dir, jar, null))
				throw new IOException(jarPath);
		} finally {
			FileUtility.DeleteDirectory(dir, true);
		}
	}

	static void write(File file, Object obj) throws IOException {
		// The key folders do not exist yet in the temporary folder, so they are created first.
		file.getParentFile().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(obj);
		} finally {
			out.close();
		}
	}

	/**
	 * Takes oldPrefix off the key and off the record keys the definition names
	 * ("record@P.CORRELATION/Msg" becomes "record@.CORRELATION/Msg").
	 */
	public static void removePrefix(TransformerContainer tc, String oldPrefix) {
		// Only a key that starts with oldPrefix loses it. With oldPrefix "P", "P.CORRELATION"
		// becomes ".CORRELATION" and "P" becomes "".
		if (tc.key.startsWith(oldPrefix))
			tc.key = tc.key.substring(oldPrefix.length());
		TransformerDefinition td = tc.getTransformerDefinition();
		if (td != null) {
			rekey(td.getSource(), oldPrefix, "");
			rekey(td.destination, oldPrefix, "");
			rekey(td.destinationType, oldPrefix, "");
		}
	}

	/**
	 * Puts a new prefix on a key taken off by removePrefix: a plain transformer gets keyPrefix,
	 * a correlation or BI reporter one gets correlKeyPrefix; record keys get keyPrefix.
	 */
	public static void addPrefix(TransformerContainer tc, String keyPrefix, String correlKeyPrefix) {
		// The old key is replaced, not extended. An empty key becomes keyPrefix, and any other
		// key, such as ".CORRELATION", becomes correlKeyPrefix in full. Call removePrefix first,
		// or a key that still carries its old prefix is also replaced.
		tc.key = tc.key.length() == 0 ? keyPrefix : correlKeyPrefix;
		TransformerDefinition td = tc.getTransformerDefinition();
		if (td != null) {
			rekey(td.getSource(), "", keyPrefix);
			rekey(td.destination, "", keyPrefix);
			rekey(td.destinationType, "", keyPrefix);
		}
	}

	// "record@" + from + rest becomes "record@" + to + rest, when rest is empty or starts with '.' or '/'.
	static void rekey(String[] refs, String from, String to) {
		for (int i = 0; refs != null && i < refs.length; i++) {
			String r = refs[i];
			if (r == null || !r.startsWith("record@" + from))
				continue;
			String rest = r.substring(7 + from.length());
			if (rest.length() == 0 || rest.charAt(0) == '.' || rest.charAt(0) == '/')
				refs[i] = "record@" + to + rest;
		}
	}

	/** The generated class moves from package oldPrefix to newPrefix. */
	public static void updatePackage(TransformerContainer tc, String oldPrefix, String newPrefix) {
		TransformerDefinition td = tc.getTransformerDefinition();
		// With oldPrefix "a.b" and newPrefix "c", "a.b.Tx" becomes "c.Tx", while "a.bc.Tx" and
		// "a.b" stay unchanged.
		if (td != null && td.getTransformerClassName() != null && td.getTransformerClassName().startsWith(oldPrefix + "."))
			td.setTransformerClassName(newPrefix + td.getTransformerClassName().substring(oldPrefix.length()));
	}

	public ProcessResourceLoader getResourceLoader() {
		return resourceLoader;
	}

	public void setMappletEditor(MappletEditor editor) {
		mappletEditor = editor;
	}

	public void setMappletEditorFrame(JFrame frame) {
		mappletEditorFrame = frame;
	}

	public JTree getTree() {
		return tree;
	}

	public void initDividerLocation() {
		if (getLeftSplitPane() != null)
			getLeftSplitPane().setDividerLocation(0.3);
	}

	/**
	 * Reads the transformers, mapplets, lists and maps of the data engine again and shows them
	 * by key.
	 */
	public void doLoadObjects() {
		ManagerContainer mc = resourceLoader.getManagerContainer();
		TransformerManager tm = mc.getTransformerManager();
		MappletManager mm = mc.getMappletManager();
		// The tree is cleared before loading, so a failure leaves only the nodes added before it.
		root.removeAllChildren();
		try {
			tm.unloadTransformersRepository();
			tm.loadTransformersRepository(null, null);
			mm.unloadMappletRepository();
			mm.loadMappletRepository(null, null);
			ArrayList<Mapplet> mapplets = mm.listMapplets(null);
			ArrayList<ListContainer> lists = mm.listListsAndMaps(null, true);
			// The TreeSet sorts and merges keys from all three sources, so a key shared by
			// transformers and mapplets gets one node. List and map keys come from their names
			// through MappletEditor.keyOf.
			TreeSet<String> keys = new TreeSet<String>(tm.listKeys());
			for (int i = 0; i < mapplets.size(); i++)
				keys.add(mapplets.get(i).getKey());
			for (int i = 0; i < lists.size(); i++)
				keys.add(MappletEditor.keyOf(lists.get(i).getName()));
			for (String key : keys) {
				DefaultMutableTreeNode kn = new DefaultMutableTreeNode(new TransformerTreeObject(key, 1));
				root.add(kn);
				ArrayList<TransformerContainer> trs = tm.listTransformerContainers(key);
				// Objects become leaf nodes that allow no children. Under each key, transformers
				// come first, then mapplets, then lists and maps.
				for (int i = 0; i < trs.size(); i++)
					kn.add(new DefaultMutableTreeNode(trs.get(i), false));
				for (int i = 0; i < mapplets.size(); i++)
					if (mapplets.get(i).getKey().equals(key))
						kn.add(new DefaultMutableTreeNode(mapplets.get(i), false));
				for (int i = 0; i < lists.size(); i++)
					if (MappletEditor.keyOf(lists.get(i).getName()).equals(key))
						kn.add(new DefaultMutableTreeNode(lists.get(i), false));
			}
		} catch (Exception ex) {
			showError(this, getResourceString("error019"), ex);
		}
		// The tree is reloaded even after an error, so it shows whatever was built.
		ReloadTree(tree);
	}

	void doOpenMappletEditor() {
		ADT.GetInstance().openMappletEditor(asModel);
	}

	public String getPrefix() {
		return "mapper";
	}

	public String getApplicationName() {
		return getResourceString("title001");
	}

	public ImageIcon getSmallIcon() {
		return UIConstant.IconResLoader.getImageIcon("mapperIcon");
	}

	public ImageIcon getLargeIcon() {
		return UIConstant.IconResLoader.getImageIcon("mapper24Icon");
	}

	/*=================*
	 * Menus and actions
	 *=================*/

	protected String getToolActionsDesc() {
		return "loadobjects mapplets";
	}

	protected String getStartupActions() {
		return "loadobjects mapplets";
	}

	public JComponent createMainPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return new JScrollPane(tree);
	}

	protected void runAction(String cmd) {
		// Any command other than loadobjects, including mapplets, opens the mapplet editor.
		if ("loadobjects".equals(cmd))
			doLoadObjects();
		else
			doOpenMappletEditor();
	}

	protected String getActionString(String key) {
		return getResourceString(key);
	}
}
