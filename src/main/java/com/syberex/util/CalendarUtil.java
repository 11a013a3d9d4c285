package com.syberex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Calendar and date helpers. Server calendars are in the DCA server's time zone, which the
 * DAR0101 properties record sets at logon (see setServerTimeZone); until then the default time
 * zone stands in. Server date/time strings are YYYYMMDDHHMMSS with a one-based month.
 */
public class CalendarUtil {

    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long MILLIS_PER_MINUTE = 60L * MILLIS_PER_SECOND;
    public static final long MILLIS_PER_HOUR = 60L * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;

    private static final String SERVER_TIME_FORMAT = "yyyyMMddHHmmss";
    private static final String TO_STRING_FORMAT = "MM/dd/yyyy hh:mm:ss a z";
    private static final String TIME_FORMAT = "h:mm a";

    private static final String[] DAY_NAMES = { "Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday" };

    private static TimeZone serverTimeZone = null;

    /**
     * Elapsed time split into days, hours, minutes and seconds.
     */
    public static class RemainingTime {
        private long days;
        private long hours;
        private long minutes;
        private long seconds;

        RemainingTime(long milliSeconds) {
            // Each part is truncated, e.g. 90061000 ms gives 1 day 1 hour 1 minute 1 second.
            days = milliSeconds / MILLIS_PER_DAY;
            milliSeconds -= days * MILLIS_PER_DAY;
            hours = milliSeconds / MILLIS_PER_HOUR;
            milliSeconds -= hours * MILLIS_PER_HOUR;
            minutes = milliSeconds / MILLIS_PER_MINUTE;
            milliSeconds -= minutes * MILLIS_PER_MINUTE;
            seconds = milliSeconds / MILLIS_PER_SECOND;
        }

        public long getDays() {
            return days;
        }

        public long getHours() {
            return hours;
        }

        public long getMinutes() {
            return minutes;
        }

        public long getSeconds() {
            return seconds;
        }

        public String toString() {
            return days + " days " + hours + " hours " + minutes + " minutes " + seconds + " seconds";
        }
    }

    /**
     * Called with the time zone of the DAR0101 server properties.
     */
    public static synchronized void setServerTimeZone(TimeZone tz) {
        serverTimeZone = tz;
    }

    /**
     * @return the server's time zone, or the default time zone before the server properties came.
     */
    public static synchronized TimeZone getServerTimeZone() {
        if (serverTimeZone == null) {
            return TimeZone.getDefault();
        }
        return serverTimeZone;
    }

    /**
     * @return a calendar at the current instant in the server time zone
     */
    public static Calendar getServerCalendar() {
        return Calendar.getInstance(getServerTimeZone());
    }

    /**
     * The current time of this workstation's clock, in the server time zone.
     */
    public static Calendar getCurrentTime() {
        return getServerCalendar();
    }

    public static int getCurrentYear() {
        return getCurrentTime().get(Calendar.YEAR);
    }

    /**
     * A formatter for the pattern in the server time zone.
     */
    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(getServerTimeZone());
        return sdf;
    }

    /**
     * Reads a YYYYMMDDHHMMSS wall clock time in the given zone. A short string leaves the
     * missing fields at zero, e.g. "202401311530" gives 15:30:00. An unreadable string gives null.
     */
    public static Calendar getLocalCalendar(TimeZone tz, String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String s = dateTime.trim();
        try {
            int year = Integer.parseInt(s.substring(0, 4));
            int month = Integer.parseInt(s.substring(4, 6));
            int day = Integer.parseInt(s.substring(6, 8));
            int hour = s.length() >= 10 ? Integer.parseInt(s.substring(8, 10)) : 0;
            int minute = s.length() >= 12 ? Integer.parseInt(s.substring(10, 12)) : 0;
            int second = s.length() >= 14 ? Integer.parseInt(s.substring(12, 14)) : 0;
            return getLocalCalendar(tz, year, month, day, hour, minute, second);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A calendar in the given zone at the wall clock time; the month is one-based.
     */
    public static Calendar getLocalCalendar(TimeZone tz, int year, int month, int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance(tz);
        cal.clear();
        cal.set(year, month - 1, day, hour, minute, second);
        cal.getTimeInMillis();
        return cal;
    }

    /**
     * Reads a server time string (YYYYMMDDHHMMSS) in the server time zone.
     */
    public static Calendar parseServerTime(String time) {
        return getLocalCalendar(getServerTimeZone(), time);
    }

    /**
     * Midnight of the given day, month (one-based) and year in the server time zone.
     */
    public static Calendar getCalendarByDMY(int day, int month, int year) {
        return getLocalCalendar(getServerTimeZone(), year, month, day, 0, 0, 0);
    }

    /**
     * The given date moved by daysOffset days, at hour:minute:00.
     */
    public static Calendar getCalandarFromOffset(Calendar date, int daysOffset, int hour, int minute) {
        Calendar cal = (Calendar) date.clone();
        cal.add(Calendar.DAY_OF_YEAR, daysOffset);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * A copy of the calendar one day later.
     */
    public static Calendar getNextDay(Calendar cal) {
        Calendar next = (Calendar) cal.clone();
        next.add(Calendar.DAY_OF_YEAR, 1);
        return next;
    }

    /**
     * The last millisecond (23:59:59.999) of the calendar's day, in its own zone.
     */
    public static Calendar getEndOfDayCalendar(Calendar cal) {
        Calendar end = (Calendar) cal.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return end;
    }

    /**
     * The last millisecond of the server day holding the instant.
     */
    public static Calendar getEndOfDayCalendar(long timeInMillis) {
        Calendar cal = getServerCalendar();
        cal.setTimeInMillis(timeInMillis);
        return getEndOfDayCalendar(cal);
    }

    /**
     * Sets the two calendars, both holding the current server time, to the ends of a preset range:
     * 0 today, 1 yesterday, 2 this week so far, 3 last week, 4 this month so far, 5 last month,
     * 6, 7 and 8 the last 12, 24 and 36 months, 9 the last 10 years. Other ids leave them as they are.
     */
    public static void setDateRange(int id, Calendar from, Calendar to) {
        switch (id) {
            case 0:
                break;
            case 1:
                from.add(Calendar.DAY_OF_YEAR, -1);
                to.add(Calendar.DAY_OF_YEAR, -1);
                break;
            case 2:
                from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
                break;
            case 3:
                from.add(Calendar.WEEK_OF_YEAR, -1);
                from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
                to.setTime(from.getTime());
                to.add(Calendar.DAY_OF_YEAR, 6);
                break;
            case 4:
                from.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case 5:
                from.set(Calendar.DAY_OF_MONTH, 1);
                from.add(Calendar.MONTH, -1);
                to.set(Calendar.DAY_OF_MONTH, 1);
                to.add(Calendar.DAY_OF_YEAR, -1);
                break;
            case 6:
                from.add(Calendar.MONTH, -12);
                break;
            case 7:
                from.add(Calendar.MONTH, -24);
                break;
            case 8:
                from.add(Calendar.MONTH, -36);
                break;
            case 9:
                from.add(Calendar.YEAR, -10);
                break;
            default:
                break;
        }
    }

    /**
     * Whether the preset range of setDateRange spans at most 7 days.
     */
    public static boolean isWithin7Days(int id) {
        return id >= 0 && id <= 3;
    }

    public static long daysInMilliseconds(int days) {
        return days * MILLIS_PER_DAY;
    }

    /**
     * Milliseconds to whole minutes, truncated.
     */
    public static long getTimeInMinutes(long milliSeconds) {
        return milliSeconds / MILLIS_PER_MINUTE;
    }

    /**
     * The calendar's instant in whole seconds.
     */
    public static long getTimeInSeconds(Calendar cal) {
        return cal.getTimeInMillis() / MILLIS_PER_SECOND;
    }

    public static RemainingTime getRemainingTime(long milliSeconds) {
        return new RemainingTime(milliSeconds);
    }

    /**
     * Date and time for logs, in the server time zone.
     */
    public static String toStringDate(Date date) {
        return getSimpleDateFormat(TO_STRING_FORMAT).format(date);
    }

    public static String toReadableDateStr(long timeInMillis) {
        return toStringDate(new Date(timeInMillis));
    }

    /**
     * The date in the given zone with the pattern; a null pattern gives the toStringDate form.
     */
    public static String toLocalDate(TimeZone tz, Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern == null ? TO_STRING_FORMAT : pattern);
        sdf.setTimeZone(tz);
        return sdf.format(date);
    }

    /**
     * Time of day in the zone, e.g. "3:05 PM".
     */
    public static String to12HrTime(Calendar cal, TimeZone tz) {
        return toLocalDate(tz, cal.getTime(), TIME_FORMAT);
    }

    public static String getAMPMTimeStr(TimeZone tz, Calendar cal) {
        return to12HrTime(cal, tz);
    }

    /**
     * Lower case am/pm markers become "AM"/"PM", so every formatted time shows the same marker.
     */
    public static String adjustAmPmMarker(String time) {
        if (time == null) {
            return null;
        }
        return time.replace("am", "AM").replace("pm", "PM").replace("a.m.", "AM").replace("p.m.", "PM");
    }

    /**
     * Whole server days from today to the calendar's day; 0 is today, negative is past.
     */
    public static int getFutureDayOffset(Calendar cal) {
        Calendar today = getServerCalendar();
        Calendar day = getServerCalendar();
        day.setTimeInMillis(cal.getTimeInMillis());
        toMidnight(today);
        toMidnight(day);
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) MILLIS_PER_DAY);
    }

    /**
     * "Today", "Tomorrow" or the weekday name of the calendar's day, counted on the server's days.
     */
    public static String getDayOfTheWeek(Calendar cal) {
        int offset = getFutureDayOffset(cal);
        if (offset == 0) {
            return "Today";
        } else if (offset == 1) {
            return "Tomorrow";
        }
        Calendar day = getServerCalendar();
        day.setTimeInMillis(cal.getTimeInMillis());
        return DAY_NAMES[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Short weekday and date in the zone, e.g. "Wed 1/31".
     */
    public static String getDayOfWeekDateFormatShort(TimeZone tz, Calendar cal) {
        return toLocalDate(tz, cal.getTime(), "EEE M/d");
    }

    /**
     * The time in the zone with the day it falls on counted from today (daysOffset): "3:05 PM"
     * today, "Tomorrow 3:05 PM", the weekday within a week, else the date.
     */
    public static String getLocalizedReadableDateStr(TimeZone tz, Calendar cal, int daysOffset) {
        if (cal == null) {
            return "";
        }
        String time = toLocalDate(tz, cal.getTime(), TIME_FORMAT);
        if (daysOffset <= 0) {
            return time;
        } else if (daysOffset == 1) {
            return "Tomorrow " + time;
        } else if (daysOffset <= 6) {
            return toLocalDate(tz, cal.getTime(), "EEE") + " " + time;
        }
        return toLocalDate(tz, cal.getTime(), "EEE M/d") + " " + time;
    }

    /**
     * As getLocalizedReadableDateStr with the day offset counted from today.
     */
    public static String getLocalizedReadableDateStr(TimeZone tz, Calendar cal) {
        if (cal == null) {
            return "";
        }
        return getLocalizedReadableDateStr(tz, cal, getFutureDayOffset(cal));
    }

    /**
     * UPS parcels leave on a day, not at a set time: the day only, "Today", "Tomorrow", the
     * weekday within a week, else the date.
     */
    public static String getLocalizedReadableDateStrForUPSCarrier(TimeZone tz, Calendar cal, int daysOffset) {
        if (cal == null) {
            return "";
        }
        if (daysOffset <= 0) {
            return "Today";
        } else if (daysOffset == 1) {
            return "Tomorrow";
        } else if (daysOffset <= 6) {
            return toLocalDate(tz, cal.getTime(), "EEEE");
        }
        return toLocalDate(tz, cal.getTime(), "EEE M/d");
    }

    /**
     * Full date and time in the zone, e.g. "Wed 1/31 3:05 PM".
     */
    public static String getLocalizedReadableDateTimeStr(TimeZone tz, Calendar cal) {
        return toLocalDate(tz, cal.getTime(), "EEE M/d " + TIME_FORMAT);
    }

    private static void toMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
