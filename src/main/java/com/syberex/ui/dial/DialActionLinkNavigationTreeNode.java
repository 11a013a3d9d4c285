/*
 * A navigation tree node whose action runs ShowTipOfTheDayAction from the main frame's action
 * manager, passing a null event.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.action.ShowTipOfTheDayAction;
import com.syberex.ui.shared.SharedConstants;

public class DialActionLinkNavigationTreeNode extends LinkNavigationTreeNode 
{
  public DialActionLinkNavigationTreeNode(LinkNavigation ln, LinkNavigtionNodeToolTip tt, DialPrivilege privilege)
  {
    super(ln, tt, privilege);
  }

  public void performAction()
  {
    // The shared frame is cast to FrameDIAL.
    FrameDIAL frm = (FrameDIAL) SharedConstants.getFrameDIAL();
    try 
    {
      frm.getDialActionManager().getAction(ShowTipOfTheDayAction.class).actionPerformed(null);
    }
    catch (Exception e) 
    {
      // Any exception from the lookup or the action is printed and swallowed.
      e.printStackTrace();
    }
  }    
}
