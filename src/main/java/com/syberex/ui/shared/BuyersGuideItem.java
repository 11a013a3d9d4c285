package com.syberex.ui.shared;

import com.syberex.dca.igcatalog.CatalogProductImage;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0416;
import com.syberex.dca.request.CTR0451;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One application row of a buyers guide, built from a CTR0451 response. Notes, image data and
 * restrictions are filled in after construction.
 */
public class BuyersGuideItem {

    private String baseVehicle;
    private String year;
    private String makeDescription;
    private String modelDescription;

    private String imageFileName;
    private String notes;
    private boolean hasNotes;
    private String application;
    private int qtyPerCar;
    private int position;

    private String positionDescription;
    private int makeId;
    private int modelId;
    private String catalogId;
    private String catalogPart;

    private Map<String, ProductRestriction> restrictionsMap;

    private String imageProductStr;

    private String imageBrandStr;
    private boolean showReplacementLabel;

    private CatalogProductImage productImage;

    /**
     * Create a buyers guide item from the CTR0451 Request
     * @param bgd request
     */
    public BuyersGuideItem(CTR0451 bgd){
        // Insertion order is kept, so restrictions list in the order they were added.
        restrictionsMap = new LinkedHashMap<String, ProductRestriction>();

        application = bgd.getTrimValue("Application");
        // BaseVehicle must hold a number, or parseInt below throws NumberFormatException.
        baseVehicle = bgd.getTrimValue("BaseVehicle");

        // Parsing and re-formatting drops leading zeros before the lookup; for example "00123" is
        // looked up as "123".
        DefaultVehicle igVeh =
            IGTables.getIGVehicle(String.valueOf(Integer.parseInt(baseVehicle)));
        // With no matching vehicle, year and both descriptions stay null and both ids stay 0.
        if (igVeh != null) {
            year = igVeh.getYear();
            makeId = Integer.parseInt(igVeh.getMakeID());
            makeDescription = IGTables.getMakeDescriptionByWPorACESID("" + makeId);
            modelId = Integer.parseInt(igVeh.getModelID());
            modelDescription = IGTables.getModelDescription("" + modelId);
        }

        hasNotes = bgd.getBooleanValue("HasNotes");

        qtyPerCar = bgd.getIntValue("QuantityPerCar");
        position = bgd.getIntValue("Position");
        // Position 0 means no position, so positionDescription stays null.
        if (position != 0) {
            positionDescription = IGTables.getPositionDescription(position);
        }
        catalogId = bgd.getTrimValue("CatalogID");
        catalogPart = bgd.getTrimValue("CatalogPart");
    }

    /**
     * Get the base vehicle
     * @return base vehicle
     */
    public final String getBaseVehicle() {
        return baseVehicle;
    }

    /**
     * Get the base vehicles model year
     * @return model year
     */
    public final String getYear() {
        return year;
    }

    /**
     * Get the base vehicles make id
     * @return make id
     */
    public final int getMakeId() {
        return makeId;
    }

    /**
     * get the base vehicles model id
     * @return model id
     */
    public final int getModelId() {
        return modelId;
    }

    /**
     * Get the base vehicles make description
     * @return make description
     */
    public final String getMakeDescription() {
        return makeDescription;
    }

    /**
     * Get the base vehicles model description
     * @return model description
     */
    public final String getModelDescription() {
        return modelDescription;
    }

    /**
     * Get the applications id
     * @return application id
     */
    public final String getApplicationID() {
        return application;
    }

    /**
     * Does this applicationItem have notes ?
     * @return true if this applicationItem has notes
     */
    public final boolean hasNotes() {
        return hasNotes;
    }

    /**
     * How many part required per car
     * @return qty required per car
     */
    public final int getQtyPerCar() {
        return qtyPerCar;
    }

    /**
     * Get the application position
     * @return application position
     */
    public final int getPosition() {
        return position;
    }

    /**
     * get the application position description
     * @return position description
     */
    public String getPositionDescription() {
        return positionDescription;
    }

    /**
     * Set the application notes, this is done after object creation.
     * @param noteStr application notes
     */
    public final void setAppNotes(String noteStr) {
        this.notes = noteStr;
    }

    /**
     * Get the application notes
     * @return application notes
     */
    public final String getNotes() {
        return notes;
    }

    /**
     * Set an image file name if one is available
     * @param imageFileName image file name
     */
    public final void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * Return the image file name for this application item
     * @return image file name
     */
    public final String getImageFileName() {
        return imageFileName;
    }

    /**
     * Add a name / value restriction pair to an applicationItem
     * @param pr restriction as loaded from an incoming ctr0415
     */
    public final void addRestriction(CTR0415 pr){
        String restrictionName = pr.getTrimValue("RestrictionName");
        String restrictionNameDesc = pr.getTrimValue(
            "RestrictionNameDescription");
        String restrictionValue = pr.getTrimValue("RestrictionValue");
        String restrictionValueDesc = pr.getTrimValue(
            "RestrictionValueDescription");


        ProductRestriction prodRest = new ProductRestriction(restrictionName, restrictionNameDesc,
                                                             restrictionValue, restrictionValueDesc);

        // Restrictions are keyed by name. A second restriction with the same name replaces the
        // first but keeps its original position in the order.
        restrictionsMap.put(restrictionName, prodRest);
    }



    /**
     * Get the catalog id
     * @return catalog id
     */
    public final String getCatalogID() {
        return catalogId;
    }

    /**
     * Get the catalogs part number
     * @return catalog part
     */
    public final String getCatalogPart() {
        return catalogPart;
    }

    /**
     * Stays null until setImageData is called.
     */
    public String getReplacementBrand() {
        return imageBrandStr;
    }

    public String getReplacementProdId() {
        return imageProductStr;
    }

    /**
     * Replaces any earlier image data. The image file name, replacement brand, product id and
     * label flag all come from the new image.
     */
    public void setImageData(String partNumber, CTR0416 prodImgResp) {
        productImage = new CatalogProductImage(CatalogSource.OE,
                                               partNumber,
                                               prodImgResp);
        setImageFileName(productImage.getImageFileName());
        imageProductStr = productImage.getImageProductID();
        imageBrandStr = productImage.getImageBrandDesc();
        showReplacementLabel = productImage.isShowReplacementLabel();
    }

    /**
     * Should we display the replacement label ?
     * @return true if this product has an active replacement
     */
    public boolean getShowReplacementLabel() {
        return showReplacementLabel;
    }

    public CatalogProductImage getProductImage() {
        return productImage;
    }

    @Override
	public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BuyersGuideItem [");
        if (baseVehicle != null)
            builder.append("baseVehicle=").append(baseVehicle).append(", ");
        if (year != null) builder.append("year=").append(year).append(", ");
        if (makeDescription != null)
            builder.append("makeDescription=").append(makeDescription).
                append(", ");
        if (modelDescription != null)
            builder.append("modelDescription=").append(modelDescription).
                append(", ");
        if (catalogPart != null)
            builder.append("catalogPart=").append(catalogPart).append(", ");
        if (restrictionsMap != null)
            builder.append("restrictionsMap=").append(restrictionsMap);
        builder.append("]");
        return builder.toString();
    }
}
