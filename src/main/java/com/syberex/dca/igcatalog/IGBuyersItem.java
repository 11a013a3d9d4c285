package com.syberex.dca.igcatalog;

import com.syberex.dca.request.CTR0416;
import com.syberex.dca.request.CTR0451;

import java.util.HashMap;

/**
 * This class contains details about a buyers guide catalog item.
 * 
 */
public class IGBuyersItem {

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
  private int makeId;
  private int modelId;

  private String catalogId;
  private String catalogPart;

  // store restrictions and values
  private HashMap<String, String> restrictionsMap = new HashMap<String, String>();
  
  // replacement
  private String imageProductStr;
  private String imageBrandStr;
	private boolean showReplacementLabel;
	private CatalogProductImage productImage;

  /**
   * Get the base vehicle id.
   */
  public final String getBaseVehicle() {
    return baseVehicle;
  }

  /**
   * Get the Vehicle year.
   */
  public final String getYear() {
    return year;
  }

  /**
   * Get the make id.
   */
  public final int getMakeId() {
    return makeId;
  }

  /**
   * Get the model id.
   */
  public final int getModelId() {
    return modelId;
  }

  /**
   * Get the Make description.
   */
  public final String getMakeDescription() {
    return makeDescription;
  }

  /**
   * Get the Model description.
   */
  public final String getModelDescription() {
    return modelDescription;
  }

  /**
   * Return the application id.
   */
  public final String getApplication() {
    return application;
  }

  /**
   * Does the part have any notes ?
   */
  public final boolean hasNotes() {
    return hasNotes;
  }

  /**
   * Return the quantity per car.
   */
  public final int getQtyPerCar() {
    return qtyPerCar;
  }

  /**
   * Return the vehicle position.
   */
  public final int getPosition() {
    return position;
  }

  /**
   * Store the application notes for the part.
   */
  public final void setAppNotes(String notes) {
    this.notes = notes;
  }

  /**
   * Return the application notes for the part.
   */
  public final String getNotes() {
    return notes;
  }

  /**
   * Set the replacement image name.
   */
  public final void setImageFileName(String imageFileName) {
    this.imageFileName = imageFileName;
  }

  /**
   * Return the replacement image name.
   */
  public final String getImageFileName() {
    return imageFileName;
  }

  /**
   * Add a restriction/value pair to the buyers item.
   */
  public final void addRestriction(String question, String answer) {

    this.restrictionsMap.put(question, answer);
  }

  /**
   * Return the restriction map for the buyers item.
   */
  public final HashMap<String, String> getRestrictionMap() {
    return restrictionsMap;
  }

  /**
   * Return the value for the given restriction.
   */
  public final String getRestriction(String restriction) {
    String answer = restrictionsMap.get(restriction);

    // A missing restriction returns "" rather than null.
    return (answer == null) ? "" : answer;
  }

  /**
   * Return the catalog id.
   */
  public final String getCatalogID() {
    return catalogId;
  }

  /**
   * Return the catalog part.
   */
  public final String getCatalogPart() {
    return catalogPart;
  }

  
  /**
   * Initialize the base vehicle, etc. from the CTR0451.
   */
  public final void setBaseData(CTR0451 response, boolean isWPLookup) {
    // Application and base vehicle are always read from the response. The vehicle lookup happens
    // only when this is not a WP lookup.
    application = response.getTrimValue("Application");
    baseVehicle = response.getTrimValue("BaseVehicle");

    if (!isWPLookup) {

      // Initialize the current object
      String intBaseVehicle = String.valueOf(Integer.parseInt(this.baseVehicle));
      DefaultVehicle vehicle = IGTables.getIGVehicle(intBaseVehicle);

      // For an unknown vehicle, year, make and model keep their previous or default values.
      if (vehicle != null) {
        // Populate the values for the IGVehicle
        this.year = vehicle.getYear();
        makeId = Integer.parseInt(vehicle.getMakeID());
        makeDescription = IGTables.getMakeDescriptionByWPorACESID(makeId + "");
        modelId = Integer.parseInt(vehicle.getModelID());
        modelDescription = IGTables.getModelDescription(modelId + "");
      }
    }

    hasNotes = response.getBooleanValue("HasNotes");
    qtyPerCar = response.getIntValue("QuantityPerCar");
    position = response.getIntValue("Position");

    catalogId = response.getTrimValue("CatalogID");
    catalogPart = response.getTrimValue("CatalogPart");
  }

  /**
   * Initialize the base vehicle, etc. from the given values.
   */
  public final void setBaseData(String application, String basevehicleID,
      boolean hasNotes, int qtyCar, int position, boolean isWPLookup) {
    this.application = application;
    this.baseVehicle = basevehicleID;

    if (!isWPLookup) {

      // Initialize the current object
      String intBaseVehicle = String.valueOf(Integer.parseInt(basevehicleID));
      // With isWPLookup false, basevehicleID must be numeric and present in IGTables; the lookup
      // result is used without a null check.
      DefaultVehicle vehicle = IGTables.getIGVehicle(intBaseVehicle);

      // Populate the values for the IGVehicle
      this.year = vehicle.getYear();
      makeId = Integer.parseInt(vehicle.getMakeID());
      makeDescription = IGTables.getMakeDescriptionByWPorACESID(makeId + "");
      modelId = Integer.parseInt(vehicle.getModelID());
      modelDescription = IGTables.getModelDescription(modelId + "");
    }

    // This overload does not set the catalog ID or catalog part.
    this.hasNotes = hasNotes;
    this.qtyPerCar = qtyCar;
    this.position = position;
  }

  /**
   * Returns the replacement brand taken from the product image.
   */
  public String getReplacementBrand() {
    return imageBrandStr;
  }

  /**
   * Returns the replacement product id taken from the product image.
   */
  public String getReplacementProdId() {
    return imageProductStr;
  }

  public void setImageData(String imageID, CTR0416 response) {
  	// The image is always built against the OE catalog source, whatever catalogId holds.
  	productImage = new CatalogProductImage(CatalogSource.OE, imageID, response);
  	setImageFileName(productImage.getImageFileName());
  	imageProductStr = productImage.getImageProductID();
  	imageBrandStr = productImage.getImageBrandDesc();
  	showReplacementLabel = productImage.isShowReplacementLabel();
  }

  public boolean getShowReplacementLabel() {
	  return showReplacementLabel;
}
  
  /**
   * Returns the restriction type value for passed in key.
   */
  public String getRestrictionForKey(String key) {
    // This behaves like getRestriction: it returns "" for a missing key.
    Object value = restrictionsMap.get(key);

    if (value == null) {
      return "";
    }

    return (String) value;
  }

	public CatalogProductImage getProductImage() {
		return productImage;
	}
  
}
