/*
 * Application commands for tools: print, exit, close, preferences, shared file chooser, about box
 * and help set name.
 */
package zenvizo.ui;

public interface JBToolAppli {
  public void doPrint(); 
  public void exit(); 
  public boolean close();
  public void showPrefs(String prefsName);
  public void setPrefsModel(PrefsModel model);
  public PrefsModel getPrefsModel();

  public JBFileChooser getSharedFileChooser();
  public void showAbout();
  public String getHelpsetName();
}
