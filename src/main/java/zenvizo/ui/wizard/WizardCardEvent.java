package zenvizo.ui.wizard;

import java.awt.Component;
import java.util.EventObject;

/**
 * Events sent by the wizardpanel to the listeners of the panel.
 *
 * */
public class WizardCardEvent extends EventObject
{
  /* Event types */
  final public static transient int NEXT = 0;
  /**
   * Type codes run from NEXT = 0 to FINISH = 4, and getType() returns one of them.
   */
  final public static transient int PREV = 1;
  final public static transient int HELP = 2;
  final public static transient int CANCEL = 3;
  final public static transient int FINISH = 4;

  /**
   * These fields are transient, so a deserialized event has type 0 (NEXT) and null components.
   */
  private transient int type;
  private transient Component newComp, oldComp;

  /**
   * creates the event with the given source.
   * @param source component that the user interacted with         
   */
  protected WizardCardEvent(Object source, int type, Component oldComp, Component newComp)
  {
	super(source);
	this.type = type;
	this.oldComp = oldComp;
	this.newComp = newComp;
  }

  /**
   * Get the type of event
   *
   * @return the <i>type</i> of event
   */
  public int getType() {
	return type;
  }
  
  public Component getOldComponent() {
	return oldComp;
  }
  
  public Component getNewComponent() {
	return newComp;	
  }
}
