/*
 * Thread that keeps a reference to its ADT owner; its run method does nothing.
 */
package zenvizo.adt;

class ADTShutdownHook extends Thread
{
  ADT adt;

  ADTShutdownHook(ADT owner)
  {
    adt = owner;
  }

  public void run()
  {
  }
}
