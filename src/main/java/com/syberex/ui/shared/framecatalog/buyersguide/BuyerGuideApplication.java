/*
 * Holds one fit record from the Buyers Guide JSON, which Gson fills through the @SerializedName
 * field names. It carries vehicle, position, quantity and restriction data. getUniqKey joins the
 * product code with each restriction's own key to tell records apart. getSortedRestrictions
 * regroups restrictions by keyID in the order CatalogConstants.sortBySequenceList gives. toString
 * builds a comma-separated summary. position and restrictions may be null, and every method that
 * reads them checks for that first.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.google.gson.annotations.SerializedName;
import com.syberex.dca.CatalogConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class is used to map to the values in the JSON response from the Buyers Guide API call.
 * 
 * This object represents a part "application" A.K.A. Fit or Where Used.
 *
 */
public class BuyerGuideApplication{
	
	@SerializedName("applicationID")
	private long applicationID;
		
	@SerializedName("productCode")
	private String productCode;
	
	@SerializedName("manufacturerLabel")
	private String manufacturerLabel;

	@SerializedName("applicationNote")
	private String applicationNote;
	
	@SerializedName("position")
	private BuyersGuidePosition position;

	@SerializedName("quantityPerCar")
	private int quantityPerCar;
	
	//B&B Alignment, Rear Side Drivers Side, 1967 - 69, Pontiac Firebird, <MaxWeight>3000</MaxWeight>
	@SerializedName("restrictions")
	private ArrayList<BuyersGuideRestriction> restrictions;	
	
	// 1967 - 69, Pontiac Firebird
	@SerializedName("baseVehicleID")
	private int baseVehicleID;
	
	@SerializedName("year")
	private int year;
	
	@SerializedName("ACAMakeID")
	private int aCAMakeID;
	
	@SerializedName("makeDescription")
	private String makeDescription;
	
	@SerializedName("modelID")
	private int modelID;
	
	@SerializedName("modelDescription")
	private String modelDescription;
	
	@SerializedName("requestedProductCode")
	private String requestedProductCode;


	/**
	 * Appends "-" and each restriction's getUniqKey to productCode, in list order. For example,
	 * product "P1" with one restriction keyed "K1-Weight:V2-3000" gives "P1-K1-Weight:V2-3000". A
	 * null productCode is appended as the text "null".
	 */
	public String getUniqKey(){
	   StringBuffer key = new StringBuffer();
	   key.append(productCode);
	   if (restrictions != null){
		   for (BuyersGuideRestriction restriction : restrictions){
			   key.append("-");
			   key.append(restriction.getUniqKey());
		   }
	   }
	   return key.toString();
	}
	
	//Accessors/Mutators
	public long getApplicationID() {
		return applicationID;
	}
	/**
	 * Returns "" rather than null when the JSON supplied no position.
	 */
	public String getPositionDescription(){
		if (position != null){
			return position.getDescription();
		}
		return "";
	}
	public void setApplicationID(long applicationID) {
		this.applicationID = applicationID;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getManufacturerLabel() {
		return manufacturerLabel;
	}
	public void setManufacturerLabel(String manufacturerLabel) {
		this.manufacturerLabel = manufacturerLabel;
	}
	public String getApplicationNote() {
		return applicationNote;
	}
	public void setApplicationNote(String applicationNote) {
		this.applicationNote = applicationNote;
	}
	public BuyersGuidePosition getPosition() {
		return position;
	}
	public void setPosition(BuyersGuidePosition position) {
		this.position = position;
	}
	public int getQuantityPerCar() {
		return quantityPerCar;
	}
	public void setQuantityPerCar(int quantityPerCar) {
		this.quantityPerCar = quantityPerCar;
	}
	public ArrayList<BuyersGuideRestriction> getRestrictions() {
		return restrictions;
	}
	public void setRestrictions(ArrayList<BuyersGuideRestriction> restrictions) {
		this.restrictions = restrictions;
	}

	/**
	 * Returns a new list, never null, and leaves the restrictions field unchanged; a null or empty
	 * field gives an empty list.
	 */
	public ArrayList<BuyersGuideRestriction> getSortedRestrictions(){
		if (restrictions == null || restrictions.isEmpty()){
			return new ArrayList<BuyersGuideRestriction>();
		}
		Map<String, List<BuyersGuideRestriction>> map = new HashMap<String, List<BuyersGuideRestriction>>();
		// Gets one entry per restriction, so a keyID shared by three restrictions is added three
		// times before sorting.
		List<String> list = new ArrayList<String>();
		for (BuyersGuideRestriction restriction :restrictions){
			String keyID = restriction.getKeyID();
			list.add(keyID);
			// Restrictions sharing a keyID are kept together, in list order.
			List<BuyersGuideRestriction> sameKey = map.get(keyID);
			if (sameKey == null){
				sameKey = new ArrayList<BuyersGuideRestriction>();
				map.put(keyID, sameKey);
			}
			sameKey.add(restriction);
		}
		
		// The order of the keyID groups in the result is whatever
		// CatalogConstants.sortBySequenceList returns for this list.
		List<String> sortedKeyList = CatalogConstants.sortBySequenceList(list);
		ArrayList<BuyersGuideRestriction> result = new ArrayList<BuyersGuideRestriction>();
		for (String keyID : sortedKeyList){
			result.addAll(map.get(keyID));
		}
		
		return result;
	}
	public int getBaseVehicleID() {
		return baseVehicleID;
	}
	public void setBaseVehicleID(int baseVehicleID) {
		this.baseVehicleID = baseVehicleID;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getACAMakeID() {
		return aCAMakeID;
	}
	public void setACAMakeID(int aCAMakeID) {
		this.aCAMakeID = aCAMakeID;
	}
	public String getMakeDescription() {
		return makeDescription;
	}
	public void setMakeDescription(String makeDescription) {
		this.makeDescription = makeDescription;
	}
	public int getModelID() {
		return modelID;
	}
	public void setModelID(int modelID) {
		this.modelID = modelID;
	}
	public String getModelDescription() {
		return modelDescription;
	}
	public void setModelDescription(String modelDescription) {
		this.modelDescription = modelDescription;
	}

	
	public String getRequestedProductCode() {
		return requestedProductCode;
	}

	public void setRequestedProductCode(String requestedProductCode) {
		this.requestedProductCode = requestedProductCode;
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if (makeDescription != null){
			sb.append(makeDescription).append(", ");
		}
		if (modelDescription != null){
			sb.append(modelDescription).append(", ");
		}

		sb.append(year);
		sb.append(", ");
		
		sb.append(applicationID);
		sb.append(", ");
		
		if (position != null){
			sb.append(position).append(", ");
		}
		
		if (restrictions != null){
			for(BuyersGuideRestriction restriction : restrictions){
				// Each restriction goes on its own tab-indented line, using its toString.
				sb.append("\n\t").append(restriction);
			}
			sb.append(", ");
		}
		
		if (manufacturerLabel != null){
			sb.append(manufacturerLabel).append(", ");
		}
		
		if (applicationNote != null){
			sb.append(applicationNote).append(", ");
		}
		return sb.toString();
	}

}
