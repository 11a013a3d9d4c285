package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.ui.shared.framecatalog.RelatedPositionHeaderPart;

public class RelatedPositionComparator extends PositionComparator {

    /**
     * Splits parts into two groups: ordinary parts first, then related parts and related position
     * headers. Within each group PositionComparator decides the order.
     */
    public int compare(Object p1, Object p2) {
        DIALPart part1 = (DIALPart)p1;
        DIALPart part2 = (DIALPart)p2;
        //related parts are placed after all other parts
        if ((part1 instanceof RelatedDIALPart || part1 instanceof RelatedPositionHeaderPart) &&
            (part2 instanceof RelatedDIALPart || part2 instanceof RelatedPositionHeaderPart)) {
            // sort the related part normally
            return super.compare(p1, p2);
        } else if (part1 instanceof RelatedDIALPart || part1 instanceof RelatedPositionHeaderPart) {
            // put it to bottom
            return 1;
        } else if (part2 instanceof RelatedDIALPart || part2 instanceof RelatedPositionHeaderPart) {
            // put it to top
            return -1;
        } else {
            return super.compare(p1, p2);
        }
    }
}
