/*
 * Summary-list entry for a labor operation, built on DIALPart with a constant 6 passed to the
 * superclass, and supplying the titles and keys used for its headings. Category and heading keys
 * prefix "Labor Operation: " to the part key's category position. Qualifier, restrictions, asset
 * name and catalog ID return fixed empty or null values.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.PartPosition;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.util.StringUtil;

import java.util.Comparator;

/**
 * Labor operation part
 */
public class LaborOperationSummaryPart extends DIALPart {

    /**
     * Orders parts by display description with String.compareTo, which is case-sensitive; both
     * arguments must be LaborOperationSummaryPart instances.
     */
    public static final class LaborOperationPartComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            final LaborOperationSummaryPart part1 = (LaborOperationSummaryPart) obj1;
            final LaborOperationSummaryPart part2 = (LaborOperationSummaryPart) obj2;
            return part1.getDisplayDesc().compareTo(part2.getDisplayDesc());
        }
    }

    public LaborOperationSummaryPart(DIALPartKey partKey, String sPart, int position, String sCatIDPrefix, PartPosition companyType) {
        super(partKey, sPart, position, sCatIDPrefix, 6, companyType);

    }

    /**
     * Stores the part text and sets type from dockNum.
     */
    protected void initData(String sPart, int dockNum) {
        this.sPart = sPart;
        this.type = dockNum;
    }

    public String getLaborOperationPartTypeTitle() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Labor Operation: ");
        buffer.append(getPartDesc());

        return buffer.toString();
    }

    /**
     * For example, a category position key "X" gives "Labor Operation: X";
     * LaborOperationClickHandler appends "-" and a category ID to this for its headings.
     */
    public String getLaborOperationPartTypeCategorykey() {
        String categoryRefIdentifier = super.getDIALPartKey().getCategoryPositionKey();
        StringBuilder buffer = new StringBuilder();
        buffer.append("Labor Operation: ");
        buffer.append(categoryRefIdentifier);
        return buffer.toString();
    }

    public String getLaborTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(sPart);
        // In a test environment the catalog ID prefix is appended, so "Brakes" with prefix "P1"
        // becomes "Brakes(P1)".
        if (ApplLog.isTestEnv()) {
            sb.append("(").append(sCatIDPrefix).append(")");
        }

        return sb.toString();
    }

    /**
     * Joins catalog source ID, catalog ID prefix and part position ID with dashes, for example
     * "S-P1-3".
     */
    public String getLaborCategoryKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(catSourceID);
        sb.append("-");
        sb.append(sCatIDPrefix);
        sb.append("-");
        sb.append(partPosition.getID());

        return sb.toString();
    }

    public String getCategoryQualifier() {
        return null;
    }

    public Restrictions getRestrictions() {
        return new Restrictions();
    }


    public String getLaborPMAssetName() {
        return "";
    }

    public String getCatalogID() {
        return "";
    }


    /**
     * An empty qualifier falls back to the "Labor Operation: " title. The key here has no category
     * ID suffix, unlike the headings LaborOperationClickHandler builds.
     */
    public HeadingDIALPart createHeadingDIALPart(String qual) {
        HeadingDIALPart.HeadingType headingType = HeadingDIALPart.HeadingType.LO;
        String laborCategoryKey = getLaborOperationPartTypeCategorykey();
        String desc = qual;
        if (StringUtil.isEmpty(qual)) {
            desc = getLaborOperationPartTypeTitle();
        }
        DIALPartKey partKey = new DIALPartKey(laborCategoryKey, laborCategoryKey, laborCategoryKey);

        HeadingDIALPart laborCatHdr = new HeadingDIALPart(partKey, desc, headingType);

        return laborCatHdr;
    }
}
