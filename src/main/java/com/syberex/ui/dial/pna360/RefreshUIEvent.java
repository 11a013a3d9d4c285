/*
 * An event that carries a source together with the ProductNotesCompletedEvent that prompted a UI
 * refresh, which handlers read back through the getter.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.event.ProductNotesCompletedEvent;
import com.syberex.ui.fw.event.AbstractEvent;

public class RefreshUIEvent extends AbstractEvent {

    private ProductNotesCompletedEvent noteCompEvent;
    
    public RefreshUIEvent  (Object source, ProductNotesCompletedEvent noteCompEvent) {
        super(source);
        this.noteCompEvent = noteCompEvent;
    }

    public ProductNotesCompletedEvent getNoteCompEvent() {
        return noteCompEvent;
    }
}
