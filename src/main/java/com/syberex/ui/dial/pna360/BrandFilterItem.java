/*
 * Brand filter item that sorts ahead of the unknown-brand item and otherwise uses the inherited
 * ordering.
 */
package com.syberex.ui.dial.pna360;

public class BrandFilterItem extends DefaultFilterItem{

	public BrandFilterItem(FilterType filterType, String value, String displayName){
		super(filterType, value,displayName);
	}
	
	@Override
	public int compareTo(Object other) {
		BrandFilterItem compare = (BrandFilterItem)other;
		if (compare instanceof UnknownBrandFilterItem){
			// Any negative result places this item before the unknown brand.
			return -9999;
		}
		else{
			return super.compareTo(other);
		}
		
		
	}

}
