/*
 * Runs a three-step Swing update wizard: it shows the version difference, downloads an update
 * archive, and then installs it from that archive. The constructor reads the version beans and the
 * diff from a JBUpdater and adds the three cards in this order: VersionCard, DownloadCard,
 * UpdateCard. DownloadCard streams the archive on a background thread into a timestamped file and
 * stores that file's path with setUpdatePath. UpdateCard later reads the path and hands it to
 * ZenvizoUpdate, whose text output is written into a text pane. Worker threads set inProgress
 * around their work, and cancel and confirmClosing read it. stopDownload is set when the user
 * confirms closing, and the download loop polls it to quit early.
 */
package zenvizo.adt.version;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URLConnection;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;

import zenvizo.tools.ZenvizoUpdate;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBFileChooser;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBHyperlinkButton;
import zenvizo.ui.JBTextPane;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.MultiFileFilter;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.WizardPanel;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;
import zenvizo.util.ZenvizoVersionBean;
import zenvizo.util.ZenvizoVersionDiff;
import zenvizo.util.ProgressModel;

@ClassVersion (
        date = "21/02/2008",
        reason = "Better url connection error management"
)
public class UpdateWizard extends WizardPanel implements WindowListener
{
    // Read from the updater in the constructor. It is shown beside the "label.yourvers" text and
    // is passed with versionDiff to DiffPanel.
    private ZenvizoVersionBean jvb;
    // Read from the updater in the constructor. Only VersionCard uses it, shown beside the
    // "label.currentvers" text.
    private ZenvizoVersionBean wraptorVersion;
    // Difference data handed to DiffPanel on the first card. It is fixed once the wizard is built.
    private ZenvizoVersionDiff versionDiff;
    private JBUpdater jbUpdater;
    // True only while a DownloadThread or UpdateThread is inside its perform method. The worker
    // thread writes it and the event thread reads it in cancel.
    private boolean inProgress;
    // Set to true only by confirmClosing when the user agrees to interrupt. performDownload checks
    // it after every read. Nothing here sets it back to false, so an interrupted download stays
    // interrupted for this wizard.
    private boolean stopDownload;
    // Assigned in beginDownload and cleared in endDownload. Non-null therefore means a download
    // has started and has not yet been finished on the event thread. confirmClosing uses this to
    // tell a download from an update.
    private Thread downloadThread;
    // Full path of the timestamped zip written by performDownload on the download thread.
    // UpdateCard.beginUpdate reads it, so it must be set before the third card is shown.
    private String updatePath;

    /**
     * Constructor : Create the wizards
     *
     * @param jbUpdater The updater
     */
    public UpdateWizard(JBUpdater jbUpdater)
    {
        super(null, null, false);

        setUseBgSummaryImg (true);
        setUseBgSummaryIcon(true);
        setBgSummaryIcon("wizard-icon-update");

        this.jbUpdater = jbUpdater;

        // These fields must be assigned before the addCard calls below, because the VersionCard
        // constructor reads jvb, wraptorVersion and versionDiff straight away.
        this.jvb = jbUpdater.getZenvizoVersionBean();
        this.wraptorVersion = jbUpdater.getWraptorVersion();
        this.versionDiff = jbUpdater.getVersionDiff();
        this.cards.setBorder(UIConstant.emptyBorder5);

        // UpdateCard depends on updatePath, which DownloadCard fills in, so the download card has
        // to be completed before the update card runs.
        addCard(new VersionCard(this));
        addCard(new DownloadCard(this));
        addCard(new UpdateCard(this));

        enableBtn();
    }

    // Prompts only while a download is running, meaning inProgress is true and downloadThread is
    // non-null. During the update step downloadThread has already been cleared, so the method
    // returns true without asking. Answering No returns false and leaves everything as it was.
    // Answering Yes raises stopDownload, so the download loop stops after its current chunk.
    protected boolean confirmClosing(Component comp)
    {
        if (inProgress && downloadThread != null)
        {
            String mess[] =
            {
                JBVersionBrowser.getResourceString ("wizard.download.warninterrupt")//$NON-NLS-1$

            };
            int ret = UIFactory.YesNoDialog(comp, mess, JOptionPane.YES_OPTION);
            if (ret == JOptionPane.NO_OPTION) return false;
            // Only a flag is raised here; the streams are closed by performDownload itself once
            // its loop exits.
            stopDownload = true;
        }
        return true;
    }

    // This overload ignores the warning text and always allows closing.
    protected boolean confirmClosing(Component comp, String warning)
    {
        return true;
    }

    // When nothing is running, the wizard cancels at once. Otherwise confirmClosing decides.
    // Because that method only prompts during a download, cancelling during the update step closes
    // without a prompt.
    public void cancel()
    {
        if (!inProgress || confirmClosing(this)) super.cancel();
    }

    public String getUpdatePath()
    {
        return this.updatePath;
    }

    public void setUpdatePath(String updatePath)
    {
        this.updatePath = updatePath;
    }

    // Saves a text pane to disk. It uses the application's shared file chooser when the updater's
    // parent is a JBApplication, and the UIFactory one otherwise. An RTF filter is offered only
    // for panes whose content type is "text/rtf". The required extension is added if it is
    // missing, overwriting asks for confirmation, and write errors are reported in an error dialog
    // rather than thrown.
    void saveTextPane(JBTextPane printTextPane)
    {
        JBFileChooser fc = null;
        if (jbUpdater.getParent() instanceof JBApplication)
            fc = ((JBApplication) jbUpdater.getParent()).getSharedFileChooser();
        else fc = UIFactory.getSharedFileChooser();
        fc.setDialogTitle(JBVersionBrowser.getResourceString ("wizard.savetofile"));//$NON-NLS-1$
        fc.setUseDirectoryFilter(false);
        String ext[] = {"txt"}; //$NON-NLS-1$
        FileFilter txtFilter = new MultiFileFilter(ext, JBVersionBrowser
            .getResourceString ("wizard.text"));//$NON-NLS-1$
        fc.addChoosableFileFilter(txtFilter);
        FileFilter rtfFilter = null;
        if (printTextPane.getContentType().equals("text/rtf"))//$NON-NLS-1$
        {
            String exr[] = {"rtf"}; //$NON-NLS-1$
            rtfFilter = new MultiFileFilter(exr, JBVersionBrowser
                .getResourceString ("wizard.rtf"));//$NON-NLS-1$
            fc.addChoosableFileFilter(rtfFilter);
        }
        // With the all-files filter turned off, the selected filter is always the text filter or
        // the RTF filter, which the branch below depends on.
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        File file = null;
        // Anything other than Approve, such as Cancel or closing the dialog, aborts without
        // writing.
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
        boolean isRtf = false;
        file = fc.getSelectedFile();
        // rtfFilter is null for non-RTF panes, so equals is false and the plain-text path is
        // taken. For example, "notes" chosen with the RTF filter becomes "notes.rtf", while
        // "notes.rtf" chosen with the text filter becomes "notes.rtf.txt".
        if (fc.getFileFilter().equals(rtfFilter))
        {
            if (!file.getName().toLowerCase().endsWith(".rtf"))//$NON-NLS-1$
            {
                file = new File(file.getParentFile(), file.getName() + ".rtf");//$NON-NLS-1$
            }
            isRtf = true;
        } else if (!file.getName().toLowerCase().endsWith(".txt"))//$NON-NLS-1$
        {
            file = new File(file.getParentFile(), file.getName() + ".txt");//$NON-NLS-1$
        }
        // The overwrite prompt defaults to No, and answering No leaves the existing file
        // untouched.
        if (file.exists())
        {
            String[] mess =
            {
                JBVersionBrowser.getResourceString ("label.fileexist",file.getName()),//$NON-NLS-1$
                JBVersionBrowser.getResourceString ("label.replace"),//$NON-NLS-1$
            };
            int ret = UIFactory.YesNoDialog(this, mess, JOptionPane.NO_OPTION);
            if (ret == JOptionPane.NO_OPTION) return;
        }
        // RTF is written through the pane's editor kit so the styling is kept. The text branch
        // below saves only the characters of the document.
        if (isRtf)
        {
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(file);
                Document doc = printTextPane.getStyledDocument();
                int len = doc.getLength();
                printTextPane.getEditorKit().write(fos, doc, 0, len);
            } catch (Exception e)
            {
                UIFactory.showError(printTextPane, JBVersionBrowser
                    .getResourceString ("label.saveerror"),e);//$NON-NLS-1$
            } finally
            {
                try
                {
                    fos.close();
                } catch (Exception e)
                {}
            }
        } else
        {
            try
            {
                // Extracts the whole document, from offset 0 to its length, as plain text before
                // handing it to FileUtility.
                String str = printTextPane.getStyledDocument().getText(0, printTextPane.getStyledDocument().getLength());
                FileUtility.WriteFile(file, str);
            } catch (Exception e)
            {
                UIFactory.showError(printTextPane, JBVersionBrowser
                    .getResourceString ("label.saveerror"),e);//$NON-NLS-1$
            }
        }
    }

    // Sends the pane to the printer. Any failure is shown to the user instead of propagating.
    void printTextPane(JBTextPane printTextPane)
    {
        try
        {
            printTextPane.print();
        } catch (Exception e)
        {
            UIFactory.showError(printTextPane, JBVersionBrowser
                .getResourceString ("label.printerror"),e);//$NON-NLS-1$
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent e)
    {
        // Closing the window goes through cancel, so the same interrupt prompt applies as for the
        // Cancel button.
        cancel();
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(WindowEvent e)
    {

    }

    // Card 1
    class VersionCard extends UpdateWizardCard
    {
        /**
         * The first card compares the two versions in a bold header above a DiffPanel. It only
         * lets the user go forward, because hasPrev is false and Next is always enabled.
         */
        VersionCard(UpdateWizard updateWizard)
        {
            super(updateWizard, true);
            setSummaryTitle (JBVersionBrowser
                .getResourceString ("wizard.version.title"));//$NON-NLS-1$
            setSummaryText(JBVersionBrowser
                .getResourceString ("wizard.version.summary"));//$NON-NLS-1$
            // The status is blanked while the card is built, and the final line sets the "click
            // next" hint.
            setStatus(""); //$NON-NLS-1$

            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());
            JBGridLayoutPanel panel = new JBGridLayoutPanel();
            panel.setFill(GridBagConstraints.NONE);
            JLabel lab = UIFactory.CreateLabel (JBVersionBrowser
                .getResourceString ("wizard.version.notup"));//$NON-NLS-1$
            panel.setAnchor(GridBagConstraints.CENTER);
            UIFactory.changeFontStyle(lab, Font.BOLD);
            panel.add(lab);
            panel.changeLine();
            JBGridLayoutPanel pane = new JBGridLayoutPanel();
            pane.setFill(GridBagConstraints.NONE);
            lab = UIFactory.CreateLabel (JBVersionBrowser
                .getResourceString ("label.currentvers")+" : ");//$NON-NLS-1$
            UIFactory.changeFontStyle(lab, Font.BOLD);
            pane.add(lab);
            // The first version line uses wraptorVersion and the second uses jvb, each shown as
            // "<zenvizo version> - <version>".
            lab = UIFactory.CreateLabel (wraptorVersion.getZenvizoVersion() + " - "
                + wraptorVersion.getVersion());//$NON-NLS-1$
            pane.add(lab);
            pane.addHorizontalStrut(5);
            lab = UIFactory.CreateLabel (JBVersionBrowser
                .getResourceString ("label.yourvers")+" : ");//$NON-NLS-1$
            UIFactory.changeFontStyle(lab, Font.BOLD);
            pane.add(lab);
            lab = UIFactory.CreateLabel (jvb.getZenvizoVersion() + " - "
                + jvb.getVersion());//$NON-NLS-1$
            pane.add(lab);
            panel.add(pane);
            panel.terminate();
            center.add(panel, BorderLayout.NORTH);
            // DiffPanel takes the CENTER area so it fills the remaining space under the header.
            DiffPanel diffPanel = new DiffPanel(jvb, versionDiff);
            center.add(diffPanel, BorderLayout.CENTER);
            setCenter(center);
            setStatus(JBVersionBrowser.getResourceString("wizard.version.clicknext"));//$NON-NLS-1$
        }

        public boolean hasHelp()
        {
            return false;
        }

        public boolean hasNext()
        {
            return true;
        }

        public boolean hasPrev()
        {
            return false;
        }

        public boolean isLast()
        {
            return false;
        }

        public boolean enableNext()
        {
            return true;
        }

        public boolean enablePrev()
        {
            return true;
        }
    }

    // Card 2
    class DownloadCard extends UpdateWizardCard
    {
        /**
         * Set to true by endDownload whether the download succeeded or failed. It stops
         * componentShown from starting a second download when the card is shown again.
         */
        boolean downloadDone = false;
        ProgressPanel progressPanel;
        /**
         * th and error hold the failure cause and message from performDownload, for endDownload to
         * show.
         */
        Throwable th;
        String error;
        JPanel center;
        /**
         * Chosen through the UpdatePanel checkboxes and defaulted to true after a successful
         * download. It decides whether Next leads to the update card or Finish ends the wizard.
         */
        boolean installNow;

        DownloadCard(UpdateWizard updateWizard)
        {
            super(updateWizard, true);
            String t = JBVersionBrowser
                .getResourceString ("wizard.download.title");//$NON-NLS-1$
            setSummaryTitle (t);
            setSummaryText(JBVersionBrowser
                .getResourceString ("wizard.download.summary"));//$NON-NLS-1$
            setStatus (t+"...");//$NON-NLS-1$
            progressPanel = new ProgressPanel(t);
            center = new JPanel(new BorderLayout());
            center.add(progressPanel, BorderLayout.NORTH);
            setCenter(center);
        }

        /**
         * Each time the card is shown, Next is relabelled as the install button. The download
         * itself starts only once.
         */
        public void componentShown()
        {
            super.componentShown();
            getParentPanel().next.setText (JBVersionBrowser
                .getResourceString ("wizard.download.installbtn"));//$NON-NLS-1$
            if (downloadDone) return;
            // The helper thread only posts beginDownload with invokeLater. beginDownload therefore
            // runs on the event thread after the current show event has finished, and only the
            // byte copying happens on DownloadThread.
            Thread runner = new Thread()
            {
                public void run()
                {
                    Runnable runnable = new Runnable()
                    {
                        public void run()
                        {
                            beginDownload();
                        }
                    };
                    SwingUtilities.invokeLater(runnable);
                }
            };
            runner.start();
        }

        public void componentHidden()
        {
            super.componentHidden();
            // When the card is hidden, the Next label is restored from the wizard's button label
            // at index 3.
            getParentPanel().next.setText(getParentPanel().getButtonLabel(3));
        }

        /**
         * Keeps the buttons consistent with the choice. Next is enabled only for install-now.
         * Finish is enabled only once the download is done and install-later is chosen. For
         * example, after a download, choosing later disables Next and enables Finish.
         */
        public void setInstallNow(boolean install)
        {
            installNow = install;
            getParentPanel().next.setEnabled(installNow);
            getParentPanel().finish.setEnabled(downloadDone && !installNow);
        }

        public boolean getInstallNow()
        {
            return installNow;
        }

        public boolean hasHelp()
        {
            return false;
        }

        /**
         * hasNext, isLast and enableNext all follow installNow, so the card is either a step
         * toward the update card or the final card.
         */
        public boolean hasNext()
        {
            return getInstallNow();
        }

        public boolean hasPrev()
        {
            return false;
        }

        public boolean isLast()
        {
            return downloadDone && !getInstallNow();
        }

        public boolean enableNext()
        {
            return getInstallNow();
        }

        public boolean enablePrev()
        {
            return false;
        }

        /**
         * Runs before leaving through Next. Install-later passes without a prompt. Install-now
         * shows a warning naming the zenvizo.name and zenvizo.home system properties and proceeds
         * only on Yes. The leading spaces indent those two labels inside the dialog.
         */
        public boolean validateCard()
        {
            if (!getInstallNow()) return true;
            JLabel nmLab = UIFactory.CreateLabel("         "+System.getProperty("zenvizo.name"));
            UIFactory.changeFontStyle(nmLab,Font.BOLD);
            JLabel homeLab = UIFactory.CreateLabel("         "+System.getProperty("zenvizo.home"));
            UIFactory.changeFontStyle(homeLab,Font.BOLD);
            Object[] mess =
            {
               JBVersionBrowser.getResourceString("wizard.download.warnupdate001"), //$NON-NLS-1$
               nmLab, //$NON-NLS-1$
               homeLab, //$NON-NLS-1$
               " ", //$NON-NLS-1$
               JBVersionBrowser.getResourceString("wizard.download.warnupdate002"), //$NON-NLS-1$
               " ", //$NON-NLS-1$
               JBVersionBrowser.getResourceString("wizard.download.warnupdate003"), //$NON-NLS-1$
               " ", //$NON-NLS-1$
            };
            int ret = UIFactory.YesNoDialog (this, mess, JOptionPane.YES_OPTION);
            return(ret == JOptionPane.YES_OPTION);
        }

        /**
         * Opens the connection for "zenvizo-lib.zip" and its stream on the event thread, sets up
         * the progress bar, and starts DownloadThread. When there is no connection or no stream it
         * returns early. downloadDone is then left false, so showing the card again retries.
         */
        private void beginDownload()
        {
            URLConnection uc = jbUpdater.getURLConnection("zenvizo-lib.zip");
            if (uc == null) return;

            InputStream is = null;
            try
            {
                is = uc.getInputStream();
            } catch(FileNotFoundException e) {
                e.printStackTrace();
                String[] mess =
                {
                   JBVersionBrowser.getResourceString("error.support.1", uc.getURL().toString()),
                   " ",//$NON-NLS-1$
                   JBVersionBrowser.getResourceString("error.support.8"),//$NON-NLS-1$
                   " ",//$NON-NLS-1$
                };
                UIFactory.showError(getParent(), mess);
            } catch(Throwable e) {
                e.printStackTrace();
                String[] mess =
                {
                   JBVersionBrowser.getResourceString("error.support.1", uc.getURL().toString()),
                   " ",//$NON-NLS-1$
                   JBVersionBrowser.getResourceString("error.support.2"),//$NON-NLS-1$
                   JBVersionBrowser.getResourceString("error.support.3"),//$NON-NLS-1$
                   " ",//$NON-NLS-1$
                };
                UIFactory.showError(getParent(), mess);
            }
            if (is == null) return;

            // A missing or non-numeric Content-Length makes parseInt throw, which leaves max at -1
            // and switches the bar to indeterminate. A header of "204800" sets the bar maximum to
            // 204800.
            int max = -1;
            try
            {
                max = Integer.parseInt(uc.getHeaderField("Content-Length"));
            } catch (Exception e) {
            }
            // The thread is created here but started only after the bar's maximum has been set,
            // because performDownload reads that maximum to compute percentages.
            downloadThread = new DownloadThread(is);
            if (max > 0)
            {
                progressPanel.getProgressBar().setMaximum(max);
            } else
            {
                progressPanel.getProgressBar().setIndeterminate (true);
            }
            downloadThread.start();
        }

        /**
         * Runs on the event thread after DownloadThread finishes. On success it switches the card
         * to install mode and adds the UpdatePanel. On failure it shows the stored error, unless
         * the user asked to stop, in which case only the status changes. In every case the
         * progress panel is removed and Cancel is re-enabled.
         */
        private void endDownload(boolean success)
        {
            downloadDone = true;
            downloadThread = null;
            if (success)
            {
                setSummaryTitle (JBVersionBrowser
                    .getResourceString ("wizard.download.install"));//$NON-NLS-1$
                setSummaryText(JBVersionBrowser
                    .getResourceString ("wizard.download.installsummary"));//$NON-NLS-1$
                // A successful download defaults to installing now, which enables Next and keeps
                // Finish disabled.
                setInstallNow (true);
                UpdatePanel up = new UpdatePanel();
                center.add(up, BorderLayout.CENTER);
                setStatus(JBVersionBrowser
                    .getResourceString ("wizard.download.success"));//$NON-NLS-1$
            }
            else
            {
                if ( ! stopDownload)
                {
                    setStatus(JBVersionBrowser.getResourceString("error.support.4 "));//$NON-NLS-1$
                    UIFactory.showError(this, error, th);
                }
                else
                    setStatus("Téléchargement interrompu par l'utilisateur");//$NON-NLS-1$
            }
            center.remove(progressPanel);
            getParentPanel().cancel.setEnabled(true);
            // Right after a success installNow is true, so this leaves Finish disabled until the
            // user picks install-later.
            getParentPanel().finish.setEnabled(!getInstallNow() && success);
            // validate and repaint are needed because components were added to and removed from
            // center after the card was laid out.
            validate();
            repaint();
        }

        /**
         * Runs on DownloadThread. It copies the stream into zenvizo.home/tmp/S/S.zip, where S is
         * "<year>-<month>-<day>-<millis>", with the month zero-padded (3 becomes "03") and the day
         * unpadded. It then copies the finished file to tmp/zenvizo-update.zip. It returns true
         * only when both steps complete without the user stopping. On error it fills error and th.
         */
        private boolean performDownload(InputStream is)
        {
            BufferedOutputStream out = null;
            String tmpPath = null;
            try
            {
                StringBuffer depot = new StringBuffer(System.getProperty("zenvizo.home"));
                depot.append(File.separator).append("tmp");
                // tmpPath is the tmp folder itself, without the stamp, and is used as the target
                // of the final copy.
                tmpPath = depot.toString();
                depot.append(File.separator);
                StringBuffer sb = new StringBuffer();
                Calendar cal = Calendar.getInstance();
                long ln = System.currentTimeMillis();
                cal.setTimeInMillis(ln);
                sb.append(cal.get(Calendar.YEAR)).append("-");//$NON-NLS-1$
                int month = (cal.get(Calendar.MONTH) + 1);
                if (month < 10) sb.append("0");
                sb.append(month).append("-");//$NON-NLS-1$
                sb.append(cal.get(Calendar.DAY_OF_MONTH)).append("-");//$NON-NLS-1$
                sb.append(ln);
                depot.append(sb);
                String updateDepot = depot.toString();
                (new File(updateDepot)).mkdirs();
                depot.append(File.separator).append(sb).append(".zip");//$NON-NLS-1$
                String updatePath = depot.toString();
                // This local updatePath shadows the field of the same name, and setUpdatePath
                // copies it into the field for UpdateCard. The local variable is the one used for
                // the copy below.
                setUpdatePath(updatePath);
                out = new BufferedOutputStream(new FileOutputStream(updatePath));
                byte buffer8[] = new byte[2048];
                int numRead;
                long numWritten = 0L;
                // This is the Content-Length set in beginDownload, or the bar's own maximum when
                // the length was unknown.
                int max = progressPanel.getProgressBar().getMaximum();
                // Integer division gives whole kilobytes; for example, 204800 bytes shows as "200
                // Ko".
                String smax = (max / 1024) + " Ko";
                int count = 0;
                // The read happens before stopDownload is tested. A chunk read just as the flag is
                // raised is therefore dropped rather than written, and the loop ends.
                while (((numRead = is.read(buffer8)) != -1) && !stopDownload)
                {
                    count +=numRead;
                    String str = JBVersionBrowser
                        .getResourceString ("wizard.download.progress1",""+(count * 100L / max));//$NON-NLS-1$
                    // Final copies let the anonymous Runnable capture this chunk's values. The bar
                    // and label are then updated on the event thread, not on this download thread.
                    final int value = count;
                    final String barStr = str;
                    str = JBVersionBrowser
                        .getResourceString ("wizard.download.progress2",""+(count/1024),""+smax);//$NON-NLS-1$
                    final String labStr = str;
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            progressPanel.getProgressBar().setValue(value);
                            progressPanel.getProgressBar().setString(barStr);
                            progressPanel.getProgressLabel().setText(labStr);
                        }
                    });
                    out.write(buffer8, 0, numRead);
                    numWritten += numRead;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                error = JBVersionBrowser.getResourceString("error.download", e.getMessage());
                th = e;
                return false;
            } finally
            {
                try
                {
                    if (is != null)
                    {
                        is.close();
                    }
                } catch (java.io.IOException ioe)
                {}
                try
                {
                    if (out != null)
                    {
                        out.close();
                    }
                } catch (java.io.IOException ioe)
                {}
            }
            // An interrupted download returns false before the copy. endDownload then sees
            // stopDownload and shows the interrupted status instead of an error.
            if (stopDownload) return false;
            try
            {
                // The stamped archive is also copied under the fixed name zenvizo-update.zip in
                // tmpPath. UpdateCard still uses the stamped path stored in updatePath.
                FileUtility.CopyFile(new File(updatePath),
                    new File(tmpPath, "zenvizo-update.zip"));//$NON-NLS-1$
            } catch (Exception e)
            {
                e.printStackTrace();
                error = JBVersionBrowser.getResourceString("error.download", e.getMessage());
                th = e;
                return false;
            }
            return true;
        }

        // Thread that download data
        class DownloadThread extends Thread
        {
            InputStream is;

            DownloadThread(InputStream is)
            {
                this.is = is;
            }

            public void run()
            {
                inProgress = true;
                final boolean success = performDownload(is);
                inProgress = false;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        endDownload(success);
                    }
                });
            }
        }

        /**
         * Panel shown after a successful download. It offers install-now or install-later as
         * mutually exclusive checkboxes that drive setInstallNow. It shows RTF install
         * instructions read from a class-path resource, with path placeholders filled in. Its save
         * and print buttons route to the wizard's saveTextPane and printTextPane.
         */
        class UpdatePanel extends JPanel implements ActionListener
        {
            JBTextPane textPane;

            UpdatePanel()
            {
                super(new BorderLayout());
                ButtonGroup bg = new ButtonGroup();
                JPanel panel = new JPanel(new BorderLayout(5, 5));
                add(panel, BorderLayout.CENTER);
                JBGridLayoutPanel pane = new JBGridLayoutPanel();
                pane.setFill(GridBagConstraints.NONE);
                pane.setAnchor(GridBagConstraints.WEST);
                JCheckBox cb = UIFactory.CreateCheckBox(JBVersionBrowser
                    .getResourceString ("wizard.install.now"));//$NON-NLS-1$
                cb.setActionCommand("installNow");//$NON-NLS-1$
                cb.addActionListener(this);
                // The starting selection mirrors installNow, and the later checkbox below takes
                // the opposite value, so exactly one of them starts out selected.
                cb.setSelected (getInstallNow());
                UIFactory.changeFontStyle(cb, Font.BOLD);
                // A ButtonGroup makes the two checkboxes behave like radio buttons, so selecting
                // one clears the other.
                bg.add(cb);
                pane.add(cb, 2, 1, true);
                pane.changeLine();
                pane.addHorizontalStrut(10);
                JLabel lab = UIFactory.CreateLabel(JBVersionBrowser
                    .getResourceString ("wizard.install.nowwarning1"));//$NON-NLS-1$
                pane.add(lab, true);
                pane.changeLine();
                pane.addHorizontalStrut(10);
                lab = UIFactory.CreateLabel(JBVersionBrowser
                    .getResourceString ("wizard.install.nowwarning2"));//$NON-NLS-1$
                pane.add(lab, true);
                pane.changeLine();
                pane.addHorizontalStrut(10);
                lab = UIFactory.CreateLabel(JBVersionBrowser
                    .getResourceString ("wizard.install.nowwarning3"));//$NON-NLS-1$
                pane.add(lab, true);
                pane.changeLine();
                pane.addVerticalStrut(5, 3, 1);
                pane.changeLine();
                cb = UIFactory.CreateCheckBox(JBVersionBrowser
                   .getResourceString ("wizard.install.later"));//$NON-NLS-1$
                cb.setActionCommand("installLater");//$NON-NLS-1$
                cb.addActionListener(this);
                cb.setSelected (!getInstallNow());
                UIFactory.changeFontStyle(cb, Font.BOLD);
                bg.add(cb);
                pane.add(cb, 2, 1, true);
                pane.changeLine();
                pane.addHorizontalStrut(10);
                lab = UIFactory.CreateLabel(JBVersionBrowser
                    .getResourceString ("wizard.install.laterwarning1"));//$NON-NLS-1$
                pane.add(lab, true);
                pane.changeLine();
                pane.addHorizontalStrut(10);
                lab = UIFactory.CreateLabel(JBVersionBrowser
                    .getResourceString ("wizard.install.laterwarning2"));//$NON-NLS-1$
                pane.add(lab, true);
                pane.changeLine();
                pane.terminate();
                panel.add(pane, BorderLayout.NORTH);
                JPanel btnComp = new JPanel();
                btnComp.setOpaque(false);
                btnComp.setLayout(new BoxLayout(btnComp, BoxLayout.X_AXIS));
                JBHyperlinkButton btn = UIFactory
                    .CreateHyperlinkButton(UIFactory.getImageIcon("save16Icon"));//$NON-NLS-1$
                btn.setActionCommand("saveInst");//$NON-NLS-1$
                btn.addActionListener(this);
                btnComp.add(btn);
                btnComp.add(Box.createHorizontalStrut(2));
                btn = UIFactory.CreateHyperlinkButton(UIFactory
                    .getImageIcon("doprint16Icon"));//$NON-NLS-1$
                btn.setActionCommand("printInst");//$NON-NLS-1$
                btn.addActionListener(this);
                btnComp.add(btn);
                JPanel p = new JPanel(new BorderLayout());
                textPane = new JBTextPane("text/rtf"); //$NON-NLS-1$
                textPane.setEditable (false);
                    // The text "ERROR" is displayed if the resource cannot be read, because the
                    // exception is only printed.
                    String str = "ERROR";
                    try
                    {
                        str = getInstructionFromResource("update_fr.rtf");
                        String fileSep = System.getProperty("file.separator");//$NON-NLS-1$
                        String s = System.getProperty("zenvizo.home");
                        if (s != null)
                        {
                           String tmp = s + fileSep + "tmp";
                           String bin = s + fileSep + "bin";
                           // With a backslash separator every backslash is doubled, because in RTF
                           // a single backslash starts a control word. For example, C:\z becomes
                           // C:\\z in the RTF source and still displays as C:\z.
                           if ("\\".equals(fileSep))//$NON-NLS-1$
                           {
                              s = s.replace("\\", "\\\\");
                              tmp = tmp.replace("\\", "\\\\");
                              bin = bin.replace("\\", "\\\\");
                           }
                           // String.replace substitutes every occurrence of each placeholder. The
                           // tmp and bin values are zenvizo.home plus "tmp" or "bin". When
                           // zenvizo.home is unset, none of these three placeholders is replaced.
                           str = str.replace("[zenvizo.home]", s);//$NON-NLS-1$
                           str = str.replace("[zenvizo.tmp]", tmp);//$NON-NLS-1$
                           str = str.replace("[zenvizo.bin]", bin);//$NON-NLS-1$
                        }
                        s = System.getProperty("zenvizo.name");
                        if (s != null)
                        {
                           // Filled in separately, so the name placeholder is replaced even when
                           // zenvizo.home is unset.
                           str = str.replace("[zenvizo.name]", s);//$NON-NLS-1$
                        }
                    }
                    catch (Exception e)
                    {
                       e.printStackTrace();
                    }
                    textPane.setText (str);
                p.add(new JScrollPane(textPane), BorderLayout.CENTER);
                JBTitledPanel tp = JBVersionBrowser.createTitledPanel (JBVersionBrowser
                    .getResourceString ("wizard.install.instruction.title"),//$NON-NLS-1$
                    p, false);
                tp.setTitleColor(getBackground());
                tp.setBorder(new LineBorder(getBackground().darker()));
                tp.setTitleComponent(btnComp);
                panel.add(tp, BorderLayout.CENTER);
                pane = new JBGridLayoutPanel();
                pane.setFill(GridBagConstraints.NONE);
                pane.setAnchor(GridBagConstraints.WEST);
                lab = UIFactory.CreateLabel(JBVersionBrowser
                    .getResourceString ("wizard.install.instruction.other1"));//$NON-NLS-1$
                UIFactory.changeFontStyle(lab, Font.BOLD);
                pane.add(lab, true);
                pane.changeLine();
                lab = UIFactory.CreateLabel(JBVersionBrowser
                    .getResourceString ("wizard.install.instruction.other2"));//$NON-NLS-1$
                pane.add(lab, true);
                pane.terminate();
                panel.add(pane, BorderLayout.SOUTH);
            }

            /**
             * Loads a text resource from "zenvizo/ui/resources/" through the context class loader.
             * It throws if the resource is absent. It reads chunks of up to 1 MB until read
             * returns -1, decoding each chunk with the platform default charset. An IOException is
             * rethrown after the stream has been closed.
             */
            String getInstructionFromResource(String srcName) throws Exception
            {
               Exception ex = null;
               InputStream in = null;
               StringBuffer buffer = null;
               byte[] buf = null;
               try
               {
                  String fName = "zenvizo/ui/resources/" + srcName;
                  ClassLoader cl = Thread.currentThread().getContextClassLoader();
                  in = cl.getResourceAsStream(fName);
                  if (in == null) throw new Exception("Cant' find resource : <" + fName + ">");
                  buffer = new StringBuffer();

                  int bufSize = 1024*1024;

                  int len = 0;
                  int ret = 0;
                  while(true)            
                  {
                     len = bufSize;
                     buf = new byte[len];
                     ret = in.read(buf);
                     // A read of 0 bytes appends nothing and loops again. Only a negative result
                     // ends the loop.
                     if (ret > 0) buffer.append(new String(buf, 0, ret));
                     if (ret < 0)
                        {
                           in.close();
                           break;
                        }
                  }
               }
               catch(IOException ioex)
               {
                  ex = ioex;
               }
               finally
               {
                  if (in != null) try { in.close(); } catch(IOException exx){}
               }
               if (ex != null) throw ex;
               if (buffer != null)
                  return new String(buffer);
               else
                  return null;
            }

            /**
             * Maps the four action commands set in the constructor to their handlers. Any other
             * command is ignored.
             */
            public void actionPerformed(ActionEvent e)
            {
                String cmd = e.getActionCommand();
                if ("installNow".equals(cmd))//$NON-NLS-1$
                {
                    setInstallNow(true);
                }
                else if ("installLater".equals(cmd))//$NON-NLS-1$
                {
                    setInstallNow(false);
                }
                else if ("saveInst".equals(cmd))//$NON-NLS-1$
                {
                    saveTextPane (textPane);
                }
                else if ("printInst".equals(cmd))//$NON-NLS-1$
                {
                    printTextPane (textPane);
                }
            }
        }
    }

    // Card 3
    class UpdateCard extends UpdateWizardCard implements ActionListener
    {
        /**
         * Set as the last step of endUpdate. It makes the card final and prevents componentShown
         * from starting the update again.
         */
        boolean updateDone;
        ProgressPanel progressPanel;
        Throwable th;
        String error;
        JPanel center;
        JBTextPane output;
        JScrollPane scroll;
        AbstractButton saveBtn;
        AbstractButton printBtn;
        /**
         * Created anew for each run by performUpdate. It receives the updater's output, and
         * endUpdate adds its own summary lines to it.
         */
        PrintStream out;

        /**
         * Builds the third card: a progress panel on top, with the update output pane below in a
         * titled panel whose header carries save and print buttons.
         */
        UpdateCard(UpdateWizard updateWizard)
        {
            super(updateWizard, true);
            setSummaryTitle (JBVersionBrowser
                .getResourceString ("wizard.update.title"));//$NON-NLS-1$
            setSummaryText(JBVersionBrowser
                .getResourceString ("wizard.update.summary"));//$NON-NLS-1$
            String t = JBVersionBrowser
                .getResourceString ("wizard.update.progress");//$NON-NLS-1$
            setStatus (t);
            progressPanel = new ProgressPanel(t);
            center = new JPanel(new BorderLayout(5, 5));
            center.add(progressPanel, BorderLayout.NORTH);
            output = new JBTextPane();
            output.setEditable (false);
            scroll = new JScrollPane(output);
            JPanel btnComp = new JPanel();
            btnComp.setOpaque(false);
            btnComp.setLayout(new BoxLayout(btnComp, BoxLayout.X_AXIS));
            JBHyperlinkButton btn = UIFactory
                .CreateHyperlinkButton(UIFactory.getImageIcon("save16Icon"));//$NON-NLS-1$
            btn.setActionCommand("saveOut");//$NON-NLS-1$
            btn.addActionListener(this);
            btnComp.add(btn);
            saveBtn = btn;
            btnComp.add(Box.createHorizontalStrut(2));
            btn = UIFactory
                .CreateHyperlinkButton(UIFactory.getImageIcon("doprint16Icon"));//$NON-NLS-1$
            btn.setActionCommand("printOut");//$NON-NLS-1$
            btn.addActionListener(this);
            btnComp.add(btn);
            printBtn = btn;
            JBTitledPanel tp = JBVersionBrowser.createTitledPanel (JBVersionBrowser
                .getResourceString ("wizard.update.progress2"),//$NON-NLS-1$
                scroll, false);
            tp.setTitleColor(getBackground());
            tp.setBorder(new LineBorder(getBackground().darker()));
            tp.setTitleComponent(btnComp);
            center.add(tp, BorderLayout.CENTER);
            setCenter(center);
        }

        /**
         * Disables the wizard button at index 1 until endUpdate re-enables it. Like the download
         * card, it posts beginUpdate to the event thread, and it does so only once.
         */
        public void componentShown()
        {
            super.componentShown();
            if (updateDone) return;
            getParentPanel().getButton (1).setEnabled (false);
            Thread runner = new Thread()
            {
                public void run()
                {
                    Runnable runnable = new Runnable()
                    {
                        public void run()
                        {
                            beginUpdate();
                        }
                    };
                    SwingUtilities.invokeLater(runnable);
                }
            };
            runner.start();
        }

        public void actionPerformed(ActionEvent e)
        {
            String cmd = e.getActionCommand();
            if ("saveOut".equals(cmd))//$NON-NLS-1$
            {
                saveTextPane (output);
            }
            else if ("printOut".equals(cmd))//$NON-NLS-1$
            {
                printTextPane (output);
            }
        }

        public boolean hasHelp()
        {
            return false;
        }

        public boolean hasNext()
        {
            return false;
        }

        public boolean hasPrev()
        {
            return false;
        }

        public boolean isLast()
        {
            return updateDone;
        }

        public boolean enableNext()
        {
            return false;
        }

        public boolean enablePrev()
        {
            return false;
        }

        /**
         * updatePath must already hold the downloaded archive path. The bar stays indeterminate
         * until the progress model reports otherwise.
         */
        private void beginUpdate()
        {
            UpdateThread thread = new UpdateThread(getUpdatePath());
            progressPanel.getProgressBar().setIndeterminate (true);
            thread.start();
        }

        /**
         * Runs on UpdateThread. Save and print stay disabled until endUpdate turns them back on. A
         * ProgressModel seeded from the bar's current state is bridged back to the bar by
         * ProgressBarAdapter, so the updater can drive the bar. The result of processUpdate is
         * returned as the success flag. Exceptions are recorded in error and th and reported as
         * failure.
         */
        private boolean performUpdate(String zipPath)
        {
            saveBtn.setEnabled(false);
            printBtn.setEnabled(false);
            ZenvizoUpdate jupd = new ZenvizoUpdate();
            try
            {
                out = new TextAreaStream();
                JProgressBar pb = progressPanel.getProgressBar();
                ProgressModel progModel = new ProgressModel();
                progModel.setString(pb.getString());
                progModel.setIndeterminate(pb.isIndeterminate());
                progModel.setValue(pb.getValue());
                progModel.setMaximum(pb.getMaximum());
                progModel.addPropertyChangeListener(new ProgressBarAdapter(pb));
                return jupd.processUpdate(zipPath, null, null, true, out, progModel);
            } catch (Exception e)
            {
                e.printStackTrace();
                error = JBVersionBrowser.getResourceString("error.update", e.getMessage());
                th = e;
                return false;
            }
        }

        /**
         * Runs on the event thread once UpdateThread ends. It fills the bar, writes a success or
         * failure summary into the output pane, and replaces the progress panel with a bold result
         * label. It then re-enables the wizard buttons at indices 1 and 4 and the save and print
         * buttons. updateDone is set last.
         */
        private void endUpdate(boolean success)
        {
            progressPanel.getProgressBar().setIndeterminate (false);
            progressPanel.getProgressBar().setValue(progressPanel.getProgressBar().getMaximum());
            String t = null;
            JLabel lab = null;
            if (success)
            {
                t = JBVersionBrowser.getResourceString ("wizard.update.endtitle");//$NON-NLS-1$
                setSummaryTitle(t);
                setSummaryText(JBVersionBrowser
                    .getResourceString ("wizard.update.endsummary"));//$NON-NLS-1$
                progressPanel.getProgressLabel().setText(t);
                lab = UIFactory.CreateLabel(t);
                out.println();
                t = JBVersionBrowser.getResourceString ("wizard.update.endsuccess");//$NON-NLS-1$
                out.println (t);
                setStatus(t);
            }
            else
            {
                t = JBVersionBrowser.getResourceString ("wizard.update.endfailedtitle");//$NON-NLS-1$
                lab = UIFactory.CreateLabel(t);
                setSummaryTitle(t);
                setSummaryText(JBVersionBrowser.getResourceString ("wizard.update.endfailedsummary"));//$NON-NLS-1$
                t = JBVersionBrowser.getResourceString ("wizard.update.endfailed");//$NON-NLS-1$
                progressPanel.getProgressLabel().setText(t);
                out.println();
                out.println ("--------------------------------------------------------");//$NON-NLS-1$
                out.println (t+" !");//$NON-NLS-1$
                out.println (error);
                out.println();
                // The stack trace of th is printed, followed by that of its direct cause when
                // there is one; deeper causes are not printed separately.
                if (th != null) out.println (UIFactory.getStackTrace(th));
                if (th != null && th.getCause() != null)
                {
                    out.println();
                    out.println(UIFactory.getStackTrace(th.getCause()));
                }
                // Scrolls to the bottom-left corner so the failure details just appended are in
                // view.
                JScrollBar vb = scroll.getVerticalScrollBar();
                if (vb != null) vb.setValue(vb.getMaximum());
                vb = scroll.getHorizontalScrollBar();
                if (vb != null) vb.setValue(vb.getMinimum());
                setStatus(error);
            }
            center.remove(progressPanel);
            UIFactory.changeFontStyle (lab, Font.BOLD);
            center.add(lab, BorderLayout.NORTH);
            getParentPanel().getButton (1).setEnabled (true);
            getParentPanel().getButton (4).setEnabled (true);
            saveBtn.setEnabled(true);
            printBtn.setEnabled(true);
            validate();
            repaint();
            updateDone = true;
        }

        // Thread that perform update
        class UpdateThread extends Thread
        {
            String zipPath;

            UpdateThread(String zipPath)
            {
                this.zipPath = zipPath;
            }

            /**
             * Same bracketing as DownloadThread: inProgress is true only during performUpdate, and
             * endUpdate is posted to the event thread.
             */
            public void run()
            {
                inProgress = true;
                final boolean success = performUpdate(zipPath);
                inProgress = false;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        endUpdate(success);
                    }
                });
            }
        }

        // PrintStream implementation that write into textarea and update
        // scroll bars of the parent scroll panel
        class TextAreaStream extends PrintStream
        {
            /**
             * The ByteArrayOutputStream only satisfies the PrintStream constructor. The byte-array
             * write methods are overridden to send text to the output pane.
             */
            public TextAreaStream()
            {
                super(new ByteArrayOutputStream());
            }

            public void write(byte[] b) throws IOException
            {
                // The bytes are decoded with the platform default charset.
                append(new String(b));
            }

            public void write(byte[] b, int off, int len)
            {
                append(new String(b, off, len));
            }

            /**
             * Appends at the current end of the document, so the output reads in the order it was
             * written. Insertion errors are ignored. Each append then scrolls the pane to its last
             * line and its left edge.
             */
            private void append(String str)
            {
                try
                {
                    int len = output.getDocument().getLength();
                    output.getDocument().insertString(len, str, null);
                } catch (Exception e)
                {}
                JScrollBar vb = scroll.getVerticalScrollBar();
                if (vb != null) vb.setValue(vb.getMaximum());
                vb = scroll.getHorizontalScrollBar();
                if (vb != null) vb.setValue(vb.getMinimum());
            }
        }
    }

    // Forwards progress model changes to a progress bar
    class ProgressBarAdapter implements PropertyChangeListener
    {
        JProgressBar progressBar;

        ProgressBarAdapter(JProgressBar progressBar)
        {
            this.progressBar = progressBar;
        }

        /**
         * Four property names are mapped to the matching bar setters, and any other property is
         * ignored. The casts assume the model sends Integer, String and Boolean values for these
         * names.
         */
        public void propertyChange(PropertyChangeEvent evt)
        {
            String prop = evt.getPropertyName();
            if ("value".equals(prop))//$NON-NLS-1$
            {
                progressBar.setValue((Integer) evt.getNewValue());
            } else if ("string".equals(prop))//$NON-NLS-1$
            {
                progressBar.setString((String) evt.getNewValue());
            } else if ("indeterminate".equals(prop))//$NON-NLS-1$
            {
                progressBar.setIndeterminate((Boolean) evt.getNewValue());
            } else if ("maximum".equals(prop))//$NON-NLS-1$
            {
                progressBar.setMaximum((Integer) evt.getNewValue());
            }
        }
    }

    // Progress bar component
    class ProgressPanel extends JPanel
    {
        JProgressBar progressBar;
        JLabel progLab;

        /**
         * The label sits above the bar, both centred by their 0.5 alignment in a vertical
         * BoxLayout. The bar paints its string, which starts as the same text t.
         */
        ProgressPanel(String t)
        {
            setBorder(new EmptyBorder(2, 30, 2, 30));
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            progLab = UIFactory.CreateLabel(t);
            progLab.setAlignmentX(.5f);
            progLab.setAlignmentY(.5f);
            add(progLab);
            add(Box.createVerticalStrut(5));
            progressBar = new JProgressBar();
            progressBar.setBorder(new LineBorder(getBackground().darker()));
            progressBar.setAlignmentX(.5f);
            progressBar.setAlignmentY(.5f);
            progressBar.setValue(0);
            progressBar.setStringPainted(true);
            progressBar.setString(t);
            add(progressBar);
        }

        JProgressBar getProgressBar()
        {
            return progressBar;
        }

        JLabel getProgressLabel()
        {
            return progLab;
        }
    }

}
