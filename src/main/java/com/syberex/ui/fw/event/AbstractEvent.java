/*
 * Base event that stores the object passed as its sender.
 */
package com.syberex.ui.fw.event;

public class AbstractEvent {

	public AbstractEvent (Object sender) {
		this.sender = sender;
	}
	
	protected Object sender;
	public Object getSender(){
		return sender;
	}
}
