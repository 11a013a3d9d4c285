package com.syberex.event;

/**
 * An event sent to the observers of one DefaultObservable (see DefaultObservable.postEvent),
 * rather than broadcast. Observers tell events apart by their name or class.
 */
public abstract class AbstractPointToPointEvent {

	private String eventName;

	/**
	 * @param eventName the name observers match the event by
	 */
	public AbstractPointToPointEvent(String eventName) {
		this.eventName = eventName;
	}

	public String getEventName() {
		return eventName;
	}

	public String toString() {
		return getClass().getSimpleName() + " " + eventName;
	}
}
