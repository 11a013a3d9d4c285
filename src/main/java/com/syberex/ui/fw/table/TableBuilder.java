package com.syberex.ui.fw.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.TableUtils;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Used to build a pre-configured <code>GroupTable</code> on demand. 
 *  
 * 
 */
public final class TableBuilder {

    /** table */
    private DefaultGroupTable groupTable;
    
    /** filter panel for the table */
	private TableFilterPanel filterPanel;
	
	/** table model */
	private AbstractBaseTableModel tableModel;
	
    /** 
     * Constructor
     * 
     * @param tableModel tableModel for the table.
     */
	public TableBuilder(AbstractBaseTableModel tableModel) {
		this.tableModel = tableModel;
		this.groupTable = new DefaultGroupTable(tableModel);
		
		// Alternates table row colors 
		this.groupTable.setIsColorAlternateRows(true);
		
		this.groupTable.renderTableHeader(null);
		
		// The filter panel reads the table's filter model, so it has to be built after groupTable.
		this.filterPanel = new TableFilterPanel(getTable());
	}
	
    /** 
     * Constructor
     * 
     * @param tableName tableName
     * @param headers headers.
     * @param idIndex idIndex
     */
	public TableBuilder(final String tableName, final String[] headers, 
			final int idIndex) {
		// idIndex is the position in each row vector that serves as the row key; the value there
		// must be Comparable or the cast fails.
		this (new DefaultBaseTableModel(tableName, headers) {
            @Override
            public Comparable getRowKey(Vector vec) {
                return (Comparable) vec.get(idIndex);
            }
        });
	}
    
    /**
     * Sets if the text filter field should be enabled.
     */
    public final void enableTextFilter() {
        TableColumnModel columnModel = groupTable.getColumnModel();
        // Columns are taken in view order, but model indices are stored, so the filter searches
        // the right data even after columns are moved.
        int[] columnIndices = new int[columnModel.getColumnCount()];
        for(int ii = 0; ii < columnIndices.length; ii++){
            columnIndices[ii] = columnModel.getColumn(ii).getModelIndex();          
        }
    	filterPanel.addTextFilter(columnIndices);
    }
    

    
    /**
     * Hide the list of columns of this table.
     * 
     * @param columnIndices columnIndices.
     */
    public final void hideColumn(final int[] columnIndices) {
    	for (int colID : columnIndices) {
    		// Each hidden column is also removed from the text filter, if one exists.
    		hideColumn(colID);
    	}
    }
    
    /**
     * Hide the column of the specific <code>colIndex</code> from this table.
     * 
     * @param columnIndex columnIndex.
     */
    public final void hideColumn(final int columnIndex) {
    	groupTable.hideColumn(columnIndex);
    	TextFieldTableFilter tf = filterPanel.getTextFilterField();
    	// The text filter exists only after enableTextFilter; before that, only the table column
    	// is hidden.
    	if (tf != null) {
	    	tf.onTableColumnRemove(columnIndex);
    	}
    }
    
    /**
     * Creates the panel contains table with row numbers and filter panel.
     * 
     * @return JPanel.
     */
    public final JPanel newTablePanelWithFilter() {
    	// Both the filter panel and row-number support are turned on; row numbers still appear
    	// only after showRowNumber on the scroll pane.
    	return newTablePanel(true, true);
    }
    
    /**
     * Creates a panel contains the table only without filtering capabilities.
     * 
     * @return JPanel.
     */
    public final JPanel newTablePanel() {
    	return newTablePanel(false, false);
    }
    
    
    /**
     * Creates the panel contains table and optionally filter panel.
     * 
     * @param withFilter whether the filter panel is included.
     * @param showRowNumber whether row numbers can be shown.
     * @return JPanel.
     */
    public final JPanel newTablePanel(boolean withFilter, boolean showRowNumber) {
    	// Column 2 and rows 2 and 4 grow. The filter sits right-aligned in row 2, the table in row
    	// 4, with small dlu gaps around them.
    	FormLayout layout =new FormLayout("2dlu,d:g,2dlu", "1dlu,d:g, 2dlu, d:g, 1dlu");
    	JPanel pnl = new JPanel(layout);
        pnl.setBorder(null);
    	CellConstraints cc = new CellConstraints();
    	if (withFilter) {
    		pnl.add(filterPanel, cc.xy(2, 2, "right, top"));
    	}
    	// Each call makes a new scroll pane, but filterPanel is shared; adding it to a second
    	// panel moves it out of the first.
    	JScrollPane scrollPane = new RowNumberScrollPane(groupTable, showRowNumber);
        scrollPane.setBorder(null);
    	pnl.add(scrollPane, cc.xy(2, 4));
    	return pnl;
    }
    
    
    /**
     * Automatically adjust all columns of this table.
     */
    public final void autoResizeAllColumns() {
        TableUtils.autoResizeAllColumns(this.groupTable);
    }

	/**
	 * @return the filterPanel
	 */
	public final TableFilterPanel getFilterPanel() {
		return this.filterPanel;
	}

	/**
	 * @return the table
	 */
	final public DefaultGroupTable getTable() {
		return groupTable;
	}

	/**
	 * @return the model
	 */
	final public AbstractBaseTableModel getModel() {
		return tableModel;
	}

    public void setColumnRenderer(int columnIndex, TableCellRenderer renderer){
        // The same index is used for the column model and the table model, so it must be a column
        // whose view position equals its model index.
        TableColumn col = groupTable.getColumnModel().getColumn(columnIndex);
        Class columnClass = tableModel.getColumnClass(columnIndex);
        col.setCellRenderer(new GroupTableCellRendererWrapper(columnClass, renderer));
    }

}
