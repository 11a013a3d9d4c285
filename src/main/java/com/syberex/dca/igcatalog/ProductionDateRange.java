package com.syberex.dca.igcatalog;

import java.util.Calendar;
import java.util.Date;

/**
 * Create a date range from a given range string.
 */
public class ProductionDateRange implements RestrictionRange {

    protected RestrictionRangeLimit lowerLimit;
    protected RestrictionRangeLimit upperLimit;
    protected String rangeStr;

    public ProductionDateRange(String rangeStr) {
        this.rangeStr = rangeStr;
        // Both limits come from the parser. The raw string is kept only for toString.
        CalendarRangeParser rangeParser = new CalendarRangeParser(this.rangeStr);
        this.lowerLimit = rangeParser.getLowerLimit();
        this.upperLimit = rangeParser.getUpperLimit();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints the raw string, then the lower and upper limits, separated by spaces.
        sb.append(this.rangeStr).append(" ");
        sb.append(this.lowerLimit.toString());
        sb.append(" ");
        sb.append(this.upperLimit.toString());
        return sb.toString();
    }

    /**
     * @see RestrictionRange#getLowerLimit()
     *
     * @return RestrictionRangeLimit The lower limit of this range.
     */
    @Override
    public RestrictionRangeLimit getLowerLimit() {
        return this.lowerLimit;
    }

    /**
     * @see RestrictionRange#getUpperLimit()
     *
     * @return RestrictionRangeLimit The upper limit of this range.
     */
    @Override
    public RestrictionRangeLimit getUpperLimit() {
        return this.upperLimit;
    }

    /**
     * Determines if a RestrictionRange is within this range.
     * For example, assume that this range is 17-55.
     * Now check the range 20-50 to see if it falls in our 17-55 range.
     * Should return true in this example.
     * Now, lets check the range 5-25. Here, part of the range falls within our range,
     * but since the lower limit is outside, we're going to get back false.
     * Finally, check the range 5-60. Here, our range falls completely inside the checked range.
     * This also should return false.
     * @param range The range to check
     * @return boolean True if the range falls within this range. False otherwise.
     */
    @Override
    public boolean isMatch(RestrictionRange range) {
        // Both ends are inclusive, so a range equal to this one (17-55 against 17-55) matches.
        int lowerComp = this.lowerLimit.compareTo(range.getLowerLimit());
        int upperComp = this.upperLimit.compareTo(range.getUpperLimit());
        return (lowerComp <= 0 && upperComp >=0);
    }

    /**
     * Returns the From range Date
     */
    public Date getFromDate() {
    	// The limits are cast to AbstractDateRange, so any other limit type throws
    	// ClassCastException. getTime turns the Calendar into a Date.
    	return ((AbstractDateRange)lowerLimit).getDate().getTime();
    }

    /**
     * Returns the To range Date
     */
    public Date getToDate() {
    	return((AbstractDateRange)upperLimit).getDate().getTime();
    }

    /**
     * Returns the From range Calendar object
     */
    private Calendar getFromCal() {
    	return ((AbstractDateRange)lowerLimit).getDate();
    }

    /**
     * Returns the To range Calendar object
     */
    private Calendar getToCal() {
    	return((AbstractDateRange)upperLimit).getDate();
    }

    /**
     * Index 0 holds the From calendar and index 1 the To calendar.
     */
    public Calendar[] getFromToCal() {
    	Calendar fromCal = getFromCal();
    	Calendar toCal = getToCal();
    	Calendar[] calRange = new Calendar[2];
    	calRange[0] = fromCal;
    	calRange[1] = toCal;

    	return calRange;
    }
}
