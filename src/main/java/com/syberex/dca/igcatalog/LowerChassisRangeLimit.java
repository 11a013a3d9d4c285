package com.syberex.dca.igcatalog;

import com.syberex.util.StringUtil;

/**
 * This is specific to lower chassis range limits. When we are deriving chassis range limits from
 * the FROM and TO chassis range limits, the increment and decrement methods are a little different
 * for the lower and upper range limits. This class implements those differences for the lower
 * range limits.
 */
class LowerChassisRangeLimit extends ChassisRangeLimit {

    public LowerChassisRangeLimit(String plantCode, int direction,  int deriveBy) {
        super(plantCode, direction, deriveBy);
    }

    @Override
    public RestrictionRangeLimit getLevelRange() {
        // At the minimum there is no lower level, so null is returned.
        if(isMin() == true)
            return null;
        return addRangeBy(1);
    }

    /**
     * addRange function can not increment too much when new plant code and
     * original plant code are different
     */
    @Override
    public RestrictionRangeLimit decrementRange(ChassisRangeLimit outsideLimit) {
        RestrictionRangeLimit decrRangeLimit;
        // When the outside limit has a different plant code and ours is not empty, the result
        // jumps to that plant code plus the upper-limit suffix. Otherwise it steps back by one.
        if (!plantCode.equals(outsideLimit.plantCode)
                && !StringUtil.isEmpty(this.plantCode)) {
            String newPlantCode = outsideLimit.plantCode
                    + ChassisRangeLimit.getUpperLimitNonDisplayString();
            decrRangeLimit = new LowerChassisRangeLimit(newPlantCode, limitType, deriveBy);
        } else
            decrRangeLimit = addRangeBy(-1);

        return decrRangeLimit;
    }

    @Override
    public RestrictionRangeLimit decrementRange() {
        return addRangeBy(-1);
    }

    @Override
    public RestrictionRangeLimit incrementRange() {
        return addRangeBy(1);
    }
}
