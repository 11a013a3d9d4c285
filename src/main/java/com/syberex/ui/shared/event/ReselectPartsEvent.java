package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Posted when the reselection of parts starts and when it stops.
 */
public class ReselectPartsEvent extends AbstractEvent {

    public static enum EventType {
        START, STOP
    }

    private EventType eventType;

    public ReselectPartsEvent(final Object source, final EventType eventType) {
        super(source);
        this.eventType = eventType;
    }

    public boolean isStartEvent() {
        return EventType.START.equals(eventType);
    }
}
