package com.syberex.ui.dial.delivery;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * This class acts as a parent class to all the other table models in this package
 * since all the different table models for deliveries, pickups and payments will all have rows (not columns) with 
 * header info and will collect data in a similar match. this parent class will simplify their sub implementation
 * and will ensure consistency among all the tables
 */
public class StopTableModel extends AbstractTableModel{
    
    protected String[] colNames  = null;
    protected int[] colWidths    = null;
    
    /**
     * Rows are kept in insertion order.
     */
    protected ArrayList<StopData> rows = new ArrayList<StopData>();
    
    public void addRow(StopData rowData){
        rows.add( rowData);
        // Fires a full data-changed event on every add, so adding many rows triggers one refresh
        // per row.
        fireTableDataChanged();
    }
    
    
    public String getColumnName(int col){  
    	
    	// Until a subclass sets colNames, the table has no columns and blank column names.
    	if (colNames == null)
    		return "";
    	
    	return colNames[col].toString();
    }

    
    public Class getColumnClass(int col){
        return String.class;
    }    
    
    public int getRowCount(){
        return rows.size();
    }
    
    public int getColumnCount(){
    	
    	if (colNames == null)
    		return 0;
    	
        return colNames.length;
    }

    public int[] getColumnWidths(){    	
        return colWidths;
    }      
    
    public Object getValueAt(int row, int col){
        return getRow(row).getValueAt(col);
    }
    
    /**
     * Returns null for any index outside the list and swallows the exception, so callers that
     * dereference the result must pass a valid row.
     */
    public StopData getRow(int row){
     
        try{
                return rows.get(row);
        }catch(Exception e){}
                
        return null;
    
    }    
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    
}
