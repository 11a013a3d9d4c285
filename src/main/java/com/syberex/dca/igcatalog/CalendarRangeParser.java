package com.syberex.dca.igcatalog;

import com.syberex.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Parses a date restriction into from and to limits. A missing day or month is filled with the
 * earliest value for 'from' and the latest value for 'to', so a year-only range covers the whole
 * year.
 */
public class CalendarRangeParser extends RestrictionRangeParser {
    
    private static final String MM_DD_YYYY = "MM/dd/yyyy";

    /**
     * Used as the 'to' limit when the data has no upper date. That limit is tagged FORMAT_MAX so
     * it can be told apart from a parsed date.
     */
    public static String HIGHESH_CAL_STR = "01/31/2099";
    
    /**
     * Used as the 'from' limit when the data has no lower date. That limit is tagged FORMAT_MIN.
     */
    public static String LOWEST_CAL_STR  = "01/01/0001";

    private static final String DATE_DELIMITER = "-/";
    private static final int MOMTH_DAY_YEAR_LEN = 3;
    private static final int MOMTH_YEAR_LEN = 2;
    private static final int YEAR_LEN = 1;
    private static final String DEFAULT_FIRST_DAY_MONTH = "1";
    private static final String DEFAULT_LAST_DAY_MONTH = "31";
    private static final String DEFAULT_LAST_MONTH_YEAR = "12";
    private static final String DEFAULT_FIRST_MONTH_YEAR = "1";

    private AbstractDateRange fromRange;
    private AbstractDateRange toRange;

    public CalendarRangeParser(String data) {
        super(data);

        // this will call the methods below, like initUpperLimitDefaultLower(), etc.
        parse();
    }
    /**
     * fix up for any missing 'to' data
     * @param data the data to parse
     */
    @Override
    protected void initUpperLimitDefaultLower(String data) {
        String[] dates = StringUtil.split(data, DATE_DELIMITER);
        setToDateDefaultFromDate(dates);
    }
    /**
     * fix up for any missing 'from' data 
     * @param data the data to parse
     */
    @Override
    protected void initLowerLimitDefaultUpper(String data) {
        String[] dates = StringUtil.split(data, DATE_DELIMITER);

        setFromDateDefaultToDate(dates);

    }
    /**
     * setting both the 'from' and the 'to' dates.
     * @param data acts as the 'from' date
     * @param data1 acts as the 'to' date
     */
    @Override
    protected void initLowerAndUpperLimit(String data,
                                          String data1) {
        String[] fromDates = StringUtil.split(data, DATE_DELIMITER);
        this.fromRange = getFromCalendar(fromDates);

        String[] toDates = StringUtil.split(data1, DATE_DELIMITER);
        this.toRange = getToCalendar(toDates);
    }

    /**
     * setting both the 'from' and the 'to' dates using default or with current data. each one of dates is array
     * like a Date object. could contain one data, two data, or three data, which are day, moth, and year
     * @param dates the start date
     */
    private void setFromDateDefaultToDate(String[] dates) {
        Calendar default_to_cal = createDayCalendar();

        default_to_cal.setTime(getDate(HIGHESH_CAL_STR));

        toRange = new ToDateRange(default_to_cal, AbstractDateRange.FORMAT_MAX);

        fromRange = getFromCalendar(dates);
    }
    /**
     * Builds the 'from' date, defaulting a missing day and month to the first.
     * @param dates month/day/year, month/year or year parts
     * @return the 'from' date range
     */
    private AbstractDateRange getFromCalendar(String[] dates) {
        StringBuffer buf = new StringBuffer();
        // With 3 parts the layout is month/day/year, with 2 it is month/year, and with 1 it is
        // year only. Any other part count appends nothing to buf.
        int type = AbstractDateRange.FORMAT_YEAR;

        if (dates.length == MOMTH_DAY_YEAR_LEN) {
            // dates are in MMddyyyy form
            buf.append(zeroPad(dates[0]));
            buf.append("/");
            buf.append(zeroPad(dates[1]));
            buf.append("/");
            buf.append(dates[2]);
            
            type = AbstractDateRange.FORMAT_FULL;
        } else if (dates.length == MOMTH_YEAR_LEN) {
            // For month/year the day is set to the first, so parts 6 and Y become "06/01/Y".
            buf.append(zeroPad(dates[0]));
            buf.append("/");
            buf.append(zeroPad(DEFAULT_FIRST_MONTH_YEAR));
            buf.append("/");
            buf.append(dates[1]);
            
            type = AbstractDateRange.FORMAT_MONTH_YEAR;
        } else if (dates.length == YEAR_LEN) {
            // Both default constants are "1", so which one fills the month slot and which fills
            // the day slot does not change the result.
            buf.append(zeroPad(DEFAULT_FIRST_DAY_MONTH));
            buf.append("/");
            buf.append(zeroPad(DEFAULT_FIRST_MONTH_YEAR));
            buf.append("/");
            buf.append(dates[0]);
            
            type = AbstractDateRange.FORMAT_YEAR;
        }

        Calendar from_cal = createDayCalendar();

        from_cal.setTime(getDate(buf.toString()));

        return new FromDateRange(from_cal, type);
    }

    /**
     * setting both the 'from' and the 'to' dates using default or with current data. each one of dates is array
     * like a Date Object. Depending on array length we will format the calendar. Validate it so
     * it will have the right format and it will return it.
     * @param dates the start date
     */
    private void setToDateDefaultFromDate(String[] dates) {
        Calendar default_from_cal = createDayCalendar();

        default_from_cal.setTime(getDate(LOWEST_CAL_STR));

        fromRange = new FromDateRange(default_from_cal, AbstractDateRange.FORMAT_MIN);

        toRange = getToCalendar(dates);
    }

    /**
     * Clean it up, by setting hours/min/sec to zero
     * @return a clean calendar (only dates set, no time seconds, etc)
     */
    private Calendar createDayCalendar() {
        Calendar to_cal = Calendar.getInstance();
        to_cal.set(Calendar.HOUR, 0);
        to_cal.set(Calendar.MINUTE, 0);
        to_cal.set(Calendar.SECOND, 0);
        to_cal.set(Calendar.MILLISECOND, 0);
        return to_cal;
    }

    /**
     * Prepends a zero to single character values
     * @param val arbitrary value
     * @return the input value with a leading '0' if it has one character
     */
    private String zeroPad(String val) {
        String rtn = val;

        // Only single-character values are padded: "6" becomes "06", while "12" is unchanged. An
        // empty string comes back as is.
        if (val.length() == 1) {
            rtn = "0" + val;
        }

        return rtn;
    }

    /**
     * @param dates The 'to' date parts, before parsing.
     * @return The 'to' date range
     * 
     * This method will assume that all 'to' restriction is at the highest number for day and month
     * and maximum number also for day and month. Also it will calculate the maximum amount for days of a month and year.
     * So given date as year, for 2009 will return 2009-12-31. For 6/2009 it will return 6/30/2009.
     */
    private AbstractDateRange getToCalendar(String[] dates) {

        StringBuffer buf = new StringBuffer();
        // type stays -1 when the part count is not 1, 2 or 3.
        int type = -1;
        
        if (dates.length == MOMTH_DAY_YEAR_LEN) {
            buf.append(zeroPad(dates[0]));
            buf.append("/");
            buf.append(zeroPad(dates[1]));
            buf.append("/");
            buf.append(dates[2]);
            
            type = AbstractDateRange.FORMAT_FULL;
        } else if (dates.length == MOMTH_YEAR_LEN) {
            buf.append(zeroPad(dates[0]));
            buf.append("/");
            // A month/year 'to' date uses that month's real last day. For example, month 6 gives
            // 30, and month 2 gives 29 in a leap year.
            buf.append(zeroPad(getActualLastDayOfMonth(dates[0], 
                                                       dates[1])));
            buf.append("/");
            buf.append(dates[1]);
            
            type = AbstractDateRange.FORMAT_MONTH_YEAR;
        } else if (dates.length == YEAR_LEN) {
            // A year-only 'to' date ends on month 12, day 31 of that year.
            buf.append(zeroPad(DEFAULT_LAST_MONTH_YEAR));
            buf.append("/");
            buf.append(zeroPad(DEFAULT_LAST_DAY_MONTH));
            buf.append("/");
            buf.append(dates[0]);
            
            type = AbstractDateRange.FORMAT_YEAR;
        }

        Calendar to_cal = createDayCalendar();

        to_cal.setTime(getDate(buf.toString()));

        return new ToDateRange(to_cal, type);
    }
    
    /**
     * @param month Any month
     * @param year Any for which a month is requested
     * @return the actual last day of any month in a year.
     */
    private String getActualLastDayOfMonth(String month,
                                           String year){
        StringBuffer buf = new StringBuffer();
        
        buf.append(zeroPad(month));
        buf.append("/");
        buf.append("01");
        buf.append("/");
        buf.append(year);

        Calendar cal = createDayCalendar();

        cal.setTime(getDate(buf.toString()));

        // getActualMaximum takes both month length and leap years into account.
        int actual_day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        return "" + actual_day;
    }

    /**
     * @param data a date in MM/dd/yyyy form
     * @return the parsed date, or null if it cannot be parsed
     */
    private Date getDate(String data){
        // A new formatter is created per call because SimpleDateFormat is not thread-safe. It
        // parses leniently by default, so an out-of-range month or day rolls into the next period.
        SimpleDateFormat sdf = new SimpleDateFormat(MM_DD_YYYY);
        Date rtn = null;

        try {
            rtn = sdf.parse(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return rtn;
    }
    
    @Override
    public RestrictionRangeLimit getLowerLimit() {
        return fromRange;
    }

    @Override
    public RestrictionRangeLimit getUpperLimit() {
        return toRange;
    }
    
}
