/*
 * Event that keeps its own reference to the source in a field and returns that field from the
 * overridden getSender.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

public class CompletedTableColumnUpdateEvent extends AbstractEvent {

    Object sender = null;
    
    public CompletedTableColumnUpdateEvent( Object source ){
        super(source);
        sender = source;
    }
    
    @Override
    public Object getSender() {
        return sender;
    }

}
