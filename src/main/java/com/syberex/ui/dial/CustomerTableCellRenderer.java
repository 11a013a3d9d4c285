/*
 * Renders each customer table cell with one reused label. Text, icon and alignment are chosen by
 * model column, so each column keeps its formatting after the user reorders columns.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.sort.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/** 
 * Renderer for the customers table. Shows the customer number with the customer's DIAL icon,
 * centers columns 6 and 9, and formats columns 7 and 8 with thousands separators to 2 decimal places.
 */
class CustomerTableCellRenderer extends JLabel implements TableCellRenderer  {
	 
	public CustomerTableCellRenderer()
	{
		setBorder( new EmptyBorder(0,0,0,5) );
	}

    protected void paintComponent(Graphics g) {       
        super.paintComponent(g);
    }
	 
	public Component getTableCellRendererComponent( JTable table, 
			Object value, boolean isSelected, boolean hasFocus, int row, int column ) 
	{
		final int MAX_DECBER_OF_DECIMALS = 2;

		// The same label serves every cell, so the icon is cleared first; otherwise a column 0
		// icon would appear in later cells.
		setIcon( null );
		switch( table.convertColumnIndexToModel(column) ) {
		case 0:
			// The table's model is a sorter wrapping the customers model, and the customer whose
			// icon is shown is read from the wrapped model.
			Customer customer = ((CustomersTableModel)((TableSorter)table.getModel()).getModel())
			.getCustomerAt( row );

			if( customer != null )
				setIcon( customer.iconDIALEnabled );
			setIconTextGap( 5 );
			if( value != null )
				setText( ((Integer)value).toString() );
			setHorizontalAlignment( SwingConstants.LEFT );
			setHorizontalTextPosition(SwingConstants.TRAILING);
			break;

		case 6:
		case 9:
			// centered over column
			setText( (String)value );
			setHorizontalAlignment( SwingConstants.CENTER );
			break;

		case 7:
		case 8:
			// right-aligned over column
			DecimalFormat i18nDegecmalFormat = new DecimalFormat( "###,###.##" );
	        i18nDegecmalFormat.setMaximumFractionDigits( MAX_DECBER_OF_DECIMALS );
	        i18nDegecmalFormat.setMinimumFractionDigits( MAX_DECBER_OF_DECIMALS );
			
			setText( i18nDegecmalFormat.format(value) );
			setHorizontalAlignment( SwingConstants.RIGHT );
			break;

		default:
			// left-aligned
			setText( (String)value );
			setHorizontalAlignment( SwingConstants.LEFT );
		}
		
		setBackground(isSelected ? 
				table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? 
				table.getSelectionForeground() : table.getForeground());

		// The label paints its own background only when that background differs from the table's
		// or the table is not opaque; otherwise the table's own background shows through.
		Color background = getBackground();
		boolean colorMatch = (background != null)
				&& background.equals(table.getBackground()) && table.isOpaque();
		setOpaque(!colorMatch);
		return this;
	}
}
