/*
 * Lists the privilege keys and turns each into localized text. The lookup key is
 * "Privilege.<key>.name" for the display name and "Privilege.<key>.description" for the
 * description. viewPrice fills the message's parameter with the localized "Price" word, or "Cost"
 * when the customer's sales info appends the brand code. logonToForums and emailMessages fill it
 * with the customer name from CustomerProfile. Any other key is looked up with no parameters;
 * invoices, for example, reads "Privilege.invoices.description".
 */
package com.syberex.ui.dial.acl;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;

public enum PrivilegeKey 
{

    viewPrice("viewPrice"), 
    createOrders("createOrders"), 
    submitOrders("submitOrders"), 
    invoices("invoices"), 
    returns("returns"), 
    logonToForums("logonToForums"), 
    emailMessages("emailMessages"), 
    userManagement("userManagement"), 
    changePreferences("changePreferences");
    
    /**
     * Each constant's key is its own constant name, and no two keys are equal even ignoring case.
     */
    private String key;
    
    PrivilegeKey(String key)
    {
        this.key = key;
    }
    
    private String getUIMessageKey()
    {
        return "Privilege." + key;
    }
    
    /**
     * Get the description of this Privilege.
     * 
     * @return String
     */
    public String getDescription()
    {
        String ret ;
        
        String key = getUIMessageKey() + ".description";

        // Because the keys are distinct, this case-insensitive match selects only the viewPrice
        // constant.
        if ( viewPrice.getKey().equalsIgnoreCase(this.key)){
            String b = getPriceCostValue();
            ret =  UIMessages.getString(key, new Object[] { b });
        }
        else if (  logonToForums.getKey().equalsIgnoreCase(this.key) || 
                   emailMessages.getKey().equalsIgnoreCase(this.key) 
        )
        {
            Object[] params = new Object[] {CustomerProfile.getInstance().getCustName() };
            ret = UIMessages.getString(key , params);            
        }
        else
        {
            ret = UIMessages.getString(key );
        }
        
        return ret;
    }

    /**
     * Gives "Cost" when isAppendBrandCode is true, and "Price" otherwise.
     */
    private String getPriceCostValue()
    {
        String b = UIMessages.getString("Price");
        if (CustomerProfile.getInstance().getSalesInfo().isAppendBrandCode())
        {
            b = UIMessages.getString("Cost");
        }
        return b;
    }
    

    /**
     * @return Returns the key.
     */
    public String getKey()
    {
        return key;
    }
  
    /**
     * Branches the same way as getDescription but reads the ".name" message.
     */
    public String getDisplayName()
    {
        String ret;
        String key = getUIMessageKey() + ".name";

        if ( viewPrice.getKey().equalsIgnoreCase(this.key)){
            String b = getPriceCostValue();
            ret =  UIMessages.getString(key, new Object[] { b });
        }
        else if (  logonToForums.getKey().equalsIgnoreCase(this.key) || 
                   emailMessages.getKey().equalsIgnoreCase(this.key) 
        )
        {
            Object[] params = new Object[] {CustomerProfile.getInstance().getCustName() };
            ret = UIMessages.getString(key , params);            
        }
        else
        {
            ret = UIMessages.getString(key );
        }
        
        return ret;
    }
    
}
