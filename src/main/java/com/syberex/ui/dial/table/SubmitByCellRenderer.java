package com.syberex.ui.dial.table;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.ui.dial.pna.PnAUtil;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;

/**
 * An extension of the <code>Submit By</code> field based on the DefaultQuoteDateTimeCellRenderer
 * but providing specific handling of cells. The output field can be altered by:
 * <ul>
 * <li>sales logic, coupled with specific product conditions</li>
 * <li>the value of the cutoff which could be reported as 'Any time'</li>
 * <li>the value of the cutoff day</li>
 * </ul>
 */
public class SubmitByCellRenderer extends DefaultQuoteDateTimeCellRenderer {
	public static final String LONG_DELIVERY_DATE_FORMAT = "EEE MMM dd";
    public static final String NORMAL_DELIVERY_DATE_FORMAT = "h:mm a EEEE";

	/**
	 * Constructor for passing in panel
	 * 
	 * @param panelPnAOrder
	 *            The panel from which the renderer is invoked from
	 */
	public SubmitByCellRenderer(PanelPnAOrder panelPnAOrder) {
		super(panelPnAOrder);
	}



	/**
	 * Overrides Superclass method to apply UI logic to this Cell Renderer.
	 * <p>
	 * Control of the display setting is provided by {@link SubmitDeliveryDateTimeUtil}.
	 * 
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	final AbstractProductQuote quote = DialTableUtils.getProductQuoteAt(table, row);
    // With a quote, a null value counts as empty only when the cutoff is not dynamic.
    boolean noValues = value == null;
    if(quote != null){
    	 noValues = (((value == null) && !quote.isDynamicCutoff()));
    }
	String stValue = noValues ? "Not Available" : "";
	if( quote != null){
      if (stValue.equals("Not Available") && (!StringUtil.isEmpty(quote.getUnavailabilityMessage().trim()))) {
            stValue = quote.getUnavailabilityMessage().trim();
       } else if(PnAUtil.isDisplayCallSales(quote)){
           stValue = UIMessages.getString("Panel.PanelPnAOrder.CallSales");  
       }else if(quote.isDynamicCutoff() && quote.isAnytimeSubmitBy()){
        stValue = SubmitDeliveryDateTimeUtil.getAnytimeFormat();
    }
    else if(!noValues){
    // value must be a Calendar here. It is formatted together with the quote's cutoff day.
    stValue = SubmitDeliveryDateTimeUtil.getFormattedLocalDate((Calendar)value, quote.getCutoffDay());
	}
	}
	// With no quote at this row, the empty string is rendered.
	return super.getTableCellRendererComponent(table, stValue, isSelected, hasFocus, row, column);
	}
}
