package com.syberex.ui.fw.swingworker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

/**
 * A utility class to be used as the event dispatcher for beans wishing to
 * generate property changes. An instance of this class can be used as a
 * component in the containing class evern source. This object can be used with
 * two threading models.
 * <ol>
 * <li>
 * The Notifier model - executes <code>firePropertyChange</code> methods in the
 * caller's thread, which is often the Event Dispatch Thread, but is not
 * necessarily this thread. The caller's thread also excutes
 * <code>PropertyChangeListener.propertyChanged</code> for all the listeners.
 * <li>
 * The Dispatcher model - schedules <code>firePropertyChange</code> methods on
 * the Event Dispatch Thread using <code>SwingUtilities.invokeLater</code>. All
 * the calls to <code>PropertyChangeListener</code> methods are done on the
 * Event Dispatch Thread. This model is used when using model objects in highly
 * asynchronous multithreaded environment where the models use observer pattern
 * to announce their updates often in the background threads.
 * </ol>
 * 
 * @see SwingWorker
 */
public final class SwingPropertyChangeSupport extends PropertyChangeSupport {

	static final long serialVersionUID = 7162625831330845068L;

	/**
	 * Controls whther property change events are notified on the EDT or are
	 * notified immediately
	 * 
	 * @see #isNotifyOnEDT()
	 * @see #SwingPropertyChangeSupport(Object,boolean)
	 */
	private final boolean notifyOnEDT;

	/**
	 * Constructs a PropertyChangeSupport object. This is identical to the
	 * default <code>PropertyChangeSupport</code> except that all
	 * <code>firePropertyChange</code> methods will execute in the thread that
	 * owned this object, presumably the EDT.
	 * 
	 * @param sourceBean
	 *            The bean to be given as the source for any events.
	 */
	public SwingPropertyChangeSupport(Object sourceBean) {
		// Notifier model: listeners run in whichever thread fires the event.
		this(sourceBean, false);
	}

	/**
	 * Constructs a SwingPropertyChangeSupport object.
	 * 
	 * @param sourceBean
	 *            The bean to be given as the source for any events.
	 * @param notifyOnEDT
	 *            Whether or not to notify property change listeners on the Event
	 *            Dispatch Thread (EDT) . If <code>false</code>, the default
	 *            behavior, event notification will be done synchronously in the
	 *            caller's thread, usually EDT. Otherwise, event notification will
	 *            be done asynchronously on the EDT.
	 * @throws NullPointerException
	 */
	public SwingPropertyChangeSupport(Object sourceBean, boolean notifyOnEDT) {
		// PropertyChangeSupport rejects a null source bean with a NullPointerException.
		super(sourceBean);
		this.notifyOnEDT = notifyOnEDT;
	}

	/**
	 * Reports a property change to registered listeners waiting for edits to occur.
	 * The event will be reported to listeners on the EDT if the
	 * <code>notifyOnEDT</code> property is set to <code>true</code>, otherwise the
	 * event will be reported synchronously in the caller's thread, normally EDT.
	 * 
	 * <p>
	 * This method has an identical signature to <code>firePropertyChange</code> in
	 * the base class so that the calls to <code>firePropertyChange</code> in the
	 * model would serve as an announcement that they have occured and the model is
	 * now ready for the view to pick the latest data.
	 * 
	 * @param evt
	 *            The PropertyChangeEvent object.
	 * @throws NullPointerException
	 *             if this property change event is <code>null</code>
	 * 
	 * @see PropertyChangeSupport#firePropertyChange(PropertyChangeEvent)
	 */
	@Override
	public void firePropertyChange(final PropertyChangeEvent evt) {
		// Null is rejected here, before any hand-off to the EDT, so the caller's thread gets the
		// exception rather than the event queue.
		if (evt == null) {
			throw new NullPointerException();
		}
		// In dispatcher mode, a call off the EDT is re-posted to the EDT. Notifier mode, or a call
		// already on the EDT, delivers synchronously.
		if (isNotifyOnEDT() && !SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Calls this override again rather than super; on the EDT the check fails, so
					// listeners are notified once, on the EDT.
					firePropertyChange(evt);
				}
			});
		} else {
			super.firePropertyChange(evt);
		}
	}

	/**
	 * @return <code>true</code> if this is a dispatcher, <code>false</code> if this
	 *         is a notifier
	 */
	public final boolean isNotifyOnEDT() {
		return notifyOnEDT;
	}
}
