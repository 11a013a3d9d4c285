/*
 * Sorts parts by position. When either part is an app-type part or an app-type position header,
 * unplaced parts go first; any other pair uses the inherited related-position order.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedPositionComparator;

public class CatAppTypePositionComparator extends RelatedPositionComparator {
	public int compare(Object o1, Object o2) {

		int rc = 0;
		// The casts are unchecked, so both arguments must be DIALPart instances or a
		// ClassCastException is thrown.
		DIALPart part1 = (DIALPart)o1;
		DIALPart part2 = (DIALPart)o2;

		if(isCatalogAppTypeParts(part1, part2)) {
			rc = compareCatAppType(part1, part2);
		}
		else {	
			rc = super.compare(o1, o2);
		}

		return rc;
	} 
	
	private boolean isCatalogAppTypeParts (DIALPart part1, DIALPart part2) {
	
		boolean res = false;
		
		if((part1 instanceof CatalogAppTypeDIALPart) ||
		   (part2 instanceof CatalogAppTypeDIALPart)) {
		 																				    
		    res = true;
		}   
		else if((part1 instanceof CatalogAppTypePositionHeaderPart) ||
			(part2 instanceof CatalogAppTypePositionHeaderPart)) {
		    
			res = true;
		}   
	
		return res;
	}
	
	private int compareCatAppType (DIALPart part1, DIALPart part2) {
	
		int rc;
		// A part counts as unplaced when its position ID is 0 or it is an OE position header. Two
		// unplaced parts are equal. If only one is unplaced, it sorts first: a part at position 0
		// against one at position 5 gives -1, and the reverse gives 1. Only two placed parts fall
		// back to the base comparison.
		if((part1.getPositionIDInt() == 0 || part1 instanceof OEPositionHeaderPart) &&
		   (part2.getPositionIDInt() == 0 || part2 instanceof OEPositionHeaderPart)) {
		    rc = 0;
		}
		else if(part1.getPositionIDInt() == 0 || part1 instanceof OEPositionHeaderPart) {
		    rc = -1;// Put unassigned 0 posid at top 		    
		}   
//               Part1 has posid and part2 doesn't  *** move part1 down		    
 		else if(part2.getPositionIDInt() == 0 || part2 instanceof OEPositionHeaderPart) {
		    rc = 1;
 		}   
    		    		    
		else {	
			rc = super.compare(part1, part2);
		}
    
		return rc;
	}

}
