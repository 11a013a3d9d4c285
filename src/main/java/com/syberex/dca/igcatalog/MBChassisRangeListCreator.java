package com.syberex.dca.igcatalog;

import java.util.ArrayList;

/**
 * Creates the chassis range list for Mercedes_Benz.
 */
public class MBChassisRangeListCreator extends ChassisRangeListCreator {

    /**
     * Instantiates a Mercedes_Benz range creator.
     *
     * @param specialChassisRangeList The special list containing the chassis range
     *                                list applicable to Mercedes_Benz.
     */
    public MBChassisRangeListCreator(ArrayList<String> specialChassisRangeList) {
        super(specialChassisRangeList);
    }

    // Within the context of this class, this is the chassis range list to be
    // returned.
    @Override
    protected ChassisRangeList getChassisRangeList() {
        // Mercedes-Benz chassis ranges are handled as alphanumeric. A new list is built from the
        // unprocessed list on each call.
        return new AlphaNumericChassisRangeList(unprocessedChassisRangeList);
    }
}
