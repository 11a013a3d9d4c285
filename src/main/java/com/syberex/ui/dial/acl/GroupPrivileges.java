/*
 * Maps role names to GroupPrivilege objects through one shared instance. The map is filled by
 * addRolePrivilege and read by isAllowed, getPrivilege, getGroups and toString, and dispose
 * empties it. The initialize flag is only stored and returned; no permission check reads it.
 */
package com.syberex.ui.dial.acl;

import com.syberex.common.wobject.PrivilegeData;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.action.Privilege;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.logging.Log;

//Client Side..
// convert role to privilege for ui control.
public class GroupPrivileges
{
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static GroupPrivileges instance;
    
    private Map<String, GroupPrivilege> rolePrivilegeMap;
    private final Log logger;
    
    private boolean initialize;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static GroupPrivileges getInstance()
    {
        if ( instance == null)
        {
            instance = new GroupPrivileges(); 
        }
        return instance;
    }
    
    private GroupPrivileges() 
    {
        rolePrivilegeMap = new HashMap<String, GroupPrivilege>();
        logger = ApplLog.getLogger(GroupPrivileges.class);
        initialize = false;
    }
    
    public boolean isInitialize()
    {
        return initialize;
    }

    public void setInitialized(boolean val)
    {
        initialize = val;
    }
    
    public boolean isAllowed( String role, Privilege privilege )
    {
        // Until any role data is added, every check returns true. The same holds for the role name
        // that equals Privilege.NONE's name, which is what NullRoleImpl reports.
        if ( rolePrivilegeMap.size() == 0 || Privilege.NONE.getName().equals(role)){
            return true;
        }
        
        GroupPrivilege rolePriv = rolePrivilegeMap.get(role);
        
        // A role missing from a non-empty map is denied, and a warning is logged.
        if ( rolePriv == null ) {
            logger.warn("Missing role priv for " + role );
            return false;
        }
        
        return rolePriv.isAllowed(privilege);
    }
    
    public GroupPrivilege getPrivilege( String role)
    {
        return rolePrivilegeMap.get(role);
    }
    
    /**
     * The first data for a role creates its GroupPrivilege. Later calls for the same role add to
     * that same object, so privileges build up instead of being replaced.
     */
    public void addRolePrivilege( String role, PrivilegeData data )
    {
        GroupPrivilege rolePriv = rolePrivilegeMap.get(role);
        if ( rolePriv == null )
        {
            rolePriv = new GroupPrivilege(role);
            rolePrivilegeMap.put(role, rolePriv);
        }
        rolePriv.addPrivilegeData(data);
    }
    
    /**
     * Collects every role whose GroupPrivilege allows the privilege, in the HashMap's iteration
     * order; it returns an empty array when none do.
     */
    public String[] getGroups(DialPrivilege privilege)
    {
        List<String> l = new ArrayList<String>();
        
        for(Iterator<Map.Entry<String, GroupPrivilege>> itr = rolePrivilegeMap.entrySet().iterator(); itr.hasNext();)
        {
            Entry<String, GroupPrivilege> entry = itr.next();
            String role = entry.getKey();
            
            GroupPrivilege groupPrivilege = entry.getValue();
            if ( groupPrivilege.isAllowed(privilege)){
                l.add(role);
            }
        }
        
        return l.toArray(new String[0]);
    }
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        for(Iterator<Map.Entry<String, GroupPrivilege>> itr = rolePrivilegeMap.entrySet().iterator(); itr.hasNext();)
        {
            Entry<String, GroupPrivilege> entry = itr.next();
            GroupPrivilege roleData = entry.getValue();
            // Writes one line per role, using each GroupPrivilege's paramString.
            buffer.append(roleData.paramString()).append("\n");
        }

        return buffer.toString();
    }
    
    /**
     * After this, isAllowed sees an empty map and allows everything again.
     */
    public void dispose()
    {
        rolePrivilegeMap.clear();
        initialize = false;
    }

}
