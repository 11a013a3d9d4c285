/*
 * Filter item for the "View All" entry, keyed by its item name; NAME_FORMAT takes one value for
 * the count of further items.
 */
package com.syberex.ui.dial.pna360;

public class ViewAllFilterItem extends DefaultFilterItem {
    public static final String NAME_FORMAT = "View All (%s more)";
    public static final String KEY = "View All";
    public static final String VIEW_LESS = "View Less";
    
    public ViewAllFilterItem(FilterType fType,String itemName, String itemNameDesc) {
        super(fType,itemName,itemNameDesc);
    }
    
    @Override
    public String getKey() {
        return itemName; // the item name serves as the key
    }
}
