package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Event to signal the need to close the proof of delivery dialog for the
 * specified manifest.
 * 
 *
 */
public class ProofOfDeliveryCloseEvent extends AbstractEvent {
	private String manifest;
	
	/**
	 * The manifest picks which proof of delivery dialog to close. It is stored as given.
	 */
	public ProofOfDeliveryCloseEvent(Object source, String manifest) {
		super(source);
		this.manifest = manifest;
	}

	public String getManifest() {
		return manifest;
	}
}
