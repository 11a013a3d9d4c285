/*
 * Derives a delivery group header for a product quote from its available type and day offset.
 * getDeliveryDay turns the offset into a PnADeliveryDay holding a day label and an availability
 * icon, and getDeliveryGroupHeader formats that label with the type description into the header
 * text. AvailableTypeQuoteSeparatorList groups quotes by that text, so quotes whose headers format
 * identically share one group. Headers order by delivery day first and available type second.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;
import java.util.Calendar;

import javax.swing.Icon;

/**
 * This class is used to encapsulates the information needed to determine a
 * delivery group header for a product quote
 *
 */
public class PnADeliveryGroupHeader implements Comparable<PnADeliveryGroupHeader>
{
	/**
	 * With day label L and type description D, this pattern gives "L Delivery - D", while the
	 * PnA360 pattern skips argument {1} and gives "L - D".
	 */
	private static String DELIVERY_DAY_FORMAT = "{0} {1} - {2}";

	private static String PNA360_DELIVERY_DAY_FORMAT = "{0} - {2}";
	
	private static String DELIVERY_DAY_FORMAT_DEBUG = "{0} ({1}) {2} - {3} ({4})";
	
	private static String NOT_AVAILABLE_FORMAT_DEBUG = "{0} ({1})";
	
	private static final String DELIVERY_STR = "Delivery";
	
	/**
	 * Every not-available quote gets this same instance, so all of them share one header text and
	 * group together.
	 */
	public static final PnADeliveryGroupHeader NOT_AVAILABLE = new PnADeliveryGroupHeader("Not Currently Available", PnAAvailableType.NotAvailable, PnADeliveryDay.NOT_AVAILABLE);
	
	private String desc;

	private PnAAvailableType availableType;

	private PnADeliveryDay offsetDay;

	PnADeliveryGroupHeader(String desc, PnAAvailableType availableType, PnADeliveryDay offsetDay)
	{
		this.desc = desc;
		
		this.availableType = availableType;
		
		this.offsetDay = offsetDay;
	}
	
	public Icon getAvailIcon()
    {
        if (this.offsetDay != null) return this.offsetDay.getAvailIcon();
        
        return null;
    }
    
	public String getDesc()
	{
		return desc;
	}
	
	public String getDebugDesc()
	{
	    // Not-available headers are described by type alone; others also show the day label,
	    // numeric offset and type id, e.g. "L (2) Delivery - D (id)".
	    if (PnAAvailableType.NotAvailable.equals(this.availableType))
	    {
	        return MessageFormat.format(NOT_AVAILABLE_FORMAT_DEBUG, availableType.getDesc(), availableType.getId());
	    }
	    
	    return MessageFormat.format(DELIVERY_DAY_FORMAT_DEBUG, offsetDay.getDesc(), offsetDay.getOffsetDay(), DELIVERY_STR, availableType.getDesc(), availableType.getId());
	}
	
	/**
     * Method is used to get delivery day
     * 
     * @param dayOffset
     * @param at
     * @return delivery day
     */
    public static PnADeliveryDay getDeliveryDay(int dayOffset, PnAAvailableType at)
    {
        if (PnAAvailableType.NotAvailable == at)
        {
            return PnADeliveryDay.NOT_AVAILABLE;
        }
        
        // Offsets of four or more skip the calendar and share the fixed "Multi-day" label, so
        // quotes of one type at offsets 4 and 9 get identical header text.
        if (dayOffset >= 4)
        {
            return new PnADeliveryDay("Multi-day", dayOffset, AvailShipInfo.MultiDay.getIcon());
        }

        Icon icon = null;

        // The label is worked out from the current date plus the offset, so the same quote can get
        // a different label on a different day.
        Calendar cal = CalendarUtil.getCurrentTime();
        cal.add(Calendar.DAY_OF_YEAR, dayOffset);

        String day = CalendarUtil.getDayOfTheWeek(cal);
        
        // An empty label becomes null, which getDeliveryGroupHeader passes on as no header.
        if (StringUtil.isEmpty(day))
        {
            return null;
        }
        
        if (PnAAvailableType.Local.equals(at))
        {
            icon = AvailShipInfo.Local.getIcon();
        }
        else if (PnAAvailableType.Network.equals(at))
        {
            // Network quotes pick their icon by label: "Today" gets the shuttle icon, "Tomorrow"
            // the next-day icon, any other label the multi-day icon.
            if ("Today".equals(day))
            {
                icon = AvailShipInfo.LocalShuttle.getIcon();
            }
            else if ("Tomorrow".equals(day))
            {
                icon = AvailShipInfo.NextDay.getIcon();
            }
            else
            {
                icon = AvailShipInfo.MultiDay.getIcon();
            }
        }
        else
        {
            icon = AvailShipInfo.MultiDay.getIcon();
        }

        return new PnADeliveryDay(day, dayOffset, icon);
    }

	/**
	 * Method is used to get the delivery group header for a product quote
	 *
	 * @param quote
	 * @return PnADeliveryGroupHeader
	 */
	public static PnADeliveryGroupHeader getDeliveryGroupHeader(AbstractProductQuote quote)
	{
		// Returns null when the type code is not recognised or no day label can be built;
		// AvailableTypeQuoteSeparatorList then keeps the quote ungrouped.
		PnAAvailableType pnAT = PnAAvailableType.getAvailableType(quote.getPnAAvailableType());

		if (pnAT == null) return null;

		PnADeliveryDay day = getDeliveryDay(quote.getPnAGroupOffSetDay(), pnAT);

		if (day == null) return null;

		String format = DELIVERY_DAY_FORMAT;

		// The PnA360 setting drops the "Delivery" word from every header text.
		if (LocalSettings.getInstance().isPnA360())
			format = PNA360_DELIVERY_DAY_FORMAT;

		String text = DELIVERY_STR;

		// The three delivered types differ only in which type description fills {2}; each call
		// returns a new header object.
		if (PnAAvailableType.Local.equals(pnAT))
		{
			String message = MessageFormat.format(format, day.getDesc(), text, PnAAvailableType.Local.getDesc());

			return new PnADeliveryGroupHeader(message, pnAT, day);
		}
		else if (PnAAvailableType.Network.equals(pnAT))
		{
			String message = MessageFormat.format(format, day.getDesc(), text, PnAAvailableType.Network.getDesc());

			return new PnADeliveryGroupHeader(message, pnAT, day);
		}
		else if (PnAAvailableType.ExtendedNetwork.equals(pnAT))
		{
			String message = MessageFormat.format(format, day.getDesc(), text, PnAAvailableType.ExtendedNetwork.getDesc());

			return new PnADeliveryGroupHeader(message, pnAT, day);
		}
		else if (PnAAvailableType.NotAvailable.equals(pnAT))
		{
			// Not-available quotes ignore the format and all receive the shared constant.
			return PnADeliveryGroupHeader.NOT_AVAILABLE;
		}

		return null;
	}

	/**
	 * @return the availableType
	 */
	public PnAAvailableType getAvailableType()
	{
		return availableType;
	}

	/**
	 * @return the offsetDay
	 */
	public PnADeliveryDay getOffsetDay()
	{
		return offsetDay;
	}

	/*
	 * Grouping Comparison first on the offset day, then on the available type
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(PnADeliveryGroupHeader header)
	{
		// The delivery day's own ordering decides first; ties fall back to the declaration order
		// of PnAAvailableType.
		int result = this.offsetDay.compareTo(header.getOffsetDay());

		if (result == 0)
		{
			int current = availableType.ordinal();

			int other = header.getAvailableType().ordinal();

			// Gives the same sign as Integer.compare on the two ordinals, e.g. ordinals 0 and 2
			// give -1.
			result = (current == other) ? 0 : (current < other) ? -1 : (current > other) ? 1 : 0;
		}

		return result;
	}


}
