package zenvizo.ui;

/*  Unchecked exception signalling a lock failure
*/
public class LockException extends RuntimeException
{
  /**
   * Unchecked, so lock failures propagate without throws clauses on callers.
   */
  public LockException (String message) 
  { 
    super (message); 
  }
}
