/*
 * Base for alphanumeric restriction parsers: parse splits rangeStr on single spaces and passes the
 * bounds to the subclass init hooks, after which the subclass supplies both limits. The
 * constructor only stores the string, so parse must be called separately.
 */
package com.syberex.dca.igcatalog;

import com.syberex.util.StringUtil;

/**
 * For AlphaNumeric based restrictions processing.
 */
public abstract class RestrictionRangeParser {

    public static final String DELIMITER = " ";
    public static final int FROM_OR_TO_FORMAT_LEN = 2;
    public static final int FROM_TO_FORMAT_LEN = 4;

    protected String rangeStr;

    public RestrictionRangeParser(String rangeStr) {
        this.rangeStr = rangeStr;
    }

    /**
     * With two tokens, "From X" or "To X" (ignoring case) sets one limit. With four tokens, the
     * second and fourth are used without checking the keywords. Any other count or first word
     * initializes nothing.
     */
    protected void parse() {
        String[] parts = StringUtil.split(rangeStr, DELIMITER);
        if (parts.length == FROM_OR_TO_FORMAT_LEN) {
            String first = parts[0];
            String second = parts[1];
            if ("From".equalsIgnoreCase(first)) {
                initLowerLimitDefaultUpper(second);
            } else if ("To".equalsIgnoreCase(first)) {
                initUpperLimitDefaultLower(second);
            }
        } else if (parts.length == FROM_TO_FORMAT_LEN) {
            initLowerAndUpperLimit(parts[1], parts[3]);
        }
    }

    public abstract RestrictionRangeLimit getLowerLimit();
    public abstract RestrictionRangeLimit getUpperLimit();

    protected abstract void initUpperLimitDefaultLower(String upperLimit);
    protected abstract void initLowerLimitDefaultUpper(String lowerLimit);
    protected abstract void initLowerAndUpperLimit(String lowerLimit, String upperLimit);
}
