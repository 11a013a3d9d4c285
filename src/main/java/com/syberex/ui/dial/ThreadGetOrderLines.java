/*
 * Fetches the lines of one order for the order panel. run does nothing; the work happens in
 * constructPanel, on whichever thread calls it. constructPanel builds a PanelPnAOrder for the
 * order number, has the orders service create a GetOrderLinesRequest, registers the panel's order
 * entry as its listener, clears the order's lines and sends the request.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ServerException;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.orders.DialOrdersService;
import com.syberex.ui.dial.request.GetOrderLinesRequest;

public class ThreadGetOrderLines extends ThreadRequest
{
	private PanelPnAOrder pnlPnA;
	private String orderNumber;
	private ShortShipData shortData;
    private boolean bLock;
	
	public ThreadGetOrderLines(String number, boolean bNavTo, ShortShipData shortShipData, boolean bLock)
	{
		super(number);
		this.bNavTo = bNavTo;
		this.orderNumber = number;
		this.shortData = shortShipData;
        this.bLock = bLock;
	}
	
	public void run()
	{
	}

	/**
	 * Construct the panel and send the request for the order lines.
	 */
	@Override
	public void constructPanel()
	{
		FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
		pnlPnA = new PanelPnAOrder(frameDIAL, orderNumber);
		pnlPnA.construct();
		pnlPnA.constructExistingOrderPanel();
		//Assign catalog to the PartAvailability panel
		pnlPnA.setFrameCatalogForOrder();
		
		GetOrderLinesRequest request;
		DialOrdersService ordersService = DialClientConstants.getFrameDIAL().getOrdersService();
		Order order = ordersService.getOrder(orderNumber);
		request = ordersService.createGetOrderLinesRequest(DialClientConstants.getServer(), orderNumber, bLock, bNavTo, order);
		request.addResponseListener(pnlPnA.getOrderEntryPanel());

		// When short-ship data is given, the request is told which line to show.
		if (shortData != null)
			request.setShowLineNo(shortData.sLine);
				
		try 
		{
		    // Lines are cleared before send so the response does not add to stale lines.
		    order.clearLines();
			request.send();
		}
		catch (ServerException se)		
		{
			ApplLog.getLogger(getClass()).error("", se);
		}
	}
	
	public NavigatablePanel getPanel() 
	{
		// Returns null until constructPanel has run.
		return pnlPnA;
	}
	
	public String getOrderNumber()
	{
		return orderNumber;
	}
}
