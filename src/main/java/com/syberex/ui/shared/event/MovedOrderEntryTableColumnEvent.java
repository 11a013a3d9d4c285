/*
 * Event describing a table column moved from one index to another, together with that column's
 * header text. The fields start as 0, 0 and "", but the single constructor overwrites all three
 * with the values passed in.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

public class MovedOrderEntryTableColumnEvent extends AbstractEvent {
    private int fromIndex = 0;
    private int toIndex = 0;
    private String targetColumnHeader = "";

    public MovedOrderEntryTableColumnEvent(final Object source, int fromIndex, int toIndex, String targetColumnHeader) {
        super(source);
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.targetColumnHeader = targetColumnHeader;
    }

    /**
     * @return the fromIndex
     */
    public int getFromIndex() {
        return fromIndex;
    }

    /**
     * @return the toIndex
     */
    public int getToIndex() {
        return toIndex;
    }

    /**
     * @return the targetColumnHeader
     */
    public String getTargetColumnHeader() {
        return targetColumnHeader;
    }
}
