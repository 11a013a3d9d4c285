/*
 * Creator whose factory method wraps the inherited unprocessedChassisRangeList in a
 * CrossModelChassisRangeList, so the cross-model limit rules apply.
 */
package com.syberex.dca.igcatalog;

import java.util.ArrayList;

public class CrossModelChassisRangeListCreator extends ChassisRangeListCreator
{
    public CrossModelChassisRangeListCreator(ArrayList<String> chassisRangeStrList)
    {
        super(chassisRangeStrList);
    }

    protected ChassisRangeList getChassisRangeList()
    {
        return ( new CrossModelChassisRangeList(this.unprocessedChassisRangeList));
    }
}
