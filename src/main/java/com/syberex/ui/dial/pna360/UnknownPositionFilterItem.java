/*
 * Position filter item labelled "Fit All" for the unknown position, using that string as both name
 * and description and matching exactly like PositionFilterItem.
 */
package com.syberex.ui.dial.pna360;

public class UnknownPositionFilterItem extends PositionFilterItem {
    public static final String UNKNOWN_STR = "Fit All";

    public UnknownPositionFilterItem(FilterType filterType) {
        super(filterType,UNKNOWN_STR,UNKNOWN_STR);
    }

    @Override
    public boolean isMatch(FilterItem filterItem) {
        return super.isMatch(filterItem);
    }
}
