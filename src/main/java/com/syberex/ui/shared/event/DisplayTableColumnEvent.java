package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

import java.util.List;

/**
 * This event is to show or hide the target table columns.
 */
public class DisplayTableColumnEvent extends AbstractEvent{
    /** determines whether the target columns are shown on the tables. */
    private boolean isShowColumn = false;
    /** the columns to show or hide */
    private List<String> targetColumns;
 
    /**
     * Stores the list as passed, so a null list reaches listeners as null. The one flag applies to
     * every column in the list.
     */
    public DisplayTableColumnEvent(Object source, boolean isShowColumn, List<String> targetColumns) {
        super(source);
        this.isShowColumn = isShowColumn;
        this.targetColumns = targetColumns;
    }

    /**
     * @return the isShowColumn
     */
    public boolean isShowColumn() {
        return isShowColumn;
    }

    
    /**
     * @return the targetColumns
     */
    public List<String> getTargetColumns() {
        return targetColumns;
    }
}
