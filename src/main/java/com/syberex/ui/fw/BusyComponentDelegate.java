package com.syberex.ui.fw;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Shows a busy state on one window, either as the wait cursor or, when showPiston is set, through
 * a PistonThread animating the piston cursors.
 */
public class BusyComponentDelegate {
	// set reference to top level window/dialog to emulate glass pane behavior
	private java.awt.Window container;

	// thread that handles painting the piston alternative to wait cursor
	private PistonThread pistonThread;

	// flag to determine whether to use pumping piston or wait cursor
	private boolean showPiston = false;

	// array that holds the cursor states used to emulate pumping piston
	public static Cursor[] curPiston = null;

	// guarantees one and only one initialization of the cursor array
	public static synchronized void init(String key) {
		// check to see if cursor has already been created. if so, do nothing
		if (curPiston != null) {
			return;
		}
		// The key argument is unused. The array is assigned at most once, and synchronization
		// keeps concurrent callers from racing on it.
		curPiston = CursorConstants.PUMPING_PISTON_CURSORS;
	}

	/**
	 * Constructor accepts reference to top level frame/jdialog to emulate glass
	 * pane behavior
	 * 
	 * @param container
	 */
	public BusyComponentDelegate(Window container) {
		this.container = container;
	}

	/**
	 * If <code>showPiston</code> is false, the wait cursor is set; otherwise
	 * the pumping piston cursor is shown
	 **/
	public void setBusy(boolean busy) {
		// show wait cursor if showPiston is false
		if (showPiston) {
			// Change showPiston only while not busy, because setBusy(false) undoes only the mode
			// selected at that moment.
			setBusyPiston(busy);
		} else {
			setBusyWait(busy);
		}
	}

	private void setBusyWait(boolean busy) {
		// set cursor based on busy state
		Cursor cursor = null;
		if (busy) {
			cursor = CursorConstants.WAIT_CURSOR;
		} else {
			cursor = CursorConstants.DEFAULT_CURSOR;
		}

		// set the cursor on the container
		if (container != null) {
			container.setCursor(cursor);
		}
	}

	private void setBusyPiston(boolean busy) {
		// if busy, then we have piston management to handle
		if (busy) {
			
			//create thread which will live only for the lifetime of this setBusy(true) and setBusy(false) switches
			if (pistonThread == null) {
				// At most one piston thread runs; repeated setBusy(true) calls reuse it.
				pistonThread = new PistonThread(container);
				pistonThread.setDone(false);
				pistonThread.start(); 
			}
		}
		// otherwise, kill the continuous piston loop
		else {
			stopPumpingPiston();
		}
	}

	private void stopPumpingPiston() {
		if (pistonThread != null) {
			pistonThread.setDone(true);
			// Dropping the reference lets the next setBusy(true) start a new thread.
			pistonThread = null;
		}
	}
	
	public void setBusyWithGlassPane(final boolean busy) {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {

				// get the glass pane for the container
				Component c = null;
				if (container != null) {
					// The container must be a RootPaneContainer such as JFrame or JDialog, or this
					// cast throws ClassCastException.
					c = ((javax.swing.RootPaneContainer) container)
							.getGlassPane();
				}

				// show the glass pane if we have one to operate against
				if (c != null) {
					c.setVisible(busy);
				}

				// set the container busy state
				BusyComponentDelegate.this.setBusy(busy);
			}
		};
		
		// run runnable under EventQueue protection if necessary
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			// Off the event dispatch thread the change is queued, so this call returns before the
			// glass pane and cursor change.
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void setShowPiston(boolean showPiston) {
		this.showPiston = showPiston;
	}

	/**
	 * Once the container is cleared, wait-cursor changes no longer affect any window.
	 */
	public void dispose() {
		// kill continuous looping to pumping piston
		stopPumpingPiston();

		// clear reference to container so we don't hold onto memory
		container = null;
	}
}
