/*
 * Turns a raw chassis range such as "From 1982 To 1983", "From 2000" or "To 2001" into a lower and
 * an upper chassis limit. The constructor stores the string through the parent and runs parse.
 * parse cleans the string, finds the keywords and hands the pieces to one of three init methods.
 * Each init method fills both limit fields and tags them with the case that produced them. When a
 * side is missing it gets a default: a lower limit made of LOWER_LIMIT_CHAR as long as the upper
 * value, or the single UPPER_LIMIT_Z as the upper limit.
 */
package com.syberex.dca.igcatalog;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

/**
 * <code>ChassisRangeParser</code> is to parse chassis range string from the original string we have
 * raw format
 * <br>From 0 To 2001
 * <br>From 1982 To 1983
 * <br>From 2000
 * <br>To 2001
 */
public class ChassisRangeParser extends RestrictionRangeParser
{
    /**
     * Both limits stay null when parse matches no case, and getRangeStrs then has nothing to read.
     */
    protected RestrictionRangeLimit lowerLimit = null;
    protected RestrictionRangeLimit upperLimit = null;


	/**
	 * @param rangeStr -- the chassis range string to parse.
	 * default lower is a run of 0 as long as the upper value and default upper is z
	 */
	public ChassisRangeParser(String rangeStr)
    {
        super(rangeStr);
        // parse runs after super(rangeStr) so that the inherited rangeStr it reads is already set.
        parse();
	}

    protected void parse()
    {
        String newRangeStr = StringUtil.removeNonAlphaNumeric(StringUtil.safeTrim(rangeStr));
        int fromIndex = newRangeStr.indexOf("From");
        int toIndex = newRangeStr.indexOf("To");
        // The lower value is the text between the end of "From" and the start of "To", and the
        // upper value is everything after "To", so for a cleaned From1982To1983 this gives 1982
        // and 2001-style values 1982 and 1983; "To" must come after "From" or substring throws.
        if (fromIndex != -1 && toIndex != -1) //from to
        {

            String fromDate = newRangeStr.substring(fromIndex + "From".length(), toIndex);
            String toDate = newRangeStr.substring(toIndex + "To".length());
            boolean isFromZero = false;
            if (StringUtil.isDigit(fromDate))
            {
                int value = Integer.parseInt(fromDate);
                // A numeric lower value of 0 is handled as a "To"-only range, so From 0 To 2001
                // gives lower 0000 and upper 2001, both tagged DERIVE_BY_TO.
                if (value == 0) isFromZero = true; //" From 0 To 2003" has no real lower limit
            }
            if (isFromZero) initUpperLimitDefaultLower(toDate);
            else initLowerAndUpperLimit(fromDate, toDate);

        }
        else if (fromIndex != -1)
        {
            // A lone keyword counts only at the very start of the cleaned string; otherwise no
            // limits are set and nothing is logged.
            if (newRangeStr.startsWith("From"))
            {
                String date = StringUtil.removeNonAlphaNumeric(newRangeStr.substring("From".length()));
                initLowerLimitDefaultUpper(date);
            }
        }
        else if (toIndex != -1)
        {
            if (newRangeStr.startsWith("To"))
            {
                String date = StringUtil.removeNonAlphaNumeric(newRangeStr.substring("To".length()));
                initUpperLimitDefaultLower(date);
            }
        }
        else
        {
            // Reached only when neither keyword appears anywhere in the cleaned string.
            ApplLog.getLogger(getClass()).warn("can not parse chassis range " + rangeStr);
        }
    }

    /**
     * Returns lower then upper, and casts both fields, so it needs a successful parse.
     */
    public String[] getRangeStrs()
    {
        String ret[] = new String[2];
        ret[0] = ((ChassisRangeLimit)this.lowerLimit).getChassisRange();
        ret[1] = ((ChassisRangeLimit)this.upperLimit).getChassisRange();
        return ret;
    }

    protected void initUpperLimitDefaultLower(String date)
    {
        // The default lower value has the same length as the upper value, so "2001" gets "0000".
        String fromDefaultDate = StringUtil.padLeft("", DefaultRangeLimit.LOWER_LIMIT_CHAR, date.length());
        lowerLimit = new LowerChassisRangeLimit(fromDefaultDate, ChassisRangeLimit.MN_TYPE, ChassisRangeLimit.DERIVE_BY_TO);
        upperLimit = new UpperChassisRangeLimit(date, ChassisRangeLimit.NORMAL, ChassisRangeLimit.DERIVE_BY_TO);
    }

    protected void initLowerLimitDefaultUpper(String date)
    {
        // The open upper end is the single character UPPER_LIMIT_Z, tagged MX_TYPE, while the
        // lower limit is the parsed value.
        String toDefaultDate = StringUtil.padLeft("", DefaultRangeLimit.UPPER_LIMIT_Z, 1);
        lowerLimit = new LowerChassisRangeLimit(date, ChassisRangeLimit.NORMAL, ChassisRangeLimit.DERIVE_BY_FROM);
        upperLimit = new UpperChassisRangeLimit(toDefaultDate, ChassisRangeLimit.MX_TYPE, ChassisRangeLimit.DERIVE_BY_FROM);
    }

    protected void initLowerAndUpperLimit(String fromDate, String toDate)
    {
        // Both values come straight from the string, so both limits carry DRIVE_BY_FROM_TO.
        lowerLimit = new LowerChassisRangeLimit(fromDate, ChassisRangeLimit.NORMAL, ChassisRangeLimit.DRIVE_BY_FROM_TO);
        upperLimit = new UpperChassisRangeLimit(toDate, ChassisRangeLimit.NORMAL, ChassisRangeLimit.DRIVE_BY_FROM_TO);
    }

	public RestrictionRangeLimit getLowerLimit()
	{
		return lowerLimit;
	}
	public RestrictionRangeLimit getUpperLimit()
	{
		return upperLimit;
	}
}
