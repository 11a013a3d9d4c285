/*
 * Maps a restriction record for an application and normalizes two descriptions when they are read.
 * getValue rewrites spaced or differently cased forms of "Submodel" in the name description. When
 * the restriction name is ChassisRange, it rebuilds the value description into a "From x To y"
 * form, with each bound padded or trimmed by padTrimRange. The allow7Chars flag selects a bound
 * length of 7 instead of 6, so setAllowSevenCharChassisRange must be called before the value
 * description is read.
 */
package com.syberex.dca.request;

import com.syberex.dca.CatalogConstants;
import com.syberex.util.StringUtil;

public class CTR0361 extends Response {
    public static final String RESTRICTION_VALUE_DESCRIPTION = "RestrictionValueDescription";
    public static final String RESTRICTION_NAME_DESCRIPTION = "RestrictionNameDescription";
    public static final String RESTRICTION_VEHICLE_ATTRIBUTE = "RestrictionVehicleAttribute";
    public static final String RESTRICTION_VALUE = "RestrictionValue";
    public static final String RESTRICTION_NAME = "RestrictionName";
    public static final String APPLICATION_ID = "ApplicationID";
    
    public static final String FROM_STR = "From";
    public static final String TO_STR = "To";
    
    /**
     * These are the bound lengths for chassis ranges; padTrimRange picks one of them according to
     * allow7Chars.
     */
    public static int MAX_CHASSIS_RANGE_LENGTH = 6;
    public static int MAX_MB_CHASSIS_RANGE_LENGTH = 7;


    /**
     * Defaults to false, which gives 6-character bounds until the setter changes it.
     */
    private boolean allow7Chars;     

    /**
     * Constructor
     *
     * @param header   transition decorator
     * @param value  fixed format delimited string
     */
    public CTR0361(String header, String value) {
        super(header, value);
    }

    /**
     * load predefined fields
     */
    @Override
    protected void initFields() {
        // The widths sum to 172. RestrictionVehicleAttribute is a single flag character read by
        // isProductRestriction.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(APPLICATION_ID, 11);
        builder.append(RESTRICTION_NAME, 32);
        builder.append(RESTRICTION_NAME_DESCRIPTION, 32);
        builder.append(RESTRICTION_VALUE, 32);
        builder.append(RESTRICTION_VALUE_DESCRIPTION, 64);
        builder.append(RESTRICTION_VEHICLE_ATTRIBUTE, 1);
        this.addFields(builder.getFields());
    }

    // Normalizes the submodel name description and chassis range value descriptions
    @Override
    public String getValue(String header) {

        String rtnValue = super.getValue(header);
        if (RESTRICTION_NAME_DESCRIPTION.equals(header)) {
            // Spaces are removed and case is ignored before comparing, so "Sub Model" or "
            // submodel " both return the canonical "Submodel".
            String cleanVal = StringUtil.removeAll(StringUtil.safeTrim(rtnValue), " ");
            if ("Submodel".equalsIgnoreCase(cleanVal)) {
                return "Submodel";
            }
        } else if (RESTRICTION_VALUE_DESCRIPTION.equals(header)) {
            String rName = super.getTrimValue(RESTRICTION_NAME);
            // Only the value description of a chassis-range restriction is rewritten; every other
            // header or restriction name returns the base value unchanged.
            if (CatalogConstants.ACESTag.ChassisRange.name().equalsIgnoreCase(rName)) {
                return this.cleanupChassisRange(rtnValue);
            }
        }
        return rtnValue;
    }

    private String cleanupChassisRange(String value) {
        StringBuffer buf = new StringBuffer();

        // The From and To markers are searched for in the text produced by removeNonAlphaNumeric,
        // not in the raw field.
        String s = StringUtil.removeNonAlphaNumeric(StringUtil.safeTrim(value));

        int posFrom = s.indexOf(FROM_STR);
        int posTo   = s.indexOf(TO_STR);

        // When both markers are found, the text between them becomes the lower bound and the text
        // after To becomes the upper bound. For example, "From12345To678901" gives "From 012345 To
        // 678901" at length 6.
        if (posFrom != -1 && posTo != -1){
            buf.append(constructFormattedFromToStr(s.substring(posFrom + FROM_STR.length(), posTo),
                    s.substring(posTo + TO_STR.length())));
        }else if (posFrom != -1){
            if(s.startsWith(FROM_STR)){
                String _temp = s.substring(FROM_STR.length());
                _temp = padTrimRange(StringUtil.removeNonAlphaNumeric(_temp));
                buf.append(FROM_STR).append(" ").append(_temp);
            }

        }else if (posTo != -1){
            if(s.startsWith(TO_STR)){
                String _temp = s.substring(TO_STR.length());
                _temp = padTrimRange(StringUtil.removeNonAlphaNumeric(_temp));
                buf.append(TO_STR).append(" ").append(_temp);
            }
        }

        return buf.toString();
    }

    private String constructFormattedFromToStr(String from, String to) {
        StringBuffer buf = new StringBuffer();
        String _temp = padTrimRange(from);
        String s = padTrimRange(to);

        // pad both ends of the range to the same length
        int l = _temp.length();
        int ll = s.length();
        if(l != ll) {
            int max = Math.max(l, ll);
            _temp = StringUtil.padLeft(_temp, "0", max);
            s = StringUtil.padLeft(s, "0", max);
        }
        buf.append(FROM_STR).append(" ").append(_temp).append(" ").append(TO_STR).append(" ").append(s);
        return buf.toString();
    }

    /**
     * Prepends zeros up to the max chassis range length, or trims the string down to that length.
     * @param range
     * @return String - formatted chassisRange
     */
    private String padTrimRange(String range) {
        // Shorter values get leading zeros, so "123" becomes "000123" at length 6. Values at or
        // over the limit go through trimLeftToLength with that limit.
        if(allow7Chars){
            if (range.length() < MAX_MB_CHASSIS_RANGE_LENGTH)
                return StringUtil.padLeft(range, "0", MAX_MB_CHASSIS_RANGE_LENGTH);
            else{
                return StringUtil.trimLeftToLength(range, MAX_MB_CHASSIS_RANGE_LENGTH);
            }
        }else{
            if (range.length() < MAX_CHASSIS_RANGE_LENGTH)
                return StringUtil.padLeft(range, "0", MAX_CHASSIS_RANGE_LENGTH);
            else
                return StringUtil.trimLeftToLength(range, MAX_CHASSIS_RANGE_LENGTH);
        }
    }

    public void setAllowSevenCharChassisRange(boolean sevenCharChassisRange){
        allow7Chars = sevenCharChassisRange;

    }

    /**
     * @return        true if the restriction is not a vehicle attribute
     */
    public boolean isProductRestriction() {
        // Only a flag of "N", in either case, marks a product restriction; a blank or any other
        // value returns false.
        return "N".equalsIgnoreCase(this.getValue(RESTRICTION_VEHICLE_ATTRIBUTE));
    }

}
