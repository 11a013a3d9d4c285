/*
 * Groups the three qualifiers that a CTR0324 record describes (base, all and add) and turns their
 * selection state into a total hour estimate and a combined display label. All three share the
 * record's non-zero-prefixed category link and differ only in which description and time fields
 * they read. Callers select qualifiers through setSelected or setSelectAll, set the add
 * qualifier's calculated extra time, and then read getTotalEstimatedTimeHour. Base and all are
 * treated as alternatives, and add is counted only on top of base.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.request.CTR0324;

public class LaborOperationAdditionalQualifierList {
    
    public static enum QualifierType {
        Base, Add, All
    }
    
    private LaborOperationAdditionalQualifier baseAdditionalQualifier;
    private LaborOperationAdditionalQualifier allAdditionalQualifier;
    private LaborOperationAdditionalQualifier addAdditionalQualifier;
    
    public LaborOperationAdditionalQualifierList(CTR0324 ctr0324) {
        baseAdditionalQualifier = new LaborOperationAdditionalQualifier(ctr0324.getNonZeroPrefixValue("LaborOperationCategoryLink")
                , ctr0324.getTrimValue("LaborOperationBaseTextDescription")
                , ctr0324.getDoubleValue("LaborOperationBaseTime", 2));
        allAdditionalQualifier = new LaborOperationAdditionalQualifier(ctr0324.getNonZeroPrefixValue("LaborOperationCategoryLink")
                , ctr0324.getTrimValue("LaborOperationAllTextDescription")
                , ctr0324.getDoubleValue("LaborOperationAllTime", 2));
        addAdditionalQualifier = new LaborOperationAdditionalQualifier(ctr0324.getNonZeroPrefixValue("LaborOperationCategoryLink")
                , ctr0324.getTrimValue("AddAdditionalDescription")
                , ctr0324.getDoubleValue("AddAdditionalTime", 2));
    }
    
    public LaborOperationAdditionalQualifier getBaseAdditionalQualifier() {
        return baseAdditionalQualifier;
    }
    
    public LaborOperationAdditionalQualifier getAllAdditionalQualifier() {
        return allAdditionalQualifier;
    }
    
    public LaborOperationAdditionalQualifier getAddAdditionalQualifier() {
        return addAdditionalQualifier;
    }
    
    /**
     * Only the base and all descriptions count here, so an add description on its own gives false.
     */
    public boolean hasQualifiers() {
        return (baseAdditionalQualifier.hasQualifier()) || allAdditionalQualifier.hasQualifier();
    }
    
    public void setSelected(QualifierType qualifierType, boolean selected) {
        if (QualifierType.Base.equals(qualifierType)) {
            baseAdditionalQualifier.setSelected(selected);
        } else if (QualifierType.All.equals(qualifierType)) {
            allAdditionalQualifier.setSelected(selected);
        } else if (QualifierType.Add.equals(qualifierType)) {
            addAdditionalQualifier.setSelected(selected);
        }
    }
    
    public void setSelectAll(boolean selected) {
        // values() yields Base, Add and All in declaration order, so every qualifier gets the same
        // flag.
        QualifierType[] qualifierTypes = QualifierType.values();
        for (QualifierType qualifierType : qualifierTypes) {
            setSelected(qualifierType, selected);
        }
    }
    
    /**
     * Base takes precedence: when base is selected, all is ignored even if it is selected too. The
     * add part uses its calculated extra time rather than its own estimate, and it is skipped when
     * that value is null. Example: base 1.0 plus a selected add with calculated 0.5 gives 1.5;
     * only all selected with 2.0 gives 2.0; nothing selected gives 0.0.
     */
    public Double getTotalEstimatedTimeHour() {
        if (baseAdditionalQualifier.isSelected()) {
            Double totalHour = baseAdditionalQualifier.getQualiferEstimateTimeHour();
            // add add qualifiers
            if (addAdditionalQualifier.isSelected()) {
                Double addQualifierHour = addAdditionalQualifier.getQualiferCalculatedAddAdditionalTimeHour();
                if (addQualifierHour != null) {
                    totalHour += addQualifierHour;
                }
            }
            return totalHour;
        }
        if (allAdditionalQualifier.isSelected()) {
            return allAdditionalQualifier.getQualiferEstimateTimeHour();
        }
        return 0.0;
    }
    
    /**
     * Joins the descriptions with "|" in base, add, all order. It skips qualifiers without a
     * description and adds a separator only after existing text. Example: base "Left" and all
     * "Both", each with zero hours and no add description, give "Left|Both".
     */
    public String getQualifierDisplayName() {
        StringBuffer sb = new StringBuffer();
        if (baseAdditionalQualifier.hasQualifier()) {
            sb.append(baseAdditionalQualifier.getQualifierHourDisplay());
        }
        if (addAdditionalQualifier.hasQualifier()) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(addAdditionalQualifier.getQualifierHourDisplay());
        }
        if (allAdditionalQualifier.hasQualifier()) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(allAdditionalQualifier.getQualifierHourDisplay());
        }
        return sb.toString().trim();
    }
    
}
