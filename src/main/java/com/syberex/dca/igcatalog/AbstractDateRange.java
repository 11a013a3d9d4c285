/*
 * Wraps a Calendar as one endpoint of a date range. Equality and hashing use only the calendar.
 * Ordering compares the calendar's epoch milliseconds. The min/max checks and the string form go
 * through DateRangeUtility. The FORMAT_ code records how the date was first written and plays no
 * part in equality or ordering.
 */
package com.syberex.dca.igcatalog;

import java.util.Calendar;

abstract class AbstractDateRange extends RestrictionRangeLimit {
    /**
     * Codes stored in oringalDateFormat to say how the source date was written; the field holds -1
     * until the constructor sets it.
     */
    public final static int FORMAT_FULL          = 1001;
    public final static int FORMAT_MONTH_YEAR    = 1002;
    public final static int FORMAT_YEAR          = 1003;
    public final static int FORMAT_MAX            = 1004;
    public final static int FORMAT_MIN            = 1005;

    protected Calendar range;

    protected int oringalDateFormat = -1;

    public AbstractDateRange(Calendar range, int oringalDateFormat) {
        this.range = range;
        this.oringalDateFormat = oringalDateFormat;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the calendar is hashed, matching equals, so two ranges with the same calendar but
        // different format codes hash alike.
        result = prime * result + ((range == null) ? 0 : range.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        
        // instanceof rather than a class check lets instances of different subclasses be equal
        // when their calendars are equal.
        if (!(obj instanceof AbstractDateRange))
            return false;
        AbstractDateRange other = (AbstractDateRange) obj;
        if (range == null) {
            if (other.range != null)
                return false;
        } else if (!range.equals(other.range))
            return false;
        return true;
    }

    public Calendar getDate() {
        return range;
    }
    
    public int compare(Object o1, Object o2) {
        AbstractDateRange range1 = (AbstractDateRange)o1;
        AbstractDateRange range2 = (AbstractDateRange)o2;

        // Ordering is by milliseconds alone, while equals relies on Calendar.equals, which also
        // compares calendar settings such as time zone. Two ranges can therefore compare as 0
        // without being equal. Unlike equals, this needs non-null calendars.
        return getMillisOf(range1.getDate()).compareTo(getMillisOf(range2.getDate()));
    }
    @Override
    public int compareTo(RestrictionRangeLimit another) {
        // The argument must be an AbstractDateRange; any other RestrictionRangeLimit fails the
        // cast.
        return compare(this, (AbstractDateRange)another);
    }

    /**
     * This method will return the MILLISECONDS of the Calendar passed in.
     * 
     * @param cal a Calendar
     * 
     * @return the milliseconds of the Calendar passed in.
     * 
     */
    private final static Long getMillisOf(Calendar cal) {
        // The clone keeps setLenient from changing the stored calendar.
        Calendar clonedCal = (Calendar) cal.clone();
        
        clonedCal.setLenient(true);
       
        String usedPatternStr = clonedCal.getTime().getTime() + "";

        return Long.valueOf(usedPatternStr);
    }

    /* (non-Javadoc)
     * @see com.syberex.dca.igcatalog.RestrictionRangeLimit#isMin()
     */
    @Override
    public boolean isMin() {
        return DateRangeUtility.isMinCalendar(range);
    }
    /* (non-Javadoc)
     * @see com.syberex.dca.igcatalog.RestrictionRangeLimit#isMax()
     */
    @Override
    public boolean isMax() {
        return DateRangeUtility.isMaxCalendar(range);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(DateRangeUtility.getDateStr(range));
        return buf.toString();
    }
    
}
