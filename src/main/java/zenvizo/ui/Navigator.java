/*
 * Declares six navigation operations: jump to the beginning or end, step, or fast-step forward and
 * backward.
 */
package zenvizo.ui;

public interface Navigator {
	
	public void gotoBegining();
	public void gotoEnd();
	public void fastForward();
	public void fastRewind();
	public void forward();
	public void rewind();
	
}
