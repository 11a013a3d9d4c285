package com.syberex.ui.dial;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.DefaultDateModel;
import com.syberex.dca.request.DAR0210;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.shared.ComboBoxArrowButton;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.CalendarUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.AbstractButton;

/**
 * Helper class for handling Submit and Delivery Date/Time display.
 * 
 * 
 */
public class SubmitDeliveryDateTimeUtil {

    public static String getFormattedOrderSubmitBy(OrderLine orderLine) {
        OrderSubmitByDateFormatter formatter = new OrderSubmitByDateFormatter.Builder(orderLine).build();
        return formatter.format();
    }

    /**
     * Returns an empty string when the builder yields no formatter.
     */
    public static String getFormattedTime(OrderLine orderLine,
            Calendar calendar) {
        String output = "";
        OrderTruckLeaveFormatter formatter = new OrderTruckLeaveFormatter.Builder(
                orderLine, calendar).build();

        if (formatter != null) {
            output = formatter.getDisplayStr();
        }

        return output;
    }

    /**
     * @param calendar
     * @param dateStyle
     */
    public static String getFormattedLocalDate(Calendar calendar, int dateStyle) {
        // Null gives an empty string. A time of exactly 00:00 gives the fixed, unlocalized "Not
        // Available". Hour and minute are read in the calendar's own zone, but the date is
        // formatted in the default ship-to zone.
        if (calendar == null) {
            return "";
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // midnight is treated as no time available
        if ((hour == 0) && (min == 0)) {
            return "Not Available";
        }

        TimeZone shipToTimeZone = CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone();

        return CalendarUtil.getLocalizedReadableDateStr(shipToTimeZone, calendar, dateStyle);
    }

    /**
     * Creates a DateComboBox for use with submit-by functionality.
     * 
     * @param todayCalendar
     * @param maxCalendar
     */
    public static DateComboBox createDateComboBox(Calendar todayCalendar, Calendar maxCalendar) {

        // Typed and displayed as two-digit month/day/year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
        DefaultDateModel model = new DefaultDateModel();
        Calendar mc = maxCalendar;
        model.setMaxDate(mc);
        
        // The caller's calendar is changed in place. Its year becomes 1970 and its day becomes the
        // first of that year, keeping its time of day, so the lower bound is effectively open.
        Calendar tc = todayCalendar;
        tc.set(Calendar.YEAR, 1970);
        tc.set(Calendar.DAY_OF_YEAR, tc.getActualMinimum(Calendar.DAY_OF_YEAR));
        model.setMinDate(tc);

        DateComboBox dateComboBox = new DateComboBox(model) {
            @Override
            public AbstractButton createButtonComponent() {
                ComboBoxArrowButton arrowButton = new ComboBoxArrowButton();
                if (LAFThemes.isWindows()) {
                    arrowButton.setContentAreaFilled(false);
                }
                return arrowButton;
            }
        };
        
        
        // The max date sizes the field and is also the initial selection.
        dateComboBox.setPrototypeDisplayValue(mc);
        dateComboBox.setCalendar(mc);
        dateComboBox.setShowNoneButton(false);
        dateComboBox.setShowTodayButton(false);
        dateComboBox.setEditable(true);
        dateComboBox.setFocusable(true);
        // Typed text that does not parse, or that falls outside the min/max range, is rejected.
        dateComboBox.setInvalidValueAllowed(false);
        dateComboBox.setFormat(sdf);
        
        return dateComboBox;
    }

    /**
     * @param pq
     * @param calendar
     */
    public static String formatPQTruckLeave(AbstractProductQuote pq, Calendar calendar) {
        String output = "";
        
        ProductQuoteTruckLeaveFormatter formatter = new ProductQuoteTruckLeaveFormatter.Builder(pq, calendar).build();

        if (formatter != null) {
            output = formatter.getDisplayStr();
        }
        
        return output;
    }
    
    /**
     * Setting in minutes. Integer.MIN_VALUE is treated as unset and mapped to 0, which means no
     * warning window.
     */
    public static int getWarningTime() {
        int timeVal = LocalSettings.getInstance().getProperties().getIntVal("Orders.ExpirationWarningDuration");
        if (Integer.MIN_VALUE == timeVal) {
            timeVal = 0;
        }
            
        return timeVal;
    }

    /**
     * Test if it's same day
     * 
     * @param date1
     * @param date2
     * @return true if same day, false otherwise
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        boolean output = false;
        if ( (date1 == null) || (date2 == null) ) {
            return output;
        }
        
        int year1 = date1.get(Calendar.YEAR);
        int dayOfYear1 = date1.get(Calendar.DAY_OF_YEAR);
        int year2 = date2.get(Calendar.YEAR);
        int dayOfYear2 = date2.get(Calendar.DAY_OF_YEAR);
        
        return ((year1 == year2) && (dayOfYear1 == dayOfYear2));
    }
    
    
    /**
     * Get string for display if anytime is available. Since it needs Localized message,
     *  this method needs to be public.
     * 
     * @return anytime format for dynamic delivery
     */
    public static String getAnytimeFormat() {
        return UIMessages.getString("Dynamic.Delivery.Service.Submitby.Anytime");
    }

    /**
     * Format submit by date and time for dynamic delivery.
     */
    public static String formatPQDynamicDeliverySubmitBy() {
        CustomerProfile profile = CustomerProfile.getInstance();
        String output = "";
        
        if ( (profile == null) || !profile.isDynamicDeliveryCustomer()) {
            // not a dynamic delivery customer
            return output;
        }
        
        // Three outcomes. A submit-by date on a different day than now shows the first submission
        // date. Before the warning window shows "Anytime". Otherwise the cutoff date is shown.
        DAR0210 dynamicDelivery = profile.getDynamicDeliverySLA();
        Calendar submitByCalendar = dynamicDelivery.getLastCallTimeCalendar();
        Calendar cutoffCalendar = dynamicDelivery.getLastCallTimeCalendar();

        int warningTime = SubmitDeliveryDateTimeUtil.getWarningTime();
        // Negated so the add below moves back from the cutoff. Example: a 15-minute setting with a
        // 17:00 cutoff puts the window start at 16:45.
        warningTime = warningTime * (-1); // minutes before cutoff where the warning window starts

        Calendar warningWindowStartCal = CalendarUtil.getServerCalendar();
        warningWindowStartCal.setTime(cutoffCalendar.getTime());
        warningWindowStartCal.add(Calendar.MINUTE, warningTime);

        Calendar nowCal = ClockTimerController.getInstance().getServerCalendar();

        // pre-cutoff if now is at or before the warning window start
        boolean isPreCutoff = nowCal.before(warningWindowStartCal) || nowCal.equals(warningWindowStartCal);

        boolean isOrderSubmiteTimePreCutoff = submitByCalendar.before(cutoffCalendar)
                                                || submitByCalendar.equals(cutoffCalendar);

        if (!isSameDay(nowCal, submitByCalendar)) {
            // next day delivery
            output = getFormattedLocalDate(dynamicDelivery.getFirstSubmissionCalendar(), 
                                            DateFormat.FULL);
        } else  if (isPreCutoff && isOrderSubmiteTimePreCutoff) {
            // Display message "Anytime"
            output = getAnytimeFormat();
        } else {
            // other service in the day
            output = getFormattedLocalDate(cutoffCalendar, DateFormat.FULL);
        }

        return output;
    }

    /**
     * Test if delivery date is next day deliver of {@code currentTime}.
     * 
     * @param deliveryTime - delivery time
     * @param currentTime - current time in customr time zone
     * 
     * @return true if {@code deliveryTime} is the next business day of {@code currentTime} 
     *          false otherwise
     */
    public static boolean isNextDayDelivery(Calendar deliveryTime, Calendar currentTime) {
        boolean output = false;

        if ((deliveryTime == null)
            || (currentTime == null) ) {
            return output;
        }

        int deliverDayOfYear = deliveryTime.get(Calendar.DAY_OF_YEAR);
 
        Calendar nextBusinessDay = (Calendar) currentTime.clone();
        nextBusinessDay.add(Calendar.DAY_OF_YEAR, getNextBusinessDayOffSet(currentTime));

        // On or before the next business day, years included: a truck leaving today counts.
        if (isSameDay(nextBusinessDay, deliveryTime) || nextBusinessDay.after(deliveryTime)) {
            output = true;
        }
        
        return output;
    }

    /**
     * Get the next business day of year by {@code currentTime}.
     * 
     * @param currentTime - current calendar
     * @return the next business day of year. 
     */
    private static int getNextBusinessDayOfYear(Calendar currentTime) {
        // Example: a Friday on day 100 gives 103, the following Monday.
        return currentTime.get(Calendar.DAY_OF_YEAR) + getNextBusinessDayOffSet(currentTime);
    }

    /**
     * Get the next business day off set in by currentTime.
     * 
     */
    private static int getNextBusinessDayOffSet(Calendar currentTime) {
        int nextBusinessDayOffSet = 1;
        int dayOfWeek = currentTime.get(Calendar.DAY_OF_WEEK);
        
        if (dayOfWeek == Calendar.FRIDAY) {
            // Cross weekend     
            nextBusinessDayOffSet = 3;  // Fri - Mon
        } else if (dayOfWeek == Calendar.SATURDAY) {
            nextBusinessDayOffSet = 2;
        }
        
        return nextBusinessDayOffSet;
    }
}
