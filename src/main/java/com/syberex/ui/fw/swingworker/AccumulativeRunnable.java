package com.syberex.ui.fw.swingworker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Represents a task that can be executed later on EDT, with all parameters
 * associated to it accumulated. Used to delay execution until the event queue
 * empties.
 * 
 */
abstract class AccumulativeRunnable<T> implements Runnable {
	/** pending arguments. Lazily initialized */
	private List<T> arguments = null;

	protected abstract void run(List<T> args);

	/**
	 * EDT will invoke this method. This method calls into the run(List) method
	 * with all the accumulated arguments.
	 */
	@Override
	public final void run() {
		run(flush());
	}

	/**
	 * Adds new arguments, and if this is the first time this method is called
	 * since the last {@link #run()} invocation, pass this object to
	 * {@link SwingUtilities#invokeLater(Runnable)}. This method can be called
	 * from any thread.
	 * 
	 * @param first
	 *            if true this indictes that the supplied are the first
	 *            parameters of the in-progress task, and any previously added
	 *            parameters are considered added after the specified arguments.
	 * @param args
	 *            the parameters to add to this task
	 */
	public final synchronized void add(boolean first, T... args) {
		// Only the first add after a flush schedules this task; later adds join the pending list,
		// so one EDT run receives every argument added since the previous run.
		boolean shouldSubmit = (arguments == null);
		if (shouldSubmit) {
			arguments = new ArrayList<T>();
		}
		if (first) {
			// With first set, the new arguments go ahead of those already pending and keep their
			// own order.
			arguments.addAll(0, Arrays.asList(args));
		} else {
			Collections.addAll(arguments, args);
		}
		if (shouldSubmit) {
			submit();
		}
	}

	public final void add(T... args) {
		add(false, args);
	}

	/**
	 * Schedules this task on the EDT via
	 * {@link SwingUtilities#invokeLater(Runnable)}. Derived classes may
	 * override it. This will be always invoked from
	 * {@link #add(boolean,Object[])}.
	 */
	protected void submit() {
		SwingUtilities.invokeLater(this);
	}

	/**
	 * Synchronized with add, so an add racing with run either joins this batch or starts a fresh
	 * list and a new submission.
	 */
	private synchronized final List<T> flush() {
		List<T> args = arguments;
		arguments = null;
		return args;
	}
}
