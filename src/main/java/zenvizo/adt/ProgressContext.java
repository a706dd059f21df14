/*
 * Links a worker ProgressThread to its ProgressBarFrame through a Swing Timer. The worker records
 * its count, bar text, maximum and errors here. Each timer tick runs on the event dispatch thread
 * and copies those values onto the dialog. When a tick finds the thread finished, it stops the
 * timer, disposes the dialog and calls finalizeJob, so this object must be registered as the
 * timer's listener. The frame must already be initialized, because the constructor sets the bar's
 * mode and reads its maximum.
 */
package zenvizo.adt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.Timer;

public class ProgressContext  implements ActionListener {
	
	/**
	 * errorList holds ContextError records with an optional reason and cause, and checkErrorList
	 * holds plain strings. Both getters return the live lists.
	 */
	ArrayList errorList, checkErrorList;
	int count, sens;
	String label;
	int maximum;
	ProgressBarFrame pbf;
	ProgressThread pThread;
	public Date date;
	Timer timer;
	boolean undefined = false;
	
	public ProgressContext(ProgressThread pThread, ProgressBarFrame pbf, Timer timer) {
		this(pThread, pbf, timer, false);
	}
	
	public ProgressContext(ProgressThread pThread, ProgressBarFrame pbf, Timer timer, boolean undef) {
		errorList = new ArrayList();
		checkErrorList = new ArrayList();
		sens = 1;
		count = 0;
		label = "";
		this.pThread = pThread;
		this.pbf = pbf;
		this.date = new Date(System.currentTimeMillis());
		this.timer = timer;
		setUndefined(undef);
		setMaximum(pbf.getMaximum());
		
	}
	
	public void addError(String str) {
		addError(str, null, null);
	}
	
	public void addError(String str, String reason) {
		addError(str, reason, null);
	}
	
	public void addError(String str, String reason, Throwable th) {
		ContextError err = new ContextError(str, reason, th);
		errorList.add(err);
	}
	
	public ArrayList getErrorList() {
		return errorList;
	}
	
	public void addCheckError(String str) {
		checkErrorList.add(str);
	}

	public void addCheckError(String[] str) {
		// A null array adds nothing, and null elements inside the array are added as they are.
		if (str == null)
			return;
		for (int i=0; i<str.length; i++) {
			checkErrorList.add(str[i]);
		}
	}

	public ArrayList getCheckErrorList() {
		return checkErrorList;
	}
	
	public void setCount(int c) {
		count = c;
	}
	
	public int getCount() {
		return count;
	}
	
	public void increment() {
		count++;
	}
	
	public void setString(String l) {
		label = l;
	}
	
	public String getString() {
		return label;
	}
	
	public void setLabelString(String l) {
		pbf.setLabelString(l);
	}
	
	public String getLabelString() {
		return pbf.getLabelString();
	}
	
	/**
	 * In indeterminate mode the bar animates, and ticks stop copying the count onto it.
	 */
	public void setUndefined(boolean b) {
		undefined = b;
		pbf.getProgressBar().setIndeterminate(undefined);
	}
	
	public void setTimerDelay(int c) {
		// Any exception from setting the delay, including a NullPointerException when no timer was
		// given, is swallowed.
		try {
			timer.setDelay(c);
		}
		catch (Exception e) {}
	}
	
	public void setMaximum(int c) {
		// The value is stored and also applied to the bar at once; each tick also raises the bar
		// to it if the bar was left lower.
		maximum = c;
		getProgressBar().setMaximum(c);
	}
	
	public int getMaximum() {
		return maximum;
	}
	
	public Date getDate() {
		return date;
	}
	
	public ProgressThread getProgressThread() {
		return pThread;
	}
	
	public ProgressBarFrame getProgressBar() {
		return pbf;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		if (pThread.hasFinished()) {
			timer.stop();
			pbf.dispose();
			pThread.finalizeJob();
		}
		else {
			// This is the only place a tick changes the maximum, and it only raises it. A context
			// value of 150 against a bar at 100 sets 150, while a smaller value leaves the bar as
			// it is.
			if (getMaximum() > pbf.getMaximum()) {
				pbf.setMaximum(getMaximum());
			}
			pbf.setString(getString());
			if (!undefined) {
				pbf.setValue(getCount());
			}
			
		}

	}

}
