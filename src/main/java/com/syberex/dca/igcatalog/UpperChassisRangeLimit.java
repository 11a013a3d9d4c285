/*
 * Upper bound of a chassis range that can step to neighbouring values. getLevelRange builds the
 * next deeper value by raising the numeric part by one while keeping its width and plant-code
 * prefix. decrementRange and incrementRange shift the limit by one through the inherited
 * addRangeBy. The overloaded incrementRange switches to a lower limit when plant codes differ. Two
 * nested comparators order ChassisRange objects by their upper or lower limit.
 */
package com.syberex.dca.igcatalog;

import com.syberex.util.StringUtil;

import java.util.Comparator;

/**
 * The [upper] ChassisRangeLimit class represents a single value associated with a [upper] range-limit.
 *
 */
class UpperChassisRangeLimit extends ChassisRangeLimit {

    public UpperChassisRangeLimit( String chassisRangeString, int limitType, int diagramFormat ) {
        super(chassisRangeString, limitType, diagramFormat);
    }

    /**
     * This method will always return the next chunk. In the event there are no further chunks null is returned.
     * 
     */
    @Override
    public RestrictionRangeLimit getLevelRange() {
        //If its the Max supported value there is no deeper level
        if( this.isMax() ) {
            return null;
        }

        RestrictionRangeLimit nextLevel = null;
        String chassisRangeString = super.chassisRangeStr;

        // Only a rangeStr that StringUtil.isDigit accepts is advanced; otherwise the new limit is
        // built from the unchanged chassisRangeStr.
        if( StringUtil.isDigit(this.rangeStr) ) {
            int val = Integer.parseInt(this.rangeStr);
            // Both derive modes add one, e.g. rangeStr "0099" gives val 100.
            if( this.deriveBy == DERIVE_BY_TO ) {
                val++;
            }
            else if( this.deriveBy == DERIVE_BY_FROM ) {
                val++;
            }

            String lowerLimit = "" + val;
            // padLeft is given the original length so the width is kept, e.g. 100 becomes "0100"
            // for a four-character rangeStr.
            lowerLimit = StringUtil.padLeft(lowerLimit, "0", this.rangeStr.length());

            // A non-empty plant code goes back in front, e.g. plant "A" gives "A0100".
            if( !StringUtil.isEmpty(this.plantCode) ) {
                lowerLimit = this.plantCode + lowerLimit;
            }

            chassisRangeString = lowerLimit;

        }

        // The new limit reuses this limit's limitType and deriveBy values.
        nextLevel = new UpperChassisRangeLimit(chassisRangeString, this.limitType, this.deriveBy);

        return nextLevel;
    }

    @Override
    public RestrictionRangeLimit decrementRange() {
        return this.addRangeBy(-1);
    }

    @Override
    public RestrictionRangeLimit incrementRange() {
        return this.addRangeBy(1);
    }

    @Override
    public RestrictionRangeLimit incrementRange( ChassisRangeLimit lowerLimit ) {
        RestrictionRangeLimit retRange = null;

        // When the plant codes are equal, or this limit has none, the result is a plain one-step
        // increment. Otherwise the result becomes a lower limit on the other limit's plant code,
        // valued with the lower-limit non-display string.
        if( this.plantCode.equals(lowerLimit.plantCode) || StringUtil.isEmpty(this.plantCode) ) {
            RestrictionRangeLimit retVal = this.addRangeBy(1);
            retRange = retVal;
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(lowerLimit.plantCode);
            sb.append(ChassisRangeLimit.getLowerLimitNonDisplayString());

            retRange = new LowerChassisRangeLimit(sb.toString(), this.limitType, this.deriveBy);
        }

        return retRange;
    }

    /**
     * Orders ChassisRange objects by the natural order of their upper limits; LowerLimitComparator
     * below does the same for lower limits.
     */
    public static final class UpperLimitComparator implements Comparator<ChassisRange> {
        public int compare( ChassisRange crOne, ChassisRange crTwo ) {
            return crOne.getUpperLimit().compareTo(crTwo.getUpperLimit());
        }
    }

    public static final class LowerLimitComparator implements Comparator<ChassisRange> {
        public int compare( ChassisRange crOne, ChassisRange crTwo ) {
            return crOne.getLowerLimit().compareTo(crTwo.getLowerLimit());
        }
    }
}
