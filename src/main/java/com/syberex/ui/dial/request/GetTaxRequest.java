package com.syberex.ui.dial.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.dca.request.SOR0018;
import com.syberex.ui.dial.event.OrderTaxEvent;
import com.syberex.ui.fw.event.EventManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>GetTaxRequest</code> retrieves Taxes from DC server. 
 */
public class GetTaxRequest extends AbstractRequest {
	//Field definitions/names for messageID SOQ0018
	public static final String ORDER_NUMBER = "OrderNumber";
	private List<SOR0018> sor0018List;
	private String orderNumber;
	
	public GetTaxRequest(Server server, String orderNumber) {
		super(server);
		this.orderNumber = orderNumber;
		sor0018List = new ArrayList<SOR0018>();
		// The value goes into the ORDER_NUMBER field that initFields declares.
		super.setFieldData(ORDER_NUMBER, orderNumber);  
	}

	public String messageID() {
		return "SOQ0018";
	}

	/*
	 * @see com.syberex.dca.request.AbstractRequest#showErrorMesasge(java.lang.String)
	 */
	public void showErrorMesasge(String errorMsg) {
	}

	/*
	 * @see com.syberex.dca.request.AbstractRequest#statusMessage()
	 */
	public String statusMessage() {
		return "Getting Taxes";
	}
	
	/**
	 * Handles the response from the server.
	 * 
	 * @param status the messageID
	 * @param msg the message
	 * @throws Throwable
	 */
	@Override
	protected void handleResponse(String status, String msg) throws Throwable {
		if(status.equals("SOR0018")) {
	    	SOR0018 sor0018 = (SOR0018)ResponseFactory.getInstance().getResponse(messageID(), status, msg); 
			// Each SOR0018 response adds one entry. All of them are passed on together at
			// completion.
			sor0018List.add(sor0018);
		}
		
	}
	
	/**
	 * Posts the received taxes as an OrderTaxEvent
	 */
	protected void handleComplete() {
		// The event is posted on every completion, with an empty list if no SOR0018 arrived.
		OrderTaxEvent event = new OrderTaxEvent(this, orderNumber, sor0018List);
		EventManager.getInstance().post(event);
	}
	
	/*
	 * @see com.syberex.dca.request.AbstractRequest#initFields()
	 */
	protected void initFields() {
		ReqFieldBuilder reqFieldBuilder = new ReqFieldBuilder();
		// The order number is a numeric field eight characters wide.
		reqFieldBuilder.appendNumberField(ORDER_NUMBER, 8);
		super.addFields(reqFieldBuilder.getFields());
	}
}
