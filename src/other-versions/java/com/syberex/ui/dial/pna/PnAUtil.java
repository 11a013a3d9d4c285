/*
 * Static helpers that decide which availability text to show for a product quote, and whether the
 * user accepts the warning dialogs that apply to a product. getTruckLeaveShort picks its text from
 * a fixed priority of cases and uses isUnderDevelopment and isDisplayCallSales for the first two.
 * showAndAcceptWarningMsg chains the core price, drop-ship and oversized confirmations.
 */
package com.syberex.ui.dial.pna;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.CoreConfirmDialog;
import com.syberex.ui.dial.OversizedConfirmDialog;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.ui.dial.SupplierDropShipConfirmDialog;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.Transport;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.util.Calendar;
import java.util.TimeZone;

public class PnAUtil {
    public static final String ZERO = "0";
    public static final String CALL_SALES_KEY = "Panel.PanelPnAOrder.CallSales";

    /**
     * Category code that, per the method's Javadoc, marks a transmission assembly for the Call
     * Sales rule.
     */
    private static String TRANS_ASSEMBLY_CAT_J2500 = "J2500";
    private static final String TE_MAKE = "TE";

    /**
     * Matching ignores case and surrounding whitespace, e.g. " under development " matches
     * UnderDevelopment.
     */
    enum UnavailabilityMessage {
        UnderDevelopment("Under Development", "Under Development"),
        NotStocked("Not Stocked", "Not Stocked");

        private String message;
        private String display;

        UnavailabilityMessage(String message, String display) {
            this.message = message;
            this.display = display;
        }

        public String getMessage() {
            return message;
        }

        public boolean isMatch(String msg){
            return message.equalsIgnoreCase(StringUtil.safeTrim(msg));
        }

        public String getDisplay() {
            return display;
        }
    }

    /**
     * When Qty Available is 0,
     *  If the compared unavailability message is Under Development, return false.
     *  If the message is not Under Development, do the normal check:
     *       display it if it is Trans Assembly, i.e. category=J2500, or TE Make
     *
     * @param quote
     * @return true if be able to display the Call Sales message.
     */
    public static boolean isDisplayCallSales(AbstractProductQuote quote){
        // A null quote never shows Call Sales; quantity must equal "0" exactly as a string, so
        // "00" or " 0" does not qualify.
        if(quote == null) return false;

        String qtyAvail = quote.getQtyAvail();
        String category = quote.getCategory();
        String make = StringUtil.safeTrim(quote.getMake());

        if("0".equals(qtyAvail)) {
            if(isUnderDevelopment(quote)) return false;

            return TRANS_ASSEMBLY_CAT_J2500.equalsIgnoreCase(category)
                    || TE_MAKE.equalsIgnoreCase(make)
                    ;
        }
        return false;
    }

    /**
     * Unlike isDisplayCallSales, this has no null guard, so a null quote raises a
     * NullPointerException.
     */
    public static boolean isUnderDevelopment(AbstractProductQuote quote){
        return UnavailabilityMessage.UnderDevelopment.isMatch(quote.getUnavailabilityMessage());
    }

    public static boolean isDisplaySpecialTruckLeaveMsg(AbstractProductQuote quote) {
        return isUnderDevelopment(quote) || isDisplayCallSales(quote);
    }

    /**
     * The first matching case wins, e.g. quantity "0" with category J2500 and message "Not
     * Stocked" returns the Call Sales text, because that case is checked before Not Stocked.
     */
    public static String getTruckLeaveShort(AbstractProductQuote quote) {
        if (PnAUtil.isUnderDevelopment(quote)) {
            return quote.getUnavailabilityMessage();
        } else if(PnAUtil.isDisplayCallSales(quote)){
            return UIMessages.getString(CALL_SALES_KEY);
        } else if(UnavailabilityMessage.NotStocked.isMatch(quote.getUnavailabilityMessage())){
            return quote.getUnavailabilityMessage();
        } else if(quote.getQtyAvailInt() == 0){
            return "Not Available";
        } else if (quote.isDynamicCutoff()) {
            return SubmitDeliveryDateTimeUtil.formatPQTruckLeave(quote, quote.getLeaveCalendar());
        } else {
            if (quote.isValidSubmitByTime()) {
                return "Not Available";
            } else {
                TimeZone shipToTZ = CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone();
                Calendar submitByCal = quote.getLeaveCalendar();
                // A submit-by date more than six days ahead gets a full localized date, e.g.
                // offset 9; offsets up to 6 get the short day-of-week form, both in the default
                // ship-to time zone.
                int offset = CalendarUtil.getFutureDayOffset(submitByCal);
                String leadTimeDate;
                if (offset > 6) {
                    leadTimeDate = CalendarUtil.getLocalizedReadableDateStr(shipToTZ, submitByCal, offset);
                } else {
                    leadTimeDate = CalendarUtil.getDayOfWeekDateFormatShort(shipToTZ, submitByCal);
                }
                return leadTimeDate;
            }
        }
    }

    /**
     * Each applicable dialog is shown in turn, core price first, then supplier drop ship for
     * SPECIAL transport, then oversized; the first declined dialog returns false and skips the
     * rest, and true means every applicable dialog was confirmed or none applied.
     */
    public static boolean showAndAcceptWarningMsg(Component parent, AbstractProductQuote product, int confirmationResponse) {
        if (product.hasCorePrice() && !CoreConfirmDialog.isCorePriceConfirm(parent, product, confirmationResponse)) {
            return false;
        } else if (Transport.TransportType.SPECIAL.equals(product.getTransportType()) && !SupplierDropShipConfirmDialog.isSupplierDropShipConfirm(parent, product)) {
            return false;
        } else if (product.isOverSized() && !OversizedConfirmDialog.isOversizedConfirm(parent, product, confirmationResponse)) {
            return false;
        }
        return true;
    }
}
