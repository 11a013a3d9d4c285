/*
 * Requests shipping details for an order and fills the given Shipping from the replies: SOR0040
 * gives the last-modified time, each SOR0041 adds a service to both the list and the id index, and
 * each SOR0042 adds an option.
 */
package com.syberex.dca;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetShippingRequest extends Request {
	protected static DateFormat dcaDateTimeFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
	
	public Shipping shipping;
	protected Date lastModifiedAt;
	
	public String messageID() {
		return "SOQ0040";//Request类型返回值。
	}
	
	public String statusMessage() {
		return "Getting shipping details";
	}
	
	public GetShippingRequest(Server server, Shipping shipping, String orderNumber) {
		super(server);
		this.shipping = shipping;
		setData(Request.zeroPad(orderNumber, 8));
	}

	protected void handleResponse(String messageID, String data) throws Throwable {
		ShippingService shippingService;
		if (messageID.equals("SOR0040")) {
			try {
				// Characters 8 to 21 hold a yyyyMMddHHmmss stamp, and if it cannot be parsed the
				// current time is used. Options built before this reply get a null time.
				lastModifiedAt = dcaDateTimeFormatter.parse(data.substring(8, 22));
			}catch (ParseException e) {
				lastModifiedAt = new Date();
			}
		} else if (messageID.equals("SOR0041")) {
			shippingService = new ShippingService(data);
			shipping.addShippingService(shippingService);
			shipping.addShippingServiceIndex(shippingService.id, shippingService);
		} else if (messageID.equals("SOR0042")) {
			ShippingOption shippingOption = new ShippingOption(lastModifiedAt, data, shipping);
			shipping.addShippingOption(shippingOption);
		}
	}
}
