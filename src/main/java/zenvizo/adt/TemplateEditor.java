/*
 * Manages template files in a special templates directory, with a list of those files beside a
 * single text editor. Button clicks and double-clicks go through actionPerformed to editFile,
 * which tracks the one open file in editedFile and offers to save unsaved edits before switching.
 * The editor's editorDirty property enables or disables the save button. Saving writes the text
 * back to disk and adds a new file to the list. New templates start from a default text loaded
 * once from the classpath.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zenvizo.adt.editor.JBEditor;
import zenvizo.adt.editor.JBEditorTextArea;
import zenvizo.adt.editor.JBSingleEditor;
import zenvizo.ui.ArrayListModel;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTextField;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.ScrollBarSetter;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;

public class TemplateEditor
        extends JPanel
        implements ActionListener,
        ListSelectionListener,
        PropertyChangeListener
{
   static File templateDir     = ADTUtility.GetSpecialDirectory("templates");
   /**
    * Loaded once when the class loads, and an empty string if the resource could not be read.
    */
   static String defaultTemplate = getDefaultTemplate();

   private ArrayListModel templateList;
   private File         editedFile;
   private JBApplication parentApp;
   private JBEditorTextArea textArea;

   private JButton      saveBtn;
   private JButton      delBtn;
   private JButton      editBtn;

   private JList        fileList;

   private JBTitledPanel tPane;




   public TemplateEditor(JBApplication parentApp){
      super(new BorderLayout());
      this.parentApp = parentApp;

      // Java evaluates arguments left to right, so the list side is built before the editor side,
      // which creates textArea and the field tPane.
      JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, createTemplateComponent(), createEditorComponent());

      add(sp, BorderLayout.CENTER);
      // Must run after both components exist because editFile uses textArea and tPane; askConfirm
      // is false so no prompt is shown while the editor is still empty.
      editFile(null, false);
   }


   JComponent createEditorComponent(){

      JPanel pane = new JPanel(new BorderLayout(5,5));

      PrefsModel prefs = (parentApp != null) ? parentApp.getPrefsModel() : null;
      JBSingleEditor javaEditor = new JBSingleEditor(parentApp, prefs);

      textArea = javaEditor.getCurrentChild();
      // Dirty-state changes come back through propertyChange, which keeps saveBtn enabled only
      // while there are unsaved edits.
      textArea.addPropertyChangeListener("editorDirty", this);

      tPane = PanelFactory.CreateTitledPanel("");
      tPane.setMainComponent(textArea);
      pane.add(tPane, BorderLayout.CENTER);

      JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 1,1));
      JPanel p2 = new JPanel(new GridLayout(1,0,5,5));

      saveBtn = UIFactory.CreateButton(JBEditor.getResourceString("label021"));
      saveBtn.setEnabled(false);
      saveBtn.setActionCommand("save");
      saveBtn.addActionListener(this);
      p2.add(saveBtn);
      p1.add(p2);

      pane.add(p1, BorderLayout.SOUTH);

      return pane;
   }



   JComponent createTemplateComponent(){
      JPanel pane = new JPanel(new BorderLayout(5,5));

      // The list is filled from the directory only here; afterwards it changes only through
      // saveFile and deleteSelection.
      templateList = new ArrayListModel(templateDir.listFiles());

      fileList = new JList(templateList);
      fileList.addMouseListener(new MouseAdapter(){
         public void mouseClicked(MouseEvent e){
            // With nothing selected this passes null, which closes the current file after the
            // usual save prompt.
            if (e.getClickCount() >= 2)
               editFile((File)fileList.getSelectedValue(), true);
         }
      });
      fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      fileList.setCellRenderer(new ADTGeneralListRenderer());


      // This local tPane shadows the field, so the field keeps pointing at the editor's titled
      // panel.
      JBTitledPanel tPane = PanelFactory.CreateTitledPanel(JBEditor.getResourceString("title011"));
      tPane.setMainComponent(new JScrollPane(fileList));
      pane.add(tPane, BorderLayout.CENTER);

      JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 1,1));
      JPanel p2 = new JPanel(new GridLayout(1,0,5,5));

      JButton btn = UIFactory.CreateButton(JBEditor.getResourceString("label022"));
      btn.setActionCommand("new");
      btn.addActionListener(this);
      p2.add(btn);

      editBtn = UIFactory.CreateButton(JBEditor.getResourceString("label023"));
      editBtn.setActionCommand("edit");
      editBtn.addActionListener(this);
      editBtn.setEnabled(false);
      p2.add(editBtn);

      delBtn = UIFactory.CreateButton(JBEditor.getResourceString("label024"));
      delBtn.setActionCommand("del");
      delBtn.addActionListener(this);
      delBtn.setEnabled(false);
      p2.add(delBtn);

      fileList.getSelectionModel().addListSelectionListener(this);

      p1.add(p2);

      pane.add(p1, BorderLayout.SOUTH);

      return pane;
   }


   private boolean confirmDelete(File selectedFile){
      int answer = JOptionPane.NO_OPTION;
      String[] mess = {String.format(JBEditor.getResourceString("label025"), selectedFile.getName()), " "};
      // The dialog defaults to No, so only an explicit Yes deletes.
      answer = UIFactory.YesNoDialog(this, mess, JOptionPane.NO_OPTION);
      return (answer == JOptionPane.YES_OPTION);
   }


   private void deleteSelection(File selectedFile){
      if (selectedFile == null || !confirmDelete(selectedFile))
         return;

      // Deleting the open file first clears the editor without prompting, so its unsaved edits are
      // dropped.
      if (selectedFile.equals(editedFile)) editFile(null, false);
      templateList.remove(selectedFile);
      FileUtility.DeleteFile(selectedFile);
   }


   private void newFile(){
      String str;
      File f;

      // Asks again until the name is free; an empty result or cancel leaves without creating
      // anything.
      do{
         str = ADTUtility.getNewName(this, (String)null, (String)null, JBEditor.getResourceString("title012"), JBTextField.FILENAME_FIELD);
         if (UIFactory.isEmptyString(str)) return;
         // The check ignores case: "Foo" becomes "Foo.tpl" while "a.TPL" is kept as is.
         if (!str.toUpperCase().endsWith(".TPL")) str+=".tpl";
         f = new File(templateDir, str);

         if (f.exists())
            UIFactory.WarningBox(this,
                    UIFactory.getResourceString("UIFactory.warning"),
                    String.format(JBEditor.getResourceString("label026"), f.getName()));

      } while (f.exists());

      // The file is not written yet; editFile sees it does not exist, fills in the default
      // template and marks it dirty, and it joins the list only when saved.
      editFile(f, true);
   }


   private void saveFile(){
      try{
         File f = textArea.getFile();
         String str = textArea.getText();
         FileUtility.WriteFile(f, str);
         // Only reached after a successful write, so a failed save leaves the editor dirty, which
         // confirmClose relies on.
         textArea.clean();
         if (!templateList.contains(f)) templateList.add(f);

      }catch(Exception e){
         UIFactory.WarningBox(this,
                 UIFactory.getResourceString("UIFactory.warning"),
                 e.toString());
      }
   }


   /**
    * Returns false on Cancel or when the save fails. Yes saves and No discards. editedFile must
    * not be null.
    */
   public boolean confirmClose(){
      String[] mess = {String.format(JBEditor.getResourceString("label027"), editedFile.getName()), " ", JBEditor.getResourceString("label028")};

      int ret = UIFactory.YesNoCancelDialogSimple(this, mess, JOptionPane.YES_OPTION);

      if (ret == JOptionPane.CANCEL_OPTION)
         return false;

      if (ret == JOptionPane.YES_OPTION){
         saveFile();
         // A failed save leaves the editor dirty, so this returns false and the caller keeps the
         // current file.
         return !textArea.isDirty();
      }

      // No: returns true without saving, letting the caller replace the unsaved text.
      return true;
   }


   private void editFile(File f, boolean askConfirm){
      // Reopening the file already shown is a no-op and keeps its unsaved edits.
      if (f != null && f.equals(editedFile)) return;

      // Callers pass askConfirm false to skip the prompt, as the constructor and deleteSelection
      // do.
      if (editedFile != null && askConfirm && textArea.isDirty())
         if (!confirmClose()) return;

      editedFile = f;
      textArea.setFile(f);
      if (f == null){
         tPane.setLabel(" ");
         tPane.setMainComponent(null);
         textArea.clean();
      } else{

         tPane.setLabel(f.getName());
         tPane.setMainComponent(textArea);

         if (!f.exists()){
            // A file not yet on disk starts from the default template and counts as unsaved.
            textArea.setText(defaultTemplate);
            textArea.setDirty();
         } else
            textArea.clean();
         // Any failure while adjusting the scroll bars is ignored so it cannot stop the file from
         // opening.
         try{
            ScrollBarSetter setter = new ScrollBarSetter(textArea.getScrollBar(0), textArea.getScrollBar(1));
            setter.start();
         }catch(Exception e){
         }
      }

   }


   public JBEditorTextArea getTextArea(){
      return textArea;
   }



   //ListSelectionListener interface
   public void valueChanged(ListSelectionEvent e) {
      // Waits for the final selection event; edit and delete are enabled only while an entry is
      // selected.
      if (e.getValueIsAdjusting())
         return;

      // JList's default selection model is a DefaultListSelectionModel, which makes this cast
      // hold.
      DefaultListSelectionModel model = (DefaultListSelectionModel)e.getSource();

      if (model.isSelectionEmpty()){
         editBtn.setEnabled(false);
         delBtn.setEnabled(false);
      } else {
         editBtn.setEnabled(true);
         delBtn.setEnabled(true);
      }
   }


   //ActionListener interface
   public void actionPerformed(ActionEvent e) {
      // The commands are the ones set on the buttons in createTemplateComponent and
      // createEditorComponent.
      if (e.getActionCommand().equals("new"))
         newFile();
      else if (e.getActionCommand().equals("save"))
         saveFile();
      else if (e.getActionCommand().equals("edit"))
         editFile((File)fileList.getSelectedValue(), true);
      else if (e.getActionCommand().equals("del"))
         deleteSelection((File)fileList.getSelectedValue());
   }


   public  void propertyChange(PropertyChangeEvent evt){
      if (evt.getPropertyName().equals("editorDirty"))
         saveBtn.setEnabled((Boolean)evt.getNewValue());
   }



   public static String getDefaultTemplate(){
     Exception ex = null;

     InputStream in = null;
     StringBuilder buff = new StringBuilder();
     try{
         String fName = "zenvizo/adt/templates/SimpleClass.tpl";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        in = cl.getResourceAsStream(fName);

        // Reads in 1 MB chunks; Math.max keeps the final -1 read from appending anything.
        int bufSize = (1024*1024);
        int len = 0;
        int ret = 0;

        do{
           len = bufSize;
           byte[] buf = new byte[len];
           ret = in.read(buf);
           // Each chunk is decoded with the platform default charset.
           buff.append(new String(buf, 0, Math.max(ret, 0)));
        } while (ret >= 0);

        in.close();
     }
     catch(Exception ioex){
        ex=ioex;
     }
     finally{
        if (in != null) try{in.close();}catch(IOException exx){}
     }

     // A missing resource makes the read throw a NullPointerException, so any failure yields an
     // empty template and drops any partial text.
     if (ex != null)
        return "";

     return buff.toString();
   }



   public static void showTemplatesDialog(JBApplication parentApp){
      TemplateEditor te = new TemplateEditor(parentApp);
      JBPrefs dlog = JBPrefs.CreateJBPrefs( parentApp,
                                            JBEditor.getResourceString("title013"),
                                            te,
                                            800, 600,
                                            1);
      dlog.setVisible(true);

      // After setVisible returns, an editor that is still dirty still gets the save-or-discard
      // prompt.
      if (te.textArea.isDirty())
         te.confirmClose();
   }




}
