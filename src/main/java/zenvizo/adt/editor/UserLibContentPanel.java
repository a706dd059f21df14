/*
 * Shows a server's userlib directory as a file tree whose entry list is read once, in the
 * constructor, and adds a new-project action to the base panel. createActions, initActions and
 * createPopup extend the base panel's hooks so that newProjectAction exists before it is enabled
 * and inserted. newProject asks for a folder name and asks again while the name is taken. A
 * double-click on a text file goes to the editor; other double-clicks keep the base behaviour.
 */
package zenvizo.adt.editor;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JTree;

import zenvizo.adt.ContentTree;
import zenvizo.adt.ContentTreeNode;
import zenvizo.adt.JarContentTree;
import zenvizo.adt.ObjectContentPanel;
import zenvizo.adt.ObjectModel;
import zenvizo.ui.JBAbstractAction;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;

/**
 * Content tree of a server's user library. Its first-level folders are the projects; a
 * double-click on a text file opens it in the editor.
 */
public class UserLibContentPanel extends ObjectContentPanel
{
	protected JBAbstractAction newProjectAction;

	JBEditor editor;
	UserLibModel model;
	ArrayList content;

	public UserLibContentPanel(JBEditor editor, UserLibModel model) {
		super();
		// editor and model are assigned before anything else, because getBaseDirectory reads model
		// on the next lines.
		this.editor = editor;
		this.model = model;
		// Everything in the userlib directory is content.
		try {
			content = FileUtility.GetFileListFromDir(getBaseDirectory(), true);
		} catch (IOException ex) {
			// An unreadable userlib directory gives an empty tree instead of failing the
			// constructor.
			content = new ArrayList();
		}
		initialize();
	}

	public ObjectModel getObjectModel() {
		return model;
	}

	public File getBaseDirectory() {
		return model.getWorkingDirectory();
	}

	public ArrayList getContent() {
		return content;
	}

	public void setContent(ArrayList lst) {
		content = lst;
	}

	public String getChooserTitle() {
		return JBEditor.getResourceString("title002");
	}

	protected ContentTree createContentTree() {
		return new JarContentTree(getObjectModel(), getBaseDirectory(), getContent(), getTreeFilter());
	}

	public void createActions() {
		super.createActions();
		newProjectAction = createAction("newproject");
	}

	public void initActions() {
		super.initActions();
		newProjectAction.setEnabled(true);
	}

	public Action getAction(int what) {
		if (what == NEW_PROJECT) return newProjectAction;
		return super.getAction(what);
	}

	public void createPopup() {
		super.createPopup();
		// Index 0 puts the new-project entry first in the popup, above the inherited entries.
		popup.insert(newProjectAction, 0);
	}

	/**
	 * A project is a folder directly under the userlib directory. An existing name shows an
	 * error and asks again.
	 */
	public void newProject() {
		File dir = getBaseDirectory();
		String name = getNewFolderName(dir);
		// A cancelled dialog or a blank name ends here without creating anything.
		if (UIFactory.isEmptyString(name))
			return;
		if (ObjectContentPanel.existFile(name, dir, true)) {
			UIFactory.AlertBox(this, getResourceString("error"),
					UIFactory.ParamString(getResourceString("error001"), name));
			// Each retry is a recursive call, so repeated duplicate names stack up calls until the
			// user gives a free name or cancels.
			newProject();
			return;
		}
		newFolder(dir, name);
	}

	public void doDoubleClick(ContentTreeNode node, JTree tree, MouseEvent e) {
		// A null node, a directory or a non-text file all fall through to the base double-click
		// handling.
		if (node != null && node.getFile().isFile() && UIFactory.isText(node.getFile().getName()))
			editor.openFile(node.getFile());
		else
			super.doDoubleClick(node, tree, e);
	}
}
