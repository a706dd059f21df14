/*
 * Dialog-based viewer that shows Java and XML text in one read-only editor area and shows
 * deserialized ScreenQualifier files as a snapshot preview. For names that UIFactory marks as
 * serialized, setComponentForFile tries the preview first and otherwise defers to the parent. Each
 * init method fills the editor or preview through the matching set method and then installs the
 * resulting panel in the simple dialog. The set call must run first because the display getters
 * depend on what it creates. The editor area and the preview panel are built lazily on first use
 * and reused afterwards.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import zenvizo.adt.editor.JBEditorTextArea;
import zenvizo.adt.editor.JBSingleEditor;
import zenvizo.adt.rar.sqtool.ScreenQualifierEditor;
import zenvizo.adt.rar.sqtool.SnapShotView;
import zenvizo.connector.data.ScreenQualifier;
import zenvizo.ui.ArchiveViewer;
import zenvizo.ui.GeneralViewer;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBFileChooser;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.ScrollBarSetter;
import zenvizo.ui.grid.GridLayer;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;

/** 
 * ADT implementation of GeneralViewer, especially for viewing java/xml and serialized files.
 */

public class ADTGeneralViewer extends GeneralViewer {

  /**
   * Created by the first setJava or setXml call and shared by both; only the document type changes
   * between uses.
   */
  JBEditorTextArea textArea;

  /**
   * Panel holding sqPreview inside a scroll pane as its only child, which setSerialized relies on
   * when it fetches component 0.
   */
  JPanel sqDisplay;
  SnapShotView sqPreview;

  public ADTGeneralViewer(Component comp, boolean modal) {
     super(comp, modal);
  }

  public boolean setComponentForFile(File file) {
     if (UIFactory.isSerialized(file.getName())) {
        // If deserialization fails, control falls through to the parent's handling of the same
        // file.
        if (initSerialized(file)) {
           return true;
        }
     }
     return super.setComponentForFile(file);
  }

  public void initXml(File file) {
     setXml(file);
     // getJavaDisplay is called after setXml because it needs the text area that setXml creates.
     getSimpleDialog().setMainPanel(getJavaDisplay());
  }

  public void initJava(File file) {
     setJava(file);
     getSimpleDialog().setMainPanel(getJavaDisplay());
  }

  public void initXml(String xml) {
     setXml(xml);
     getSimpleDialog().setMainPanel(getJavaDisplay());
  }

  public void initJava(String java) {
     setJava(java);
     getSimpleDialog().setMainPanel(getJavaDisplay());
  }

  public boolean initSerialized(File file) {
     boolean b = setSerialized(file);
     if (b) {
        getSimpleDialog().setMainPanel(getSerialized());
     }
     return b;
  }


  public void setJava(File file) {
     InputStream is = null;
     try {
        is = new FileInputStream(file);
        if (is != null) {
           BufferedInputStream bis = new BufferedInputStream(is);
           // The buffer is sized from available() and filled by a single read; new String decodes
           // it with the platform default charset.
           byte[] buff = new byte[is.available()];
           bis.read(buff);
           String str = new String(buff);
           setJava(str);
        }
     } catch (Exception e) {
        e.printStackTrace();
        // On any failure, the exception text is shown in the viewer in place of the file contents.
        setJava(e.toString());
     } finally {
        if (is != null) {
           try {
              // Only the underlying file stream is closed; the buffered wrapper holds no separate
              // resource.
              is.close();
           } catch (IOException ex) {}
        }
     }
  }

  public void setJava(String str) {
     if (textArea == null) {
        JBApplication app = ADT.GetInstance();
        // The editor is created with null preferences when no application instance is available.
        PrefsModel prefs = (app != null ? app.getPrefsModel() : null);
        JBSingleEditor javaEditor = new JBSingleEditor(app, prefs);
        textArea = javaEditor.getCurrentChild();
        textArea.setEditable(false);
     }
     // The type is reset on every call because the same area may previously have shown XML.
     textArea.setDocumentType("java.");
     textArea.setText(str);
     // Moving the caret to the start makes the view open at the top of the text.
     textArea.setCaretPosition(0);
  }

  public JComponent getJavaDisplay() {
     // A new wrapper panel is built on each call, and adding the shared text area moves it out of
     // any earlier wrapper.
     JPanel pane = new JPanel(new BorderLayout());
     pane.setBorder(UIConstant.compBorder);
     pane.add(textArea);
     return pane;
  }

  public void setXml(File file) {
     InputStream is = null;
     try {
        is = new FileInputStream(file);
        if (is != null) {
           BufferedInputStream bis = new BufferedInputStream(is);
           byte[] buff = new byte[is.available()];
           bis.read(buff);
           String str = new String(buff);
           setXml(str);
        }
     } catch (Exception e) {
        e.printStackTrace();
        setXml(e.toString());
     } finally {
        if (is != null) {
           try {
              is.close();
           } catch (IOException ex) {}
        }
     }
  }

  public void setXml(String str) {
     if (textArea == null) {
        JBApplication app = ADT.GetInstance();
        PrefsModel prefs = (app != null ? app.getPrefsModel() : null);
        JBSingleEditor javaEditor = new JBSingleEditor(app, prefs);
        textArea = javaEditor.getCurrentChild();
        textArea.setEditable(false);
     }
     // This is the same shared area as in setJava; switching the type here lets one editor serve
     // both kinds of text.
     textArea.setDocumentType("xml.");
     textArea.setText(str);
     textArea.setCaretPosition(0);
  }

  /**
   * @return ADTArchiveViewer.
   */
  public ArchiveViewer getArchiveViewer() {
     return new ADTArchiveViewer(null);
  }

  public boolean setSerialized(File file) {
     try {
        // The cast fails for serialized objects of any other class, and the catch turns that into
        // a false result.
        ScreenQualifier sq = (ScreenQualifier)FileUtility.ReadSerialized(file);
        JScrollPane scroll;
        if (sqDisplay == null) {
           sqDisplay = new JPanel(new BorderLayout(5,5));
           sqDisplay.setBorder(UIConstant.compBorder);
           sqPreview = createPreview();
           scroll = new JScrollPane(sqPreview);
           sqDisplay.add(scroll,BorderLayout.CENTER);
        } else {
           // On reuse, the scroll pane is the panel's first and only component, added in the
           // branch above.
           scroll = (JScrollPane)sqDisplay.getComponent(0);
        }
        sqPreview.setScreenRecord(sq.getSnapShot());
        // The snapshot's record text becomes the grid background buffer; null becomes an empty
        // buffer, so text from a previously viewed file is cleared.
        String bgBuffer = ScreenQualifierEditor.getRecordText(sq.getSnapShot());
        if (bgBuffer != null) {
           sqPreview.getToolLayer().getGridBackground().setBuffer(bgBuffer);
        } else {
           sqPreview.getToolLayer().getGridBackground().setBuffer("");
        }
        ScrollBarSetter setter = new ScrollBarSetter(scroll);
        setter.start();
        return true;
     } catch (Exception ex) {
     }
     // Any exception, such as an unreadable file or an object of the wrong type, yields false so
     // the caller falls back to the parent viewer.
     return false;
  }

  public JPanel getSerialized() {
     // Stays null until setSerialized first builds the panel.
     return sqDisplay;
  }

  SnapShotView createPreview() {
     // Unwraps the scroll pane that the superclass creates so that only its view is used, letting
     // setSerialized supply the single outer scroll pane; the view is centred on both axes.
     SnapShotView preview = new SnapShotView() {
        public JComponent createMainComponent() {
           JScrollPane sc = (JScrollPane)super.createMainComponent();
           JComponent comp = (JComponent)sc.getViewport().getView();
           comp.setAlignmentX(0.5f);
           comp.setAlignmentY(0.5f);
           return comp;
        }
     };
     preview.setBorder(UIConstant.loweredEtchedBorder);
     GridLayer gl = preview.getToolLayer();
     gl.setFont(new java.awt.Font("Monospaced", Font.BOLD, 14));
     // The grid origin is 0,0, with a white background, black 14-point bold monospaced text and no
     // grid border.
     gl.setX0(0);
     gl.setY0(0);
     gl.setBackground(Color.white);
     gl.getGridBackground().setShowingBorder(false);
     gl.getGridBackground().setFontColor(Color.black);
     return preview;
  }


  /**
   * Test usage
   */
  public static void main(String args[]) {
     try {
        File file = null;
        try {
           file = new File(args[0]);
           if (!file.exists() || file.isDirectory())
              file = null;
        } catch (Exception e) {
        }
        final JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Test frame with two buttons: one opens a chosen file in a modal viewer and the other
        // shows a fixed XML string.
        final ADTGeneralViewer v = new ADTGeneralViewer(frame,true);

        JPanel p = new JPanel(new FlowLayout());
        JButton btn = new JButton(" Choose File ...");
        btn.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              JBFileChooser fc = UIFactory.getSharedFileChooser();
              fc.setDialogType(JBFileChooser.OPEN_DIALOG);
              fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
              fc.setUseDirectoryFilter(false);
              if (fc.showDialog(frame, null) == JFileChooser.APPROVE_OPTION) {
                 File file = fc.getSelectedFile();
                 if (fc != null) {
                    // The file name field is shown for file views and hidden for the in-memory XML
                    // string below.
                    v.getSimpleDialog().setFileFldVisible(true);
                    v.show(file);
                 }
              }
           }
        });
        p.add(btn);


        btn = new JButton(" Show XML string...");
        btn.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              String xml = "<popol>liqsdjflqsdf lqsdjfm qlsd f</popol>";
              v.initXml(xml);
              v.getSimpleDialog().setFileFldVisible(false);
              v.show("XML");
           }
        });
        p.add(btn);
        frame.getContentPane().add(p);
        frame.setSize(640,480);
        frame.setVisible(true);
     } catch (Throwable t) {
        System.err.println("Error:"+t);
        t.printStackTrace();
     }
  }
}
