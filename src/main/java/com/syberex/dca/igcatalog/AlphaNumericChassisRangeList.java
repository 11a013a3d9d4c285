/*
 * Subclasses ChassisRangeList for alphanumeric chassis ranges and decides how two overlapping
 * ranges are trimmed. Either the new range gets an upper limit derived from the existing range's
 * lower limit by decrementRange, or the existing range gets a lower limit derived from the new
 * range's upper limit by incrementRange. fixMatchingUpperLimit is overridden to do nothing.
 */
package com.syberex.dca.igcatalog;

import java.util.ArrayList;

public class AlphaNumericChassisRangeList extends ChassisRangeList {

    public AlphaNumericChassisRangeList(ArrayList<ChassisRange> ranges) {
        super(ranges);
    }

    /**
     * @see com.syberex.dca.igcatalog.ChassisRangeList#setNewUpperLimit(com.syberex.dca.igcatalog.ChassisRange, com.syberex.dca.igcatalog.ChassisRange)
     */
    @Override
    protected void setNewUpperLimit(ChassisRange newRange, 
                                    ChassisRange existingRange) {
        
        // Both ranges must hold ChassisRangeLimit limits, or these casts fail.
        ChassisRangeLimit newLower = (ChassisRangeLimit) newRange.getLowerLimit();
        ChassisRangeLimit existingLower = (ChassisRangeLimit) existingRange.getLowerLimit();
        
        // The result comes from the existing range's lower limit, with the new range's lower limit
        // passed in.
        ChassisRangeLimit newUpperLimit = (ChassisRangeLimit) existingLower.decrementRange(newLower);
        
        newRange.setUpperLimit(newUpperLimit);
    } 

    /**
     * @see com.syberex.dca.igcatalog.ChassisRangeList#setNewLowerLimit(com.syberex.dca.igcatalog.ChassisRange, com.syberex.dca.igcatalog.ChassisRange)
     */
    @Override
    protected void setNewLowerLimit(ChassisRange newRange,
                                    ChassisRange existingRange) {
        
        ChassisRangeLimit newUpper = (ChassisRangeLimit) newRange.getUpperLimit();
        ChassisRangeLimit existingUpper = (ChassisRangeLimit) existingRange.getUpperLimit();
        
        // The existing range is changed here, whereas setNewUpperLimit changes the new range.
        ChassisRangeLimit newLowerLimit = (ChassisRangeLimit) newUpper.incrementRange(existingUpper);
        
        existingRange.setLowerLimit(newLowerLimit);
    } 

    /**
     * @see com.syberex.dca.igcatalog.RestrictionRangeList#fixMatchingUpperLimit()
     */
    @Override
    protected void fixMatchingUpperLimit() {
        // do nothing
        return;
    }
}
