/*
 * Declares a Thread subclass with no members, so it behaves exactly like Thread.
 */
package zenvizo.adt;

class MakeEarThread extends Thread  { 
}
