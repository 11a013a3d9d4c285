/*
 * A FrameLogon subclass that adds nothing of its own; it only passes the stayDown flag to
 * FrameLogon.
 */
package com.syberex.ui.dial;

class UserListFrameLogon extends FrameLogon
{
	public UserListFrameLogon(boolean stayDown)
	{
		super(stayDown);
	}
}
