/*
 * Defines a fixed set of tier brand constants in enum style, each carrying a tier id, an icon file
 * name, a name key, a tooltip key and a display value. values() lists them in a fixed order, and
 * valueOf() searches that list by tier id. For OE1, OE2, OE3 and OE7, getTipKeyByMakeAndPartType()
 * extends the tooltip key with suffixes that depend on which of part type and make are given.
 * Every other tier returns its key unchanged.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;

public class TierBrand {
    
    private String tierId;
    private String tierName;
    private String toolTips;
    private String iconName;
    private String displayValue;

    /**
     * Constructor arguments run id, icon, name key, tooltip key, display value, so AFT and EXL
     * have an empty icon name and an empty display value.
     */
    public static final TierBrand AFT = new TierBrand("AFT", "", "Tier.Brand.AFT.Name", "Tier.Brand.AFT.ToolTip", "");
    public static final TierBrand EXL = new TierBrand("EXL", "", "Tier.Brand.EXL.Name", "Tier.Brand.EXL.ToolTip", "");
    public static final TierBrand OES = new TierBrand("OES","oes.png", "Tier.Brand.OES.Name", "Tier.Brand.OES.ToolTip", "OES");
    public static final TierBrand OE0 = new TierBrand("OE0", "oem0.png", "Tier.Brand.OE0.Name", "Tier.Brand.OE0.ToolTip", "");;
    public static final TierBrand OE1 = new TierBrand("OE1", "oem1.png", "Tier.Brand.OE1.Name", "Tier.Brand.OE1.ToolTip", "OEM");;
    /**
     * OE2, OE3 and OE7 share one name key and one tooltip key, and differ only by id and icon.
     */
    public static final TierBrand OE2 = new TierBrand("OE2", "oem2.png", "Tier.Brand.OE2.OE3.OE7.Name", "Tier.Brand.OE2.OE3.OE7.ToolTip", "OEM");;
    public static final TierBrand OE3 = new TierBrand("OE3", "oem3.png", "Tier.Brand.OE2.OE3.OE7.Name", "Tier.Brand.OE2.OE3.OE7.ToolTip", "OEM");;
    public static final TierBrand OE4 = new TierBrand("OE4", "oem4.png", "Tier.Brand.OE4.Name", "Tier.Brand.OE4.ToolTip", "");;
    public static final TierBrand OE5 = new TierBrand("OE5", "oem5.png", "Tier.Brand.OE5.Name", "Tier.Brand.OE5.ToolTip", "");;
    public static final TierBrand OE6 = new TierBrand("OE6", "oem6.png", "Tier.Brand.OE6.Name", "Tier.Brand.OE6.ToolTip", "");;
    public static final TierBrand OE7 = new TierBrand("OE7", "oem7.png", "Tier.Brand.OE2.OE3.OE7.Name", "Tier.Brand.OE2.OE3.OE7.ToolTip", "OEM");
    public static final TierBrand OE8 = new TierBrand("OE8", "oem8.png", "Tier.Brand.OE8.Name", "Tier.Brand.OE8.ToolTip", "OE");
    public static final TierBrand OE9 = new TierBrand("OE9", "oem9.png", "Tier.Brand.OE9.Name", "Tier.Brand.OE9.ToolTip", "");
    public static final TierBrand PRF = new TierBrand("PRF","prf.png", "Tier.Brand.PRF.Name", "Tier.Brand.PRF.ToolTip", "");
    
    /**
     * This must stay below the constants it lists, because static fields initialise in source
     * order. Placed above them, it would hold nulls and isDynmaicTipKey would throw on
     * getTierId().
     */
    private static TierBrand[] DYNAMIC_TIP_KEYS = {OE1, OE2, OE3, OE7};

    private TierBrand(String tierId, String iconName, String tierName, String toolTips, String displayValue) {
        this.tierId = tierId;
        this.iconName = iconName;
        this.tierName = tierName;
        this.toolTips = toolTips;
        this.displayValue = displayValue;
    }

    public String getTierId() {
        return tierId;
    }

    public String getTierName() {
        return tierName;
    }

    
    public String getToolTips() {
        return toolTips;
    }  
    
    public String getIconName(){ 
      return iconName;
   } 


    /**
     * Builds a new array on each call, so callers may change it freely. A new constant must also
     * be added here, or valueOf will not find it.
     */
    public static TierBrand[] values() {
        return new TierBrand[] {AFT, EXL, OES, OE0, OE1, OE2, OE3, OE4, OE5, OE6, OE7, OE8, OE9, PRF};
    }

    /**
     * Matches the tier id exactly and case-sensitively, e.g. "OE2" returns OE2 but "oe2" returns
     * null. An unknown or null id also returns null.
     */
    public static TierBrand valueOf(String value) {
        TierBrand[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].getTierId().equals(value)) {
                return values[i];
            }
        }
        return null;
    }
    
    /**
     * Suffixes are appended in a fixed order, part type before make. For OE2 with both arguments
     * not empty per StringUtil.isEmpty, the key becomes
     * "Tier.Brand.OE2.OE3.OE7.ToolTip.PartType.Make"; with only a make, it ends in
     * ".ToolTip.Make".
     */
    public String getTipKeyByMakeAndPartType(String make, String partType) {
        String tipKey = this.getToolTips();
        if(!isDynmaicTipKey()) {
            return tipKey;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(tipKey);
        if(!StringUtil.isEmpty(partType)) {
            sb.append(".").append("PartType");
        }
        if(!StringUtil.isEmpty(make)) {
            sb.append(".").append("Make");
        }
        return sb.toString();
    }

    private boolean isDynmaicTipKey() {
        for(int i = 0; i < DYNAMIC_TIP_KEYS.length; i++) {
            if(DYNAMIC_TIP_KEYS[i].getTierId().equals(tierId)) {
                return true;
            }
        }
        return false;
    }
    
    public String getDisplayValue() {
        return displayValue;
    }
    
    /*   
    * @return String return the String representation of this object.  
    */
   @Override
   public String toString() {     
      StringBuilder buffer = new StringBuilder();
      buffer.append("TierBrand [tierId=").append(tierId).append(", iconName=").append(this.iconName).append(", tierName=").append(this.tierName).append(", toolTips=").append(this.toolTips).append("]");
      return buffer.toString();
   }
}
