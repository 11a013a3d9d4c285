/*
 * A DIALPart that reports itself as a related part. Both constructors pass every argument straight
 * to DIALPart. RelatedPositionComparator checks for this type to sort such parts after all others.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.util.StringUtil;

public class RelatedDIALPart extends DIALPart {
    public RelatedDIALPart(DIALPartKey key, String productID, int qtyPerCar, String appID, int partType, int sortOrder,
        CTR0314 rsvpResponse) {
        super(key, productID, qtyPerCar, appID, partType, sortOrder, rsvpResponse);
    }

    public RelatedDIALPart(DIALPartKey key, String productID, int qtyPerCar, String appID, int partType,
        PartPosition partPosition, int sortOrder, CTR0314 rsvpResponse) {
        super(key, productID, qtyPerCar, appID, partType, partPosition, sortOrder, rsvpResponse);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("RelatedDIALPart ");
        // Shows the category ID and description when a category node is set, otherwise the part
        // description.
        if (catNode != null) {
            sb.append(catNode.getCategorySourceID()).append(" ");
            sb.append(catNode.getCategoryDesc());
        } else {
            sb.append(getDescription());
        }
        sb.append(" ").append(partPosition);
        String idStr = getDebugID();
        // Skipped when getDebugID returns an empty string, so no stray space is added.
        if (StringUtil.isNotEmpty(idStr)) {
            sb.append(" ").append(idStr);
        }
        sb.append(" ");
        sb.append(isSelected()).append("\n");
        return sb.toString();
    }

    @Override
    public boolean isRelatedPart() {
        return true;
    }
}
