/*
 * Static helpers that tidy vehicle description text for display. getFormattedVehicleStr trims the
 * text and removes either the "(Performance)" marker or the "For:" marker. removeInvalidDisplay
 * and getVehicleDisplayString pass their text through it before or after further cutting.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;

public class VehicleDescUtil {
    
    public static final String FOR_STR = "For:";
    
    public static final String PERFORMANCE_STR = "(Performance)";

    public static final String getFormattedVehicleStr(String vdesc) {
        String formattedStr = "";
        vdesc = StringUtil.safeTrim(vdesc);       
        // The checks are exclusive: when "(Performance)" is present, any "For:" stays, so "For:
        // Civic (Performance)" keeps its leading "For:".
        if (vdesc.indexOf(PERFORMANCE_STR) != -1) {
            formattedStr = getDisplayVehicleStr(vdesc);
        } else if (vdesc.indexOf(FOR_STR) != -1) {
            formattedStr = getDisplayWithoutFor(vdesc);
        } else {
            formattedStr = vdesc;
        }
        return formattedStr;    
    }

    private static final String getDisplayVehicleStr(String vehicleDescription) {
        String displayStr = "";
        displayStr = StringUtil.safeTrim(vehicleDescription);
        if (!StringUtil.isEmpty(displayStr) && (displayStr.indexOf(PERFORMANCE_STR) != -1)) {
            displayStr = StringUtil.removeAll(displayStr, PERFORMANCE_STR);           
        }
        displayStr = StringUtil.safeTrim(displayStr);
        return displayStr;
    }
    
    /**
     * Drops the first five characters only when the string starts with "For: ".
     */
    public static String removeInvalidDisplay(String dispString) {
        // strip a leading "For: " prefix
        if (dispString.startsWith(FOR_STR + " ")) 
           dispString = dispString.substring(5, dispString.length());

        // strip out invalid chars
        dispString = StringUtil.removeTildePlus(dispString);
        // Any "For:" still inside the text is removed here, unless the text also contains
        // "(Performance)".
        return VehicleDescUtil.getFormattedVehicleStr(dispString);
    }
 
    private static final String getDisplayWithoutFor(String vehicleDescription) {
        String displayStr = "";
        displayStr = StringUtil.safeTrim(vehicleDescription);
        if (!StringUtil.isEmpty(displayStr) && (displayStr.indexOf(FOR_STR) != -1)) {
            displayStr = StringUtil.removeAll(displayStr, FOR_STR);           
        }
        displayStr = StringUtil.safeTrim(displayStr);
        return displayStr;
    }
    
    /**
     * Worked trace: "2005 Ford;Focus (2.0L)" has ';' at index 9 and no '-' in "2005 ", so it
     * becomes "'" + "05 " + "Focus (2.0L)". Cutting at '(' then leaves "'05 Focus".
     */
    public static String getVehicleDisplayString(String desc) {
        desc = getFormattedVehicleStr(desc);
        // When a ';' is present, the text must be at least five characters long, since the first
        // five are inspected. If a '-' appears among them, those five are dropped and the rest
        // trimmed instead of abbreviated.
        int semiColonIdx = desc.indexOf(";");
        if(semiColonIdx != -1) {
            // no '-' in the leading part: abbreviate the year with a leading '
            if (desc.substring(0, 5).indexOf("-") == -1) {
                desc = "'" + desc.substring(2, 5) + desc.substring(semiColonIdx + 1);
            } else {
                desc = desc.substring(5).trim();
            }
        }      
        int idx = desc.indexOf("(");
        if(idx != -1) {
            desc = desc.substring(0,idx).trim();
        }
        return desc;
    }
    
    
    /**
     * Returns true only for text that is not blank and contains a ';'.
     */
    public static boolean isYearMakeModelVehicleFormat(String vDesc) {
        if(StringUtil.isEmpty(StringUtil.safeTrim(vDesc))) {
            return false;
        }
        if(vDesc.indexOf(';') != -1) {
            return true;
        }
        return false;
    } 
}
