package com.syberex.dca.igcatalog;

import java.util.Calendar;

/**
 * To Date Range
 *
 */
public class ToDateRange extends AbstractDateRange {

    public ToDateRange( Calendar cal, int oringalDateFormat ) {
        super(cal, oringalDateFormat);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("To ");
        buf.append(super.toString());

        return buf.toString();
    }

    /**
     * 
     * Returns a To Date-Range one day later than this one, or null if this range is at its min or max.
     */
    @Override
    public AbstractDateRange getLevelRange() {
        if( !isMin() && !isMax() ) {
            // Work on a copy so this range's own calendar is left unchanged.
            Calendar newCal = Calendar.getInstance();
            newCal.setTime(range.getTime());
            // Adding to DAY_OF_YEAR rolls over month and year, e.g. Dec 31 becomes Jan 1 of the
            // next year.
            newCal.add(Calendar.DAY_OF_YEAR, 1);

            // The new range keeps the same original date format as this one.
            return new ToDateRange(newCal, oringalDateFormat);
        }

        return null;
    }

}
