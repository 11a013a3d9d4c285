/*
 * Maps one key/value restriction from the Buyers Guide JSON. getUniqKey feeds
 * BuyerGuideApplication.getUniqKey, and toString gives a readable "key : value" line.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * A restriction object for Buyers Guide
 *
 */
public class BuyersGuideRestriction {

	@SerializedName("keyID")
	private String keyID;

	@SerializedName("keyDescription")
	private String keyDescription;

	@SerializedName("valueID")
	private String valueID;
	
	@SerializedName("valueDescription")
	private String valueDescription;

	//Accessor/Mutator
	public String getKeyID() {
		return keyID;
	}
	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}
	public String getKeyDescription() {
		return keyDescription;
	}
	public void setKeyDescription(String keyDescription) {
		this.keyDescription = keyDescription;
	}
	public String getValueID() {
		return valueID;
	}
	public void setValueID(String valueID) {
		this.valueID = valueID;
	}
	public String getValueDescription() {
		return valueDescription;
	}
	public void setValueDescription(String valueDescription) {
		this.valueDescription = valueDescription;
	}

	/**
	 * The format is keyID-keyDescription:valueID-valueDescription; for example "K1", "Weight",
	 * "V2", "3000" give "K1-Weight:V2-3000". Null fields appear as "null", so the key has the same
	 * shape whichever fields are null.
	 */
	public String getUniqKey(){
		StringBuilder sbKey = new StringBuilder();
		
		sbKey.append(keyID).append("-");
		sbKey.append(keyDescription);
		
		sbKey.append(":");
		
		sbKey.append(valueID).append("-");
		sbKey.append(valueDescription);
		
		return sbKey.toString();
		
	}
	
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		
		if (keyDescription != null){
			sb.append(keyDescription).append(" : ");
		}
		
		if (valueDescription != null){
			sb.append(valueDescription);
		}
		
		return sb.toString();
	}
}
