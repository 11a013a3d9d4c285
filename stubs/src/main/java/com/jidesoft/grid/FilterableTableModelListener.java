/*
 * Stand-in for com.jidesoft.grid.FilterableTableModelListener of JIDE's commercial packages (not in
 * jide-oss): told each time a FilterableTableModel has applied its filters again.
 */
package com.jidesoft.grid;

import java.util.EventListener;

public interface FilterableTableModelListener extends EventListener {

    void filterableTableModelChanged(FilterableTableModelEvent event);
}
