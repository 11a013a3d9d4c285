/*
 * Event carrying what is needed to add a line to an order. The order number is fixed when the
 * event is built. The SOR0010, SOR0040, SOR0041 and SOR0042 request data are attached afterwards
 * through setters, so each reads as null until it has been set.
 */
package com.syberex.ui.dial.event;

import com.syberex.dca.request.SOR0010;
import com.syberex.dca.request.SOR0040;
import com.syberex.dca.request.SOR0041;
import com.syberex.dca.request.SOR0042;
import com.syberex.ui.fw.event.AbstractEvent;

import java.util.ArrayList;
import java.util.List;

public class AddOrderLineRequestEvent extends AbstractEvent {
	private SOR0010 sor0010;
	private SOR0040 sor0040;
	private List<SOR0041> sor0041List;
	private List<SOR0042> sor0042List;
	private String orderNumber;

	public AddOrderLineRequestEvent(Object source, String orderNumber) {
		super(source);
		this.orderNumber = orderNumber;
	}

	public SOR0010 getSor0010() {
		return sor0010;
	}

	public void setSor0010(SOR0010 sor0010) {
		this.sor0010 = sor0010;
	}

	public SOR0040 getSor0040() {
		return sor0040;
	}

	public void setSor0040(SOR0040 sor0040) {
		this.sor0040 = sor0040;
	}

	public List<SOR0041> getSor0041List() {
		return sor0041List;
	}

	public void setSor0041List(ArrayList<SOR0041> sor0041List) {
		this.sor0041List = sor0041List;
	}

	public List<SOR0042> getSor0042List() {
		return sor0042List;
	}

	public void setSor0042List(ArrayList<SOR0042> sor0042List) {
		this.sor0042List = sor0042List;
	}

	public String getOrderNumber() {
		return orderNumber;
	}
	
	@Override
	public String toString(){
		// The text is the order number, then a space and the Line value of sor0010 once sor0010 is
		// set; before that, an event for order 123 prints just 123.
		StringBuffer sb = new StringBuffer();
		sb.append(orderNumber);
		if(sor0010 != null){
			sb.append(" ").append(sor0010.getValue("Line"));
		}
		return sb.toString();
	}
}
