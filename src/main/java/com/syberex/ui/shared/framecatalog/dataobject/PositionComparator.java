/*
 * Orders parts for display: parts with position ID 0 sort before all others and tie among
 * themselves, and the rest are ordered by position description through StringUtil.safeCompareTo.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.util.StringUtil;

import java.util.Comparator;

public class PositionComparator implements Comparator{

	public int compare(Object p1, Object p2) {
		DIALPart part1 = (DIALPart)p1;
		DIALPart part2 = (DIALPart)p2;
		String st1 = part1.getPositionDesc();
		String st2 = part2.getPositionDesc();
		// parts without a position come first
		if(part1.getPositionIDInt() == 0 ) {
			return part2.getPositionIDInt() == 0 ? 0 : -1;
    	}
    	if(part2.getPositionIDInt() == 0) {
    		return 1;
    	}
		return StringUtil.safeCompareTo(st1,st2);
	}
}
