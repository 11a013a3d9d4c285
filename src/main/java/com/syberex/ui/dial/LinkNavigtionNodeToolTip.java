/*
 * Holds a link node's name, title, tooltip message and low image string, set only by the
 * constructor; the constructor takes them in that order even though it assigns them in a different
 * order.
 */
package com.syberex.ui.dial;

public class LinkNavigtionNodeToolTip
{
	private String nodeName;
	private String title;
	private String toolTipMessage;
	private String toolTipLowImage;
	
	public LinkNavigtionNodeToolTip(String nodeName, String title, String toolTipMessage, String toolTipLowImage)
	{
		this.nodeName = nodeName;
		this.toolTipMessage = toolTipMessage;
		this.toolTipLowImage = toolTipLowImage;
		this.title = title;
	}

	public String getToolTipMessage()
	{
		return toolTipMessage;
	}

	public String getToolTipLowImage()
	{
		return toolTipLowImage;
	}

	public String getNodeName()
	{
		return nodeName;
	}
	
	public String getTitle()
	{
		return title;
	}
}
