/*
 * An abstract entry for the price combo box. It carries a priced flag and leaves the user object,
 * sort order, ID and DIALPartKey to subclasses. As defined here, equals and hashCode compare only
 * the runtime class and the priced flag, so two distinct entries of one subclass with the same
 * flag are equal. The renderer relies on equals to pick the bold current entry.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.ViewSortOrder;

abstract public class ButtonComboBoxItem
{
    protected boolean priced;
    
    public ButtonComboBoxItem()
    {
        super();
    }
    
    public boolean isPriced()
    {
        return priced;
    }

    public void setPriced(boolean priced)
    {
        this.priced = priced;
    }
    
    public abstract Object getUserObject();

    /**
     * For example, a priced entry hashes to 31 + 1231 = 1262 and an unpriced one to 31 + 1237 =
     * 1268.
     */
    public int hashCode()
    {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + (priced ? 1231 : 1237);
        return result;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ButtonComboBoxItem other = (ButtonComboBoxItem) obj;
        if (priced != other.priced)
            return false;
        return true;
    }
    
    /**
     * The defaults here report every entry as ready for pricing and give it sorting index 0.
     */
    public boolean isReadyForPricing()
    {
        return true;
    }
    
    public int getSortingIndex()
    {
        return 0;
    }
    
    public abstract ViewSortOrder  getViewSortOrder();
    
    public abstract String getID();
    
    public String debugParam()
    {
        StringBuilder buf=new StringBuilder();
        buf.append(toString()).append(" ").append(getID()).append(" ").append(priced).append(" ");
        
        return buf.toString();
    }
    
    public abstract DIALPartKey getDIALPartKey();
}
