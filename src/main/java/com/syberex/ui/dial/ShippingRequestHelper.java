/*
 * Gathers the shipping responses for one order and publishes them together. Each handleResponse
 * call fetches a response by name from ResponseFactory. A newer SOR0040 replaces the stored one,
 * while SOR0041 and SOR0042 responses accumulate in arrival order. postEvent then wraps the
 * current SOR0040 and both lists in a ShippingUpdateEvent tagged with the constructor's order
 * number, so it should follow the handleResponse calls.
 */
package com.syberex.ui.dial;

import com.syberex.dca.request.ResponseFactory;
import com.syberex.dca.request.SOR0040;
import com.syberex.dca.request.SOR0041;
import com.syberex.dca.request.SOR0042;
import com.syberex.ui.dial.event.ShippingUpdateEvent;
import com.syberex.ui.fw.event.EventManager;

import java.util.ArrayList;

public class ShippingRequestHelper {

	private SOR0040 sor0040;
	private ArrayList<SOR0041> sor0041List = new ArrayList<SOR0041>();
	private ArrayList<SOR0042> sor0042List = new ArrayList<SOR0042>();
    private String orderNumber;

	public ShippingRequestHelper(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * responseName must not be null, and any name other than the three is ignored. The orderNumber
	 * argument goes to the factory, not to the field.
	 */
	public void handleResponse(String displayName, String responseName, String orderNumber) {
		if(responseName.equals("SOR0040")) {
			sor0040 = (SOR0040)ResponseFactory.getInstance().getResponse(displayName, responseName, orderNumber);
		} else if(responseName.equals("SOR0041")) {
			SOR0041 sor0041 = (SOR0041)ResponseFactory.getInstance().getResponse(displayName, responseName, orderNumber);
			sor0041List.add(sor0041);
		} else if(responseName.equals("SOR0042")) {
			SOR0042 sor0042 = (SOR0042)ResponseFactory.getInstance().getResponse(displayName, responseName, orderNumber);
			sor0042List.add(sor0042);
		}
	}

	public void postEvent() {
		ShippingUpdateEvent sue = createEvent();
		EventManager.getInstance().post(sue);
	}

	private ShippingUpdateEvent createEvent() {
		ShippingUpdateEvent sue = new ShippingUpdateEvent(this, orderNumber);
		sue.setSor0040(sor0040);
		sue.setSor0041List(sor0041List);
		sue.setSor0042List(sor0042List);
		return sue;
	}

	public SOR0040 getSOR0040() {
		return sor0040;
	}

	public ArrayList<SOR0041> getSOR0041List() {
		return sor0041List;
	}

	public ArrayList<SOR0042> getSOR0042List() {
		return sor0042List;
	}
}
