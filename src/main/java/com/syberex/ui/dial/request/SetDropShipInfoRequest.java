/*
 * Sends a drop-ship address for an order under message ID SOQ1001 and applies the shipping data
 * that comes back. The request body is a fixed-width record built once in the constructor. Each
 * response frame goes to a ShippingRequestHelper and is also parsed here. SOR0040 updates freight
 * and records the last-modified time, SOR0041 adds a shipping service, and SOR0042 builds a
 * shipping option stamped with that time. Errors go to the dialog, and on completion without error
 * text the dialog's customer address is set.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Request;
import com.syberex.dca.Shipping;
import com.syberex.dca.ShippingService;
import com.syberex.dca.request.SOR0040;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.DialogDropShipAddress;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.dial.orders.DIALShippingOption;

import java.util.Calendar;

public class SetDropShipInfoRequest extends Request {
	private Shipping shipping;
	private Calendar lastModifiedAt; 
	private DialogDropShipAddress dialogDropShipAddress;
	
	private ShippingRequestHelper shippingHelper;
  private Order order = null;
  
	public String messageID() {
		return "SOQ1001";
	}

	public String statusMessage() {
		return UIMessages.getString("SetDropShipInfoRequestStatus");
	}
	
	public SetDropShipInfoRequest(DialogDropShipAddress dialogDropShipAddress, Shipping shipping,
		String orderNumber, String addr1, String addr2, String addr3, String addr4, String city, String st, 
		String zip, Order order) 
	{
	  super(DialClientConstants.getServer());
		this.dialogDropShipAddress = dialogDropShipAddress;
		this.shipping = shipping;
		this.shippingHelper = new ShippingRequestHelper(orderNumber);
		setData(createData(orderNumber, addr1, addr2, addr3, addr4, city, st, zip));
		this.order = order;
	}

  /**
   * The fields are appended in a fixed order, with the order number zero-padded to 8 and each
   * other value padded to the width shown. Field order and widths therefore set each field's
   * position in the record.
   */
  private String createData(String orderNumber, String addr1, String addr2, String addr3, String addr4, String city, String st, String zip) {
		StringBuffer sb = new StringBuffer(); 

		sb.append(Request.zeroPad(orderNumber, 8)); 
		sb.append(Request.pad(addr1, 30));
		sb.append(Request.pad(addr2, 30)); 
		sb.append(Request.pad(addr3, 30)); 
		sb.append(Request.pad(addr4, 16)); 
		sb.append(Request.pad(city, 2)); 
		sb.append(Request.pad(st, 10)); 
		sb.append(Request.pad(zip, 10));

		return sb.toString();
	}

	protected void handleResponse(String frameID, String frameData) throws Throwable {
		shippingHelper.handleResponse(messageID(), frameID, frameData);
		
		if (frameID.equals("SOR0040"))
		{
			SOR0040 sor0040 = new SOR0040("SOR0040",frameData);
			// SOR0042 frames read this time, so they must come after an SOR0040 frame.
			this.lastModifiedAt = sor0040.getCalendarValue("LastModifiedTime");	
			order.handleFreight(sor0040);
		} 
		else if (frameID.equals("SOR0041")) 
		{
			ShippingService service = new ShippingService(frameData);
			this.shipping.addShippingService(service);
			// The service is both appended to the shipping object and indexed there by its id.
			shipping.addShippingServiceIndex(service.id, service);
		} 
		else if (frameID.equals("SOR0042")) 
		{
			DIALShippingOption data = new DIALShippingOption(lastModifiedAt.getTime(), frameData, shipping);
			shipping.addShippingOption(data);
			order.handleShippingOption(data);
			
		}
		
	}

	protected void handleError(String errorMessage) {
		this.errorText = errorMessage;
		dialogDropShipAddress.setErrorText(errorMessage);
	}

	protected void handleComplete() {
		// The helper event is posted whether or not an error occurred.
		shippingHelper.postEvent();

		// If errorText is null or empty then everything is OK
    if (errorText == null) {
      errorText = "";
    }
    if (errorText.equals("")) {
    	dialogDropShipAddress.setCustomerAddress();
		}
	}
}
