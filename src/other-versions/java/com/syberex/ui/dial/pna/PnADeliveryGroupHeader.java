/*
 * Builds the header used to group product quotes by delivery day and availability type, and orders
 * such headers. getDeliveryGroupHeader maps the quote's type id through PnAAvailableType, turns
 * its group offset into a PnADeliveryDay with a weekday label and icon, then formats the header
 * text. Unknown types or an empty weekday yield null. compareTo sorts by delivery day first and by
 * availability type second.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.dial.ProductQuote;
import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;
import java.util.Calendar;

import javax.swing.Icon;

public class PnADeliveryGroupHeader implements Comparable<PnADeliveryGroupHeader> {
	
	private static String DELIVERY_DAY_FORMAT = "{0} {1} - {2}";
	private static String DELIVERY_DAY_FORMAT_DEBUG = "{0} ({1}) {2} - {3} ({4})";
	private static String NOT_AVAILABLE_FORMAT_DEBUG = "{0} ({1})";
	
	private static final String DELIVERY_STR = "Delivery";
	
	/**
	 * Shared header for every not-available quote, returned instead of building a new instance.
	 */
	public static final PnADeliveryGroupHeader NOT_AVAILABLE = new PnADeliveryGroupHeader("Not Currently Available", PnAAvailableType.NotAvailable, PnADeliveryDay.NOT_AVAILABLE);
	
	private String desc;	
	private PnAAvailableType availableType;
	private PnADeliveryDay offsetDay;
	
	
	PnADeliveryGroupHeader(String desc, PnAAvailableType availableType, PnADeliveryDay offsetDay) {
		
		this.desc = desc;
		this.availableType = availableType;
		this.offsetDay = offsetDay;
	}

	public Icon getAvailIcon() {
    	if(offsetDay != null) {
    		return offsetDay.getAvailIcon();
    	} else {
    		return null;
    	}
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Not-available headers show only the type text and id; others add the day offset and the type
	 * id in parentheses next to the day and type texts.
	 */
	public String getDebugDesc() {
		if(PnAAvailableType.NotAvailable.equals(availableType)) {
			return MessageFormat.format(NOT_AVAILABLE_FORMAT_DEBUG, new Object[] {availableType.getDesc(), availableType.getId()});
		}
		return MessageFormat.format(DELIVERY_DAY_FORMAT_DEBUG, new Object[] {offsetDay.getDesc(), offsetDay.getOffsetDay(), DELIVERY_STR, availableType.getDesc(), availableType.getId()});
	}
	
	private static PnADeliveryDay getDeliveryDay(int offsetDay, PnAAvailableType availableType) {
		
		// Offsets at or beyond the multi-day threshold skip the calendar and use the multi-day
		// label and icon.
		if(offsetDay >= PnADeliveryDay.MULTI_DAY_OFFSET) {
			return new PnADeliveryDay(PnADeliveryDay.MULTI_DAY_STR, offsetDay, AvailShipInfo.MultiDay.getIcon());
		}
		
		// The offset is added in days to the current time to find the weekday label; an empty
		// label means there is no delivery day, and the caller then gets null.
		Calendar localCal = CalendarUtil.getCurrentTime();
		localCal.add(Calendar.DAY_OF_YEAR, offsetDay);
		String dayOfWeek = CalendarUtil.getDayOfTheWeek(localCal);
		
		if(StringUtil.isEmpty(dayOfWeek)) {
			return null;
		}
		
		Icon deliveryIcon = null;
		
		if (PnAAvailableType.Local.equals(availableType)) {
			
			deliveryIcon = AvailShipInfo.Local.getIcon();
			
		} else if (PnAAvailableType.Network.equals(availableType)){
			
			// For Network the icon depends on the label: "Today" gives the local-shuttle icon,
			// "Tomorrow" the next-day icon, and anything else multi-day; ExtendedNetwork and
			// NotAvailable always get multi-day.
			if ("Today".equals(dayOfWeek)) {

				deliveryIcon = AvailShipInfo.LocalShuttle.getIcon();
				
			} else if ("Tomorrow".equals(dayOfWeek)) {

				deliveryIcon = AvailShipInfo.NextDay.getIcon();
				
			} else {

				deliveryIcon = AvailShipInfo.MultiDay.getIcon();
			}
		} else {
			deliveryIcon = AvailShipInfo.MultiDay.getIcon();
		}
		
		return new PnADeliveryDay(dayOfWeek, offsetDay, deliveryIcon);
	}
	
	public static PnADeliveryGroupHeader getDeliveryGroupHeader(ProductQuote quote) {
		
		PnAAvailableType availableType = PnAAvailableType.getAvailableType(quote.getPnAAvailableType());
		
		if(availableType == null) {
			return null;
		}
		
		int offsetDay =	quote.getPnAGroupOffSetDay();
		PnADeliveryDay deliveryDay = getDeliveryDay(offsetDay, availableType);
		
		if(deliveryDay == null) {
			return null;
		}
		
		if (PnAAvailableType.Local.equals(availableType)) {
			
			// For example, a "Tomorrow" day with the Local type gives "Tomorrow Delivery - Local".
			String desc = MessageFormat.format(DELIVERY_DAY_FORMAT, new Object[] {deliveryDay.getDesc(), DELIVERY_STR, PnAAvailableType.Local.getDesc()});
			return new PnADeliveryGroupHeader(desc, availableType, deliveryDay);
			
		} else if (PnAAvailableType.Network.equals(availableType)){
			
			String desc = MessageFormat.format(DELIVERY_DAY_FORMAT, new Object[] {deliveryDay.getDesc(), DELIVERY_STR, PnAAvailableType.Network.getDesc()});
			return new PnADeliveryGroupHeader(desc, availableType, deliveryDay);
			
		} else if (PnAAvailableType.ExtendedNetwork.equals(availableType)){
			
			String desc = MessageFormat.format(DELIVERY_DAY_FORMAT, new Object[] {deliveryDay.getDesc(), DELIVERY_STR, PnAAvailableType.ExtendedNetwork.getDesc()});
			return new PnADeliveryGroupHeader(desc, availableType, deliveryDay);
			
		} else if (PnAAvailableType.NotAvailable.equals(availableType)){
			
			// Reached only after getDeliveryDay returned non-null, so a not-available quote still
			// needs an offset that yields a delivery day.
			return NOT_AVAILABLE;
		}

		return null;
	}
	
	public PnAAvailableType getAvailableType() {
		return availableType;
	}

	public PnADeliveryDay getOffsetDay() {
		return offsetDay;
	}

	/**
	 * Delivery day order decides first; ties fall back to enum declaration order (Local, Network,
	 * ExtendedNetwork, NotAvailable) and return -1, 0 or 1.
	 */
	@Override
	public int compareTo(PnADeliveryGroupHeader other) {
		
		int ret = this.offsetDay.compareTo(other.getOffsetDay());
		
		if(ret == 0) {
			int availType = this.availableType.ordinal();
			int otherAvailType = other.getAvailableType().ordinal();
			if(availType == otherAvailType) {
				ret = 0;
			} else if(availType < otherAvailType) {
				ret = -1;
			} else if(availType > otherAvailType) {
				ret = 1;
			}
		}
		
		return ret;
	}
	
}
