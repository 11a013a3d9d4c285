package com.syberex.ui.shared.framecatalog.buyersguide;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p></p>
 * Helper class used to condense a list of years into a range of consecutive years
 * 
 * Assumes that the list has already been sorted.
 * 
 *
 */
public class ConsecutiveYearRange {
	
	private List<Integer> years = new ArrayList<Integer>();

	public ConsecutiveYearRange(){
	}
	
	/**
	 * Adds without checking, so call isNextYear first to keep the range consecutive.
	 */
	public void addYear(Integer year){
		years.add(year);
	}
	
	/**
	 * The next year comes after this range
	 * @param year
	 * @return
	 */
	public boolean isNextYear(Integer year){
		if (years.isEmpty()){
			return true;// list is empty
		}
		
		// Only the last year + 1 matches. A repeated year or null returns false.
		if ((Integer.valueOf(years.get(years.size()-1).intValue()+1)).equals(year)){
			return true;
		}
		
		return false;
	}
	
	public String getDisplay(){
		if (years.isEmpty()){
			return "";
		}
		
		Integer firstYear = years.get(0);
		
		// For example, 2001, 2002, 2003 shows "2001-2003", and a single 2001 shows "2001".
		if (years.size() == 1){
			return "" + firstYear;
		}
		
		Integer lastYear = years.get(years.size()-1);
		
		return firstYear + "-" + lastYear;
		
	}
	
	@Override
	public String toString(){
		return getDisplay();
	}
}
