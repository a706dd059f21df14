/*
 * Shows one file in a styled JTextPane inside a scroll pane and keeps a dirty flag. Inserts and
 * removals after loading set the flag, while text loaded through setText or setFile does not.
 * After each edit the whole document is restyled on a later event, using regex patterns for Java
 * or XML and colours read from the prefs under the document type prefix. JBEditor listens for the
 * dirty property, writes the text back and then calls clean.
 */
package zenvizo.adt.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import zenvizo.adt.ADTUtility;
import zenvizo.ui.PrefsModel;
import zenvizo.util.FileUtility;

/**
 * Text editor of one file. The document type ("java." or "xml.") is the prefix of the colour
 * keys read from the editor prefs. Fires "editorDirty" with a Boolean when the dirty state changes.
 */
public class JBEditorTextArea extends JPanel implements DocumentListener
{
	/**
	 * colorize applies these patterns one after another, so the later pattern wins where matches
	 * overlap: a keyword inside a string or comment takes the string or comment colour.
	 */
	static final Pattern javaKeywords = Pattern.compile("\\b(abstract|assert|boolean|break|byte|case|catch|char|class|const|continue|default|do|double|else|enum|extends|final|finally|float|for|goto|if|implements|import|instanceof|int|interface|long|native|new|null|package|private|protected|public|return|short|static|strictfp|super|switch|synchronized|this|throw|throws|transient|true|false|try|void|volatile|while)\\b");
	/**
	 * A string runs to the next unescaped quote of the same kind and does not cross a line end.
	 */
	static final Pattern javaStrings  = Pattern.compile("\"(\\\\.|[^\"\\\\\\n])*\"|'(\\\\.|[^'\\\\\\n])*'");
	/**
	 * Block comments match lazily with DOTALL, so each one ends at the first closing marker and
	 * may span lines.
	 */
	static final Pattern javaComments = Pattern.compile("//[^\\n]*|/\\*.*?\\*/", Pattern.DOTALL);
	/**
	 * Tags are coloured as tokens: the opening name with its < or </, the closing > or />, and the
	 * processing-instruction markers. Attribute names are left uncoloured.
	 */
	static final Pattern xmlTags      = Pattern.compile("</?[\\w:.\\-]+|/?>|<\\?[\\w:.\\-]+|\\?>");
	static final Pattern xmlStrings   = Pattern.compile("\"[^\"]*\"|'[^']*'");
	static final Pattern xmlComments  = Pattern.compile("<!--.*?-->", Pattern.DOTALL);

	private PrefsModel prefs;
	private JTextPane textPane;
	private JScrollPane scroll;
	private File file;
	private boolean dirty;
	/**
	 * True only while setText runs, so document events caused by loading do not mark the file
	 * dirty.
	 */
	private boolean loading;
	/**
	 * The type used until setDocumentType is called.
	 */
	private String docType = "java.";

	JBEditorTextArea(PrefsModel prefs) {
		super(new BorderLayout());
		// Without prefs, a PrefsModel over the editor prefs file is used.
		this.prefs = (prefs != null) ? prefs : new PrefsModel(null, null, ADTUtility.editorPropFileName);
		textPane = new JTextPane();
		textPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
		textPane.getDocument().addDocumentListener(this);
		scroll = new JScrollPane(textPane);
		add(scroll, BorderLayout.CENTER);
		setDocumentType(docType);
	}

	public void setEditable(boolean b) {
		textPane.setEditable(b);
	}

	public void setDocumentType(String type) {
		docType = type;
		// Example: type "xml." reads xml.foreground and xml.background, falling back to black and
		// white when they are unset.
		textPane.setForeground(prefs.getColorValue(type + "foreground", Color.black));
		textPane.setBackground(prefs.getColorValue(type + "background", Color.white));
		colorize();
	}

	/**
	 * Loading text leaves the dirty state as it is.
	 */
	public void setText(String text) {
		loading = true;
		// finally resets loading even if setText throws, so later edits still mark the file dirty.
		try {
			textPane.setText(text);
		} finally {
			loading = false;
		}
		// Restyles at once, because edited skips its restyling while loading.
		colorize();
	}

	public String getText() {
		return textPane.getText();
	}

	public void setCaretPosition(int pos) {
		textPane.setCaretPosition(pos);
	}

	/**
	 * An existing file is read into the editor; null or a new file gives an empty text.
	 * A file that cannot be read shows the error read-only, so no save can overwrite it.
	 */
	public void setFile(File file) {
		this.file = file;
		String str = "";
		boolean read = true;
		try {
			if (file != null && file.isFile())
				str = new String(FileUtility.ReadFile(file), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			str = ex.toString();
			read = false;
		}
		setText(str);
		setCaretPosition(0);
		setEditable(read);
	}

	public File getFile() {
		return file;
	}

	public void clean() {
		setDirtyState(false);
	}

	public void setDirty() {
		setDirtyState(true);
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * firePropertyChange sends nothing when old and new are equal, so calling setDirty on an area
	 * that is already dirty notifies no one.
	 */
	void setDirtyState(boolean b) {
		boolean old = dirty;
		dirty = b;
		firePropertyChange("editorDirty", old, b);
	}

	public JScrollBar getScrollBar(int orientation) {
		// 0 gives the horizontal bar; any other value gives the vertical one.
		if (orientation == 0)
			return scroll.getHorizontalScrollBar();
		return scroll.getVerticalScrollBar();
	}

	JTextPane getTextPane() {
		return textPane;
	}

	// DocumentListener interface
	public void insertUpdate(DocumentEvent e) {
		edited();
	}

	public void removeUpdate(DocumentEvent e) {
		edited();
	}

	/**
	 * Attribute changes, including colorize's own restyling, do not count as edits.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Called for inserts and removals; during loading it returns at once, so only edits made after
	 * loading set the dirty flag.
	 */
	void edited() {
		if (loading) return;
		setDirty();
		// The document cannot be restyled while it notifies its listeners.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				colorize();
			}
		});
	}

	/**
	 * Restyles the whole text: keywords or tags first, then strings, then comments.
	 */
	void colorize() {
		StyledDocument doc = textPane.getStyledDocument();
		String text;
		try {
			text = doc.getText(0, doc.getLength());
		} catch (Exception ex) {
			return;
		}
		// All attributes are cleared first, so text that no longer matches loses its old colour.
		doc.setCharacterAttributes(0, text.length(), new SimpleAttributeSet(), true);
		// Types other than "java." and "xml." stay plain after the reset.
		if ("java.".equals(docType)) {
			paint(doc, text, javaKeywords, "keyword", new Color(0x7F0055));
			paint(doc, text, javaStrings, "string", new Color(0x2A00FF));
			paint(doc, text, javaComments, "comment", new Color(0x3F7F5F));
		} else if ("xml.".equals(docType)) {
			paint(doc, text, xmlTags, "keyword", new Color(0x3F7F7F));
			paint(doc, text, xmlStrings, "string", new Color(0x2A00FF));
			paint(doc, text, xmlComments, "comment", new Color(0x3F5FBF));
		}
	}

	/**
	 * The colour key is docType plus key, for example "java.keyword", with def when it is unset.
	 * Each match replaces the attributes of its span.
	 */
	void paint(StyledDocument doc, String text, Pattern p, String key, Color def) {
		SimpleAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setForeground(attr, prefs.getColorValue(docType + key, def));
		Matcher m = p.matcher(text);
		while (m.find())
			doc.setCharacterAttributes(m.start(), m.end() - m.start(), attr, true);
	}
}
