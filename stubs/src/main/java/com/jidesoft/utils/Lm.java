/*
 * Stand-in for com.jidesoft.utils.Lm, the licence call of JIDE's commercial packages (not served by any
 * registry; jide-oss holds the rest of com.jidesoft.utils). It keeps no key, records nothing and unlocks
 * nothing: the stand-in grid, combobox and pane classes here need no licence.
 */
package com.jidesoft.utils;

public final class Lm {

    private Lm() {
    }

    /**
     * Does nothing: the arguments are neither checked nor kept.
     */
    public static void verifyLicense(String companyName, String projectName, String licenseKey) {
    }
}
