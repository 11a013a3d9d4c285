/*
 * Decides the short availability text and the call-sales flag for a product quote, and runs the
 * confirmation dialogs a quote needs before it is accepted. The unavailability message is matched
 * against the nested enum, and the quantity with the category or make picks the call-sales case.
 * Otherwise the quote's leave calendar is formatted in the customer's default ship-to time zone.
 */
package com.syberex.ui.dial.pna;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CoreConfirmDialog;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.OversizedConfirmDialog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.ui.dial.SupplierDropShipConfirmDialog;
import com.syberex.ui.shared.Transport;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.util.Calendar;
import java.util.TimeZone;

public class PnAUtil {
	
	public static final String ZERO = "0";
    public static final String CALL_SALES_KEY = "Panel.PanelPnAOrder.CallSales";
    private static String TRANS_ASSEMBLY_CAT_J2500 = "J2500";
    private static final String TE_MAKE = "TE";
	
	/**
	 * Known unavailability texts; isMatch compares the given message, after StringUtil.safeTrim,
	 * to the stored text ignoring case.
	 */
	enum UnavailabilityMessage {
		UnderDevelopment("Under Development", "Under Development")
		, NotStocked("Not Stocked", "Not Stocked")
		;

		private String message;
		private String display;

		UnavailabilityMessage(String message, String display) {
			this.message = message;
			this.display = display;
		}

		public String getMessage() {
			return message;
		}

		public boolean isMatch(String message) {
			return this.message.equalsIgnoreCase(StringUtil.safeTrim(message));
		}

		public String getDisplay() {
			return display;
		}

	}


	/**
	 * True only when the quantity string is exactly "0", the quote is not under development, and
	 * the category is J2500 or the trimmed make is TE, both ignoring case; a null quote gives
	 * false.
	 */
	public static boolean isDisplayCallSales(AbstractProductQuote productQuote) {
	    if(productQuote == null) {
	        return false;
	    }
	    String cat = productQuote.getCategory();
	    String qtyAvail = productQuote.getQtyAvail();
	    String make = StringUtil.safeTrim(productQuote.getMake());

	    if(ZERO.equals(qtyAvail)) {

	        if(isUnderDevelopment(productQuote)) {
	            return false;
	        }

	        return 	TRANS_ASSEMBLY_CAT_J2500.equalsIgnoreCase(cat) || TE_MAKE.equalsIgnoreCase(make);
	    }

	    return false;
	}


	/**
	 * Unlike isDisplayCallSales there is no null check here, so the quote must be non-null.
	 */
	public static boolean isUnderDevelopment(AbstractProductQuote productQuote) {
		return UnavailabilityMessage.UnderDevelopment.isMatch(productQuote.getUnavailabilityMessage());
	}

    public static boolean isDisplaySpecialTruckLeaveMsg(AbstractProductQuote productQuote) {
        
        return isUnderDevelopment(productQuote) || isDisplayCallSales(productQuote);
      
    }

	/**
	 * Checks run in a fixed order and the first hit wins: under-development message, call-sales
	 * text from the resource bundle, not-stocked message, "Not Available" for zero quantity, the
	 * dynamic-cutoff format, then the leave date.
	 */
	public static String getTruckLeaveShort(AbstractProductQuote productQuote) {

	    if(isUnderDevelopment(productQuote)) {
	        return productQuote.getUnavailabilityMessage();
	    }

	    if(isDisplayCallSales(productQuote)) {
	        return UIMessages.getString(CALL_SALES_KEY);
	    }

		if (UnavailabilityMessage.NotStocked.isMatch(productQuote.getUnavailabilityMessage())) {
			return productQuote.getUnavailabilityMessage();
		}

		if(productQuote.getQtyAvailInt()==0) {
			return "Not Available";
		}

		if(productQuote.isDynamicCutoff()) {
			return SubmitDeliveryDateTimeUtil.formatPQTruckLeave(productQuote, productQuote.getLeaveCalendar());
		}

		if(productQuote.isValidSubmitByTime()) {
			return "Not Available";
		}

		TimeZone shipToTimeZone = CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone();
		Calendar leaveCal = productQuote.getLeaveCalendar();

		int daysAhead = CalendarUtil.getFutureDayOffset(leaveCal);
		String returnStr = null;

		// Leave dates more than six days ahead get a full readable date; for example an offset of
		// 7 does, while an offset of 3 gets the short weekday form.
		if (daysAhead > 6) {

			returnStr = CalendarUtil.getLocalizedReadableDateStr(shipToTimeZone, leaveCal, daysAhead);
		}
		else {

			returnStr = CalendarUtil.getDayOfWeekDateFormatShort(shipToTimeZone, leaveCal);
		}

		return returnStr;
	}

	/**
	 * Each dialog is shown only when its condition holds, in core-price, drop-ship, then oversized
	 * order; the first rejection returns false and skips the remaining dialogs.
	 */
	public static boolean showAndAcceptWarningMsg(Component parent, AbstractProductQuote quote, int lineNo) {
		if (quote.hasCorePrice() && CoreConfirmDialog.isCorePriceConfirm(parent, quote, lineNo)==false) {
			return false; // reject dialog
		}

		if (Transport.TransportType.SPECIAL.equals(quote.getTransportType())
			&& SupplierDropShipConfirmDialog.isSupplierDropShipConfirm(parent, quote)==false) {
			return false;
		}

		if (quote.isOverSized() && OversizedConfirmDialog.isOversizedConfirm(parent, quote, lineNo)==false) {
			return false;
		}

		return true;
	}


}
