package com.syberex.dca.igcatalog;

import java.util.Calendar;

/**
 * From-date range, shown as "From " followed by the base range text.
 */
public class FromDateRange extends AbstractDateRange {

	public FromDateRange(Calendar from, int oringalDateFormat) {
		super(from, oringalDateFormat);
	}

	/**
	 * Returns the range text prefixed with "From ".
	 *
	 * @return user displayable text.
	 */
	 @Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("From ");
		buf.append(super.toString());
		return  buf.toString();
	}

	/**
	 * Returns a FromDateRange starting one day earlier than this one.
	 *
	 * @return null when this range is MIN or MAX.
	 */
	 @Override
	public AbstractDateRange getLevelRange() {
		if(isMin() || isMax())
			return null;

		// New manipulation, because Calendar is mutable.
		Calendar newRange = Calendar.getInstance();
		newRange.setTime(this.range.getTime());
		newRange.add(Calendar.DAY_OF_YEAR, -1);
		return new FromDateRange(newRange, this.oringalDateFormat);
	}
}
