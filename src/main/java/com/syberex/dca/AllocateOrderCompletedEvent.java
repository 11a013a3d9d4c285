/*
 * Allocation event that carries a table of allocated lines and passes an empty data string to its
 * base event.
 */
package com.syberex.dca;

import java.util.Hashtable;

public class AllocateOrderCompletedEvent extends AllocateOrderEvent
{
    private Hashtable allocatedLines;
    
    public AllocateOrderCompletedEvent(Object source, Hashtable allocatedLines )
    {
        super(source, "");
        this.allocatedLines = allocatedLines;
    }

    public Hashtable getAllocatedLines()
    {
        return allocatedLines;
    }
}
