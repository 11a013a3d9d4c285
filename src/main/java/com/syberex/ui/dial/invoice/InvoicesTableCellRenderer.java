/*
 * Renders invoice list cells by wrapping either a column's own renderer or the table's default
 * renderer for the column class. It then adjusts the returned label: credit rows get a pink
 * background, and the type column shows the credit or debit description. The invoice column gets
 * the invoice's icon, a carrier with tracking data becomes a hyperlink label, and Date values are
 * formatted. installInTable must be called once the columns exist; it sets this renderer on every
 * column and a shared sortable header.
 */
package com.syberex.ui.dial.invoice;

import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceType;
import com.syberex.ui.dial.LabelHyperLink;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renderer for cells of invoices table. Does simple things as setting
 * proper color
 */
public class InvoicesTableCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * When null, each call looks up the table's default renderer for the column's class.
	 */
	protected TableCellRenderer targetRenderer;

	// Static header renderer to be used for all installations
	protected static SortTableButtonRenderer header = new SortTableButtonRenderer();
	/**
	 * Month without padding, two-digit day and two-digit year, shared by every instance.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat( "M/dd/yy");	
	static EmptyBorder emptyBorder = new EmptyBorder(0, 5, 0, 5);
	static Color clrPink = new Color(Integer.decode("0xFFEEEE").intValue());
	
	/**
	 * One link label per renderer instance, reused for every carrier cell that has tracking data.
	 */
	LabelHyperLink lblHyperLink;

	/**
	 * Constructor.
	 * @param targetRenderer - render to wrap if no one is defined for table
	 */
	public InvoicesTableCellRenderer(TableCellRenderer targetRenderer)
	{
		super();
		lblHyperLink = new LabelHyperLink();
		this.targetRenderer = targetRenderer;
	}

	/**
	 * Colors credit rows, shows invoice icons, carrier links and formatted dates.
	 */
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Find renderer for specific object type
		TableCellRenderer renderer = targetRenderer;

		if (renderer == null)
			renderer = table.getDefaultRenderer( table.getColumnClass( column));

		Component c = renderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);

		// Assumes the table's model is a TableSorter wrapping an InvoicesTableModel; the view row
		// is mapped through the sorter to find the invoice.
		InvoicesTableModel tms = (InvoicesTableModel)((TableSorter)table.getModel()).getModel();
		Invoice invoice = tms.getInvoiceAt( row);

		// Non-label components are returned untouched, without row coloring.
		if( !(c instanceof JLabel))
			return c;
		else
		{
			JLabel label = (JLabel)c;
			
			// Column checks use the model index, so they still hold after the user reorders
			// columns.
			int columnModelIndex = table.convertColumnIndexToModel( column);
			
			Color clr;
			// Credit rows get the pink background, debit and other rows keep the table background;
			// only the type column's text is replaced.
			if (invoice.iType == InvoiceType.Credit.getID())
            {
                clr = clrPink;
                
                if (InvoicesTableModel.TYPE_COL_INDEX == columnModelIndex)
                	label.setText( InvoiceType.Credit.getDescription());
            }
            else if (invoice.iType == InvoiceType.Debit.getID())
            {
                clr = table.getBackground();
                
                if (InvoicesTableModel.TYPE_COL_INDEX == columnModelIndex)
                	label.setText( InvoiceType.Debit.getDescription());
            }
            else
            {
                clr = table.getBackground();
            }

            // Selection colors override the row color so selected credit rows do not stay pink.
            c.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            c.setBackground(isSelected ? table.getSelectionBackground() : clr);
            
			// Opaque is needed for the background color to be painted.
			label.setOpaque( true);
			label.setBorder( emptyBorder);
			
			if (columnModelIndex == InvoicesTableModel.INVOICE_COL_INDEX)
            {
				label.setHorizontalAlignment( SwingConstants.LEFT);
                
                label.setHorizontalTextPosition( SwingConstants.TRAILING);
                label.setIconTextGap( 5);

                // The icon is set only in the invoice column and cleared everywhere else, because
                // the wrapped renderer's label is reused across cells and would otherwise carry
                // the icon over.
                label.setIcon( ImageIcons.getIcon( invoice.getIconName()));
            }
			else
				label.setIcon(null);

            // Check for Carrier column to render an URL
            if (columnModelIndex == InvoicesTableModel.CARRIER_COL_INDEX && invoice != null) 
            {
                // Without a recognized carrier and tracking data, the cell falls through and is
                // rendered as the plain label.
                if (hasCarrierInfo( invoice))
                {
                    String linkText = invoice.mannerOfTransport;
                    lblHyperLink.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                    // Selected links are drawn in yellow to stand out against the selection
                    // background; others are blue.
                    lblHyperLink.setForeground(isSelected ? Color.yellow : Color.blue);
					lblHyperLink.setPenColor(isSelected ? Color.yellow : Color.blue); 
                    lblHyperLink.setText(linkText);
                    
                    return lblHyperLink;
                }
            }
            
			if (value instanceof Date)
            {
            	if (value == null)
					return label;
                // Date cells are formatted with the shared pattern above; other values keep the
                // text set by the wrapped renderer.
                label.setText( sdf.format((Date) value));
            }

			return label;
		}
	}
	
    /**
     * Returns true if the invoice was shipped by a known carrier and has tracking info.
     */
    private boolean hasCarrierInfo(Invoice invoice)
    {
        if (invoice == null)
        	return false;
        
        String manner = invoice.mannerOfTransport;
        // A null or empty transport text never counts as carrier info.
        if (StringUtil.isEmpty( manner))
			return false;

        boolean check;
        // The match is a case-sensitive substring check: "UPS Ground" matches, "ups ground" does
        // not.
        if ((manner.indexOf( "Airborne") != -1)
                || (manner.indexOf( "UPS") != -1) 
                || (manner.indexOf( "DHL") != -1)
                || (manner.indexOf( "Purolator") != -1))
	        check = true;
	    else
	        check = false;
        
        // Make sure there is info
        if (check)
        	if (invoice.trackingStrings.size() > 0)
				return true;
        
        return false;
    }
	/**
	 * Installs maine renderer for all columns in the table
	 */
	public static void installInTable(JTable table)
	{
		// Columns that already have a renderer are each wrapped in their own instance. Columns
		// without one share a single lazily created instance with a null target. Only columns
		// present at call time are covered.
		InvoicesTableCellRenderer defaultRenderer = null;
		int columnCount = table.getColumnCount();
		for (int i = 0; i < columnCount; i++)
		{
			TableColumn column = table.getColumnModel().getColumn( i);
			TableCellRenderer renderer = column.getCellRenderer();
			
			if( renderer != null)
			{
				renderer = new InvoicesTableCellRenderer( renderer);
				column.setCellRenderer( renderer);
			}
			else
			{
				if( defaultRenderer == null)
					defaultRenderer = new InvoicesTableCellRenderer( null);
				column.setCellRenderer( defaultRenderer);
			}

			// Install header renderer in each column
			column.setHeaderRenderer( header);
		}
	}
}
