/*
 * Asks the server to reserve an order by sending message SOQ0004 with the order ID. Each response
 * is dispatched by its message ID: SOR0004 is a reserved line, SOR0040 a freight estimate, SOR0041
 * a shipping code and name stored in Shipping, and SOR0042 shipping data. Other IDs are ignored.
 * Completion and errors are forwarded too. Every registered listener is cast to
 * AllocateOrderRequestListener, so each must implement it.
 */
package com.syberex.dca;

import java.util.EventObject;
import java.util.Iterator;

public class AllocateOrderRequest extends Request
{
	/**
	 * Set by handleError; bHaveReservedLine is set once any SOR0004 line arrives.
	 */
	public boolean bError;   
	public boolean bHaveReservedLine;
	
	public AllocateOrderRequest(Server server, String orderID) 
	{
		super(server);
		// The order ID is sent as 8 characters, padded by zeroPad.
		setData(zeroPad(orderID, 8));		                                         
	}        
	
	public String     messageID     () {return "SOQ0004";}                              
	public String     statusMessage () {return "Reserving order"; }
	
	protected void    handleResponse(String MessageID, String SubMsgData) throws Throwable
	{           
		if (MessageID.equals("SOR0004"))
		{                       
			handleSOR0004Response(SubMsgData);			
		}	
		else if (MessageID.equals("SOR0040"))	
			handleEstFreight( SubMsgData );
		else if (MessageID.equals("SOR0041"))	
		{
			// The SOR0041 payload holds the shipping code in characters 0 to 9 and the name in 10
			// to 39, each trimmed. A payload shorter than 40 characters throws from substring, and
			// handleResponse passes that up.
			String shipcode = SubMsgData.substring(0, 10).trim();
			String shipname = SubMsgData.substring(10, 40).trim();
			
			Shipping.addShippingName(shipcode, shipname);
		}
		else if (MessageID.equals("SOR0042"))	
		{
			handleShipping( SubMsgData );			
		}				
	}   	
	
	protected void handleShipping(String data) {
        if (!vecListeners.isEmpty())
        {
            for (Iterator i = vecListeners.iterator(); i.hasNext(); )
            {
                AllocateOrderRequestListener l = (AllocateOrderRequestListener) i.next();
                l.allocateOrderShipping( new AllocateOrderEvent( this, data) );   				
            }
        }        
    }        
	
	protected void handleEstFreight( String freight )
    {
        if (!vecListeners.isEmpty())
        {
            for (Iterator i = vecListeners.iterator(); i.hasNext(); )
            {
                AllocateOrderRequestListener l = (AllocateOrderRequestListener) i.next();
                l.allocateOrderEstFreight( new AllocateOrderEvent( this, freight ) );   // this = request obj is source
            }
        }        
    }	

	protected void handleSOR0004Response(String line)
    {
        // Set before notifying, so it is true even when no listener is registered.
        bHaveReservedLine = true;
        if (!vecListeners.isEmpty())
        {
            for (Iterator i = vecListeners.iterator(); i.hasNext(); )
            {
                AllocateOrderRequestListener l = (AllocateOrderRequestListener) i.next();
                l.allocateOrderLine( new AllocateOrderEvent( this, line) );        // this = request obj is source
            }
        }        
    }
	
	protected void    handleComplete()
	{                    
		if (!vecListeners.isEmpty())
		{
			for (Iterator i = vecListeners.iterator(); i.hasNext(); )
			{
				AllocateOrderRequestListener l = (AllocateOrderRequestListener) i.next();
				l.allocateOrderComplete(new EventObject(this));       // this = request obj is source
			}
		}        
	}
	
	protected void    handleError   (String  error)
	{
		// The error state is stored before listeners run, so they can read it from the request.
		bError = true;
		errorText = error;			                             
		if (!vecListeners.isEmpty())
		{
			for (Iterator i = vecListeners.iterator(); i.hasNext(); )
			{
				AllocateOrderRequestListener l = (AllocateOrderRequestListener) i.next();
				l.allocateOrderError(new ErrorEvent(this, error));       // this = request obj is source
			}
		}
	}
}
