package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.acl.GroupPrivileges;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.Role;

import java.awt.Window;

import javax.swing.JPanel;

import org.apache.commons.logging.Log;

/**
 * Base for panels hosted in a BaseFrame. Role lookup and busy state both go through parentFrame,
 * so it must not be null.
 */
public abstract class AbstractNavigatablePanel extends JPanel implements NavigatablePanel {

	// Instance vars
    protected BaseFrame parentFrame;
    /**
     * getClass() gives the concrete subclass, so log output carries the subclass name.
     */
    protected Log logger = ApplLog.getLogger(getClass());


	public AbstractNavigatablePanel(BaseFrame parentFrame) {
		super();
		this.parentFrame = parentFrame;
	}

	public Window getParentWindow() {
		return parentFrame;
	}

	protected Role getRole() {
		return parentFrame.getRole();
	}

    /**
     * This indicates whether current role member has price privilege (i.e, can view price).
     * @return true if current role member can view price, false otherwise.
     */
    public boolean hasPricePrivilege() {
    	return hasPrivilege(DialPrivilege.VIEW_PRICE);
    }

    /**
     * Returns boolean to indicate if the logged-in user has the specified privilege. 
     * @param groupPrivilege
     * @return true if role is allowed the specified privilege.
     */
    protected boolean hasPrivilege(DialPrivilege groupPrivilege) {
		// A group privilege set on the role takes precedence. Only when it is absent is the
		// GroupPrivileges table consulted by role name.
		Role role = getRole();
		GroupPrivilege p = role.getGroupPrivilege();
		if (p != null)
			return p.isAllowed(groupPrivilege);
		return GroupPrivileges.getInstance().isAllowed(role.getRoleName(), groupPrivilege);
    }
    
    
    protected boolean hasReturnPrivilege() {
    	return hasPrivilege(DialPrivilege.RETURNS);
    }
    
    /**
     * This delegates to the frame, so busy state is shared by all panels in it.
     */
    public void setBusy(boolean busy){
    	parentFrame.setBusy(busy);
    }
    
}
