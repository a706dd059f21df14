package zenvizo.ui;

/**
  * Control on the value of a text field
  *
  * @context Graphical User Interface
  * @usage   to control a text before adding it to the model
  * @args    value : value to control
  * @return  true if the value entered is accepted
*/

public interface TextControl
{
  /**
   * The text comes in a mutable StringBuilder, so it can be changed in place.
   */
  public boolean textControl(StringBuilder value);
}
