/*
 * Chassis range list that limits which ranges the parent class may adjust. A new upper or lower
 * limit is passed on to the parent only when the old range has a model in the twelfth VIN position
 * and that limit did not come from a full From/To string. The parent's fixMatchingUpperLimit step
 * is switched off for this list.
 */
package com.syberex.dca.igcatalog;

import java.util.ArrayList;

public class CrossModelChassisRangeList extends ChassisRangeList
{
    public CrossModelChassisRangeList(ArrayList<ChassisRange> subSetChassisRangeList)
    {
        super(subSetChassisRangeList);
    }
    protected void setNewUpperLimit(ChassisRange oldRange, ChassisRange newRange)
    {
        ChassisRangeLimit upperLimitOldRange =  (ChassisRangeLimit) oldRange.getUpperLimit();
        // ranges whose limits were built from a full "From ... To ..." string are never split
        if (oldRange.hasModelInTwelfthVINPosition() && ChassisRangeLimit.DRIVE_BY_FROM_TO != upperLimitOldRange.getDeriveBy())
        {
            super.setNewUpperLimit(oldRange,newRange);
        }
    }
    /**
     * Left empty, so the parent's matching-upper-limit pass does nothing for cross-model lists.
     */
    protected void fixMatchingUpperLimit()
    {
    }

    protected void setNewLowerLimit(ChassisRange oldRange, ChassisRange newRange)
    {
       
        ChassisRangeLimit lowerLimitOldRange =  (ChassisRangeLimit) oldRange.getLowerLimit();
        // Same gate as for the upper limit, but it checks how the lower limit was derived.
        if (oldRange.hasModelInTwelfthVINPosition() && ChassisRangeLimit.DRIVE_BY_FROM_TO != lowerLimitOldRange.getDeriveBy())
        {
            super.setNewLowerLimit(oldRange,newRange);           
        }
    }
}
