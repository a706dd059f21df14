/*
 * Runs runJob on its own thread and publishes the result and the completion through volatile
 * flags, which ProgressContext polls before calling finalizeJob.
 */
package zenvizo.adt;

public abstract class ProgressThread extends Thread {
	
	volatile boolean success;
	volatile boolean finished;
	
	public boolean hasFinished() {
		return finished;
	}
	
	public boolean hasSucceeded() {
		return success;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		finished = false;
		success = runJob();
		finished = true;
	}
	
	public abstract boolean runJob();
	public abstract void finalizeJob();

}
