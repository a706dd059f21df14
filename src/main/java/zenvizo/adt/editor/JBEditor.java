/*
 * Edits the files of a user library. A UserLibContentPanel on the left offers the project, package
 * and file actions, and a JTabbedPane on the right holds one JBEditorTextArea per open file. Each
 * text area reports its dirty changes to this editor, which marks the tab title and refreshes the
 * save actions; tab switches refresh them too. The SaveManager writes the current area, or every
 * dirty one, through saveFile. Closing asks whether to save or drop the unsaved files.
 */
package zenvizo.adt.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import zenvizo.adt.ObjectContentPanel;
import zenvizo.adt.common.ToolApplication;
import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.SaveManager;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.FileUtility;

/**
 * Editor of a server's user library: the content tree on the left, one tab per open file on the
 * right.
 */
public class JBEditor extends ToolApplication implements PropertyChangeListener, ChangeListener
{
	UserLibContentPanel contentPanel;
	JTabbedPane tabs;

	/**
	 * tabs and contentPanel are built before initAppli and initLayout, so the methods below that
	 * hand them out do not return null during setup.
	 */
	public JBEditor(JBApplication parent, PrefsModel prefs, UserLibModel model) {
		super(parent, prefs);
		tabs = new JTabbedPane();
		tabs.addChangeListener(this);
		contentPanel = new UserLibContentPanel(this, model);
		initAppli();
		initLayout();
	}

	/**
	 * Editor texts are read under the "EditorProperties." prefix of the ADT resource loader.
	 */
	public static String getResourceString(String key) {
		return UIConstant.ADTResLoader.getResourceString("EditorProperties." + key);
	}

	public boolean isMaximized() {
		return false;
	}

	public JFrame getMaximizedFrame() {
		return null;
	}

	public String getPrefix() {
		return "editor";
	}

	public String getApplicationName() {
		return getResourceString("title001");
	}

	public ImageIcon getSmallIcon() {
		return UIConstant.IconResLoader.getImageIcon("editorIcon");
	}

	public ImageIcon getLargeIcon() {
		return UIConstant.IconResLoader.getImageIcon("userlib24Icon");
	}

	/*=================*
	 * Menus and actions
	 *=================*/

	protected boolean hasSaveMenu() { return true; }

	protected String getSaveMenuDesc() {
		return "save saveall";
	}

	/**
	 * The content panel's creation actions head the File menu and the toolbar, ahead of the
	 * inherited entries.
	 */
	protected String getFileMenuDesc() {
		return "newproject newpackage newfile - " + super.getFileMenuDesc();
	}

	protected String getToolbarDesc() {
		return "newproject newpackage newfile | " + super.getToolbarDesc();
	}

	/**
	 * The actions are the content panel's own objects, so the menu items, buttons and panel share
	 * their enabled state.
	 */
	protected void initActions(UIToolsBuilder uiTool) {
		super.initActions(uiTool);
		uiTool.addAction("newproject", contentPanel.getAction(ObjectContentPanel.NEW_PROJECT));
		uiTool.addAction("newpackage", contentPanel.getAction(ObjectContentPanel.NEW_PACKAGE));
		uiTool.addAction("newfile", contentPanel.getAction(ObjectContentPanel.NEW_FILE));
	}

	/**
	 * The package and file actions follow the tree selection.
	 */
	protected String getStartupActions() {
		return "newproject";
	}

	public JComponent createLeftComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return contentPanel;
	}

	public JComponent createMainPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return tabs;
	}

	public SaveManager createSaveManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		// save acts on the selected tab. saveAll works from a list of dirty tabs taken before any
		// of them is saved.
		return new SaveManager(this) {
			public void save() {
				saveFile(getCurrentTextArea());
			}
			public void saveAll() {
				ArrayList lst = getDirtyTextAreas();
				for (int i = 0; i < lst.size(); i++)
					saveFile((JBEditorTextArea) lst.get(i));
			}
		};
	}

	/*=================*
	 * Files
	 *=================*/

	/**
	 * Shows the tab of the file, opening it first if needed.
	 */
	public JBEditorTextArea openFile(File file) {
		// An open file is only brought to the front.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			JBEditorTextArea ta = (JBEditorTextArea) tabs.getComponentAt(i);
			if (file.equals(ta.getFile())) {
				tabs.setSelectedIndex(i);
				return ta;
			}
		}
		// The text area is taken from a new JBSingleEditor's current child and placed in the tab.
		JBEditorTextArea ta = new JBSingleEditor(this, getPrefsModel()).getCurrentChild();
		String nm = file.getName();
		// The type is chosen by file name: XML gets "xml.", Java gets "java." and anything else
		// gets "text.", which colorize leaves unstyled.
		ta.setDocumentType(UIFactory.isXml(nm) ? "xml." : (UIFactory.isJava(nm) ? "java." : "text."));
		ta.setFile(file);
		// Listening starts after the file is loaded; from then on every change of the dirty state
		// retitles the tab.
		ta.addPropertyChangeListener("editorDirty", this);
		tabs.addTab(nm, null, ta, file.getPath());
		tabs.setSelectedComponent(ta);
		return ta;
	}

	public JBEditorTextArea getCurrentTextArea() {
		return (JBEditorTextArea) tabs.getSelectedComponent();
	}

	public ArrayList getDirtyTextAreas() {
		ArrayList lst = new ArrayList();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			JBEditorTextArea ta = (JBEditorTextArea) tabs.getComponentAt(i);
			if (ta.isDirty())
				lst.add(ta);
		}
		return lst;
	}

	/**
	 * A failed write shows the error and leaves the area dirty, because clean runs only after
	 * WriteFile succeeds.
	 */
	public void saveFile(JBEditorTextArea ta) {
		try {
			FileUtility.WriteFile(ta.getFile(), ta.getText());
			ta.clean();
		} catch (Exception ex) {
			showError(this, ta.getFile().getPath(), ex);
		}
	}

	public boolean canSave() {
		return getCurrentTextArea() != null && getCurrentTextArea().isDirty();
	}

	public boolean canSaveAll() {
		return getDirtyTextAreas().size() > 0;
	}

	/**
	 * Any dirty tab means saving is needed.
	 */
	public boolean needSaving() {
		return canSaveAll();
	}

	/**
	 * Yes saves the unsaved files, No drops their tabs and edits. Cancel, closing the dialog or a
	 * failed save keeps the editor open.
	 */
	public boolean confirmClosing() {
		// The message lists the dirty file names, comma separated, for example "A.java, b.xml".
		ArrayList lst = getDirtyTextAreas();
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < lst.size(); i++)
			buff.append(i == 0 ? "" : ", ").append(((JBEditorTextArea) lst.get(i)).getFile().getName());
		String[] mess = {UIFactory.ParamString(getResourceString("label029"), buff.toString()), " ", getResourceString("label028")};
		int ret = UIFactory.YesNoCancelDialogSimple(this, mess, JOptionPane.YES_OPTION);
		if (ret != JOptionPane.YES_OPTION && ret != JOptionPane.NO_OPTION)
			return false;
		for (int i = 0; i < lst.size(); i++) {
			JBEditorTextArea ta = (JBEditorTextArea) lst.get(i);
			if (ret == JOptionPane.YES_OPTION)
				saveFile(ta);
			else
				tabs.remove(ta);
		}
		// The tabs are checked again after acting, rather than trusting the chosen option.
		return !canSaveAll();
	}

	// PropertyChangeListener interface: the tab title marks an unsaved file.
	public void propertyChange(PropertyChangeEvent evt) {
		JBEditorTextArea ta = (JBEditorTextArea) evt.getSource();
		// A text area that is not in the tabs is not retitled, but the save actions are still
		// refreshed.
		int idx = tabs.indexOfComponent(ta);
		if (idx >= 0)
			tabs.setTitleAt(idx, (ta.isDirty() ? "*" : "") + ta.getFile().getName());
		getSaveManager().updateSaveActionState();
	}

	// ChangeListener interface: the selected tab changed.
	public void stateChanged(ChangeEvent e) {
		// The save manager may not exist yet when a tab change is reported, so its absence is
		// checked first.
		if (getSaveManager() != null)
			getSaveManager().updateSaveActionState();
	}
}
