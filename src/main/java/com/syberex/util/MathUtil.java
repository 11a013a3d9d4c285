/*
 * Formats numbers, money, labour hours, byte sizes and durations, and compares doubles and
 * BigDecimals with zero and with each other. The size and time conversions truncate through long
 * casts, and the text builders combine them with % to split a total into units. The double
 * comparisons all go through Double.compare, so NaN equals itself and -0.0 counts as below 0.0.
 */
package com.syberex.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 *
 * This class provide math methods for formatting numbers, currency, durations and sizes.
 */
public class MathUtil {

    /**
     * Groups digits by three and shows no fraction; DecimalFormat rounds half-even, so 1234567.5
     * gives "1,234,568".
     */
    public static String formatComma(Number number) {
        DecimalFormat df = new DecimalFormat("###,###,###,###,####,###");
        return df.format(number);
    }

    /**
     * Always two decimals and at least one integer digit: 0.5 gives "$0.50" with showDollar and
     * "0.50" without.
     */
    public static String formatDollar(Number number, boolean showDollar) {
        String pattern = showDollar ? "$###,###,###,###,##0.00" : "###,###,###,###,##0.00";
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(number);
    }

    /**
     * Labor hours with one or two decimals, e.g. 1.5 gives "1.5", 0.25 gives "0.25" and 2 gives
     * "2.0". Null counts as 0.
     */
    public static String formatLaborHour(Double hours) {
        DecimalFormat df = new DecimalFormat("0.0#");
        return df.format(hours == null ? 0d : hours.doubleValue());
    }

    /**
     * Dividing by 1000.0 and casting truncates toward zero: 1999 gives 1 and -1500 gives -1. The
     * minute, hour and size methods below chain the same way, so 119999 ms gives 119 s and then 1
     * minute.
     */
    public static long toSeconds(long milliSeconds) {
        return (long) (milliSeconds / 1000.0);
    }

    public static long toMinutes(long milliSeconds) {
        return (long) (toSeconds(milliSeconds) / 60.0);
    }

    public static long toHours(long milliSeconds) {
        return (long) (toMinutes(milliSeconds) / 60.0);
    }

    public static long toKiloBytes(long bytes) {
        return (long) (bytes / 1024.0);
    }

    public static long toMegaBytes(long bytes) {
        return (long) (toKiloBytes(bytes) / 1024.0);
    }

    /**
     * Splits bytes into MB, leftover KB and leftover bytes, skipping zero parts: 7268 gives " 7 KB
     * 100 Bytes " (the leading space appears because there is no MB part), 1073741831 gives "1,024
     * MB 7 Bytes ", and 0 gives "".
     */
    public static String toMegaBytesStr(long bytes) {
        long remaining = bytes % 1024;
        long kilo = toKiloBytes(bytes) % 1024;
        long mega = toMegaBytes(bytes);

        StringBuffer buf = new StringBuffer();
        if (mega > 0) {
            buf.append(formatComma(mega)).append(" ").append("MB");
        }

        if (kilo > 0) {
            buf.append(" ");
            buf.append(formatComma(kilo)).append(" ").append("KB");
        }

        if (remaining > 0) {
            buf.append(" ");
            buf.append(formatComma(remaining)).append(" ").append("Bytes").append(" ");
        }

        return buf.toString();
    }

    /**
     * Each unit is the truncated total modulo the next larger unit, and zero units are left out:
     * 3601001 gives "1 hour 1 second 1 milli second". Zero or negative input gives "", because no
     * part is above zero.
     */
    public static String toHoursMinutesSeconds(long milliSeconds) {
        long milli = milliSeconds % 1000;
        long seconds = toSeconds(milliSeconds) % 60;
        long minutes = toMinutes(milliSeconds) % 60;
        long hours = toHours(milliSeconds);

        String hourUnit = "hour";
        String minuteUnit = "minute";
        String secondUnit = "second";
        String ms = "milli second";

        StringBuffer buf = new StringBuffer();
        if (hours > 0) {
            hourUnit = hours > 1 ? "hours" : hourUnit;
            buf.append(hours).append(" ").append(hourUnit).append(" ");
        }
        if (minutes > 0) {
            minuteUnit = minutes > 1 ? "minutes" : minuteUnit;
            buf.append(minutes).append(" ").append(minuteUnit).append(" ");
        }
        if (seconds > 0) {
            secondUnit = seconds > 1 ? "seconds" : secondUnit;
            buf.append(seconds).append(" ").append(secondUnit).append(" ");
        }
        if (milli > 0) {
            ms = milli > 1 ? "milli seconds" : ms;
            buf.append(milli).append(" ").append(ms);
        }

        return buf.toString();
    }

    //
    //test if given value is zero.
    //

    public static boolean isZero(BigDecimal val) {
        BigDecimal zero = new BigDecimal(0d);
        // compareTo ignores scale, so 0.00 counts as zero; a null val throws NullPointerException.
        int result = zero.compareTo(val);
        return result == 0;
    }

    public static boolean isZero(double doubleVal) {
        // Double.compare treats -0.0 as different from 0.0, so isZero(-0.0) is false.
        return isEquals(0d, doubleVal);
    }

    public static boolean isLessThanZero(BigDecimal val) {
        BigDecimal zero = new BigDecimal(0d);
        int result = zero.compareTo(val);
        // BigDecimal.compareTo returns only -1, 0 or 1, and 1 here means zero is larger, so val is
        // negative.
        return result == 1;
    }

    public static boolean isGreaterThanZero(BigDecimal val) {
        BigDecimal zero = new BigDecimal(0d);
        int result = zero.compareTo(val);
        return result == -1;
    }

    public static boolean isBetween(double first, double test, double second) {
        // Inclusive at both ends: isBetween(1, 1, 2) and isBetween(1, 2, 2) are both true.
        return isGreaterOrEquals(test, first) && isSmallerOrEquals(test, second);
    }

    public static boolean isSmallerOrEquals(double first, double second) {
        return isSmaller(first, second) || isEquals(first, second);
    }

    public static boolean isGreaterOrEquals(double first, double second) {
        return isGreater(first, second) || isEquals(first, second);
    }

    public static boolean isEquals(double first, double second) {
        return Double.compare(first, second) == 0;
    }

    public static boolean isSmaller(double first, double second) {
        return Double.compare(first, second) < 0;
    }

    public static boolean isGreater(double first, double second) {
        return Double.compare(first, second) > 0;
    }

    public static void main(String[] args) {
        testTimeFomatter();
        testPrintMemory();
    }

    /**
     * Prints sample durations; 7671001 ms comes out as "2 hours 7 minutes 51 seconds 1 milli
     * second".
     */
    private static void testTimeFomatter() {
        System.out.println("1000 mil = " + MathUtil.toHoursMinutesSeconds(1000));
        System.out.println("6000 mil = " + MathUtil.toHoursMinutesSeconds(6000));
        System.out.println("36000 mil = " + MathUtil.toHoursMinutesSeconds(360000));
        System.out.println("3600001 mil = " + MathUtil.toHoursMinutesSeconds(3600001));
        System.out.println("3601001 mil = " + MathUtil.toHoursMinutesSeconds(3601001));
        System.out.println("7671001 mil = " + MathUtil.toHoursMinutesSeconds(7671001));
    }

    /**
     * Prints the current JVM memory usage (total, used, free, max) followed by
     * some sample size conversions, and returns the printed text.
     */
    public static String testPrintMemory() {

        // Requests a collection first so the free figure leaves out collectable garbage; the JVM
        // may ignore the request.
        Runtime.getRuntime().gc();

        StringBuffer buf = new StringBuffer();

        final long total = Runtime.getRuntime().totalMemory();
        final long free = Runtime.getRuntime().freeMemory();
        final long used = total - free;
        final long maxMem = Runtime.getRuntime().maxMemory();

        long kb = 1024;
        long mb = 1024*1024l;
        long gb = 1024*1024l*1024l;


        buf.append("Total ").append(MathUtil.toMegaBytesStr(total)).append("\n");
        buf.append("Used ").append(MathUtil.toMegaBytesStr(used)).append("\n");
        buf.append("Free ").append(MathUtil.toMegaBytesStr(free)).append("\n");
        buf.append("MaxMem ").append(MathUtil.toMegaBytesStr(maxMem)).append("\n");


        // Sample conversions of 7268 bytes, 10 MB, 1 GB, and 1 GB plus 7 bytes, each printed under
        // the label Total; 10 MB gives "10 MB".
        buf.append("Total ").append(MathUtil.toMegaBytesStr(kb*7+100)).append("\n");
        buf.append("Total ").append(MathUtil.toMegaBytesStr(mb*10)).append("\n");
        buf.append("Total ").append(MathUtil.toMegaBytesStr(gb*1)).append("\n");
        buf.append("Total ").append(MathUtil.toMegaBytesStr(gb*1+7));


        System.out.println(buf.toString());

        return buf.toString();

    }

}
