/*
 * Signal-only event that carries nothing beyond the source it hands to the superclass.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

public class BuyersGuideDataReadyEvent extends AbstractEvent {

    public BuyersGuideDataReadyEvent(Object source) {
        super(source);
    }

}
