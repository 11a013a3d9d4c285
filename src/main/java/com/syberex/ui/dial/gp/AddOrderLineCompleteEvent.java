package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.request.AddOrderLineRequest;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.util.StringUtil;

import java.util.EventObject;

/**
 * Event describing an order line that was added to an order.<br>
 * The line details are taken from the AddOrderLineRequest carried as the source of the given event object.
 * <br>
 *
 */
@SuppressWarnings({"unused"})
public class AddOrderLineCompleteEvent extends AbstractEvent
{
	// Stays null unless the constructor gets an eventObject whose source is an
	// AddOrderLineRequest. While it is null, every getter falls back to an empty string or 0.
	private AddOrderLineRequest addOrderLineRequest = null;
	private String orderDisplayString = "";

	/**
	 * Creates a new event based on the AddOrderLineRequest passed in through eventObject.
	 *
	 * @param source
	 * @param eventObject the AddOrderLineRequest context
	 * @param orderDisplayNum the order display order number
	 */
	public AddOrderLineCompleteEvent(Object source, EventObject eventObject, String orderDisplayNum)
	{
		super(source);

		if (eventObject != null)
		{
			Object requestSource = eventObject.getSource();
			// A source of any other type is ignored, and orderDisplayNum is then dropped as well,
			// so getOrderDisplayString keeps its "" default.
			if (requestSource != null && requestSource instanceof AddOrderLineRequest)
			{
				addOrderLineRequest = (AddOrderLineRequest) eventObject.getSource();

				// An empty display number leaves the "" default in place.
				if (StringUtil.isNotEmpty(orderDisplayNum))
				{
					orderDisplayString = orderDisplayNum;
				}
			}
		}
	}

	/**
	 * Returns the requested brand ID for the event.
	 *
	 * @return the requested brand ID for the event
	 */
	public String getBrandID()
	{
		String value = "";
		if (addOrderLineRequest != null)
		{
			value = addOrderLineRequest.getBrand();
		}
		return StringUtil.safeTrim(value);
	}

	/**
	 * Returns the requested brand Desc for the event.
	 *
	 * @return the requested brand desc for the event
	 */
	public String getBrandDesc()
	{
		String value = "";
		if (addOrderLineRequest != null)
		{
			value = addOrderLineRequest.getBrandDesc();
		}
		return StringUtil.safeTrim(value);
	}

	/**
	 * Returns the request product ID for the order line added to the order.
	 *
	 * @return the request product ID for the order line added to the order
	 */
	public String getRequestedProductID()
	{
		String value = "";
		if (addOrderLineRequest != null)
		{
			value = addOrderLineRequest.getRequestedProdID();
		}
		return StringUtil.safeTrim(value);
	}

	/**
	 * Returns the product ID for the order line added to the order.
	 *
	 * @return the product ID for the order line added to the order
	 */
	public String getProductID()
	{
		String value = "";
		if (addOrderLineRequest != null)
		{
			value = addOrderLineRequest.getProdID();
		}
		return StringUtil.safeTrim(value);
	}

	/**
	 * Returns the product description for the order line added to the order
	 *
	 * @return the product description for the order line added to the order
	 */
	public String getProductDesc()
	{
		String value = "";
		if (addOrderLineRequest != null)
		{
			value = addOrderLineRequest.getProdDesc();
		}
		return StringUtil.safeTrim(value);
	}

	/**
	 * Returns the quantity the user requested to be added for the product and brand being ordered.
	 *
	 * @return the quantity requested
	 */
	public int getRequestedQty()
	{
		// Returns 0 when no AddOrderLineRequest was supplied.
		int qty = 0;
		if (addOrderLineRequest != null)
		{
			qty = addOrderLineRequest.getRequestedQty();
		}
		return qty;
	}

	/**
	 * Returns the order number the event is being fired for, without leading zeros.
	 *
	 * @return the order number
	 */
	public String getOrderNumber()
	{
		String value = "";
		if (addOrderLineRequest != null)
		{
			// Leading zeros are stripped before trimming, so "000123" is reported as "123".
			value = StringUtil.removeZeroPrefix(addOrderLineRequest.getOrderNumber());
		}
		return StringUtil.safeTrim(value);
	}

	/**
	 * Returns the comment for the order line added to the order.
	 *
	 * @return the comment for the order line added to the order
	 */
	public String getComment()
	{
		String value = "";
		if (addOrderLineRequest != null)
		{
			value = addOrderLineRequest.getComment();
		}
		return StringUtil.safeTrim(value);
	}

	/**
	 * Returns the order number as it should be displayed to the user.
	 *
	 * @return the order number as it should be displayed to the user
	 */
	public String getOrderDisplayString()
	{
		return orderDisplayString;
	}
}
