/*
 * Event carrying the SOR0018 records returned by a tax request, together with the number of the
 * order they were requested for. Both values are set once by the constructor and are only read
 * afterwards.
 */
package com.syberex.ui.dial.event;

import com.syberex.dca.request.SOR0018;
import com.syberex.ui.fw.event.AbstractEvent;

import java.util.List;

/**
 * Event to signal the result of an order tax request.
 * 
 *
 */
public class OrderTaxEvent extends AbstractEvent {
	private List<SOR0018> sor0018List;
	private String orderNumber;
	
	public OrderTaxEvent(Object source, String orderNumber, List<SOR0018> sor0018List) {
		super(source);
		this.sor0018List = sor0018List;
		this.orderNumber = orderNumber;
	}

	public List<SOR0018> getSOR0018List(){
		return sor0018List;
	}
	
	public String getOrderNumber(){
		return orderNumber;
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("OrderTaxEvent [orderNumber=").append(orderNumber).append(", ");
		// The list is appended through its own toString, so each SOR0018 entry is printed the way
		// that class renders itself.
		sb.append("sor0018List=").append(sor0018List).append("]");
		return sb.toString();
	}
}
