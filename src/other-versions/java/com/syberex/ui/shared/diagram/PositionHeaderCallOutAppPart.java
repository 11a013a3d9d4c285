/*
 * A grouping callout placed above positioned child callouts. It is always built at POSITION_NONE
 * and flags itself as a position header. It reports itself changeable only through its children,
 * and it shows its category description with no layer ID.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.PartPosition;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

public class PositionHeaderCallOutAppPart extends CallOutAppPart {
    public PositionHeaderCallOutAppPart(DIALPartKey dialPartKey, String categoryDescription,
            Layer layer, String partTypeID, CallOutNotes tooltipNotes, String assetName,
            String assetBrand, String assetSource) {
        super(dialPartKey, categoryDescription, layer, partTypeID, PartPosition.POSITION_NONE,
                tooltipNotes, assetName, assetBrand, assetSource);
        this.setPositionHeader(true);
    }

    @Override
    public boolean isLayerStatusChangeable() {
        boolean availableToChange = false;
        // Returns true as soon as any child is layer-status changeable or checkable; with no
        // children it returns false. Each child is cast to CallOutAppPart.
        for (DIALPart dialPart : children) {
            CallOutAppPart calloutAppPart = (CallOutAppPart) dialPart;
            if (calloutAppPart.isLayerStatusChangeable() || calloutAppPart.isCheckable()) {
                availableToChange = true;
                break;
            }
        }
        return availableToChange;
    }

    @Override
    public String getDisplayDesc() {
        // An empty category description falls back to the inherited display description.
        String desc = getCategoryDesc();
        if (StringUtil.isNotEmpty(desc)) {
            return desc;
        }
        return super.getDisplayDesc();
    }

    @Override
    public String getDisplayLayerId() {
        // Headers show no layer ID.
        return "";
    }

}
