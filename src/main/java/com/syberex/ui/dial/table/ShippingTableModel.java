/*
 * Table model with one row per order line of the order-entry model: four fixed product columns,
 * then one column per day of the shipping span. fillModel looks up each order line's per-day
 * option vectors in the Shipping options table and appends a ShippingLine for it. numRows is
 * updated alongside data by appendData, removeLine, removeData and clear. A day column shows the
 * selected ShippingOption for that row and day and is headed by the earliest delivery date plus
 * the column's offset. setValueAt ignores edits; isCellEditable only reports whether the row has
 * options for that day.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.Shipping;
import com.syberex.dca.ShippingOption;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.OrderEntryTableModel;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.ShippingLine;

import java.awt.Image;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ShippingTableModel extends AbstractTableModel 
{ 
    /*
     * Fields
     */
    public static int NUM_STATIC_COLUMNS = 4;
    /**
     * Gives the first row index of the delete event that clear() fires.
     */
    protected int START_NUM_ROWS = 0;
    /**
     * Row count reported to the table.
     */
    protected int numRows = 0;
    /**
     * Holds NUM_STATIC_COLUMNS plus the current day span, set by fillModel.
     */
    protected int numColumns = 0;

    public static final String cnImagAvail = UIMessages.getString("Img"); 
    public static final String cnBrand = UIMessages.getString("Brand");
    public static final String cnProd = UIMessages.getString("Product");
    public static final String cnDesc = UIMessages.getString("Description");
    /**
     * Produces day column headers such as "Wed Mar 6".
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat( "EEE MMM d"); 
    protected Vector<ShippingLine> data = null;

    /**
     * Source of the order lines that fillModel reads.
     */
    OrderEntryTableModel oetm;
    Shipping shipping;

    /**
     * Shared by getColumnName, which resets it with setTime on every call before adding the
     * offset.
     */
    Calendar calendar = Calendar.getInstance();

    public ShippingTableModel ( Shipping shipping, OrderEntryTableModel oetm) { 
        this.oetm = oetm;
        this.shipping = shipping;
        data = new Vector<ShippingLine> ();
        fillModel( shipping);
    }

	/**
	 * Appends rows without removing existing ones, so calling it again without clear() adds every
	 * order line a second time.
	 */
	public void fillModel( Shipping shipping) {
        this.shipping = shipping;
        int daySpan = shipping.getDaySpan();
        int oldColumns = numColumns;
        // A day span of 7 gives 4 + 7 = 11 columns.
        numColumns = NUM_STATIC_COLUMNS + daySpan;
        // Fires a structure event only when the column count changes, so tables keep their columns
        // when the span stays the same.
        if ( numColumns != oldColumns)
            fireTableStructureChanged();


        Hashtable hashtable = shipping.getOptions();
        int rowCount = oetm.getRowCount();
		for ( int row =  0;  row < rowCount;  row++) {
			OrderLine line = oetm.getOrderLine ( row);
        	// Looks up by order line number; a missing key gives a null array, and isCellEditable
        	// and getValueAt treat that as "no options".
        	Vector<ShippingOption> options[] =  (Vector[])hashtable.get (line.getLine());
        	appendData ( new ShippingLine ( line, options));
        }
        // If numRows was 2 and 3 lines are added, numRows becomes 5 and the event covers rows 2 to
        // 4.
        if ( rowCount > 0)
        	fireTableRowsInserted( numRows - rowCount, numRows - 1);
	}


    public void appendData( ShippingLine shippingLine) {
        data.addElement( shippingLine); 
        numRows++;
    }     

    /**
     * Removes only the first row whose line id matches; unlike removeData, it does not flush that
     * row's images and fires a full data-changed event.
     */
    public void removeLine( int iLine) {
    	for ( int i = 0;  i < data.size();  i++) { 
    		ShippingLine line = data.get ( i);
    		if ( line.getLineID().intValue() == iLine) {
	    		if ( data.contains (  line) == true) {
	                data.removeElement ( line);
	                numRows--;
	                fireTableDataChanged();
	                break;
                }
    		}
        }
    }

    public void removeData( ShippingLine shippingLine) {
        // Gets the row index before removal so the delete event can name it.
        int index = data.indexOf( shippingLine);
        if (index > -1) {
            flushImages(shippingLine);
            data.removeElement(shippingLine);
            numRows--;
            fireTableRowsDeleted(index, index);
        }
    }

    @Override
    public int getColumnCount() {
        return numColumns; 
    } 

    public int getRowCount() { 
        return numRows; 
    } 

    @Override
    public boolean isCellEditable (int row, int col) { 
        if ( col < NUM_STATIC_COLUMNS)
            return false;
        
        ShippingLine sl = getShippingLine ( row);
        // Maps the column to a day offset, e.g. column 6 reads options[2]; editable only when that
        // day has an option vector.
        if ( sl.getLineOptions() != null  
        	&&  sl.getLineOptions()[col - NUM_STATIC_COLUMNS] != null) {
        	return true;
        }
        else
        	return false;
    }

    @Override
    public void setValueAt( Object aValue, int row, int col) { 
    	// Do nothing, not a normal model. Use fillModel to load it and isCellEditable to cancel clicks.
    }

    public Object getValueAt( int rowIndex, int columnIndex) { 
        // Returns null for an empty model so an early table repaint does not index into the empty
        // vector.
        if (data.size() > 0) { 
            ShippingLine rowData = data.elementAt(rowIndex); 
            switch (columnIndex) { 
                case 0:  return rowData.getThumbnailImage();
                case 1:  
                    return rowData.getProdID();
                case 2: 
                    return rowData.getProdDesc() 
                    	+ " (" + rowData.getQty() + ")";
                case 3:  
                    return rowData.getBrandDesc();
                default:
                	// Column 5 gives day index 1.
                	int optionDateIndex = columnIndex - NUM_STATIC_COLUMNS;
                	if ( rowData.getLineOptions() != null) {
                		if ( rowData.getLineOptions()[ optionDateIndex] != null) {
		                	// List starts at [1]
		                	for ( int optionNumber = 1; optionNumber < rowData.getLineOptions()[ optionDateIndex].size();  optionNumber++) {
		                		// Starts at index 1, skipping element 0, ignores entries that are
		                		// not ShippingOption, and returns the first selected option.
		                		Object option = rowData.getLineOptions()[ optionDateIndex].get ( optionNumber);
		                		if ( option instanceof ShippingOption) {
				                    ShippingOption so = (ShippingOption) option;
		                		
				                    // Should only be one active option.
				                    if ( so.isSelected())
				                    	return so;
			                    }
		                	}
                		}
                	}
                }

            // Returns null when the day has no options or none is selected.
            return null;
        } 
        else 
            return null; 
    }

    /**
     * An empty model returns null; an out-of-range index on a non-empty vector throws.
     */
    public ShippingLine getShippingLine( int rowIndex) {
        if (data.size() > 0) 
             return data.elementAt(rowIndex); 
        else 
            return null; 
    }

    /**
     * Linear search comparing ids with equals; returns -1 when no row has that line id.
     */
    public int getShippingLineIndex(Integer lineId) {
        int rowCount = getRowCount();
        int index = -1;
        for (int i = 0; i < rowCount; i++) {
            if(getShippingLine(i).getLineID().equals(lineId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     *  TODO Is this really used instead of Integer.parse?
     */
    public int getShippingLineIndex( String lineId) {
        // A non-numeric string throws NumberFormatException.
        return getShippingLineIndex ( new Integer ( lineId));
    }


    /**
     * This count and getNotReservedCount always add up to data.size().
     */
    public int getReservedCount() {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if(data.elementAt(i).isReserved()) {
                count += 1;
            }
        }
        return count;
    }

    public int getNotReservedCount() {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if(!data.elementAt(i).isReserved()) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public String getColumnName(int column) { 
        switch (column) { 
            case 0:  return cnImagAvail;
            case 1:  return cnProd;
            case 2: return cnDesc;
            case 3:  return cnBrand;
            default: 
            	// If the earliest delivery is Mon Mar 4, column 6 adds 2 days and returns "Wed Mar
            	// 6".
            	calendar.setTime ( shipping.getEarliestDeliverOn());
            	int days = column - NUM_STATIC_COLUMNS;
            	calendar.add ( Calendar.DAY_OF_MONTH, days);

            	return sdf.format ( calendar.getTime());
        } 
    }      

    @Override
    public Class getColumnClass(int column) {  
        // Day columns report ShippingOption so the table can pick their renderer and editor by
        // class.
        Class returnClass = null;
        switch (column) {
            case 0:   returnClass = String.class;
            			break;
            case 1:   returnClass = String.class;
            			break;
            case 2:   returnClass = String.class;
			            break;
            case 3:   returnClass = String.class;
		            	break;
            default:   returnClass = ShippingOption.class;
						break;
        }
        return returnClass;
    }

    /**
     * Releases the resources held by the thumbnail and table images, skipping either one when it
     * is null.
     */
    public void flushImages(ShippingLine shippingLine) {
        Image img = shippingLine.getThumbnailImage();
        if (img != null) {
            img.flush();
        }
        Image img1 = shippingLine.getTableImage();
        if (img1 != null) {
            img1.flush();
        }
    }
    
    /**
     * Images are flushed before the rows are dropped. The rows are gone before the delete event,
     * which names them all; an empty model fires none.
     */
    public synchronized void clear() {
        for (int i=0; i < data.size(); i++) {
            flushImages(data.get(i));
        }
        // Keeps the count from before clearing so the event can name the removed rows.
        int size = numRows;
        data.removeAllElements();
        numRows = 0;
        if (size > 0)
            fireTableRowsDeleted(START_NUM_ROWS, size - 1);
    }

} // ShippingTableModel
