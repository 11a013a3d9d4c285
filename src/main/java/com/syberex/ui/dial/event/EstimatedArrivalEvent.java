/*
 * Event wrapping a single SOR0045 record. It exposes the record's order number, line number,
 * estimated arrival time, order status and route status. Each getter reads the named field from
 * the record on every call, so nothing is cached and the values always follow the record's current
 * contents.
 */
package com.syberex.ui.dial.event;

import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.request.RouteStatus;
import com.syberex.dca.request.SOR0045;
import com.syberex.ui.fw.event.AbstractEvent;

import java.util.Calendar;

/**
 * Event to signal the estimated arrival of an order.
 *  
 */
public class EstimatedArrivalEvent extends AbstractEvent {
	private SOR0045 sor0045;
	public EstimatedArrivalEvent(Object source, SOR0045 sor0045) {
		super(source);
		this.sor0045 = sor0045;
	}

	public String getNonZeroPrefixOrderNumber() {
		return sor0045.getNonZeroPrefixValue("Order");
	}

	public String getOrderNumberStr() {
		return sor0045.getValue("Order");
	}

	public String getLineNumberStr() {
		return sor0045.getValue("Line");
	}

	public Calendar getEstimatedArrivalTime() {
		return sor0045.getCalendarValue("EstimatedArrivalTime"); 
	}
	
	public SOR0045 getSOR0045() {
		return sor0045;
	}
	
	public OrderStatusEnum getOrderStatus() {
		// Converts the integer OrderStatus field into the enum; toString allows for a null result
		// here.
		return OrderStatusEnum.valueOf(sor0045.getIntValue("OrderStatus"));
	}
	
	@Override
	public String toString() {
		String estimatedArrivalTime = 
			"EstimatedArrivalTime" +
			":" + sor0045.getValue("EstimatedArrivalTime");
		
		// When the status does not resolve, the name stays empty and the output shows
		// OrderStatus:<raw value>() with nothing inside the parentheses.
		String orderStatusName = "";
		OrderStatusEnum orderStatus = getOrderStatus();
		if (orderStatus != null) {
			orderStatusName = orderStatus.getName();
		}
		
		String orderStatusText = 
				"OrderStatus" + 
				":" + sor0045.getValue("OrderStatus") +
				"(" + orderStatusName + ")";
		
		String routeStatus = 
				"RouteStatus" + 
				":" + sor0045.getValue("RouteStatus") +
				"(" + this.getRouteStatus() + ")";
		
		// Produces one line of the form EstimatedArrivalEvent (SOR0045)={Order:..., Line:...,
		// EstimatedArrivalTime:..., OrderStatus:raw(name), RouteStatus:raw(status)}.
		return 
			"EstimatedArrivalEvent (SOR0045)={" +
			"Order" + ":" + this.getOrderNumberStr() + ", " +
			"Line" + ":" + this.getLineNumberStr() + ", " +
			estimatedArrivalTime + ", " +
			orderStatusText + ", " +
			routeStatus +
			"}"
			;
	}

	public RouteStatus getRouteStatus() {
		return sor0045.getRouteStatus();
	}
	
	/**
	 * 
	 * @return true if the route status is Displayable
	 */
	public boolean hasDisplayableRouteStatus() {
		return sor0045.hasDisplayableRouteStatus();
	}
	
	/**
	 * 
	 * @return the RouteStatus Description
	 */
	public String getRouteStatusDesc() {
		String desc = "";
		// A missing route status yields an empty description instead of null.
		RouteStatus routeStatus = sor0045.getRouteStatus();
		if (routeStatus != null) {
			desc = routeStatus.getDesc();
		}
		
		return desc;
	}
	
	public boolean isCanceledRouteStatus() {
		RouteStatus routeStatus = sor0045.getRouteStatus();
		// Calling equals on the constant means a null route status does not fail and simply counts
		// as not canceled.
		return RouteStatus.Canceled.equals(routeStatus);
	}

}
