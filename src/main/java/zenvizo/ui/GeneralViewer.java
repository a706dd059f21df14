/*
 * Shows a file in a dialog, choosing an image, HTML, plain-text or archive panel by tests on the
 * file name, or for archives on the File itself. show(File) calls setComponentForFile, whose init
 * method loads the file into the matching panel and installs that panel in one
 * SimpleDisplayDialog. That dialog is created on first use and then kept; show titles, packs,
 * centres and opens it. Each display panel is also built once and refilled on later calls, so one
 * viewer can be reused for many files. The constructor's component and modal flag fix the dialog's
 * owner and modality when it is first made.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
* This class implements a general viewer
*/

public class GeneralViewer {

    /**
     * Outer panel placed in the dialog; imageArea, inside its scroll pane, holds the label that is
     * swapped for each image.
     */
    JPanel imageDisplay;
    JPanel imageArea;
    
    JPanel textDisplay;
    JTextArea textArea;
    
    JPanel htmlDisplay;
    JEditorPane htmlPane;
    
    /**
     * Created by the first setArchive call and reused afterwards; it is also the panel that
     * getArchiveDisplay returns.
     */
    ArchiveViewer archiveViewer;
    
    SimpleDisplayDialog simpleDialog;
    
    /**
     * Used only to find the owner window when the dialog is first created.
     */
    Component comp;
    boolean modal;
    
    public GeneralViewer(Component comp) {
        this(comp, true);
    }
    
    
    public GeneralViewer(Component comp, boolean modal) {
        this.comp = comp;
        this.modal = modal;
    }
    
    public void show(File file) {
        // Missing paths and directories are ignored without showing anything.
        if(!file.exists()) return;
        if(!file.isFile()) return;
        boolean show = setComponentForFile(file);
        if (show==true) {
            simpleDialog.setTitleField(file.getAbsolutePath());
            simpleDialog.setTitle(file.getAbsolutePath());
            simpleDialog.pack();
            UIFactory.CenterDialog(null,simpleDialog);
            simpleDialog.setVisible(true);
        }
        
    }
    
    /**
     * Reuses whichever panel is already installed; simpleDialog must already exist, so
     * getSimpleDialog or show(File) has to be called first.
     */
    public void show(String title) {
        simpleDialog.setTitleField(title);
        simpleDialog.setTitle(title);
        simpleDialog.pack();
        UIFactory.CenterDialog(null,simpleDialog);
        simpleDialog.setVisible(true);
    }
    
    
    /**
     * Tests run in a fixed order and the first match wins: image, Java, XML, HTML, other source,
     * text, archive. Anything else is shown as text, so the result is always true. A name accepted
     * by both isJava and isSource is handled by initJava, and both paths end in the text panel.
     */
    public boolean setComponentForFile(File file) {
        String uName = file.getName();
        if(UIFactory.isImage(uName) == true) {
            initImage(file);
            return true;
        }
        if(UIFactory.isJava(uName) == true) {
            initJava(file);
            return true;
        }
        if(UIFactory.isXml(uName) == true) {
            initXml(file);
            return true;
        }
        if(UIFactory.isHtml(uName) == true) {
            initHtml(file);
            return true;
        }
        if(UIFactory.isSource(uName) == true) {
            initJava(file);
            return true;
        }
        if(UIFactory.isText(uName) == true) {
            initText(file);
            return true;
        }
        // Unlike the other tests, this one is given the File rather than its name.
        if(UIFactory.isArchive(file)) {
            initArchive(file);
            return true;
        }
        initText(file);
        return true;
    }
    
    public void initImage(File file) {
        this.setImage(file);
        // Loading must come first because setImage creates the panel that getImageDisplay returns;
        // before that it returns null.
        this.getSimpleDialog().setMainPanel(this.getImageDisplay());
    }
    public void initHtml(File file) {
        this.setHtml(file);
        this.getSimpleDialog().setMainPanel(this.getHtmlDisplay());
    }
    public void initText(File file) {
        this.setText(file);
        this.getSimpleDialog().setMainPanel(this.getTextDisplay());
    }
    public void initJava(File file) {
        this.setText(file);
        this.getSimpleDialog().setMainPanel(this.getTextDisplay());
    }
    public void initXml(File file) {
        this.setText(file);
        this.getSimpleDialog().setMainPanel(this.getTextDisplay());
    }
    public void initArchive(File file) {
        this.setArchive(file);
        this.getSimpleDialog().setMainPanel(this.getArchiveDisplay());
    }
    
    public SimpleDisplayDialog getSimpleDialog() {
        if(simpleDialog==null) {
            // Prefers an enclosing Dialog as owner; otherwise the frame found for the component is
            // used.
            Dialog dg = UIFactory.GetDialog( comp );
            if( dg != null) {
                simpleDialog = new SimpleDisplayDialog( dg, "", modal, true );
            } else {
                Frame fr = UIFactory.GetJFrame( comp );
                simpleDialog = new SimpleDisplayDialog( fr, "", modal, true );
            }
        }
        return simpleDialog;
    }
    
    public void setImage(File file) {
        InputStream is = null;
        try {
            is =  new FileInputStream(file);
            if(is==null) return;
            BufferedInputStream bis = new BufferedInputStream(is);
            
            // Reads the file into one buffer sized from available() and decodes the image from
            // those bytes.
            byte[] buff = new byte[is.available()];
            bis.read(buff);
            ImageIcon icon = new ImageIcon(buff);
            setImage(icon);
        } catch (Exception e) {
            // On any read or decode error the panel gets an empty label rather than keeping the
            // previous image.
            setImage((Icon)null);
        } finally {
            try { if (is != null) is.close(); } catch (Exception e) {}
        }
    }
    
    public void setImage(Icon icon) {
        if(imageDisplay==null) {
            imageDisplay = new JPanel(new BorderLayout(5,5));
            imageDisplay.setBorder(UIConstant.compBorder);
            imageArea = new JPanel(new BorderLayout(5,5));
            JScrollPane scroll = new JScrollPane( imageArea );
            imageDisplay.add(scroll,BorderLayout.CENTER );
        }
        // Clears the previous image before adding the new label, so only one image is shown at a
        // time.
        imageArea.removeAll();
        imageArea.add(new JLabel(icon),BorderLayout.CENTER);
    }
    
    public JPanel getImageDisplay() { return imageDisplay; }
    
    public void setHtml(File file) {
        try {
            
            // Builds a file URL from the absolute path; if this or loading fails, the pane keeps
            // its previous page.
            URL url = new URL("file","",file.getAbsolutePath());
            setHtml(url);
        } catch (Exception e) {}
    }
    public void setHtml(URL url) {
        JScrollPane scroll;
        if(htmlDisplay==null) {
            htmlDisplay = new JPanel(new BorderLayout(5,5));
            htmlDisplay.setBorder(UIConstant.compBorder);
            htmlPane = new JEditorPane();
            htmlPane.setEditable(false);
            scroll = new JScrollPane( htmlPane );
            htmlDisplay.add(scroll,BorderLayout.CENTER );
        } else {
            // The scroll pane is the panel's only child, added at index 0 when the panel was
            // built.
            scroll = (JScrollPane)htmlDisplay.getComponent( 0 );
        }
        try {
            htmlPane.setPage(url);
            // A new ScrollBarSetter is started with the scroll pane after each load, as setText
            // also does.
            ScrollBarSetter setter = new ScrollBarSetter(scroll);
            setter.start();
        } catch (Exception e) {}
    }
    
    public JPanel getHtmlDisplay() { return htmlDisplay; }
    
    public void setText(File file) {
        InputStream is = null;
        try {
            is =  new FileInputStream(file);
            if(is==null) return;
            BufferedInputStream bis = new BufferedInputStream(is);
            
            byte[] buff = new byte[is.available()];
            bis.read(buff);
            // The bytes are decoded with the platform default charset.
            String str = new String(buff);
            setText(str);
        } catch ( Exception e) {
            // On failure, the exception text is shown in place of the file contents.
            setText(e.toString());
        } finally {
            try { if (is != null) is.close(); } catch (Exception e) {}
        }
    }
    
    public void setText(String str) {
        JScrollPane scroll;
        if(textDisplay==null) {
            textDisplay = new JPanel(new BorderLayout(5,5));
            textDisplay.setBorder(UIConstant.compBorder);
            textArea = new JTextArea();
            // This read-only text panel is shared by text, Java, XML and source files.
            textArea.setFont(UIConstant.mediumMSFont);
            textArea.setWrapStyleWord(true);
            textArea.setEditable(false);
            scroll = new JScrollPane( textArea );
            textDisplay.add(scroll,BorderLayout.CENTER );
        } else {
            scroll = (JScrollPane)textDisplay.getComponent( 0 );
        }
        
        textArea.setText(str);
        ScrollBarSetter setter = new ScrollBarSetter(scroll);
        setter.start();
    }
    
    public JPanel getTextDisplay() { return textDisplay; }
    
    public ArchiveViewer getArchiveViewer() {
        // Returns a new viewer on every call; setArchive keeps only the first one.
        return new ArchiveViewer(null);
    }
    
    public void setArchive(File file) {
        if(archiveViewer==null) {
            archiveViewer = getArchiveViewer();
        }
        archiveViewer.setArchive(file);
    }
    
    public JPanel getArchiveDisplay() {
        // Null until setArchive has run.
        return archiveViewer;
    }
    
    ////////////////////////////////////////////////////////////////////
    //					Main
    ////////////////////////////////////////////////////////////////////
    public static void main(String[] args) {
        try {
            File file = null;
            try {
                file = new File(args[0]);
                // The optional first argument is kept only if it names an existing non-directory;
                // otherwise file stays null.
                if (!file.exists() || file.isDirectory()) file = null;
            } catch (Exception e) {}
            
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            GeneralViewer v = new GeneralViewer(frame,true);
            JButton btn = new JButton();
            // Each click opens the shared file chooser for files only and shows the chosen file in
            // the reused viewer.
            btn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    JBFileChooser fc = UIFactory.getSharedFileChooser();
                    fc.setDialogType(fc.OPEN_DIALOG);
                    fc.setFileSelectionMode(fc.FILES_ONLY);
                    fc.setUseDirectoryFilter(false);
                    int ret = fc.showDialog(frame,null);
                    if (ret == fc.APPROVE_OPTION) {
                        java.io.File file = fc.getSelectedFile();
                        if (fc != null) {
                            v.show(file);
                        }
                    }
                    
                }
            });
            frame.getContentPane().add(btn);
            frame.setSize(640, 480);
            frame.setVisible(true);
            
        } catch (Throwable t) {
            System.err.println("Error:" + t);
            t.printStackTrace();
        }
    }
    
}
