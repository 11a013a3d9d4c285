/*
 * Formats the submit-by text for an order line, with the wording chosen by the line's state.
 * Builder picks a subclass from the line's dynamic delivery flag. format then checks submitted
 * first, then reserved, and falls back to "Not reserved"; subclasses must supply only the
 * submitted text.
 */
package com.syberex.ui.dial;

import com.syberex.dca.OrderStatusEnum;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class OrderSubmitByDateFormatter {

	protected OrderLine orderLine;

	public OrderSubmitByDateFormatter(OrderLine orderLine) {
		this.orderLine = orderLine;
	}

	public static class Builder {
		private OrderLine orderLine;

		public Builder(OrderLine orderLine) {
			this.orderLine = orderLine;
		}

		/**
		 * The flag is read at build time, so the line's dynamic delivery setting at that moment
		 * decides which formatter is returned.
		 */
		public OrderSubmitByDateFormatter build() {
			if (orderLine.isDynamicDelivery()) {
				return new DDSubmitByDateBuilder(orderLine);
			} else {
				return new RDSubmitByDateBuilder(orderLine);
			}
		}

	}

	/**
	 * Submitted takes precedence, so a line that is both submitted and reserved gets the submitted
	 * description.
	 */
	public String format() {
		if (this.isSubmitted()) {
			return getSubmittedDateDescription();
		} else if (this.isReserved()) {
			return getReservedNotSubmittedDateDescription();
		}
		return getNotReservedDateDescription();

	}

	protected boolean isSubmitted() {
		return this.orderLine.isSubmitted();
	}

	protected abstract String getSubmittedDateDescription();

	private boolean isReserved() {
		return this.orderLine.getReserved();
	}

	protected String getNotReservedDateDescription() {
		return "Not reserved";
	}

	/**
	 * A missing day offset counts as 0, so the submit-by calendar is then formatted with no day
	 * shift.
	 */
	protected String getReservedNotSubmittedDateDescription() {
		String submitByDate = "";
		int day = 0;
		
		Integer dayOff = this.orderLine.getSubmitByDayOffset(); 
		if (dayOff != null) {
			day = dayOff;
		}
		submitByDate = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(this.orderLine.getSubmitByCal(), day);
		return submitByDate;
	}

    /**
     * Starts with the status name, or nothing when there is no status. In the Eclipse environment
     * it appends the cutoff in parentheses, formatted as "MMM d h:mm a" in the customer's default
     * ship-to time zone. The parentheses are empty when the cutoff is not dynamic or no submit-by
     * calendar is set.
     */
    protected String getOrderStatusDescription() {
        StringBuffer sb = new StringBuffer();
        OrderStatusEnum orderStatus = this.orderLine.getOrderLineStatus();
        if (orderStatus != null) {
            sb.append(orderStatus.getName());
        }
        
        if (ApplLog.isEClipseEnv()) {
            String cutoffTime="";
            if (this.orderLine.isDynamicCutoff()) {
            	TimeZone customerTimeZone = CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone();
                Calendar cal = this.orderLine.getSubmitByCal();
                if (cal != null) {
                    cutoffTime = CalendarUtil.toLocalDate(customerTimeZone, cal.getTime(), "MMM d h:mm a");//$NON-NLS-1$
                }
            }            
          sb.append(" (").append(cutoffTime).append(")");//$NON-NLS-1$ //$NON-NLS-2$

        }

        
        
        return sb.toString();
    }


}
