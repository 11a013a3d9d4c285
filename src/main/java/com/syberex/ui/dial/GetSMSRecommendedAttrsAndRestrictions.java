package com.syberex.ui.dial;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.summary.DiagramToDisplay;
import com.syberex.ui.shared.request.GetRecommnendedAttrsAndRestrictions;

import java.util.List;

/**
 * Handles the recommended-attribute reply for a vehicle search, then opens the recommended
 * attributes dialog, the category list or the catalog display through baseWcap.
 */
class GetSMSRecommendedAttrsAndRestrictions extends GetRecommnendedAttrsAndRestrictions {

   
	private BaseWcap baseWcap;

   
    private final List<DiagramToDisplay> diagramsToDisplay;
    private final FrameCatalog           frameCatalog;
    private final String[]               categories;

    /**
     * Constructor.
     * @param server
     * @param baseWcap
     * @param frameCatalog
     * @param vehicle
     * @param diagramsToDisplay
     * @param categories
     */
    GetSMSRecommendedAttrsAndRestrictions(Server server, BaseWcap baseWcap, FrameCatalog frameCatalog, DefaultVehicle vehicle, List<DiagramToDisplay> diagramsToDisplay, String[] categories) {
        super(server, frameCatalog, vehicle);
        this.baseWcap = baseWcap;
        this.diagramsToDisplay = diagramsToDisplay;
        this.frameCatalog = frameCatalog;
        this.categories   = categories;
    }

    /**
     * 
     * @see com.syberex.ui.shared.request.GetRecommnendedAttrsAndRestrictions#handleRecommendedAttribsComplete(java.lang.String, com.syberex.ui.shared.RecommendedAttributes)
     */
    @Override
    public void handleRecommendedAttribsComplete(String searchId, RecommendedAttributes recommendedAttrs) {

        // if the catalog has recommended attributes
        if (recommendedAttrs.hasRecommendedAttributes()) {
            
            // - Preselect any recommended attributes which are required.
            // - Add the Recommended Attributes
            recommendedAttrs.preselectRequiredAttributes();
            // Required attributes are preselected before the set is registered under searchId, and
            // the search item created below is built from that same searchId, so this order must
            // hold.
            VehicleConfigUtil.getInstance().addRecommendedAttributes(searchId, recommendedAttrs);
            
            // Set any values if already selected and handle any of the required
            // recommended attrs.
            recommendedAttrs.initAnswers(vehicle.getQuestions());
            
            // The IG vehicle comes from the search item just built, and the applications map is
            // updated from it after the vehicle is set from SMS.
            DefaultVehicle igVehicle = VehicleConfigUtil.getInstance().createRecommendedAttribVehicleSearchItem(searchId).getIGVehicle();
            
            // Prepare the vehicle object for the requested vehicle.
            frameCatalog.setVehicleFromSMS(vehicle, true);
            VehicleConfigUtil.getInstance().updateApplicationsMap(vehicle, igVehicle);
            
            // The label is refreshed only after the vehicle and its applications map have been
            // updated, so it shows the new state.
            frameCatalog.refreshVehicleLabel(vehicle);
            
            // Show the Recommended Attributes Dialog if the Vehicle Search Diag
            // should show or there are recommended attributes that must be shown.
            if ( LocalSettings.getInstance().getProperties().getBoolean("Catalog.ShowVehicleSearch") == true
                             || recommendedAttrs.hasMustShowRecAttrs() == true) {

                // The dialog opens when the Catalog.ShowVehicleSearch setting is true, or when
                // some attributes must be shown whatever that setting says.
                baseWcap.launchVehicleRecommendedAttrsDialog(frameCatalog, searchId, categories, diagramsToDisplay);
            }

            // Otherwise, show the list of the specified categories.
            else {

                baseWcap.selectCategoriesAfterRecAttrSelection(frameCatalog, categories, diagramsToDisplay);
            }
        }
        // When the catalog has no recommended attributes then just update the restrictions
        else {

            // No recommend attributes: Update the restrictions, then show the list of the specified categories.
            super.handleRecommendedAttribsComplete(searchId, recommendedAttrs);
            // The superclass updates the restrictions first; the catalog is displayed only after
            // that.
            baseWcap.displayCatalog(frameCatalog, vehicle, categories, diagramsToDisplay);
        }
    }
}
