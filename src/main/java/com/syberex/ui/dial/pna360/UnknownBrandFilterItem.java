/*
 * Brand filter item labelled "N/A" for quotes without a brand; compareTo returns 9999 for any
 * argument.
 */
package com.syberex.ui.dial.pna360;

public class UnknownBrandFilterItem extends BrandFilterItem {
    public static final String EMPTY_BRAND_DESC = "N/A"; 

    public UnknownBrandFilterItem(FilterType filterType) {
        super(filterType, EMPTY_BRAND_DESC,EMPTY_BRAND_DESC);
    }

    @Override
    public int compareTo(Object otherObj) {
        return 9999;
    }
}
