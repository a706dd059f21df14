package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.JarUtility;

/**
 Jar Viewer Panel.
 */
public class ArchiveViewer extends JPanel {

    /** Jar Viewer Panel with internal viewer. */
    public ArchiveViewer(File archive) {
        // BorderLayout is needed so the single list view added by setArchive fills the whole panel
        // through CENTER.
        super(new BorderLayout());
        setBorder(UIConstant.compBorder);
        setArchive(archive);
    }

    /** Set Archive to view. */
    public void setArchive(File archive) {
        // The old list view is removed first, so a null archive leaves the panel empty instead of
        // showing the previous one.
        super.removeAll();
        if(archive==null)
            return;
        ArrayList lst;
        try {
            lst = JarUtility.ListJar(archive.getAbsolutePath());
            
        }
        catch(Exception ex) {
            // An archive that cannot be listed is shown as an empty list rather than failing the
            // call.
            lst = new ArrayList();
        }
        ArrayListModel lm = new ArrayListModel(lst);
        JList jlist = UIFactory.CreateJList(lm);
        // The absolute path is kept so a double-click reads the entry from the same archive that
        // was listed.
        ArchiveMouseListener archiveMouseListener = new ArchiveMouseListener(archive.getAbsolutePath());
        jlist.addMouseListener(archiveMouseListener);
        jlist.setFont(UIConstant.mediumMSFont);
        super.add(new JScrollPane(jlist), BorderLayout.CENTER);
        super.validate();
        super.repaint();
    }

    /** Get Internal Viewer. */
    public GeneralViewer getInternalViewer(Component parent, boolean ic) {
        return new GeneralViewer(parent, ic);
    }

    /** Opens a double-clicked archive entry in the internal viewer. */
    class ArchiveMouseListener extends MouseAdapter {
        String archiveName;
        ArchiveMouseListener(String archive) {
            setArchive(archive);
        }

        void setArchive(String archive) {
            this.archiveName = archive;
        }

        /** handling mouse event. */
        public void mouseClicked(MouseEvent e) {
            JList list = (JList)e.getSource();
            // Only a double-click or more opens an entry; a single click just selects it.
            if(e.getClickCount() >= 2) {
                String selection = (String)list.getSelectedValue();
                FileOutputStream os = null;
                try {
                    /** get the content of the selection. */
                    byte input[] = JarUtility.getContent(archiveName, selection);
                    // Keeps the last path segment only, e.g. "META-INF/MANIFEST.MF" becomes
                    // "MANIFEST.MF".
                    int idx = selection.lastIndexOf('/');
                    if (idx>-1)
                        selection = selection.substring(idx+1);
                    /** create a temporary file. */
                    String prefix = selection;
                    String suffix = ".txt";
                    // Splits at the last dot so the temp file keeps the entry's extension, e.g.
                    // prefix "MANIFEST" and suffix ".MF"; names without a dot get ".txt".
                    // File.createTempFile needs a prefix of at least three characters, so a
                    // shorter one is padded with underscores before the call.
                    idx = selection.lastIndexOf('.');
                    if(idx>-1) {
                        prefix = selection.substring(0,idx);
                        suffix = selection.substring(idx);
                    }
                    while (prefix.length() < 3)
                        prefix += "_";
                    File tmpFile = File.createTempFile(prefix,suffix);
                    // Temporary copies are deleted when the JVM exits, not when the viewer closes.
                    tmpFile.deleteOnExit();
                    os = new FileOutputStream(tmpFile);
                    os.write(input);
                    // Closed before the viewer opens the file so every byte is written out first.
                    os.close();
                    GeneralViewer internalViewer = getInternalViewer(list, false);
                    internalViewer.show(tmpFile);
                }
                catch (Exception ex) {
                }
                finally  {
                    try { os.close(); } catch (Exception ex) {}
                }
            }

        }
    }

}
