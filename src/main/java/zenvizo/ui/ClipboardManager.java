package zenvizo.ui;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import zenvizo.ui.util.UIFactory;

/**
 * Owns the cut, copy, paste and delete actions of an application. Here every can* method returns
 * false and the operations do nothing, so the actions stay disabled unless those methods are
 * overridden.
 */
public class ClipboardManager
{
	private ClipboardOwner owner;
	JBApplication application;
	private AbstractAction copyAction;
	private AbstractAction cutAction;
	private AbstractAction pasteAction;
	private AbstractAction deleteAction;

/**
 * Constructs a clipboard manager for the specified application.
 *
 */
	public ClipboardManager(JBApplication appli)
	{
		super();
		// The application is both the owner passed to setContents and the source of the clipboard.
		owner = appli;
		application = appli;
		// These factory methods are called from the constructor, so an override runs before a
		// subclass's own fields are initialised.
		copyAction = createCopyAction(application);
		cutAction = createCutAction(application);
		pasteAction = createPasteAction(application);
		deleteAction = createDeleteAction(application);
	}

	public AbstractAction createCopyAction(JBApplication appli)
	{
		// The key also selects the accelerator, icons and tool tip, and actionPerformed dispatches
		// on an action command equal to it.
		return new ClipboardAction("copy",appli);
	}

	public AbstractAction createCutAction(JBApplication appli)
	{
		return new ClipboardAction("cut",appli);
	}

	public AbstractAction createPasteAction(JBApplication appli)
	{
		return new ClipboardAction("paste",appli);
	}

	public AbstractAction createDeleteAction(JBApplication appli)
	{
		return new ClipboardAction("delete",appli);
	}

    public Clipboard getClipboard()
    {
        return application.getClipboard();
    }

	/**
	 * Null when there is no clipboard, when the flavor is not offered, or when the transfer
	 * throws. Failure cannot be told apart from an empty clipboard.
	 */
	public Object getClipboardContent(DataFlavor flavor)
	{
		if (getClipboard() == null)
			return null;
		Transferable tr = getClipboard().getContents(this);
		if (tr != null && tr.isDataFlavorSupported(flavor))
		{
			try
			{
				return tr.getTransferData(flavor);
			}
			catch (UnsupportedFlavorException ex)
			{
			}
			catch (IOException ex)
			{
			}
		}
		return null;
	}

	public void setClipboardContent(Transferable tr)
	{
		if (getClipboard() != null)
			getClipboard().setContents(tr,owner);
	}

/**
 * Indicates if we can do the copy operation.
 *
 * @return a boolean
 */
	public boolean canCopy()
	{
		// Always false here, so performCopy never calls copy and updateClipboardActionState
		// disables the action.
		return false;
	}

/**
 * Indicates if we can do the cut operation.
 *
 * @return a boolean
 */
	public boolean canCut()
	{
		return false;
	}

/**
 * Indicates if we can do the paste operation.
 *
 * @return a boolean
 */
	public boolean canPaste()
	{
		return false;
	}

/**
 * Indicates if we can do the delete operation.
 *
 * @return a boolean
 */
	public boolean canDelete()
	{
		return false;
	}

	public AbstractAction getCopyAction()
	{
		return copyAction;
	}

	public AbstractAction getCutAction()
	{
		return cutAction;
	}

	public AbstractAction getPasteAction()
	{
		return pasteAction;
	}

	public AbstractAction getDeleteAction()
	{
		return deleteAction;
	}

	/**
	 * Each operation runs only when its can* check allows it. States and names are refreshed
	 * afterwards because the operation may change what is possible.
	 */
	void performCut()
	{
		if (canCut())
		{
			cut();
			updateClipboardActionState();
		}
	}

	void performCopy()
	{
		if (canCopy())
		{
			copy();
			updateClipboardActionState();
		}
	}

	void performPaste()
	{
		if (canPaste())
		{
			paste();
			updateClipboardActionState();
		}
	}

	void performDelete()
	{
		if (canDelete())
		{
			delete();
			updateClipboardActionState();
		}
	}

/**
 * Updates the state of actions.
 */
	public void updateClipboardActionState()
	{
		AbstractAction act;
		// Each action is updated in its own try, so a failure on one does not skip the others.
		try
		{
			act = getCopyAction();
			if (act != null)
			{
				boolean b = canCopy();
				act.setEnabled(canCopy());
				if (b)
					act.putValue(AbstractAction.NAME,getCopyPresentationName());
				else
					act.putValue(AbstractAction.NAME,getDisabledCopyPresentationName());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			act = getCutAction();
			if (act != null)
			{
				boolean b = canCut();
				act.setEnabled(b);
				if (b)
					act.putValue(AbstractAction.NAME,getCutPresentationName());
				else
					act.putValue(AbstractAction.NAME,getDisabledCutPresentationName());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			act = getPasteAction();
			if (act != null)
			{
				boolean b = canPaste();
				act.setEnabled(b);
				if (b)
					act.putValue(AbstractAction.NAME,getPastePresentationName());
				else
					act.putValue(AbstractAction.NAME,getDisabledPastePresentationName());
			}
		}
		catch (Exception ex)
		{
		}
		try
		{
			act = getDeleteAction();
			if (act != null)
			{
				boolean b = canDelete();
				act.setEnabled(b);
				if (b)
					act.putValue(AbstractAction.NAME,getDeletePresentationName());
				else
					act.putValue(AbstractAction.NAME,getDisabledDeletePresentationName());
				// Only the delete action has its icons refreshed here.
				Icon icn = getSmallIcon("delete");
				if (icn != null)
					act.putValue(AbstractAction.SMALL_ICON, icn);
				icn = getLargeIcon("delete");
				if (icn != null)
					act.putValue("LargeIcon", icn);
			}
		}
		catch (Exception ex)
		{
		}
	}

	public void copy()
	{
	}

	public void cut()
	{
	}

	public void paste()
	{
	}

	public void delete()
	{
	}

/**
 * Returns the name for the copy element.
 *
 * @return the name for the copy element
 */

	public String getCopyPresentationName()
	{
		return getDefaultCopyPresentationName();
	}

/**
 * Returns the name for the disabled copy element.
 *
 * @return the name for the disabled copy element
 */

	public String getDisabledCopyPresentationName()
	{
		// By default the disabled name is the same text as the enabled one.
		return getDefaultCopyPresentationName();
	}

/**
 * Returns the name for the cut element.
 *
 * @return the name for the cut element
 */

	public String getCutPresentationName()
	{
		return getDefaultCutPresentationName();
	}

/**
 * Returns the name for the disabled cut element.
 *
 * @return the name for the disabled cut element
 */

	public String getDisabledCutPresentationName()
	{
		return getDefaultCutPresentationName();
	}

/**
 * Returns the name for the paste element.
 *
 * @return the name for the paste element
 */

	public String getPastePresentationName()
	{
		return getDefaultPastePresentationName();
	}

/**
 * Returns the name for the disabled paste element.
 *
 * @return the name for the disabled paste element
 */

	public String getDisabledPastePresentationName()
	{
		return getDefaultPastePresentationName();
	}

/**
 * Returns the name for the delete element.
 *
 * @return the name for the delete element
 */

	public String getDeletePresentationName()
	{
		return getDefaultDeletePresentationName();
	}

/**
 * Returns the name for the disabled delete element.
 *
 * @return the name for the disabled delete element
 */

	public String getDisabledDeletePresentationName()
	{
		return getDefaultDeletePresentationName();
	}

/**
 * Returns the small icon for specified key.
 *
 * @param key the key that identify the action
 * @return the small icon
 */
	public Icon getSmallIcon(String key)
	{
		// Only the four clipboard keys have icons here. Other keys give null, so ClipboardAction
		// falls back to its superclass.
		if (!"cut".equals(key) && !"copy".equals(key) && !"paste".equals(key) && !"delete".equals(key))
			return null;
		// E.g. "copy" looks up "copy16Icon"; getLargeIcon uses "copy24Icon".
		return UIFactory.getImageIcon(key + "16" + "Icon");
	}

/**
 * Returns the large icon for the specified key.
 *
 * @param key the key that identify the action
 * @return the large icon
 */
	public Icon getLargeIcon(String key)
	{
		if (!"cut".equals(key) && !"copy".equals(key) && !"paste".equals(key) && !"delete".equals(key))
			return null;
		return UIFactory.getImageIcon(key + "24" + "Icon");
	}

/**
 * Returns the tool tip text for the specified key.
 *
 * @param key the key that identify the action
 * @return the tool tip text
 */
	public String getToolTip(String key)
	{
		if (!"cut".equals(key) && !"copy".equals(key) && !"paste".equals(key) && !"delete".equals(key))
			return null;
		// E.g. "cut" looks up the resource "cutTip".
		return UIFactory.getResourceString(key + "Tip");
	}

/**
 * Returns the default name for the copy element.
 *
 * @return the default name for the copy element
 */
	public static String getDefaultCopyPresentationName()
	{
		return UIFactory.getResourceString("UIFactory.copyName");
	}

/**
 * Returns the default name for the cut element.
 *
 * @return the default name for the cut element
 */
	public static String getDefaultCutPresentationName()
	{
		return UIFactory.getResourceString("UIFactory.cutName");
	}

/**
 * Returns the default name for the paste element.
 *
 * @return the default name for the paste element
 */
	public static String getDefaultPastePresentationName()
	{
		return UIFactory.getResourceString("UIFactory.pasteName");
	}

/**
 * Returns the default name for the delete element.
 *
 * @return the default name for the delete element
 */
	public static String getDefaultDeletePresentationName()
	{
		return UIFactory.getResourceString("UIFactory.deleteName");
	}

	public class ClipboardAction extends JBAbstractAction
	{
		public ClipboardAction(String key, JBApplication appli)
		{
			super(key,appli);
		}

		/**
		 * Written in the notation read by JBAbstractAction.getAccelerator; other keys fall back to
		 * it.
		 */
		public String getAccelerator(String key)
		{
			if ("cut".equals(key))
				return "C+X";
			if ("copy".equals(key))
				return "C+C";
			if ("paste".equals(key))
				return "C+V";
			if ("delete".equals(key))
				return "DELETE";
			return super.getAccelerator(key);
		}

		public void actionPerformed(ActionEvent ae)
		{
			String key = ae.getActionCommand();

			// Unknown commands are ignored.
			if ("cut".equals(key))
				performCut();
			else if ("copy".equals(key))
				performCopy();
			else if ("paste".equals(key))
				performPaste();
			else if ("delete".equals(key))
				performDelete();
		}

		public Icon getLargeIcon(String key)
		{
			Icon icn = ClipboardManager.this.getLargeIcon(key);
			if (icn == null)
				icn = super.getLargeIcon(key);
			return icn;
		}

		public Icon getSmallIcon(String key)
		{
			Icon icn = ClipboardManager.this.getSmallIcon(key);
			if (icn == null)
				icn = super.getSmallIcon(key);
			return icn;
		}

		public String getToolTip(String key)
		{
			String str = ClipboardManager.this.getToolTip(key);
			// The fallback passes key + "Tip", whereas the icon fallbacks pass the bare key.
			if (str == null)
				str = super.getToolTip(key + "Tip");
			return str;
		}
	}
}
