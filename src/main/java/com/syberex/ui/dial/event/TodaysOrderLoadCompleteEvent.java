/*
 * Event delivering today's loaded orders. At construction it splits them by isReservedOrder into a
 * reserved list and a saved list, so every order lands in exactly one of the two. The full list is
 * kept as given.
 */
package com.syberex.ui.dial.event;

import com.syberex.ui.dial.Order;
import com.syberex.ui.fw.event.AbstractEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TodaysOrderLoadCompleteEvent extends AbstractEvent {
	private List<Order> orders;
	private List<Order> reservedOrders = new ArrayList<Order>();
	private List<Order> savedOrders = new ArrayList<Order>();
	public TodaysOrderLoadCompleteEvent(Object source, List<Order> orders) {
		super(source);
		this.orders = orders;
		// init iterates orders, so it must run after that field has been assigned.
		init();
	}

	public Set<String> getOrderHeaderNumbers() {
		// Collecting into a set drops repeats, so two orders that share a number yield a single
		// entry.
		Set<String> s = new HashSet<String>();
		for (Iterator<Order> i = orders.iterator(); i.hasNext(); ) {
			s.add(i.next().getOrderNumber());
		}
		return s;
	}
	
	public List<Order> getOrders() {
		return orders;
	}

	public List<Order> getReservedOrders() {
		return reservedOrders;
	}

	public List<Order> getSavedOrders() {
		return savedOrders;
	}
	
	// Splits the orders into reserved and saved orders.
	private void init() {
		for (Iterator<Order> i = orders.iterator(); i.hasNext(); ) {
			Order order = i.next();
			if (order.isReservedOrder()) {
				reservedOrders.add(order);
			} else {
				savedOrders.add(order);
			}
		}
	}
}
