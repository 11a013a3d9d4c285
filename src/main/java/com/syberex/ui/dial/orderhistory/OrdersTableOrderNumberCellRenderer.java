package com.syberex.ui.dial.orderhistory;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.PriceLogo;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.table.TopRightTrianglePanel;
import com.syberex.ui.dial.table.TriangleLabel;
import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Shows the order number right-aligned with a drop-ship icon at the left. They sit inside a panel
 * that can draw a top-right triangle, in the "price" and "priceLogo" labels.
 */
public class OrdersTableOrderNumberCellRenderer extends OrdersTableCellRenderer
{
	private static final Icon DROP_SHIP_ICON;
    /**
     * The icon is loaded once for the class.
     */
    static
    {
        DROP_SHIP_ICON = ImageIcons.getIcon(PriceLogo.DROP_SHIP_LOGO.getIconName());
    }
    
	/**
	 * One panel and its two labels are reused for every cell, so each call must reset every
	 * property it depends on.
	 */
	protected TopRightTrianglePanel content = new TopRightTrianglePanel(7);             // the main content panel
	        
    // Topright Triangle contents
    protected JLabel price = new JLabel();
    protected JLabel priceLogo = new JLabel();
    
	public OrdersTableOrderNumberCellRenderer()
	{
		construct();
	}	
	
    private void construct() 
    { 
    	content.setBorder(null);
    	
    	price.setBorder(null);
    	priceLogo.setBorder(null);
    	
    	price.setHorizontalAlignment(JLabel.LEFT); // force left align
    	price.setVerticalAlignment(JLabel.CENTER);    	
    	priceLogo.setHorizontalAlignment(JLabel.LEFT); // force left align
    	priceLogo.setVerticalAlignment(JLabel.CENTER);
    	
    	
        // Layout columns: a 1dlu gap, the logo, a growing gap that pushes the number right, the
        // number, and a 2dlu gap. There is one row that fills the height.
        CellConstraints scc = new CellConstraints();
        
        // spacer of 1dlu, logo, growing spacer, price, spacer of 2dlu
         FormLayout flt = new FormLayout(
             "1dlu, f:d, 1dlu:g, f:d, 2dlu",
            "f:d:g");

        content.setLayout(flt);
        content.add(priceLogo, scc.xy(2, 1));
        content.add(price, scc.xy(4, 1));              
    }
	
    /**
     * Sets the value of the current rendered cell.
     * @param table  the <code>JTable</code> that is asking the
     *       renderer to draw; can be <code>null</code>
     * @param value  the value of the cell to be rendered.  It is
     *       up to the specific renderer to interpret
     *       and draw the value.  For example, if
     *       <code>value</code>
     *       is the string <b>"true"</b>, it could be rendered as a
     *       string or it could be rendered as a check
     *       box that is checked.  <code>null</code> is a
     *       valid value
     * @param isSelected  true is the cell is to be rendered with the
     *       selection highlighted; otherwise false
     * @param isFocus  if true, render cell appropriately.  For
     *       example, put a special border on the cell, if
     *       the cell can be edited, render in the color used
     *       to indicate editing
     * @param row     the row index of the cell being drawn.  When
     *       drawing the header, the value of
     *       <code>row</code> is -1
     * @param column  the column index of the cell being drawn
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocus, int row, int column)
    {
		// Replaces the LEFT alignment set in construct() on every call.
		price.setHorizontalAlignment(JLabel.RIGHT); // force right align
		price.setVerticalAlignment(JLabel.CENTER);  // centered vertically
    	// The default renderer is used only to get selection-aware colours and font. These are
    	// copied to the panel and labels below, and the panel is returned instead.
    	JLabel dtcrc = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, isFocus, row, column);
    	
        // Triangle settings
       	content.setTriangleColor(TriangleLabel.UNSELECTED_TRIANGLE_COLOR);
    	// The triangle is always hidden in this table.
    	content.setShowTriangle(false);
		
        Color bgColor = dtcrc.getBackground();
        Color fgColor = dtcrc.getForeground();
        Font fnt = dtcrc.getFont();
        
        if (value != null) {
            price.setText(value.toString());
        }

        content.setBackground(bgColor);
        content.setForeground(fgColor);
        content.setFont(fnt);
        
        price.setBackground(bgColor);
        price.setForeground(fgColor);
        price.setFont(fnt);
        
        priceLogo.setBackground(bgColor);
        priceLogo.setForeground(fgColor);
        priceLogo.setFont(fnt);
        // Set on every call so a reused label does not keep another row's icon; null when the
        // order is not drop-ship.
        priceLogo.setIcon(getIcon(table, row));        

        return content;
    }
    
	private Icon getIcon(JTable table, int row)
	{
		Icon retIcon = null;
		// getOrder maps the view row through the sorter, so the icon matches the sorted row.
		Order order = getOrder(table, row);
		if (order != null) {
            if (order.isSupplierDropShip()) {
            	retIcon = DROP_SHIP_ICON;
            } 
		}

		return retIcon;
	}
}
