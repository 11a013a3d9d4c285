package com.syberex.util;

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
        
}
