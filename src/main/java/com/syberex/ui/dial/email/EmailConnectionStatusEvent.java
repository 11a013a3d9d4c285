/*
 * An immutable event that carries a connection state (UP or DOWN) and an integer counter. Both are
 * fixed by whoever posts it and are read back only through the getters.
 */
package com.syberex.ui.dial.email;

import com.syberex.ui.fw.event.AbstractEvent;

public class EmailConnectionStatusEvent extends AbstractEvent
{
	public enum Status {UP, DOWN};
	private Status connectionStatus;
	/**
	 * The constructor copies this value unchanged from the caller. The class itself never counts
	 * anything.
	 */
	private int connectionOpenCounter;

	public EmailConnectionStatusEvent(Object source, Status connectionStatus, int connectionOpenCounter)
	{
		super(source);
		this.connectionStatus = connectionStatus;
		this.connectionOpenCounter = connectionOpenCounter;
	}

	public Status getConnectionStatus()
	{
		return connectionStatus;
	}

	public int getConnectionOpenCounter()
	{
		return connectionOpenCounter;
	}
}
