/*
 * A vehicle search panel that stores the last recommended attributes it receives and uses them to
 * decide whether its parent dialog should appear.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

public class SMSVehicleSearchByRecAttribsPanel extends VehicleSearchByRecAttribsPanel {
    /**
     * This is null until updateRecommendedAttrs is called.
     */
    private RecommendedAttributes recommendedAttribs;
    
    public SMSVehicleSearchByRecAttribsPanel(FrameCatalog frame, VehicleSearchDialog parent, String vehID) {
        super(frame, parent, vehID, false);
    }

    public void updateRecommendedAttrs(String vehicleID, RecommendedAttributes recommendedAtts) {
        recommendedAttribs = recommendedAtts;
        super.updateRecommendedAttrs(vehicleID, recommendedAttribs);
    }

    /**
     * Without the Catalog.ShowVehicleSearch setting and hasMustShowRecAttrs(), the result is
     * false. Otherwise, stored attributes decide through hasRecommendedAttributes(), and the
     * result is true while none have been stored.
     */
    protected boolean shouldDisplayParentDialog() {
        return ((LocalSettings.getInstance().getProperties().getBoolean("Catalog.ShowVehicleSearch")) || (hasMustShowRecAttrs())) ? 
                    (recommendedAttribs != null) ? 
                        recommendedAttribs.hasRecommendedAttributes() : true 
                : false;
    }
}
