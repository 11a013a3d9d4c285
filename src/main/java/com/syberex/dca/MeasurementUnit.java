/*
 * Holds a measurement unit's code, descriptions and plural suffix, and formats quantities for
 * display with them. Quantities are shown rounded to one decimal or cut at the decimal point.
 * getDisplayUnit picks the singular or suffixed unit text by quantity, and isDisplayable excludes
 * the each unit.
 */
package com.syberex.dca;

import java.io.Serializable;

/*
 * this class only display the nearest tenth (i.e. 1.045 will be 1.0) 
 */
public class MeasurementUnit implements Serializable {
   
    
    public static final String UNIT_CODE_EACH = "EA";
    
    public static final String G = "G";
    public static final String KGM = "KGM";
    
    public static final String QT = "QT";
    public static final String ML = "ML";    
    public static final String GAL = "GAL";
    
    public static final String LTR = "LTR";
    public static final String OZ = "OZ";
    public static final String LB = "LB";
    
    //UN/ECE code, for example, KG, LB    
    private String code = null;
    //code description, for example, Kilogram, Pound
    private String codeDesc = null;
    private String unitDesc = null;
    private String lowerUnitCode = null;
    private String pluralSuffix = null;
    
    /**
     * 
     * @param code
     * @param codeDesc
     * @param pluralSuffix - for example "s" => "Cans";  "" => Box, 
     */
    public MeasurementUnit(String code, String codeDesc, String unitDesc, String lowerUnitCode, String pluralSuffix){
        this.code = code;
        this.codeDesc = codeDesc;
        this.unitDesc = unitDesc;        
        this.lowerUnitCode = lowerUnitCode;
        this.pluralSuffix = pluralSuffix;
    }
    
    
    /**
     * Math.round on the value times ten rounds halves upward: 2.25 becomes 22.5, then 23, then
     * 2.3, while -2.25 becomes -22.5, then -22, then -2.2.
     */
    public double getNearestTenth(double value){
        //1. round the first decimal place
        return (Math.round(value * 10.0)) / 10.0;
    }

    public int toMillis(double time){
        // The cast truncates toward zero after scaling by 1000, so 1.2349 gives 1234.
        return (int)(time * 1000.0);
    }
    
    public String getDisplayQtyNearestTenth(double qty){
        return Double.toString(getNearestTenth(qty));
    }
    
    public String getDisplayQtyNoDecimal(double qty){
        String strDouble = Double.toString(qty);
        
        // Cuts the text of Double.toString at the dot without rounding, so 2.9 shows as "2".
        return strDouble.substring(0, strDouble.indexOf("."));
    }
    
    public String getDisplayUnit(double qty){
        String displayUnit = null;
        
        // Exactly 1 gives the plain unit description, and anything above 1 appends pluralSuffix;
        // 0, negatives and fractions such as 0.5 return null.
        if(qty == 1){
            displayUnit = getUnitDescription();
        }else if(qty > 1){
            displayUnit = getUnitDescription() + pluralSuffix;
        }
        
        return displayUnit;
    }

    public boolean isDisplayable(){
        // Only the each code, matched case-insensitively, is treated as not displayable.
        if(code.equalsIgnoreCase(UNIT_CODE_EACH) == false){
            return true;
        }else{
            return false;
        }
    }
    
    public String getCode(){
        return code;
    }    
    
    public String getLowerUnitCode(){
        return lowerUnitCode;
    }
    
    public String getCodeDescription(){
        return codeDesc;
    }

    public String getUnitDescription(){
        return unitDesc;
    }
    
    
    public String toString(){
        return code + " " + codeDesc + " " + unitDesc;
    }
}
