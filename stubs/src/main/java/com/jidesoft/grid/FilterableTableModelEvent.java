/*
 * Stand-in for com.jidesoft.grid.FilterableTableModelEvent of JIDE's commercial packages (not in
 * jide-oss): sent by a FilterableTableModel after it applied its filters again.
 */
package com.jidesoft.grid;

import java.util.EventObject;

public class FilterableTableModelEvent extends EventObject {

    public FilterableTableModelEvent(FilterableTableModel source) {
        super(source);
    }
}
