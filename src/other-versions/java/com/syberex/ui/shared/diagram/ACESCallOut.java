/*
 * ACES-backed callout that looks up its category in ACES tables, first by category row ID and then
 * by part type ID. The category it finds decides the tooltip layout through the base class, and
 * debugParam joins its identifiers, category, position and category-position key into one line.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.Category;
import com.syberex.dca.PartPosition;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.util.StringUtil;

public class ACESCallOut extends WPCallOut {


    public ACESCallOut(String baseVehicleId, String appId, String categoryID, String partTypeId,
                       PartPosition partPosition, String assetName, String assetItemRef, String assetBrand, String assetSource, DIALPartKey partKey) {
        super(baseVehicleId, appId, categoryID, partTypeId, partPosition, assetName, assetItemRef, assetBrand, assetSource, partKey);
    }


    /**
     * Falls back to the part-type lookup when the row ID finds nothing; null from both makes the
     * tooltip use the non-category layout, and the lookups repeat on every call.
     */
    protected Category getCategory() {
        Category category = ACESTables.getACESCategoryByRowId(categoryID);
        if (null == category) {
            category = ACESTables.getACESCategoryByPartTypeId(partTypeId);
        }
        return category;
    }

    protected String getCategorySourceDescription() {
        String partTypeName = getToolTipPartTypeName();
        // Returns an empty string whenever no category is found by either lookup.
        return getCategory() != null ? partTypeName : "";
    }

    /**
     * Space-separated, e.g. "appId asset ref catId desc Front key", with category and position
     * parts omitted when absent; after dispose the null part key makes the last step throw.
     */
    public String debugParam() {
        StringBuilder sb = new StringBuilder();
        sb.append(appId);
        sb.append(" ");
        sb.append(assetName);
        sb.append(" ");
        sb.append(assetItemRef);
        Category category = getCategory();
        if (null != category) {
            sb.append(" ");
            sb.append(category.getAcesCategoryID());
            sb.append(" ");
            sb.append(category.description);
        }
        String postionDesc = getPostionDescription();
        if (StringUtil.isNotEmpty(postionDesc)) {
            sb.append(" ");
            sb.append(postionDesc);
        }

        sb.append(" ");
        sb.append(getDIALPartKey().getCategoryPositionKey());

        return sb.toString();
    }
}
