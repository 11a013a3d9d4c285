/*
 * Sorter for the sent email table. Its header mouse listener sorts the table's model by the
 * clicked column and records that column and direction, which callers read through the two
 * getters. Until a header is clicked, the recorded sort is the date column with the order flag
 * false.
 */
package com.syberex.ui.dial.email;

import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

class SentEmailTableSorter extends TableSorter  {
	
	private int sentSortColumn = SentEmailTableModel.DATE_INDEX;
	private boolean sentSortOrder = false;
	private int sortCol;
	
	SentEmailTableSorter(SentEmailTableModel model) {
		super(model);
	}
	
    /**
     * Adds the MouseListener to header in the JTable passed for sorting TableSorter table model
     */
    public void addMouseListenerToHeaderInTable(final JTable tableView
    		                                  , final SortTableButtonRenderer renderer
                                              , boolean resizable) {
    	final JTableHeader header = tableView.getTableHeader();
        tableView.setColumnSelectionAllowed(false);
    	MouseAdapter listMouseListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {

            	// The listener sorts whatever SentEmailTableSorter the table currently uses as its
            	// model, which may not be this instance. With any other model it does nothing.
            	if(tableView.getModel() instanceof SentEmailTableSorter){
            		SentEmailTableSorter tsModel = (SentEmailTableSorter) tableView.getModel();
            		// Presses with the meta flag set, which includes right clicks, and presses
            		// that start a column resize do not sort.
            		if(e.isMetaDown() || header.getResizingColumn() != null) { return; }
            		int colIndex;
            		colIndex  = header.columnAtPoint(e.getPoint());
                    //Get state and perform sort action
                    sortCol = header.getTable().convertColumnIndexToModel(colIndex);
                    renderer.setPressedColumn(colIndex);
                    renderer.setSelectedColumn(colIndex);
                    header.repaint();
                    // Any cell edit in progress is ended before the rows are reordered.
                    if(header.getTable().isEditing()){
                    	header.getTable().getCellEditor().stopCellEditing();
                    }
                    boolean isAscent;
                    // A renderer state of 1 sorts ascending; any other state sorts descending.
                    if(1 == (renderer.getState(colIndex))){
                        isAscent = true;
                    } else {
                        isAscent = false;
                    }
                    tsModel.sortByColumn(sortCol, isAscent);
                    sentSortColumn = sortCol;
                    sentSortOrder = isAscent;
            	}
            }
            
            public void mouseReleased(MouseEvent e) {

                if(!e.isMetaDown() && header.getResizingColumn() == null){
                	int colIndex;
            		colIndex = header.columnAtPoint(e.getPoint());
                	// On release, the pressed look is cleared unless the release was a meta click
                	// or ended a resize.
                	renderer.setPressedColumn(-1);
                	header.repaint();
                }
            }
        };
        tableView.getTableHeader().addMouseListener(listMouseListener);
    }
    
	public int getSentSortColumn() {
		return sentSortColumn;
	}

	public boolean isSentSortOrder() {
		return sentSortOrder;
	}


}
