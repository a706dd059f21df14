/*
 * Asks for a password in a small dialog, then runs each given command through sudo -S, feeding
 * that password on standard input. The constructor builds the form with OK disabled. The password
 * field's document listener calls verify, which enables OK. applyChange copies the typed password
 * into the password field. exec, called afterwards, runs the commands in order and collects their
 * output per command; getCommandOutput returns it.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Utility;

/**
  * A JDialog to execute command with sudo as another user
  *
  * @context Software Administration
  * @usage   to execute a external command as another user root or others
  * @args    comp : parent component
  * @args    command : command to execute
  * @args    title : title of window
*/

public class SudoDlog extends JBPrefs implements DocumentListener, ActionListener
  {
  JTextField userNameFld;
  JPasswordField newPwdFld;
  JBStatusBar status;
  String password;
  /**
   * Command lines, one per entry. exec splits each on whitespace; a null entry is skipped but
   * still gets an empty output list.
   */
  String[] command;
  boolean debug;
  /**
   * Output lines per command, aligned with command by index: standard error lines first, then
   * standard output lines.
   */
  ArrayList<ArrayList<String>> commandOutput;

  public SudoDlog
    (
    Component comp,
    String title,
    String[] command
    ) {
    super(UIFactory.GetJFrame(comp), title, false);
    this.command = command;
    container = new JPanel();
    container.setLayout(new BorderLayout());
    JPanel pane = new JPanel();
    pane.setBorder(UIConstant.doubleCompBorder);
    pane.setLayout(new BorderLayout(5, 5));
    pane.add(createNamePanel(), BorderLayout.CENTER);
    container.add(pane, BorderLayout.CENTER);
    container.add(createButtonPanel(OK | CANCEL), BorderLayout.SOUTH);
    // OK stays disabled until the password field is first edited, because verify is only reached
    // from the document listener.
    ok.setEnabled(false);
    getContentPane().add(container);
    pack();
    centerDialog(UIFactory.GetJFrame(comp));
  }
  
  public void setDebug(boolean b)
  {
    debug = b;
  }

  JPanel createNamePanel()
  {
    JPanel pane = new JPanel();
    pane.setLayout(new BorderLayout(5, 5));
    pane.setBorder(UIConstant.emptyBorder5);
    JBGridLayoutPanel p = new JBGridLayoutPanel();
    p.setFill(10);
    JLabel lab = UIFactory.CreateLabel(getResourceString("typeUserPassword"));
    pane.add(lab, BorderLayout.NORTH);
    p.setFill(GridBagConstraints.NONE);
    lab = UIFactory.CreateLabel(getResourceString("password"));
    p.addLabel(lab);
    newPwdFld = UIFactory.CreatePasswordField("", 25);
    newPwdFld.getDocument().addDocumentListener(this);
    p.add(newPwdFld, true);
    p.changeLine();
    p.terminate();
    pane.add(p, BorderLayout.CENTER);
    status = new JBStatusBar();
    status.setBorder(null);
    status.setStatusColor(Color.red);
    pane.add(status, BorderLayout.SOUTH);
    return pane;
  }
  
  public String getPassword()
  {
    return password;
  }

  /**
   * A null value clears the password; otherwise a new String with the same characters is stored.
   */
  void setPassword(String value)
  {
    if(value == null) {
      password = null;
    } else {
      password = new String(value);
    }
  }
  
  /**
   * Clears the status line and enables OK on every edit, including one that leaves the field
   * empty.
   */
  void verify()
  {
    String s = "";
    boolean b = true;
    status.setStatus(s);
    ok.setEnabled(b);
  }

  public void changedUpdate(DocumentEvent e) { }

  public void insertUpdate(DocumentEvent e) { update(e); }

  public void removeUpdate(DocumentEvent e) { update(e); }

  void update(DocumentEvent e)
  {
    verify();
  }

  public void actionPerformed(ActionEvent e) { }

  /**
   * Copies the typed characters into password for exec to send, and always returns true.
   */
  public boolean applyChange()
  {
    String str = new String(newPwdFld.getPassword());
    setPassword(str);
    return true;
  }

  ArrayList<ArrayList<String>> getCommandOutput()
  {
    return commandOutput;
  }

  /**
   * Returns true once every command has run; exit codes are only logged in debug mode. Any
   * exception, a refused password included, prints its stack trace. It then shows an alert whose
   * second line is the resource string keyed by the exception message, and returns false.
   */
  public boolean exec()
  {
    // execute command with sudo
    try {
      commandOutput = new ArrayList<ArrayList<String>>();
      for(int i = 0; i < command.length; i++) {
        ArrayList<String> outstr = new ArrayList<String>();
        commandOutput.add(outstr);
        if(command[i] != null) {
          ArrayList<String> l = new ArrayList<String>();
          // -S makes sudo read the password from standard input instead of a terminal.
          l.add("sudo");
          l.add("-S");
          // add command and arguments
          StringTokenizer st = new StringTokenizer(command[i]);
          // Tokens are split on whitespace only, so a quoted argument containing spaces becomes
          // several tokens.
          while(st.hasMoreTokens()) { l.add(st.nextToken()); }
          String[] argv = l.toArray(new String[l.size()]);
          if(debug) {
            System.err.println("execute:");
            for(int j = 0; j < argv.length; j++) {
              System.err.println("argv[" + j + "]=[" + argv[j] + "]");
            }
          }
          Process p = Runtime.getRuntime().exec(argv);
          PrintWriter out = new PrintWriter(p.getOutputStream());
          final BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
          BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
          final ArrayList<String> outLines = new ArrayList<String>();
          // Standard output is drained on its own thread while this thread reads standard error,
          // so neither pipe can fill and stall the process.
          Thread reader = new Thread() {
            public void run() {
              try {
                String s = null;
                while((s = in.readLine()) != null) {
                  if(debug) System.err.println("OUT [" + s + "]");
                  outLines.add(s);
                }
              } catch(IOException e) {
              } finally {
                try { in.close(); } catch(IOException e) { }
              }
            }
          };
          reader.start();
          try {
            // give the password to sudo on its standard input
            out.println(getPassword());
            out.close();
            String str = null;
            while((str = err.readLine()) != null) {
              if(debug) System.err.println("ERR [" + str + "]");
              outstr.add(str);
              // A standard error line starting with "sorry", in any case, is taken as a refused
              // password. The message "wrongPassword" later serves as the alert's resource key.
              if(str.toLowerCase().startsWith("sorry")) {
                throw new IllegalAccessException("wrongPassword");
              }
            }
            // Waits for the reader before merging, so the standard output lines land after all
            // standard error lines.
            reader.join();
            outstr.addAll(outLines);
            p.waitFor();
            int ret = p.exitValue();
            if(debug) System.err.println("end: ret=" + ret);
          } finally {
            // The process is destroyed and its streams closed even when a refused password aborts
            // the read loop.
            p.destroy();
            out.close();
            err.close();
          }
        }
      }
      return true;
    } catch(Exception ex) {
      ex.printStackTrace();
      Object[] msg = new Object[4];
      JLabel lab = new JLabel(getResourceString("execError"));
      lab.setFont(new Font(lab.getFont().getName(), Font.BOLD, lab.getFont().getSize()));
      msg[0] = lab;
      msg[1] = new JLabel(getResourceString(ex.getMessage()));
      UIFactory.AlertBox(this, getResourceString("execError"), msg);
      return false;
    }
  }
  
  /**
   * A missing key is reported through Utility.PrintException and its bare name returned.
   */
  public static String getResourceString(String name)
  {
    String s = UIFactory.getResourceString("UIFactory." + name);
    if(s == null) Utility.PrintException("SudoDlog.getResourceString:<" + name + ">");
    return s != null ? s : name;
  }

  /**
   * Shows the dialog for the command lines in args, then runs exec while isValidated is true,
   * re-showing the dialog after each failure. On success it prints each command followed by its
   * output lines.
   */
  public static void main(String[] args)
  {
    // test only
    try {
      UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
    } catch(Exception e) {
    }
    System.setProperty("debug", "true");
    SudoDlog cmd = new SudoDlog(
      null,
      "Execute",
      args
    );
    cmd.setDebug(true);
    cmd.setVisible(true);
    boolean executed = false;
    while(cmd.isValidated()) {
      boolean ret = cmd.exec();
      System.err.println("ret=" + ret);
      if(ret) {
        executed = true;
        break;
      }
      cmd.setVisible(true);
    }
    if(executed) {
      for(int i = 0; i < cmd.getCommandOutput().size(); i++) {
        System.err.println("cmd " + args[i]);
        for(int j = 0; j < cmd.getCommandOutput().get(i).size(); j++) {
          System.err.println("<-- [" + cmd.getCommandOutput().get(i).get(j) + "]");
        }
      }
    }
  }
}
