/*
 * Signal-only event that carries nothing beyond the source it hands to the superclass.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

public class GetDiagramNotesCompleteEvent extends AbstractEvent {
    public GetDiagramNotesCompleteEvent(Object source) {
        super(source);
    }
}
