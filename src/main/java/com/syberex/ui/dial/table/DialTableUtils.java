/*
 * Static helpers that turn one table row into a RenderInfo for the cell renderers. Each public
 * getter takes the row's object from the table or its model (a product quote, an order line or a
 * shipping line) and builds a RenderingData from it, the customer's local-delivery flag and
 * default warehouse. It then wraps that data with the row's selection and focus state. Stock
 * orders get a StockOrderRenderingData, other order lines and all shipping lines an
 * OrderLineRenderingData, and other quotes a plain RenderingData. isTheNextTruckLeave compares a
 * time with the next truck leave held by the main frame's navigation bar.
 */
package com.syberex.ui.dial.table;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.ClockTimerController;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.OrderEntryTableModel;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.ShippingLine;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.ui.dial.checkout.ShippingLineWrapper;
import com.syberex.ui.dial.pna.ProductQuoteTableModel;
import com.syberex.ui.fw.table.WPTable;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.JTable;

public class DialTableUtils
{
	/**
	 * Compared with row % 2 below, so even rows (0, 2, 4) match it and odd rows do not.
	 */
	private static final int FALSE_VALUE = 0x00;

	public static AbstractProductQuote getProductQuoteAt(JTable table, int rowIndex)
	{
        // The table's model must be a ProductQuoteTableModel, or the cast throws
        // ClassCastException.
        return ((ProductQuoteTableModel)table.getModel()).getProductQuoteAt(rowIndex);
	}

	public static RenderInfo getPQRenderingColorInfo(JTable table, int row, boolean isStockOrder)
	{
		AbstractProductQuote productQuote = getProductQuoteAt(table,row);
		boolean isRowSelected = table.isRowSelected(row);
        boolean hasFocus = table.hasFocus();
        hasFocus = true;
        RenderingData data = createRenderingData(productQuote,isStockOrder);
        RenderInfo renderInfo  = new RenderInfo(data,isRowSelected,hasFocus);
        // background is only done in test env.
        if( ApplLog.isTestEnv() && !isRowSelected)
        {
        	// Stripes unselected rows in the test environment only: row 4 gets TABLE_BACK_GROUND,
        	// row 5 the light gray below; selected rows keep the colors RenderInfo chose.
        	if( row % 2 == FALSE_VALUE )
        		renderInfo.setBackground( RenderInfo.TABLE_BACK_GROUND );
        	else
        	{
        		Color backgroundColor = new Color(247,247,247);  
        		renderInfo.setBackground(backgroundColor  );
        	}
			
		}
        return renderInfo;
	}

	private static RenderingData createRenderingData( AbstractProductQuote productQuote , boolean isStockOrder )
	{
	    RenderingData data = null;

		// A null quote yields null data, which is still passed on to RenderInfo.
		if( productQuote == null )
			return data;

		boolean isGrayout = false;
		// Only the exact string "0" grays the row; values such as "0.0" or null leave it normal.
		if("0".equals( productQuote.getQtyAvail()))
		{
			isGrayout = true;
		}

	  boolean isLocalDelivery = CustomerProfile.getInstance().isLocalDeliveryCustomer();
      int localWarehouseID = CustomerProfile.getInstance().getDefaultWarehouseIDInt();
      // The quote's warehouse is parsed as an int, so a non-numeric value throws
      // NumberFormatException.
      int whse = getProductQuoteWarehouse(productQuote);

      Calendar truckleaveCalendar =productQuote.getLeaveCalendar();
      String  carrier = StringUtil.safeTrim(productQuote.getCarrier());

      // Stock orders carry no next-day flag; other quotes derive it from the truck leave time
      // against the server clock.
      if( isStockOrder )
      {
          data = new  StockOrderRenderingData(isGrayout,isLocalDelivery,
        		  localWarehouseID,whse,truckleaveCalendar,carrier);
      }
      else
      {
		  boolean isNextDayDelivery = SubmitDeliveryDateTimeUtil.isNextDayDelivery(truckleaveCalendar,
				  ClockTimerController.getInstance().getServerCalendar());
          data = new RenderingData(isGrayout,isLocalDelivery,
        		  	 localWarehouseID,whse,truckleaveCalendar,carrier,isNextDayDelivery);
      }
      return data;
	}

	private static boolean checkShuttleItemOnNextTruckLeaveByWP(RenderingData data)
	{
		boolean rv = false;
		// Builds an unselected, focused RenderInfo only to run its shuttle check on the same data.
		if( new RenderInfo(data ,false, true).isShuttleItemOnNextTruckLeaveByWP(data))
		{
			rv = true;
		}
		return rv;
	}

	public static boolean isShuttleItemOnNextTruckLeaveByWP(OrderLine orderLine ,
			boolean isStockOrder)
	{
		boolean rv = false;
		 // A null order line answers false without building any data.
		 if(  orderLine != null )
 	    {
 	    	RenderingData data = createRenderingData(orderLine,isStockOrder);
 	    	rv = checkShuttleItemOnNextTruckLeaveByWP(data);
 	    }
		return rv;
	}



	public static boolean isTheNextTruckLeave(Calendar calendar)
	{
		boolean result = false;
		if (calendar == null)
		{
			return result;
		}
		// The reference time comes from the main frame's navigation bar, so that frame must exist
		// when this is called.
		Calendar theNextTruckLeaveForToday = DialClientConstants
				.getFrameDIAL().getPanelScrollNavBar()
				.getTheNextTruckLeaveForTodayCal();

		if (theNextTruckLeaveForToday != null)
		{
			// True when the given time is at or before today's next truck leave; a null argument
			// or a null next leave gives false.
			if (calendar.before(theNextTruckLeaveForToday)
					|| theNextTruckLeaveForToday.compareTo(calendar) == 0)
				return true;
		}

		return result;
	}


	public static ShippingLine getShippingLine(JTable table, int row)
	{

		// The table must be a WPTable whose row objects are ShippingLineWrapper instances, or a
		// ClassCastException follows.
		ShippingLineWrapper shippingLineWrapper = (ShippingLineWrapper) ((WPTable) table).getRow(row);

		return shippingLineWrapper.getShippingLine();

	}

	public static RenderInfo getShippingLineRenderingColorInfo(
			JTable table, int row)
	{

		ShippingLine shippingLine = getShippingLine(table, row);
		boolean isRowSelected = table.isRowSelected(row);
		boolean hasFocus = true;
		RenderingData data = createRenderingData(shippingLine);
		RenderInfo renderInfo = new RenderInfo(data, isRowSelected, hasFocus);

		return renderInfo;
	}


	private static RenderingData createRenderingData(
			ShippingLine shippingLine)
	{
		RenderingData data = null;

	    // Shipping lines are never grayed out, and their next-day flag is read from the line
	    // itself.
	    boolean isGrayout = false;
	    boolean isLocalDelivery = CustomerProfile.getInstance().isLocalDeliveryCustomer();
	    int localWarehouseID = CustomerProfile.getInstance().getDefaultWarehouseIDInt();
	    int whse = Integer.parseInt( shippingLine.getWarehouseID() );

	    Calendar truckleaveCalendar = shippingLine.getLeaveCalendar();
	    String  carrier = StringUtil.safeTrim(shippingLine.getCarrier());
	    boolean isNextDayDelivery = shippingLine.isNextDayDelivery();

        data = new OrderLineRenderingData(isGrayout,isLocalDelivery,
        		  	 localWarehouseID,whse,truckleaveCalendar,carrier,isNextDayDelivery);
      return data;
	}

	private static int getProductQuoteWarehouse(AbstractProductQuote productQuote)
	{
		 return Integer.parseInt(productQuote.getWhse());
	}

	public static RenderInfo getOrderLineRenderingColorInfo(JTable table, int row, boolean isStockOrder )
	{
		OrderLine orderLine = getOrderLineAt(table, row);
		boolean isRowSelected = table.isRowSelected(row);
        boolean hasFocus = table.hasFocus();
        RenderingData data = createRenderingData(orderLine,isStockOrder);
        return new RenderInfo(data,isRowSelected,hasFocus);
	}

	public static OrderLine getOrderLineAt(JTable table, int rowIndex)
	{
        // The table's model must be an OrderEntryTableModel.
        return ((OrderEntryTableModel)table.getModel()).getOrderLine(rowIndex);
	}

	private static RenderingData createRenderingData( OrderLine  orderLine , boolean isStockOrder )
	{
	    RenderingData data = null;

	    // Whether the line is grayed depends only on its reserved and submitted flags.
	    boolean isGrayout = isShowGrayout(orderLine);

	    boolean isLocalDelivery = CustomerProfile.getInstance().isLocalDeliveryCustomer();
	    int localWarehouseID = CustomerProfile.getInstance().getDefaultWarehouseIDInt();
	    int whse = getOrderLineWarehouse(orderLine);

	    Calendar truckleaveCalendar =orderLine.getTruckLeaveCalendar();
	    String  carrier = StringUtil.safeTrim(orderLine.getCarrier());
	    boolean isNextDayDelivery = orderLine.isNextDayDelivery();

	    if( isStockOrder )
	    {
	          data = new  StockOrderRenderingData(isGrayout,isLocalDelivery,
	        		  localWarehouseID,whse,truckleaveCalendar,carrier);
	    }
	    else
	    {
	          data = new OrderLineRenderingData(isGrayout,isLocalDelivery,
	        		  localWarehouseID,whse,truckleaveCalendar,carrier,isNextDayDelivery);
	    }
	    return data;
	}

	private static boolean isShowGrayout(OrderLine  orderLine)
	{
		 boolean isGrayout = false;
		 int qtyOrd = 0;
		 boolean isSubmitted = orderLine.getSubmitted();
		 // A line is grayed only while it is neither reserved nor submitted; either flag set keeps
		 // it normal.
		 if( !orderLine.getReserved() && !isSubmitted)
		 {
				isGrayout = true;
		 }

		 return  isGrayout ;
	}

	private static int getOrderLineWarehouse(OrderLine orderLine)
	{
		 return Integer.parseInt(orderLine.getWhse());
	}
}
