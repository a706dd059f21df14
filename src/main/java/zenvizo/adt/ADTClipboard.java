package zenvizo.adt;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ADTClipboard extends Clipboard {
	private boolean needDelete;

	public ADTClipboard(String name) {
		super(name);
	}

	/**
	 * Empties this clipboard and places a transfer its contents.
	 * If a JBTable start a cutAndPaste, at the end of cutting, the source ADTServer
	 * whill have to delete the cutted objects but the client must do it. 
	 * So this clipboard must give this information. 
	 */
	public synchronized void setContents(Transferable contents,
			ClipboardOwner owner) {
		setContents(contents, owner, false);
	}

	/**
	 * Empties this clipboard and places a transfer its contents.
	 * If a JBTable start a cutAndPaste, at the end of cutting, the source ADTServer
	 * whill have to delete the cutted objects but the client must do it. 
	 * So this clipboard must give this information. 
	 */
	public synchronized void setContents(Transferable contents,
			ClipboardOwner owner, boolean delete) {
		super.setContents(contents, owner);
		needDelete = delete;
	}
}
