package com.syberex.ui.fw.event;

/**
 * The objects who want to handle event should implement this interface
 *
 */
public interface EventObserver {
	/**
	 * Called for each event of a class this observer was registered for. Exceptions thrown here
	 * are logged by the wrapper, not rethrown.
	 */
	public void handleEvent(AbstractEvent event);
}
