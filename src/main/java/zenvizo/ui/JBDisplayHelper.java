/*
 * Builds three Swing display panels on demand (an image view, a read-only wrapped text view and a
 * list of archive entries) and fills them either from a file or from a ready value. Each setter
 * creates its panel on the first call and afterwards only replaces the contents, so a getter
 * returns null until its matching setter has run. The file-based setters read the bytes and pass
 * the result to the value-based setter; on failure they show an empty image, the exception text or
 * an empty list instead.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import zenvizo.ui.util.UIConstant;
import zenvizo.util.JarUtility;

public class JBDisplayHelper {

   /**
    * Each display panel stays null until its setter first runs; the getters return the field as it
    * is.
    */
   JPanel imageDisplay;
   JPanel textDisplay;
   JPanel archiveDisplay;

   JTextArea textArea;
   JPanel imageArea;

   ArrayListModel listModel;

   // -- Set display components ----------------------------------

   public void setImage (File file) {
       InputStream is = null;
       try {
          // Any failure, such as a missing or unreadable file, clears the image.
          is = new FileInputStream(file);
          if (is == null) return;

          BufferedInputStream bis = new BufferedInputStream (is);
          // The buffer length comes from available(), and one read call fills it before ImageIcon
          // decodes the bytes.
          byte buff[] = new byte[is.available()];
          bis.read(buff);

          ImageIcon icon = new ImageIcon(buff);
          setImage (icon);
       }
       catch (Exception e) { setImage((Icon)null); }
       finally {
          // Done in finally so the stream is closed whether decoding succeeded or failed.
          closeQuietly(is);
       }
   }

   /**
    * The panel and scroll pane are created once; every later call removes the previous label so
    * only the newest icon is shown, and a null icon leaves an empty label.
    */
   public void setImage (Icon icon) {
       if (imageDisplay == null) {
          imageDisplay = new JPanel(new BorderLayout(5,5));
          imageDisplay.setBorder(UIConstant.compBorder);
          imageArea = new JPanel(new BorderLayout(5,5));
          imageDisplay.add(new JScrollPane(imageArea),"Center");
       }
       imageArea.removeAll();
       imageArea.add(new JLabel(icon),"Center");
   }

   public JPanel getImageDisplay() {
       return imageDisplay;
   }

   public void setText (File file) {

       InputStream is = null;
       // Any exception here puts the exception's toString text into the text area in place of the
       // file content.
       try {
          is = new FileInputStream(file);
          if (is == null) return;

          BufferedInputStream bis = new BufferedInputStream (is);
          byte buff[] = new byte[is.available()];
          bis.read(buff);

          // The bytes are decoded with the platform default charset.
          String text = new String(buff);
          setText(text);
       }
       catch (Exception e) { setText(e.toString()); }
       finally {
          closeQuietly(is);
       }
   }

   /**
    * A null stream is skipped and close errors are swallowed so they cannot replace the caller's
    * result or exception.
    */
   private static void closeQuietly(InputStream is) {
       if (is == null) return;
       try {
          is.close();
       }
       catch (Exception e) { }
   }

   public void setText(String text) {
       if (textDisplay == null) {
          textDisplay = new JPanel(new BorderLayout(5,5));
          textDisplay.setBorder(UIConstant.compBorder);
          textArea = new JTextArea(text);
          textArea.setWrapStyleWord(true);
          textArea.setEditable(false);
          textArea.setOpaque(false);
          textDisplay.add(new JScrollPane(textArea),"Center");
       }
       // Runs on every call, including the first, so each call replaces the whole text.
       textArea.setText(text);
   }

   public JPanel getTextDisplay() {
      return textDisplay;
   }

   public void setArchive (File file) {

       if (archiveDisplay == null) {
           archiveDisplay = new JPanel(new BorderLayout(5,5));
           archiveDisplay.setBorder(UIConstant.compBorder);
           listModel = new ArrayListModel();
           JList jlist = new JList (listModel);
           jlist.setFont(UIConstant.mediumMSFont);
           archiveDisplay.add(new JScrollPane(jlist),"Center");
       }

       try {
          // The entries for the file's absolute path replace the model's list; any exception
          // leaves the list empty instead.
          ArrayList lst = JarUtility.ListJar(file.getAbsolutePath());
          listModel.setList(lst);
       }
       catch (Exception ex) {
           listModel.setList(new ArrayList());
       }
   }

   public JPanel getArchiveDisplay() {
       return archiveDisplay;
   }

}
