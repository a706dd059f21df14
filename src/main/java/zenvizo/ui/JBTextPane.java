/*
 * Shows and prints styled text whose editor kit and document follow a content type: RTF and HTML
 * types use the kit registered for them, and any other type uses a plain StyledEditorKit over a
 * document sharing m_context. readData swaps in a fresh document before reading. A focus listener
 * saves the selection when focus leaves and restores it when focus returns. print() hands this
 * pane to a PrinterJob, whose page callbacks paint a PrintView that is laid out once per print
 * run.
 */
package zenvizo.ui;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.io.Reader;

import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.BoxView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;

import zenvizo.util.ClassVersion;

/**
 * Cette classe permet de traiter les fichiers RTF.
 * <hr>
 *
 */
@ClassVersion(date = "22/01/2008", reason = "Initialisation")
public class JBTextPane extends JTextPane implements Printable {
	protected StyleContext m_context;
	protected DefaultStyledDocument m_doc;
	protected StyledEditorKit m_kit;
	protected PrintView m_printView;
	protected PageFormat pageFormat = null;
	protected PrinterJob printJob = null;
  /**
   * When true, print() shows the printer dialog first and returns false if the user cancels it.
   */
  protected boolean askPrn = true;
	
	/**
	 * Selection bounds saved on focus loss; -1 means nothing is saved yet, so the first focus gain
	 * leaves the caret alone.
	 */
	protected int m_xStart = -1;
	protected int m_xFinish = -1;

  protected String contentType;
	
	/**
	 * Constructor
	 */
	public JBTextPane() {
		this("text/plain");
	}
	
	/**
	 * Constructor
	 * @param contentType le type de contenu
	 * <ul>
	 * <li>text/plain</li>
	 * <li>text/rtf, application/rtf</li>
	 * <li>text/html</li>
	 * </ul>
	 */
	public JBTextPane(String contentType) {
    // contentType must be set before the kit is created, and the kit before the document, because
    // createDocument asks the kit for HTML documents.
    this.contentType = contentType;
    m_kit = createStyledEditorKit();
		m_context = new StyleContext();
		m_doc = createDocument();
		setEditorKit(m_kit);
		setDocument(m_doc);

    // restaure la sélection lors du retour du focus
    FocusListener flst = new FocusListener() {
      public void focusGained(final FocusEvent e) {
        if (m_xStart<0 || m_xFinish<0)
          return;
        // Saved bounds that no longer fit the document, for example after readData shrank it, can
        // make the restore throw; the exception is ignored and the selection is not restored.
        try {
          // A caret at the saved start means the selection was made backwards. Setting the end and
          // then moving to the start keeps the caret at the start, whereas select always leaves it
          // at the end.
          if (getCaretPosition() == m_xStart) {
            setCaretPosition(m_xFinish);
            moveCaretPosition(m_xStart);
          }
          else {
            select(m_xStart, m_xFinish);
          }
        }
        catch (Exception ex) { }
      }
      public void focusLost(final FocusEvent ev) {
        m_xStart = getSelectionStart();
        m_xFinish = getSelectionEnd();
      }
    };
    addFocusListener(flst);

	}

  public StyledEditorKit createStyledEditorKit() {
    if ("text/rtf".equals(contentType) 
    || "application/rtf".equals(contentType)
    || "text/html".equals(contentType)) {
      return (StyledEditorKit) createEditorKitForContentType(contentType);
    }
    else {
      return new StyledEditorKit();
    }
  }
  
  /**
   * HTML documents come from the kit, so they are HTMLDocument instances, which subclass
   * DefaultStyledDocument; every other type gets a new document over the shared m_context.
   */
  private DefaultStyledDocument createDocument() {
    if ("text/html".equals(contentType))
      return (DefaultStyledDocument) m_kit.createDefaultDocument();
    return new DefaultStyledDocument(m_context);
  }

  public void readData(Reader reader) {
    try {
			// Each read builds a new document (on the same StyleContext, or from the kit for HTML),
			// so the kit reads into an empty document at offset 0 instead of into the old content.
			m_doc = createDocument();
			setStyledDocument(m_doc);
			m_kit.read(reader, m_doc, 0);
			setDocument(m_doc);
    }
    catch(Exception ex) {
      throw new RuntimeException(ex);
    }
  }
  
  public void readData(InputStream in) {
    try {
			m_doc = createDocument();
			setStyledDocument(m_doc);
			m_kit.read(in, m_doc, 0);
			setDocument(m_doc);
    }
    catch(Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Returns false only when the printer dialog is cancelled. The wait cursor is reset on every
   * exit path, and a PrinterException is rethrown to the caller.
   */
  public boolean print() throws PrinterException {
  try {
    PrinterJob printJob = getPrinterJob();
    if (getAskPrinter() && !printJob.printDialog())
      return false;

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   
    if (pageFormat == null)
      pageFormat = printJob.defaultPage();

    printJob.setPrintable(JBTextPane.this, pageFormat);
    printJob.print();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    catch (PrinterException e) {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      throw e; 
    }
    catch (Exception e) {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    return true;
  }

	/**
	 * Printing support
	 */
	public int print(Graphics pg, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Moving the origin to the imageable corner and clipping to the imageable size lets the
		// view paint from 0,0. Sizes are truncated to whole points, so 467.9 becomes 467.
		pg.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());
		int wPage = (int) pageFormat.getImageableWidth();
		int hPage = (int) pageFormat.getImageableHeight();
		pg.setClip(0, 0, wPage, hPage);

		if (m_printView == null) {
			BasicTextUI btui = (BasicTextUI) getUI();
			View root = btui.getRootView(this);
			m_printView = new PrintView(m_doc.getDefaultRootElement(), root, wPage, hPage);
		}
		boolean bContinue = m_printView.paintPage(pg, hPage, pageIndex);
		System.gc();
		if (bContinue) {
			return PAGE_EXISTS;
		}
		else {
			// Clearing the view after the last page makes the next print run lay the document out
			// again, which picks up edits or a new page format.
			m_printView = null;
			return NO_SUCH_PAGE;
		}
	}

  public void setAskPrinter(boolean b) {
    askPrn = b;
  }

  public boolean getAskPrinter() {
    return askPrn;
  }
  
  public void setPageFormat(PageFormat pf) {
    pageFormat = pf;
  }
  
  public PageFormat getPageFormat() {
    return pageFormat;
  }
  
	public void setPrinterJob(PrinterJob prnJob) {
		printJob = prnJob;
	}
	
	public PrinterJob getPrinterJob() {
		if (printJob == null) {
			printJob = PrinterJob.getPrinterJob();
		}
		return printJob;
	}
 
	// ===================================================================
	// Inner Classes
	// ===================================================================
	class PrintView extends BoxView {
		protected int m_firstOnPage = 0;
		protected int m_lastOnPage = 0;
		protected int m_pageIndex = 0;

		/**
		 * Constructor
		 * @param elem
		 * @param root
		 * @param w
		 * @param h
		 */
		public PrintView(Element elem, View root, int w, int h) {
			super(elem, Y_AXIS);
			setParent(root);
			setSize(w, h);
			layout(w, h);
		}

		/**
		 * @param pg
		 * @param hPage
		 * @param pageIndex
		 * @return false s'il n'y a plus de page à imprimer
		 */
		public boolean paintPage(Graphics pg, int hPage, int pageIndex) {
			// Advances only when a later page is requested; a repeated request for the same index
			// repaints the same children. The next page begins after the last child painted, and
			// when no child is left the document is done.
			if (pageIndex > m_pageIndex) {
				m_firstOnPage = m_lastOnPage + 1;
				if (m_firstOnPage >= getViewCount()) {
					return false;
        }
				m_pageIndex = pageIndex;
      }

			// Example with page height 600 and three children 250 high at 0, 250 and 500: page 0
			// paints children 0 and 1 and stops at child 2, which ends at 750, so page 1 starts at
			// child 2 with yMin 500 and yMax 1100.
			int yMin = getOffset(Y_AXIS, m_firstOnPage);
			int yMax = yMin + hPage;
			Rectangle rc = new Rectangle();
			for (int k = m_firstOnPage; k < getViewCount(); k++) {
				rc.x = getOffset(X_AXIS, k);
				rc.y = getOffset(Y_AXIS, k);
				rc.width = getSpan(X_AXIS, k);
				rc.height = getSpan(Y_AXIS, k);
				// Breaks fall only between children of the root view, so a child is never split
				// across pages. The first child of a page is always painted, clipped if too tall.
				if (rc.y + rc.height > yMax && k > m_firstOnPage) {
					break;
        }
				m_lastOnPage = k;
				// Shifts the child up by the page's start, so the first child of each page is
				// drawn at the top of the printable area.
				rc.y -= yMin;
				paintChild(pg, rc, k);
      }
			return true;
    }
	}

}
