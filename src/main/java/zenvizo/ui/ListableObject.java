package zenvizo.ui;

/*  Object identified by a serial string
*/
public interface ListableObject
{
  String  getSerial ();

  /**
   * Reports success as a boolean instead of throwing.
   */
  boolean setSerial (String newSerial);
}
