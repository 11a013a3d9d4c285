package com.syberex.dca.returns;

/**
 * Thrown by ReturnsService when a returns request fails on the server.
 */
public class ReturnsRequestException extends Exception
	{
	public ReturnsRequestException(String msg)
		{
		super(msg);
		}

	public ReturnsRequestException(Throwable cause)
		{
		super(cause);
		}
	}
