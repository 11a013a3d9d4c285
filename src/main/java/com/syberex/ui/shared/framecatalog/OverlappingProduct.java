package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0221;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.StringUtil;

/**
 * Create representational data from CTR0221 model.
 */
public class OverlappingProduct {

    private CTR0221 ctr0221;

    /**
     * Constructor.
     *
     * @param ctr0221 The wrapped ctr0221
     */
    public OverlappingProduct(CTR0221 ctr0221) {
        this.ctr0221 = ctr0221;
    }

    /**
     * Get the Product Type that is indicated in the CTR0221.
     *
     * @return String The Product Type.
     */
    public String getType() {
        return ctr0221.getTrimValue("ProductNumberType");
    }

    /**
     * Get the WP Product Number indicated in the CTR0221.
     *
     * @return String The WP Product Number.
     */
    public String getProductNumber() {
        return ctr0221.getTrimValue("WPProductNumber");
    }

    /**
     * Get the Reference Product Number indicated in the CTR0221.
     *
     * @return String The Reference Product Number.
     */
    public String getReferenceNumber() {
        return ctr0221.getTrimValue("RefProductNumber");
    }

    /**
     * Get the Make ID indicated in the CTR0221.
     * If the make is not a digit, its WP make ID is looked up, or "" is returned
     * when no such make exists.
     *
     * @return String The Make ID.
     */
    public String getMakeID(){
        String makeID = ctr0221.getTrimValue("Make");
        if(StringUtil.isEmpty(makeID))
            return "";
        //If makeID is not a digit
        if(!StringUtil.isDigit(makeID)) {
            // A non-numeric make is treated as a code and looked up. An unknown code yields "".
            DCAMake aMake = IGTables.getWPMake(makeID);
            if(aMake != null)
                makeID = aMake.getMakeID();
            else
                makeID = "";
        }
        return makeID;
    }

    /**
     * Get Make Description
     *
     * @return Make Description
     */
    public String getMakeDescription() {
        String makeID = ctr0221.getTrimValue("Make");
        String makeDesc = null;
        if (!StringUtil.isEmpty(makeID)) {
           makeDesc = IGTables.getMakeDescriptionByWPorACESID(makeID);
           // A description equal to the ID counts as not found. The fallback is the VehicleVarious
           // text plus the ID in parentheses, e.g. "(ABC)".
           if (!StringUtil.isEmpty(makeDesc) && !makeDesc.equals(makeID))
              return makeDesc;
        }
        return UIMessages.getString("VehicleVarious") + "(" + makeID + ")" ;
    }

    /**
     * Get the Category ID indicated in the CTR0221.
     *
     * @return String The Category ID.
     */
    public String getCategoryID(){
        return ctr0221.getTrimValue("Category");
    }

    /**
     * Get the Category Description: the OE description if present, otherwise
     * the IG category description, otherwise the category ID.
     *
     * @return String The Category Desc.
     */
    public String getCategoryDescription(){
        // The OE description takes precedence over any category description.
        String oeDesc = getOEDescription();
        if (StringUtil.isNotEmpty(oeDesc)) {
            return oeDesc;
        }
        String catID = ctr0221.getTrimValue("Category");
        String categoryDescription = IGTables.getIGCategoryDescFromSourceID(catID);
        // Without an IG description, the raw category ID is shown.
        if(StringUtil.isEmpty(categoryDescription))
            return catID;
        return categoryDescription;
    }

    /**
     * Get the Display Description. Display description is prefixed with the category ID if display code is enabled.
     *
     * @return String The Display Description.
     */
    public String getDisplayDiscription () {
        // OE Ref rows show only the OE description, even when it is empty, and never get the
        // category prefix.
        if(isOERef())
            return getOEDescription();
        String categoryDesc = getCategoryDescription();
        if(DisplayCodes.isEnabled()){
            String categoryID = getCategoryID();
            // The prefix is skipped when the description already is the ID, avoiding "123 123".
            // For example, ID "123" and "Brakes" give "123 Brakes".
            if(StringUtil.isNotEmpty(categoryID) && !categoryID.equals(categoryDesc))
                categoryDesc = categoryID + " " + categoryDesc;
        }
        return categoryDesc;
    }

    public String getOEDescription() {
        return ctr0221.getTrimValue("OEDescription");
    }

    public boolean isOERef() {
        // The type comparison is case-insensitive and returns false when the type is null.
        return "OE Ref".equalsIgnoreCase(getType());
    }
}
