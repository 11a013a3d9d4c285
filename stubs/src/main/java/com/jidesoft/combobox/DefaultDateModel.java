/*
 * Stand-in for com.jidesoft.combobox.DefaultDateModel of JIDE's commercial packages (not in jide-oss):
 * the range of days a DateComboBox lets the user pick. Days are compared by date only; a bound left
 * unset does not limit.
 */
package com.jidesoft.combobox;

import java.util.Calendar;

public class DefaultDateModel {

    private Calendar minDate;
    private Calendar maxDate;

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate == null ? null : (Calendar) minDate.clone();
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate == null ? null : (Calendar) maxDate.clone();
    }

    /**
     * True when the day lies within the range, both ends included.
     */
    boolean isValidDate(Calendar date) {
        int day = dayKey(date);
        return (minDate == null || day >= dayKey(minDate)) && (maxDate == null || day <= dayKey(maxDate));
    }

    private static int dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
