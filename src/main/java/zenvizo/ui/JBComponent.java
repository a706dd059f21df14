/*
 * Contract for components that expose and accept a JBComponentPreferences object.
 */
package zenvizo.ui;

public interface JBComponent {

  public JBComponentPreferences getJBComponentPreferences();

  public void setJBComponentPreferences(JBComponentPreferences p);

}
