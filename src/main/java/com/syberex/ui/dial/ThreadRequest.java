/*
 * Named thread base that carries a navigation flag, a panel and an optional panel-building step.
 */
package com.syberex.ui.dial;

public abstract class ThreadRequest extends Thread
{
	public ThreadRequest(String str)
	{
		super(str);
	}
	
	public boolean bNavTo;

	public abstract NavigatablePanel getPanel();
	
	public void constructPanel()
	{
	}
}
