package com.syberex.dca;

import java.util.EventListener;

/**
 * This class allows the ClockEvent to happen and
 * have listeners respond to it.
 * 
 *
 */
public interface ClockListener extends EventListener
{
    /**
     * Called for each event
     * 
     * @param te ClockEvent object 
     */
    public void nextMinute( ClockEvent te );

}
