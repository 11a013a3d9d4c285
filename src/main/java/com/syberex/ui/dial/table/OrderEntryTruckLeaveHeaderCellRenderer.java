/*
 * Draws the truck-leave column header by asking the table header's default renderer to paint a
 * localized caption, then left-aligning the result. The caption key is recomputed on every paint
 * from the SalesInfo given at construction and the current CustomerProfile, and the key itself is
 * passed to UIMessages as the default text.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.SalesInfo;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * OrderEntryTruckLeaveHeaderCellRenderer
 */
public class OrderEntryTruckLeaveHeaderCellRenderer 
       implements TableCellRenderer {
           
    private SalesInfo salesInfo;

	public OrderEntryTruckLeaveHeaderCellRenderer(SalesInfo salesInfo) {
        this.salesInfo = salesInfo;
	}	

	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean selected,
												   boolean focused,
												   int row,
												   int column) {
			
		// The cast assumes the header's default renderer returns a DefaultTableCellRenderer.
		Component comp = table.getTableHeader().getDefaultRenderer().
								  getTableCellRendererComponent(table,
								                                getTruckLeaveDisplayKey(),
								                                selected,
								                                focused,
								                                row,
								                                column);
		((DefaultTableCellRenderer)comp).setHorizontalAlignment(SwingConstants.LEFT);										 								                                																									
		return comp;
	}
	
	/**
	 * Customers without local delivery always see Delivery; local-delivery customers see Delivery
	 * only when they are dynamic-delivery customers, and TruckLeave otherwise, including when no
	 * profile instance exists.
	 */
	private String getTruckLeaveDisplayKey(){
        String key = "TruckLeave";
        boolean isDynamicDelivery = false;
        
        // not local delivery customer 
        if(!salesInfo.isLocalDelivery())
            key = "Delivery";
        else{
            CustomerProfile customerProfile = CustomerProfile.getInstance();
            if(customerProfile != null)
                isDynamicDelivery = customerProfile.isDynamicDeliveryCustomer();
            if(isDynamicDelivery)
                key = "Delivery";           
        }
        
        return UIMessages.getString(key, key);
	}	
}
