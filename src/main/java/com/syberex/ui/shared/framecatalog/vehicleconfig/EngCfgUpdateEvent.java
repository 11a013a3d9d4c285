/*
 * Event that carries nothing but its source object; the type itself is the signal.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.ui.fw.event.AbstractEvent;

public class EngCfgUpdateEvent extends AbstractEvent {

	public EngCfgUpdateEvent(Object source) {
		super(source);
	}

}
