package com.syberex.util;

import java.text.DecimalFormat;

/**
 *
 * This class provide method about compare double value.
 */
public class NumberUtil {
    
    public static boolean isZero(double doubleVal) {
        return isEqual(doubleVal, 0d);
    }
    
    /**
     * Exact comparison via Double.compare: NaN equals NaN, and -0.0 differs from 0.0.
     */
    public static boolean isEqual(double val1, double val2) {
        return Double.compare(val1, val2) == 0;
    }

    /**
     * Two decimals with grouping, e.g. 1234.5 gives "1,234.50".
     */
    public static String formatDouble(double doubleVal) {
        return new DecimalFormat("#,##0.00").format(doubleVal);
    }
        
}
