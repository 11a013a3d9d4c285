/*
 * Tree node for a LinkNavigation that exposes the link URL and the tooltip fields from its
 * LinkNavigtionNodeToolTip, stores the given DialPrivilege in the inherited privilege field, and
 * opens the URL through BrowserControl when its action runs.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.shared.BrowserControl;

public class LinkNavigationTreeNode extends NavigationTreeNode
{

	private LinkNavigtionNodeToolTip toolTipData;

    public LinkNavigationTreeNode(LinkNavigation nav, LinkNavigtionNodeToolTip toolTipData, DialPrivilege buyRights) 
    {
		super(nav, false);
		this.toolTipData = toolTipData;
        this.privilege = buyRights;
	}
    
    public String getLinkUrl()
    {
    	// The cast relies on the inherited navigation being the LinkNavigation passed to the
    	// constructor.
    	return ((LinkNavigation) navigation).getLinkUrl();
    }
    
    public String getToolTipMessage()
    {
    	// toolTipData must be non-null for these three getters.
    	return toolTipData.getToolTipMessage();
    }
    
    public String getToolTipLowImage()
    {
    	 return toolTipData.getToolTipLowImage();
    }
    
    public String getToolTipTitle()
    {
    	 return toolTipData.getTitle();
    }

	public void performAction() 
	{
		BrowserControl.launchBrowser(getLinkUrl());
	}
    
}
