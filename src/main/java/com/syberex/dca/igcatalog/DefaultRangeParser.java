/*
 * Plain-string counterpart of the chassis parser. The constructor runs parse after
 * super(rangeStr), and the three init methods set lowerLimit and upperLimit as DefaultRangeLimit
 * values with no derivation tags. getRangeStrs returns the two strings.
 */
package com.syberex.dca.igcatalog;

import com.syberex.util.StringUtil;

class DefaultRangeParser extends RestrictionRangeParser {
	
    protected RestrictionRangeLimit lowerLimit = null;    
    protected RestrictionRangeLimit upperLimit = null;
    public DefaultRangeParser(String rangeStr){
        super(rangeStr);
        parse();
    }

    /**
     * Casts both fields, so both must be set before this is called.
     */
    public String[] getRangeStrs(){       
        String rangeStrs[] = new String[2];    
        rangeStrs[0] = ((DefaultRangeLimit)lowerLimit).getDefaultRange();
        rangeStrs[1] = ((DefaultRangeLimit)upperLimit).getDefaultRange();
        return rangeStrs;
    }
    protected void initUpperLimitDefaultLower(String date) {                                   
        // The default lower value has the same length as the upper value, so "2001" gives "0000".
        String fromDefaultDate = StringUtil.padLeft("", DefaultRangeLimit.LOWER_LIMIT_CHAR, date.length());         
        lowerLimit = new DefaultRangeLimit(fromDefaultDate);
        upperLimit = new DefaultRangeLimit(date);                     
    }
    
     protected void initLowerLimitDefaultUpper(String date) {                       
        // The open upper end is the single "z", which sorts after digit values.
        String toDefaultDate = StringUtil.padLeft("", DefaultRangeLimit.UPPER_LIMIT_Z, 1);         
        lowerLimit = new DefaultRangeLimit(date);
        upperLimit = new DefaultRangeLimit(toDefaultDate);
     }

    protected void initLowerAndUpperLimit(String fromDate, String toDate){                
        // Both values are stored exactly as the parser gives them.
        lowerLimit = new DefaultRangeLimit(fromDate);
        upperLimit = new DefaultRangeLimit(toDate);
    }
	public RestrictionRangeLimit getLowerLimit() {
        return (lowerLimit);
	}
	public RestrictionRangeLimit getUpperLimit() {
		return upperLimit;
	}
}
