package com.syberex.ui.dial.pref;

import com.syberex.common.wobject.PrivilegeData;

import javax.swing.JCheckBox;

/**
 * Check box bound to one privilege; it starts checked when that privilege is allowed.
 */
public class PrivilegeCheckBox extends JCheckBox{

    private PrivilegeData privData; //DIAL vs. WCAP privilege Data class.
    //Need to keep a reference to the PrivilegeData object so that updates
    //can be extracted after the dialog is closed.

    public PrivilegeCheckBox ( PrivilegeData priv ){
        super();
        this.privData = priv;
        super.setSelected( priv.isAllowed() );
    }

    /**
     * Returns a new copy each time and leaves the held object unchanged. A disabled box counts as
     * not allowed even when checked. The id and role privilege are copied so the result maps to
     * the same record.
     */
    public PrivilegeData getPrivData()
    {
      // the check box enabled should be tracked
      boolean isAllow = super.isSelected() && super.isEnabled();
      PrivilegeData privilegeData = new PrivilegeData( privData.getPrivilegeName(), isAllow, privData.getKey(), privData.getDescription());

      privilegeData.setRolePrivilege( privData.getRolePrivilege());
      privilegeData.setId( privData.getId());

      return privilegeData;
    }

    public String getPrivName (  ){
        return this.privData.getPrivilegeName();
    }
}
