/*
 * Holds one labor qualifier read from a category record: its description, its estimated hours, a
 * selection flag and a separate calculated extra-time value that callers set. The selection flag
 * starts false and the calculated value starts null, and both change only through their setters.
 * The display methods build text from the description and the estimate, and they leave out the
 * hour part when the estimate is not above zero.
 */
package com.syberex.ui.shared.labor;

import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

/**
 * Wrapper for an additional labor operation qualifier.
 */
class LaborOperationAdditionalQualifier {
    
    private String laborOperationCategoryID;
    private String qualifierDesc;
    private Double qualiferEstimateTimeHour;
    private boolean selected = false;
    /**
     * Starts null and is set from outside.
     * LaborOperationAdditionalQualifierList.getTotalEstimatedTimeHour reads it for the Add
     * qualifier in place of that qualifier's own estimate.
     */
    private Double qualiferCalculatedAddAdditionalTimeHour; // for AddAdditionalDescription/AddAdditionalTime
    
    public LaborOperationAdditionalQualifier(String laborOperationCategoryID, String qualifierDesc, double qualiferEstimateTimeHour) {
        this.laborOperationCategoryID = laborOperationCategoryID;
        this.qualifierDesc = qualifierDesc;
        this.qualiferEstimateTimeHour = qualiferEstimateTimeHour;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    public String getQualifierDesc() {
        return qualifierDesc;
    }
    
    public boolean hasQualifier() {
        return StringUtil.isNotEmpty(qualifierDesc);
    }
    
    public Double getQualiferEstimateTimeHour() {
        return qualiferEstimateTimeHour;
    }
    
    /**
     * Returns the formatted hours with an " hr" suffix only when the estimate is strictly
     * positive. A zero or negative estimate gives an empty string, which makes
     * getQualifierHourDisplay leave out the parentheses.
     */
    public String getQualiferEstimateFormattedHour() {
        if (Double.compare(qualiferEstimateTimeHour, 0.0) > 0) {
            return MathUtil.formatLaborHour(qualiferEstimateTimeHour) + " hr";
        }
        return "";
    }
    
    public String getLaborOperationCategoryID() {
        return laborOperationCategoryID;
    }
    
    public String getQualifierHourDisplay() {
        StringBuilder sb = new StringBuilder();
        sb.append(getQualifierDesc());
        String qualiferEstimate = getQualiferEstimateFormattedHour();
        if (StringUtil.isNotEmpty(qualiferEstimate)) {
            sb.append(" (").append(qualiferEstimate).append(")");
        }
        return sb.toString().trim();
    }
    
    public Double getQualiferCalculatedAddAdditionalTimeHour() {
        return qualiferCalculatedAddAdditionalTimeHour;
    }
    
    public void setQualiferCalculatedAddAdditionalTimeHour(Double qualiferCalculatedAddAdditionalTimeHour) {
        this.qualiferCalculatedAddAdditionalTimeHour = qualiferCalculatedAddAdditionalTimeHour;
    }
    
}
